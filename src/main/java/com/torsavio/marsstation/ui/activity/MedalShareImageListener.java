/*
 * Finishes the medal share once the Glide load ends. Failure shows the default image and success
 * shows the loaded drawable, both with FIT_XY scaling. Either way the share layout is laid out,
 * the path GlideUtil gives for shareHelper is passed to shareToWechat, and the medal dialog is
 * dismissed.
 */
package com.torsavio.marsstation.ui.activity;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.util.GlideUtil;

class MedalShareImageListener implements RequestListener<String, GlideDrawable> {
    final MainActivity activity;
    final ImageView imageView;
    MedalShareImageListener(MainActivity activity, ImageView imageView){
        this.activity = activity;
        this.imageView = imageView;
    }
    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.mipmap.default_image);
        // The path is read only after layoutToScreen, once the image has been placed.
        activity.shareHelper.layoutToScreen();
        activity.shareToWechat(GlideUtil.getCachedPath(activity.shareHelper));
        activity.medalDialog.dismiss();
        // Returning false lets Glide go on to its own failure handling of the target.
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(resource);
        activity.shareHelper.layoutToScreen();
        activity.shareToWechat(GlideUtil.getCachedPath(activity.shareHelper));
        activity.medalDialog.dismiss();
        // Returning false lets Glide also set the resource on the target as usual.
        return false;
    }
}
