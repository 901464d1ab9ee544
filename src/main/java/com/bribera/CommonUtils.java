/*
 * Holds unrelated static helpers: string and phone-number checks, time formatting, reading a
 * stream into text, resolving a gallery Uri to a file path, a point-in-polygon test, and building
 * the page-header JSON that pages read to lay out their title bar. The methods share no state and
 * can be called in any order.
 */
package com.bribera;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具类
 */
public final class CommonUtils {

    public static boolean isEmptyString(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 手机号: 1开头的11位数字(第二位为3、4、5、7、8)
     */
    public static boolean isValidPhoneNumber(String phone) {
        // matches requires the whole string to fit, so surrounding spaces or a leading country
        // code fail; e.g. 13812345678 passes and 12812345678 fails on its second digit.
        return phone != null && phone.matches("^1[34578]\\d{9}$");
    }

    public static boolean isExternalStorageAvailable() {
        return BaseUtil.hasSdCard();
    }

    public static String getStringFromTime(long time) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads; time is in milliseconds since the epoch and is shown in the device's default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    public static String getStringFromStream(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len;
            // Reads in 1 KB chunks until end of stream and keeps the whole content in memory.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are decoded as UTF-8 only after all of them are read, so a multi-byte
            // character split across two chunks is still decoded correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // On a read error the partial content is dropped and the caller gets null.
            return null;
        } finally {
            // The stream is closed in every case, so the caller must not reuse it.
            BaseUtil.closeInputStream(in);
        }
    }

    /**
     * 由图库返回的Uri取得图片文件路径
     */
    public static String getFilePathFromURI(Context context, Uri uri) {
        // A file Uri already carries the path; any other scheme is looked up through the content
        // resolver's DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // The result stays null when the query returns no cursor or no rows.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 判断点是否落在多边形内(射线法)
     */
    public static boolean isPointInPolygon(PointF point, ArrayList<PointF> polygon) {
        boolean inside = false;
        // j trails i by one and starts at the last vertex, so every edge, including the closing
        // edge from last to first, is tested exactly once.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            PointF a = polygon.get(i);
            PointF b = polygon.get(j);
            // An edge counts only if it straddles the point's horizontal line, which also
            // guarantees a.y != b.y for the division; the x test checks that the crossing lies
            // right of the point, and an odd count means inside. Example: square
            // (0,0),(2,0),(2,2),(0,2) with point (1,1): two vertical edges straddle, only the one
            // at x=2 is to the right, so one crossing gives inside.
            if ((a.y > point.y) != (b.y > point.y)
                    && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * 页面头部风格, 写入out:
     * {"type": type, "config": {"header": {"title", "titleBtn": {"icon"}, "leftBtn": {"icon", "text"}, "rightBtn": {"icon", "text"}}}}
     * 图标与文字都为空的按钮不写入(页面据此隐藏该按钮)
     */
    public static void makeHeaderStyle(int type, String title, String titleIcon,
                                       String leftIcon, String leftText,
                                       String rightIcon, String rightText,
                                       JSONObject out) throws JSONException {
        JSONObject header = new JSONObject();
        // A null title leaves the title key out, since org.json put with a null value removes the
        // key.
        header.put("title", title);
        if (titleIcon != null) {
            header.put("titleBtn", new JSONObject().put("icon", titleIcon));
        }
        // A button with only one of icon or text is still written, and the null one is left out of
        // that button's object.
        if (leftIcon != null || leftText != null) {
            header.put("leftBtn", new JSONObject().put("icon", leftIcon).put("text", leftText));
        }
        if (rightIcon != null || rightText != null) {
            header.put("rightBtn", new JSONObject().put("icon", rightIcon).put("text", rightText));
        }
        // out is filled in place, and any type or config already in it is replaced.
        out.put("type", type);
        out.put("config", new JSONObject().put("header", header));
    }
}
