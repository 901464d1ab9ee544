/*
 * Picasso transformation that crops the centered square of a bitmap, shrunk by the margin on every
 * side, and passes it to ImageUtils.getCircledBitmap for the round output; the margin is part of
 * the cache key, so each margin is cached separately.
 */
package com.bribera;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso圆形图片变换: 取居中的正方形区域后裁成圆形
 */
public class CircleTransformation implements Transformation {
    private final int margin;

    /**
     * @param margin 图片四周留白(px)
     */
    public CircleTransformation(int margin) {
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Example: a 200x100 source with margin 10 gives size 80, cropped from offset (60, 10).
        int size = Math.min(source.getWidth(), source.getHeight()) - margin * 2;
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        Bitmap output = ImageUtils.getCircledBitmap(squared);
        // createBitmap can return the source itself when the crop covers all of it, so only a
        // distinct crop is recycled here; Picasso requires the input to be recycled when a new
        // bitmap is returned.
        if (squared != source) {
            squared.recycle();
        }
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "circle(margin=" + margin + ")";
    }
}
