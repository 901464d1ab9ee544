/*
 * Static helpers grouped around the device: decoding byte arrays into bitmaps scaled to the screen
 * density, closing streams quietly, formatting elapsed time, measuring views, checking free space
 * on external and internal storage, turning URLs into file names, and reading, writing or invoking
 * members by reflection. Both storage checks go through checkStorage and its fixed 10 MB reserve.
 * The field helpers share getField, which searches up the class hierarchy.
 */
package com.bribera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * <p/>
 * 基本工具类(手机,Sd卡相关,反射)
 *
 */
public class BaseUtil {
    public static final long hourTime = 60 * 60 * 1000;
    public static final long minuteTime = 60 * 1000;

    /**
     * 解码字节图片时使用的参数
     */
    public static BitmapFactory.Options options;

    static {
        // Decoding treats the source bytes as 240 dpi and scales them to the screen's densityDpi
        // from PixValue.metrics, so a 100-pixel-wide image comes out 200 pixels wide on a 480 dpi
        // screen; every loadBitmapBytes call shares these options.
        options = new BitmapFactory.Options();
        options.inDensity = 240;
        options.inTargetDensity = PixValue.metrics.densityDpi;
        options.inPurgeable = true;
    }

    // 返回照片数据
    public static Bitmap loadBitmapBytes(byte[] photoByte) {
        Bitmap bitmap;
        // Returns null when the bytes are not a decodable image; a null array throws on
        // photoByte.length.
        bitmap = BitmapFactory.decodeByteArray(photoByte, 0, photoByte.length,
                options);
        return bitmap;
    }

