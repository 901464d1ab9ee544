/*
 * Loads images into ImageViews through Picasso, choosing placeholder and error drawables per
 * method and optionally applying RoundedTransformation or CircleTransformation. Any exception
 * thrown while building the request is logged through LogUtils rather than passed on. Picasso
 * fetches asynchronously, so a load that fails later shows the error drawable instead of reaching
 * the catch blocks. Two helpers work on bitmaps directly: one decodes a file, the other crops a
 * bitmap to an ellipse on a canvas.
 */
package com.bribera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.wellebex.core.R;
import com.squareup.picasso.Picasso;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URL;

public final class ImageUtils {
    private static final String LOG_TAG = ImageUtils.class.getSimpleName();

    /**
     * A radius above zero adds RoundedTransformation with that radius; zero or a negative radius
     * loads the image unchanged. The loading drawable shows while fetching and the null-image
     * drawable on failure.
     */
    public static void loadImage(Context context,
                                 String inputpath,
                                 int roundedRadius,
                                 ImageView imageView) {
        try {
            String path = inputpath;
            if (roundedRadius > 0) {
                Picasso.with(context).load(path).placeholder(R.drawable.list_img_loading)
                        .error(R.drawable.list_img_null).
                        transform(new RoundedTransformation(roundedRadius, 0))
                        .into(imageView);
            } else {
                Picasso.with(context).load(path).placeholder(R.drawable.list_img_loading)
                        .error(R.drawable.list_img_null)
                        .into(imageView);
            }
        } catch (Exception e) {
            LogUtils.logInfo(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 用于加载医生可能出现的不同占位图
     */
    public static void loadDocImage(Context context,
                                    String inputpath,
                                    int roundedRadius,
                                    ImageView imageView) {
        // Same radius rule as loadImage, but the default doctor image serves as both placeholder
        // and error image.
        try {
            String path = inputpath;
            if (roundedRadius > 0) {
                Picasso.with(context).load(path).placeholder(R.drawable.image_default_doc)
                        .error(R.drawable.image_default_doc).
                        transform(new RoundedTransformation(roundedRadius, 0))
                        .into(imageView);
            } else {
                Picasso.with(context).load(path).placeholder(R.drawable.image_default_doc)
                        .error(R.drawable.image_default_doc)
                        .into(imageView);
            }
        } catch (Exception e) {
            LogUtils.logInfo(LOG_TAG, e.getMessage());
        }
    }

    private static String encodeUrl(String strUrl) {
        String strEncodedUrl = strUrl;

        try {
            URL url = new URL(strUrl);
            if (url != null) {
                String protocol = url.getProtocol();
                if (protocol != null && (protocol.equals("http") || protocol.equals("https"))) {
                    URI uri = new URI(
                            url.getProtocol(),
                            url.getUserInfo(),
                            url.getHost(),
                            url.getPort(),
                            url.getPath(),
                            url.getQuery(),
                            url.getRef());
                    strEncodedUrl = uri.toASCIIString();
                }
            }
        } catch (Exception e) {
        }

        return strEncodedUrl;
    }

    public static void loadCircledImage(Context context, String inputpath, ImageView imageView) {
        // Only this overload encodes the path first; no placeholder or error drawable is set.
        String path = encodeUrl(inputpath);
        try {
            Picasso.with(context).load(path).transform(new CircleTransformation(0)).into(imageView);
        } catch (Exception e) {
            LogUtils.logInfo(LOG_TAG, e.getMessage());
        }
    }

    public static void loadCircledImage(Context context, int resId, ImageView imageView) {
        try {
            // Loads a drawable resource rather than a URL, circled the same way.
            Picasso.with(context).load(resId).transform(new CircleTransformation(0)).into(imageView);
        } catch (Exception e) {
            LogUtils.logInfo(LOG_TAG, e.getMessage());
        }
    }

    /**
     * 从图片文件中加载图片
     *
     * @param imageFilePath image file path
     */
    public static Bitmap decodeBitmapFromImageFile(String imageFilePath) {
        // Returns null when the path is null, the file does not exist or its content is not a
        // decodable image; the finally block closes the stream on every path.
        Bitmap bitmap = null;
        if (imageFilePath != null) {
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(imageFilePath);
                bitmap = BitmapFactory.decodeStream(fis);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    // 获取圆形bitmap
    public static Bitmap getCircledBitmap(Bitmap resource) {

        Bitmap output;
        try {
            // Draws an opaque black rounded rectangle whose corner radii are half the width and
            // half the height, which makes an ellipse filling the bitmap: a circle for square
            // input, radii 50 and 30 for a 100x60 bitmap. SRC_IN then keeps source pixels only
            // where that mask is opaque, leaving the corners transparent in the ARGB_8888 output.
            // Any exception, including one from a null resource, returns null.
            output = Bitmap.createBitmap(resource.getWidth(), resource
                    .getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, resource.getWidth(), resource
                    .getHeight());
            final RectF rectF = new RectF(new Rect(0, 0, resource.getWidth(),
                    resource.getHeight()));

            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent before the mask is drawn.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(rectF, rectF.width() / 2, rect.height() / 2, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            Rect src = new Rect(0, 0, resource.getWidth(), resource.getHeight());
            canvas.drawBitmap(resource, src, rect, paint);
        } catch (Exception e) {
            return null;
        }
        return output;
    }

    public static void loadCacheImageByUrl(Context context,
                                           String inputpath,
                                           int roundedRadius,
                                           ImageView imageView) {
        // Behaves exactly like loadImage, with the same drawables and radius rule.
        try {
            String path = inputpath;
            if (roundedRadius > 0) {
                Picasso.with(context).load(path).placeholder(R.drawable.list_img_loading)
                        .error(R.drawable.list_img_null).
                        transform(new RoundedTransformation(roundedRadius, 0))
                        .into(imageView);
            } else {
                Picasso.with(context).load(path).placeholder(R.drawable.list_img_loading)
                        .error(R.drawable.list_img_null)
                        .into(imageView);
            }
        } catch (Exception e) {
            LogUtils.logInfo(LOG_TAG, e.getMessage());
        }
    }

    public static void loadCacheImageByUrl(
            Context context,
            String inputpath,
            ImageView imageView) {
        try {
            // Same as the radius overload but never transformed.
            Picasso.with(context).load(inputpath).placeholder(R.drawable.list_img_loading)
                    .error(R.drawable.list_img_null)
                    .into(imageView);
        } catch (Exception e) {
            LogUtils.logInfo(LOG_TAG, e.getMessage());
        }
    }


    public static void loadCacheImageByResId(
            Context context,
            int resId,
            int roundedRadius, ImageView imageView) {
        // Loads a drawable resource, rounded only when the radius is above zero, with no
        // placeholder or error drawable.
        try {
            if (roundedRadius > 0) {
                Picasso.with(context).load(resId).
                        transform(new RoundedTransformation(roundedRadius, 0))
                        .into(imageView);
            } else {
                Picasso.with(context).load(resId)
                        .into(imageView);
            }
        } catch (Exception e) {
            LogUtils.logInfo(LOG_TAG, e.getMessage());
        }
    }

    public static void loadImage2(Context context,
                                  String inputpath,
                                  int roundedRadius,
                                  ImageView imageView) {
        // Same radius rule as loadImage, with the doctor head icon as both placeholder and error
        // image.
        try {
            String path = inputpath;
            if (roundedRadius > 0) {
                Picasso.with(context).load(path).placeholder(R.drawable.doctor_headicon)
                        .error(R.drawable.doctor_headicon).
                        transform(new RoundedTransformation(roundedRadius, 0))
                        .into(imageView);
            } else {
                Picasso.with(context).load(path).placeholder(R.drawable.doctor_headicon)
                        .error(R.drawable.doctor_headicon)
                        .into(imageView);
            }
        } catch (Exception e) {
            LogUtils.logInfo(LOG_TAG, e.getMessage());
        }
    }


}
