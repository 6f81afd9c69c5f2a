/*
 * Replaces a run of text with a drawable whose bounds give its size, plus padding on either side,
 * and paints it centred vertically in the line. getSize reports the width and, when the layout
 * passes font metrics, stretches them so the line is tall enough for the drawable. draw then moves
 * the canvas to the span's slot and lets the drawable paint at its own bounds.
 */
package com.torsavio.marsstation.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * 用图片替换文字的Span，图片在行内垂直居中；图片的bounds需已设置
 */
public class DrawableSpan extends ReplacementSpan {

    private final Drawable drawable;
    /**
     * Pixels of space before and after the drawable: both count in the width, and paddingLeft also
     * shifts where draw paints.
     */
    private final int paddingLeft;
    private final int paddingRight;

    public DrawableSpan(Drawable drawable, int paddingLeft, int paddingRight) {
        this.drawable = drawable;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int height = drawable.getBounds().height();
        if (fm != null) {
            // Widens the line evenly above and below when the drawable is taller than the font.
            paint.getFontMetricsInt(fm);
            // Example: a 40px drawable with ascent -30 and descent 8 gives extra 2, so ascent
            // becomes -31 and descent 9; an odd extra of 3 puts 1 above and 2 below.
            int extra = height - (fm.descent - fm.ascent);
            if (extra > 0) {
                fm.ascent -= extra / 2;
                fm.descent += extra - extra / 2;
                fm.top = Math.min(fm.top, fm.ascent);
                fm.bottom = Math.max(fm.bottom, fm.descent);
            }
        }
        // The width ignores the replaced text between start and end.
        return paddingLeft + drawable.getBounds().width() + paddingRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        canvas.save();
        // Centres within top..bottom: top 0, bottom 50 and a 40px drawable give an offset of 5.
        // Bounds with a non-zero left or top add to this, since the drawable paints at its bounds.
        canvas.translate(x + paddingLeft, top + (bottom - top - drawable.getBounds().height()) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
