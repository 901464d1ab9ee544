/*
 * Shows short toast messages in three layouts: a colored centered box, a full-width bar at the
 * bottom, and a white card with icon, title and content. Each call inflates fresh views, stores
 * them and the Toast in static fields, then posts a runnable to a main-looper Handler that shows
 * it. hideMessage posts one that cancels the latest bottom and middle toasts. showMessage and
 * showMessageCustom both assign theMiddleToast, so hiding cancels whichever of them ran last. Only
 * showMessage moves itself onto the main thread; the other two build their views on the calling
 * thread.
 */
package com.bribera;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.core.R;

/**
 * message utils
 */
public final class MessageNewUtils {

    /**
     * Styles 0 to 2 pick background colors in showMessage and showMessageBottom; 3 and 4 pick the
     * icon in showMessageCustom.
     */
    public static final int STYLE_INFO = 0;

    public static final int STYLE_ALERT = 1;

    public static final int STYLE_CONFIM = 2;

    public static final int STYLE_CUSTOM_SUCCESS = 3;

    public static final int STYLE_CUSTOM_FAIL = 4;

    private static Toast theBottomToast;
    private static LinearLayout toastView;
    private static TextView msgView;

    private static Toast theMiddleToast;
    private static LinearLayout middleToastView;
    private static TextView middleMsgView;

    private static LinearLayout customTostViewGroup;
    private static LinearLayout customTostView;

    private static ImageView customTitleIcon;

    private static TextView customTitle;

    private static TextView customContent;

    /**
     * Bound to the main looper, so posted shows and hides run on the UI thread in the order they
     * were posted.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reads theBottomToast when it runs, not when it is posted, so it shows whichever bottom toast
     * was assigned last.
     */
    private static Runnable bottomShower = new Runnable() {
        public void run() {
            theBottomToast.show();
        }
    };

    private static Runnable middleShower = new Runnable() {
        public void run() {
            theMiddleToast.show();
        }
    };

    /**
     * The null checks let hideMessage be called before any toast has been built.
     */
    private static Runnable hider = new Runnable() {
        public void run() {
            if (theBottomToast != null)
                theBottomToast.cancel();
            if (theMiddleToast != null)
                theMiddleToast.cancel();
        }
    };


    public static void hideMessage() {
        handler.post(hider);
    }

