/*
 * Loads images from a URL into an ImageView with Glide. Each method sets the view's scale type
 * first and caches the downloaded source data on disk. The variants cover no transformation, a
 * caller-chosen scale type, an OvalBitmapTransform pass, and an error image.
 */
package com.torsavio.marsstation.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsavio.marsstation.view.transform.OvalBitmapTransform;

public class ImageLoader {
    public static void loadImage(ImageView imageView, String imageUrl) {
        // FIT_XY together with dontTransform lets the view stretch the untouched bitmap to its
        // bounds.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontTransform()
                .into(imageView);
    }

    /**
     * With no explicit transformation, Glide picks its own based on the view's scale type, which
     * is why the scale type is set before the request.
     */
    public static void loadImageWithScaleType(ImageView imageView, String imageUrl, ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);

    }

    public static void loadImageWithTransform(ImageView imageView, String imageUrl) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(new Transformation[]{new OvalBitmapTransform(imageView.getContext())})
                .into(imageView);
    }

    public static void loadImageWithPlaceholder(ImageView imageView, String imageUrl, int placeholderResId) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(imageView.getContext())
                .load(imageUrl)
                .error(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(new Transformation[]{new OvalBitmapTransform(imageView.getContext())})
                .into(imageView);
    }
}
