/*
 * Glide transformation that clips a center-cropped bitmap to a shape drawn by a subclass.
 * transform draws the opaque shape on a transparent ARGB_8888 bitmap, then draws the source with
 * SRC_IN, so source pixels survive only inside the shape. centerCropMatrix scales the source to
 * cover the output and centers it.
 */
package com.torsavio.marsstation.view.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 
 * 位图转换形状
 *
 */
public abstract class ShapeBitmapTransform extends BitmapTransformation {

    public ShapeBitmapTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    	Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setStyle(Paint.Style.FILL);
		
        // A pooled bitmap of the right size is reused when there is one; otherwise a new one is
        // created.
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        // A reused bitmap may hold old pixels, so clearing it keeps them out of the mask.
        result.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(result);
        
        drawShape(canvas, outWidth, outHeight, mPaint);
        
        // SRC_IN keeps each source pixel only where the shape drawn before it has alpha.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The filter adds the anti-alias and bitmap-filter flags to every draw on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(toTransform, centerCropMatrix(toTransform.getWidth(), toTransform.getHeight(),
        		outWidth, outHeight), mPaint);
        return result;
    }
    private static Matrix centerCropMatrix(int bw, int bh,int width,int height) {
        float scaleFactor = 1f;
        float dx = 0;
        float dy = 0;
        Matrix matrix = new Matrix();
        // A zero size would divide by zero below, so the identity matrix is returned.
        if (bw == 0 || bh == 0 || width == 0 || height == 0) {
			return matrix;
		}
        if (bw == width && bh == height) {
            return matrix;
        }
        // The wider ratio is scaled to the height and cropped at the sides. For example, 200x100
        // into 100x100 gives a scale of 1 and a dx of -50.
        if (bw * height > width * bh) {
            scaleFactor = (float) height / (float) bh;
            dx = (width - bw * scaleFactor) * 0.5f;
        } else {
            scaleFactor = (float) width / (float) bw;
            dy = (height - bh * scaleFactor) * 0.5f;
        }
        matrix.setScale(scaleFactor, scaleFactor);
        matrix.postTranslate(Math.round(dx), Math.round(dy));
        return matrix;
    }
    
	protected abstract void drawShape(Canvas canvas, int outWidth, int outHeight, Paint mPaint);
}
