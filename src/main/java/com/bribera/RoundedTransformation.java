/*
 * Picasso transformation that gives a loaded bitmap rounded corners. transform paints the source
 * through a clamped BitmapShader into a new ARGB_8888 bitmap of the same size, filling only a
 * rounded rectangle. key() carries both radius and margin, so Picasso caches each pair separately.
 */
package com.bribera;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso圆角图片变换
 */
public class RoundedTransformation implements Transformation {
    private final int radius;
    private final int margin;

    /**
     * @param radius 圆角半径(px)
     * @param margin 图片四周留白(px)
     */
    public RoundedTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // The shader keeps source pixels at their own coordinates, so the margin crops rather than
        // shrinks the image. For example, a 100x80 source with margin 5 fills the rect
        // (5,5)-(95,75), and the strip outside it stays transparent.
        canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin),
                radius, radius, paint);

        // The output is a separate bitmap, so the source is recycled here as Picasso expects of a
        // transformation that returns a new bitmap.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