    public static void closeInputStream(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeOutputStream(OutputStream out) {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes an epoch-millisecond time and picks the largest unit the elapsed time strictly
     * exceeds, using integer division: 90 minutes gives 1 in the hours branch, while exactly 60
     * minutes falls through to the minutes branch as 60. A time of 0 yields the unknown label, and
     * a future time gives a negative interval that ends in the within-one-minute label.
     */
    public static String getIntervalTime(long time) {
        String str = "未知";
        long currentTimeLong = System.currentTimeMillis();
        long intervalTimeLong = currentTimeLong - time;
        if (time != 0) {
            if (intervalTimeLong > hourTime * 24) {
                str = intervalTimeLong / (hourTime * 24) + "天前";
            } else if (intervalTimeLong > hourTime) {
                str = intervalTimeLong / (hourTime) + "小时前";
            } else if (intervalTimeLong > minuteTime) {
                str = intervalTimeLong / (minuteTime) + "分钟前";
            } else {
                str = "1分钟内";
            }
        }
        return str;
    }

    /**
     * 测量view的宽度和高度
     */
    public static int[] measure(View view) {
        if (view != null) {
            // (1 << 29) - 1 is the largest size a MeasureSpec can carry, so with AT_MOST the view
            // may take as much room as it wants and reports its natural size.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    (1 << 29) - 1, View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = widthMeasureSpec;

            view.measure(widthMeasureSpec, heightMeasureSpec);

            int width = 0;
            width = width + view.getMeasuredWidth();
            width = Math.max(width, width);
            int height = 0;
            height = height + view.getMeasuredHeight();

            height = Math.max(height, height);

            // Returns {width, height} in pixels, or null when view is null.
            return new int[]{width, height};
        }
        return null;
    }

    /*
             * 分别放入SD卡和手机剩余空间的比较(多出一个sdCardNeedMemory的大小)
             */
    public static boolean checkSdEnoughOf(long fileSize) {
        // Null when no card is mounted, which makes checkStorage return false.
        File file = getExternalStorageDirectory();
        return checkStorage(file, fileSize);
    }

    /*
         * 手机
         */
    public static boolean checkPhoneEnoughOf(long fileSize) {
        File file = Environment.getDataDirectory();
        return checkStorage(file, fileSize);
    }

    public static boolean checkStorage(File file, long fileSize) {
        if (file != null) {
            // Free bytes are available blocks times block size; the check passes only when they
            // cover fileSize plus the 10 MB reserve, so a 5 MB file needs at least 15 MB free.
            StatFs mStat = new StatFs(file.getAbsolutePath());
            long blockSize = mStat.getBlockSize();
            long blockCount = mStat.getAvailableBlocks();
            long dataNeedMemory = fileSize + sdCardNeedMemory;// 需要的空间
            long sdCardUseMemory = blockCount * blockSize;// 可用空间
            // 10M增量
            if (dataNeedMemory <= sdCardUseMemory) {
                return true;
            }
        }
        return false;
    }

    /*
     * 额外预留的空间，10M字节
     */
    private final static long sdCardNeedMemory = 10 * 1024 * 1024;

    /*
     * 是否有SD卡
     */
    public static boolean hasSdCard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 得到SD卡的存储路径
     */
    public static File getExternalStorageDirectory() {
        if (hasSdCard()) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    public static boolean isCurrentUiThread() {
        Thread curThread = Thread.currentThread();
        // Decides by the thread's name alone: true only for a thread named "main".
        return "main".equals(curThread.getName());
    }

    /**
     * 将文件名称转换成全是字符和减号
     */
    public static String getFileNameFromUrl(String url) {
        String fileName = url;
        if (!TextUtils.isEmpty(url)) {
            String regexStr = "[;:/,%?&=\\s^ ]";
            // 将特殊符号替换位加号
            fileName = url.replaceAll(regexStr, "+");
            regexStr = "[+]+";
            // 将加号替换位减号
            fileName = fileName.replaceAll(regexStr, "-");
        }
        return fileName;
    }

    /**
     * 设置制定对象的属性值
     *
     * @param obj       对象
     * @param fieldName 字段名
     * @param value     值
     * @return 成功与否
     */
    public static boolean setReflectField(Object obj, String fieldName,
                                          Object value) {
        // Returns true only when the field was found and set; if set throws, for example on a
        // wrong value type, the exception is printed and false is returned.
        Field field = getField(obj, fieldName);
        if (field != null) {
            try {
                field.set(obj, value);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取字段的对象
     *
     * @param obj       反射对象
     * @param fieldName 字段名
     */
    public static Field getField(Object obj, String fieldName) {
        Class<?> cls = obj.getClass();
        Field field = null;
        // Starts at the runtime class and moves to each superclass until one declares the name, so
        // private inherited fields are found too; returns null when none does. A null obj throws
        // at getClass.
        do {
            try {
                field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                break;
            } catch (Exception e) {
                cls = cls.getSuperclass();
            }
        } while (cls != null);

        return field;
    }

    /**
     * 获取字段
     *
     * @param obj       反射对象
     * @param fieldName 字段名
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        Object result = null;
        Field field = getField(obj, fieldName);
        if (field != null) {
            try {
                // Null comes back both on failure and when the field really holds null, so callers
                // cannot tell them apart.
                result = field.get(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 反射调用
     *
     * @param obj           反射用对象
     * @param methodName    调用方法名
     * @param params        传入参数
     * @param paramsClass   参数类型
     * @return 反射到的值
     */
    public static Object involkeMethod(Object obj, String methodName,
                                       Object[] params, Class<?>... paramsClass) {
        // Looks for a declared method with exactly the paramsClass types, starting at the runtime
        // class. Any exception, including one the called method throws (wrapped as
        // InvocationTargetException), is printed and moves the search to the superclass. Returns
        // the method's result, or null when nothing matched or the method returns void. Null
        // params calls the method with no arguments.
        Class<?> cls = obj.getClass();
        Object result = null;
        do {
            try {
                Method method = cls.getDeclaredMethod(methodName, paramsClass);
                method.setAccessible(true);
                if (params != null)
                    result = method.invoke(obj, params);
                else
                    result = method.invoke(obj);
                break;
            } catch (Exception e) {
                System.out.println(e);
                cls = cls.getSuperclass();
            }
        } while (cls != null);
        return result;
    }
}
