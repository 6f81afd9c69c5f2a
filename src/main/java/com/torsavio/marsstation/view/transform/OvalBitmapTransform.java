/*
 * Masks a bitmap to an oval that fills the whole output size, relying on the base class for
 * masking and cropping.
 */
package com.torsavio.marsstation.view.transform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 
 * 椭圆形位图转换
 *
 */
public class OvalBitmapTransform extends ShapeBitmapTransform {

    public OvalBitmapTransform(Context context) {
        super(context);
    }
    
	@Override
	protected void drawShape(Canvas canvas, int outWidth, int outHeight,
			Paint mPaint) {
		RectF rectF = new RectF(0f, 0f, outWidth, outHeight);
		canvas.drawOval(rectF, mPaint);
	}

    @Override
    public String getId() {
        // Every instance returns the same id, the class name, so any two instances count as the
        // same transform.
        return getClass().getName();
    }
}
