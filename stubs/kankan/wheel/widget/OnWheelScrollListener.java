// Stand-in for the kankan android-wheel OnWheelScrollListener, which no registry serves: written from its callers here.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
