// Stand-in for the kankan android-wheel OnWheelChangedListener, which no registry serves: written from its callers here.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