    public static void showMessage(final Context context, final String msg, final int msgStyle) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Off the main thread the whole call is re-posted with the same arguments, so inflation
        // and toast creation happen on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showMessage(context, msg, msgStyle);
                }
            });
            return;
        }

        middleToastView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_toast, null);

        // Any other style keeps the background from the inflated layout.
        switch (msgStyle) {
            case STYLE_INFO:
                middleToastView.setBackgroundColor(Color.parseColor("#478cae"));
                break;
            case STYLE_ALERT:
                middleToastView.setBackgroundColor(Color.RED);
                break;
            case STYLE_CONFIM:
                middleToastView.setBackgroundColor(0xff99cc00);
                break;
        }

        middleMsgView = new TextView(context);
        middleMsgView.setText(msg);
        middleMsgView.setTextColor(Color.WHITE);
        middleMsgView.setTextSize(16);
        middleMsgView.setGravity(Gravity.CENTER);

        middleToastView.setGravity(Gravity.CENTER);
        middleToastView.addView(middleMsgView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        // Padding is in raw pixels, not scaled by density.
        middleToastView.setPadding(25, 10, 25, 10);

        theMiddleToast = new Toast(context);
        theMiddleToast.setDuration(Toast.LENGTH_SHORT);
        theMiddleToast.setView(middleToastView);

        handler.post(middleShower);
    }

    public static void showMessageBottom(Context context, String msg, int msgStyle) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        toastView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_toast, null);

        // Same style numbers as showMessage, but with shape drawables instead of plain colors;
        // other values keep the layout's own background.
        switch (msgStyle) {
            case STYLE_INFO:
                toastView.setBackgroundResource(R.drawable.shape_toast_blue);
                break;
            case STYLE_ALERT:
                toastView.setBackgroundResource(R.drawable.shape_toast_red);
                break;
            case STYLE_CONFIM:
                toastView.setBackgroundResource(R.drawable.shape_toast_green);
                break;
        }

        msgView = new TextView(context);
        msgView.setText(msg);
        msgView.setTextColor(Color.WHITE);
        msgView.setTextSize(16);
        msgView.setTextIsSelectable(false);
        msgView.setGravity(Gravity.CENTER);

        toastView.setGravity(Gravity.CENTER);
        // The text view spans the full screen width from PixValue, so the bar stretches across the
        // bottom of the screen.
        toastView.addView(msgView, new LinearLayout.LayoutParams(PixValue.width(), LayoutParams.WRAP_CONTENT));

        toastView.setPadding(0, 10, 0, 10);

        theBottomToast = new Toast(context);
        theBottomToast.setGravity(Gravity.BOTTOM, 0, 0);
        theBottomToast.setDuration(Toast.LENGTH_SHORT);
        theBottomToast.setView(toastView);

        handler.post(bottomShower);
    }

    public static void showMessageCustom(Context context, String msg, int msgStyle) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // The inflated view is cast to LinearLayout here and again when read back from the toast,
        // so layout_toast_custom needs a LinearLayout root.
        customTostViewGroup = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_toast_custom, null);
        theMiddleToast = new Toast(context);
        theMiddleToast.setDuration(Toast.LENGTH_SHORT);
        theMiddleToast.setView(customTostViewGroup);

        customTostView = new LinearLayout(context);
        customTostView.setGravity(Gravity.CENTER);

        middleToastView = new LinearLayout(context);
        middleToastView.setOrientation(LinearLayout.VERTICAL);
        middleToastView.setGravity(Gravity.CENTER);

        // The card is five sixths of the screen width and at least a third of its height, e.g. 900
        // by 640 pixels on a 1080x1920 screen.
        LinearLayout.LayoutParams middleTostViewParams = new LinearLayout.LayoutParams(
                PixValue.width() * 5 / 6, LayoutParams.WRAP_CONTENT);
        middleToastView.setMinimumHeight(PixValue.height() / 3);
        middleToastView.setBackgroundResource(R.drawable.shape_linear_white);
        customTostView.addView(middleToastView, middleTostViewParams);

        customTitleIcon = new ImageView(context);
        LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParam.setMargins(0, 20, 0, 20);
        customTitleIcon.setLayoutParams(iconParam);
        middleToastView.addView(customTitleIcon);

        customTitle = new TextView(context);
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.setMargins(0, 20, 0, 10);
        customTitle.setLayoutParams(titleParam);
        customTitle.setTextColor(Color.BLACK);
        customTitle.setTextSize(20);
        middleToastView.addView(customTitle);

        customContent = new TextView(context);
        LinearLayout.LayoutParams contentParam = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParam.setMargins(0, 10, 0, 20);
        customContent.setLayoutParams(contentParam);
        customContent.setTextColor(Color.parseColor("#999999"));
        customContent.setTextSize(18);
        middleToastView.addView(customContent);

        // Only styles 3 and 4 set the icon and title; any other value shows the content with an
        // empty icon and title.
        switch (msgStyle) {
            case STYLE_CUSTOM_SUCCESS:
                customTitleIcon.setBackgroundResource(R.drawable.icon_toast_success);
                customTitle.setText("提示");
                break;
            case STYLE_CUSTOM_FAIL:
                customTitleIcon.setBackgroundResource(R.drawable.icon_toast_fail);
                customTitle.setText("提示");
                break;
        }
        customContent.setText(msg);

        //设置视图布局
        LinearLayout.LayoutParams customTostViewParams = new LinearLayout.LayoutParams(
                PixValue.width(), PixValue.height());

        // The centering wrapper is sized to the whole screen, so the card sits in the middle of
        // the display.
        LinearLayout view = (LinearLayout) theMiddleToast.getView();
        view.addView(customTostView, customTostViewParams);

        handler.post(middleShower);
    }
}
