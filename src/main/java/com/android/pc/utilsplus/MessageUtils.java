/*
 * Shows a message to the user in one of two ways: a short message passed to MessageNewUtils with
 * its info style, or a titled dialog with one positive button.
 */
package com.android.pc.utilsplus;

import android.app.AlertDialog;
import android.content.Context;

import com.bribera.MessageNewUtils;

/**
 * 消息提示工具类
 */
public class MessageUtils {

    /**
     * 以提示框(toast)显示消息, 空消息不显示
     */
    public static void showMessage(Context context, String msg) {
        MessageNewUtils.showMessage(context, msg, MessageNewUtils.STYLE_INFO);
    }

    /**
     * 以带标题的对话框显示消息
     */
    public static void showMessage(Context context, String title, String msg) {
        // Passing null as the button listener makes the button only close the dialog; the context
        // must be able to host a dialog window.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", null).show();
    }
}
