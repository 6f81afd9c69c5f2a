/*
 * Draws one line of text centred horizontally, split into two colours: the part covered by
 * progress uses fillColor and the rest uses textColor. Setters only store values; refresh()
 * recomputes the text metrics and asks for layout and redraw, and onMeasure derives the text's x
 * position from those metrics. onDraw picks the fill side by direction and paints the text twice,
 * each time clipped to one horizontal band, so one glyph can change colour part way across.
 */
package com.torsavio.marsstation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import customer.app_base.BaseApplication;

/**
 * 可控比例的文字进度条
 */
public class ColorTextView extends View
{
    /**
     * 从左往右，还是从右往左
     */
    public enum Direction
    {
        LEFT, RIGHT
    }
    /**
     * Fraction of the text width that is filled; it is not clamped, so values outside 0..1 push
     * the split past the text's edges.
     */
    private float progress;
    /**
     * 0 fills from the left; any other value fills from the right.
     */
    private int direction = 0;

    /**
     * Left edge of the text, set in onMeasure from textWidth and padding.
     */
    private int   textX;
    private int   textWidth;
    private int viewWidth;

    private String text = "";
    private int textColor = Color.BLACK;
    private int fillColor = Color.RED;
    private Rect textBounds = new Rect();
    /**
     * Set by text, size or typeface changes and cleared only when refresh() runs while the view
     * has a parent.
     */
    private boolean textChanged = true;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorTextView(Context context)
    {
        super(context);
        setTypeface(BaseApplication.getTypeface());
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
    }

    public void setTextSize(float sizePixels)
    {
        if (sizePixels != paint.getTextSize())
        {
            paint.setTextSize(sizePixels);
            textChanged = true;
        }
    }

    /**
     * When BaseApplication supplies a typeface it replaces the argument. The comparison is by
     * reference, so metrics are marked dirty only when a different Typeface object is set.
     */
    public void setTypeface(Typeface tf)
    {
        Typeface font = BaseApplication.getTypeface();
        if (font != null) tf = BaseApplication.getTypeface();
        if (paint.getTypeface() != tf)
        {
            paint.setTypeface(tf);
            textChanged = true;
        }
    }

    public void setTypefaceStyle(Typeface tf, int style)
    {
        Typeface font = BaseApplication.getTypeface();
        if (font != null) tf = BaseApplication.getTypeface();
        // A positive style builds a styled typeface, then fakes bold and skew on the paint as
        // well; style 0 clears both.
        if (style > 0)
        {
            if (tf == null)
                tf = Typeface.defaultFromStyle(style);
            else
                tf = Typeface.create(tf, style);

            setTypeface(tf);
            paint.setFakeBoldText((style & Typeface.BOLD) != 0);
            paint.setTextSkewX((style & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else
        {
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0);
            setTypeface(tf);
        }
    }

    /**
     * 设置颜色
     * @param textColor      字体颜色
     * @param fillColor 填充满之后的颜色
     */
    public void setColors(int textColor, int fillColor)
    {
        this.textColor = textColor;
        this.fillColor = fillColor;
    }

    public final void setText(CharSequence text)
    {
        this.text = text.toString();
        if (this.text == null) this.text = "";
        this.textChanged = true;
    }

    public String getText()
    {
        if (text == null) return "";
        return text;
    }

    /**
     * Metrics are always recomputed when dirty, but layout is requested and the flag cleared only
     * while attached; a detached view keeps the flag so the next refresh relays it out.
     */
    public void refresh()
    {
        if (textChanged)
        {
            updateTextMetrics();
            if ( getParent() != null)
            {
                requestLayout();
                invalidate();
                textChanged = false;
            }
        }
        else if (getParent() != null)
        {
            invalidate();
        }
    }

    /**
     * Only stores the value; a redraw needs refresh().
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(
                measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec)
        );

        viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Example: measured width 200, padding 10 each side, textWidth 80 gives viewWidth 180 and
        // textX 90 − 40 + 10 = 60.
        textX = viewWidth / 2 - textWidth / 2 + getPaddingLeft();
    }

    private void updateTextMetrics()
    {
        textWidth = (int) paint.measureText(text);
        paint.getTextBounds(text, 0, text.length(), textBounds);
    }

    private int measureHeight(int measureSpec)
    {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode)
        {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Uses the bounds of the current text's glyphs, so text without descenders
                // measures shorter.
                result = textBounds.height();
                break;
        }

        // Padding is added to the text height before the cap; an exact size already holds it.
        if (specMode != MeasureSpec.EXACTLY)
            result += getPaddingTop() + getPaddingBottom();
        if (specMode == MeasureSpec.AT_MOST)
            result = Math.min(result, specSize);

        return result;
    }

    private int measureWidth(int measureSpec)
    {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode)
        {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Example: textWidth 80, padding 10 + 10, UNSPECIFIED gives 100; AT_MOST 90 caps
                // it to 90.
                result = textWidth;
                break;
        }
        if (specMode != MeasureSpec.EXACTLY)
            result += getPaddingLeft() + getPaddingRight();
        if (specMode == MeasureSpec.AT_MOST)
            result = Math.min(result, specSize);

        return result;
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int width = (int) (progress * textWidth + textX);
        // With textX 60, textWidth 80, progress 0.25: left fill covers 60..80 and the rest
        // 80..140; right fill covers 120..140 and the rest 60..120.
        if (direction == 0)
        {
            drawLeftProgressFill(canvas, width);
            drawLeftRemainder(canvas, width);
        }
        else
        {
            drawRightRemainder(canvas, width);
            drawRightProgressFill(canvas, width);
        }
    }

    /**
     * 从右往左填满进度
     */
    private void drawRightProgressFill(Canvas canvas, int width)
    {
        drawTextClipped(canvas, fillColor, (int)(textX + (1 - progress) * textWidth), textX + textWidth);
    }

    /**
     * 从右往左绘制未填满进度画笔
     */
    private void drawRightRemainder(Canvas canvas, int width)
    {
        drawTextClipped(canvas, textColor, textX, (int)(textX + (1 - progress) * textWidth));
    }

    /**
     * 从左往右填满进度
     */
    private void drawLeftProgressFill(Canvas canvas, int width)
    {
        drawTextClipped(canvas, fillColor, textX, (int)(textX + progress * textWidth));
    }

    /**
     * 从左往右绘制未填满进度画笔
     */
    private void drawLeftRemainder(Canvas canvas, int width)
    {
        drawTextClipped(canvas, textColor, (int)(textX + progress * textWidth), textX + textWidth);
    }

    private void drawTextClipped(Canvas canvas, int color, int clipLeft, int clipRight)
    {
        paint.setColor(color);
        // Save and restore keep each call's clip from narrowing the next one.
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.clipRect(clipLeft, 0, clipRight, getMeasuredHeight());
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the font's top-to-bottom box vertically. Example: height 40, top −20, bottom 6
        // gives (40 − 6 − 20) / 2 = 7, so the baseline is at 27 and the box spans 7..33.
        int y = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        canvas.drawText(text, textX, y, paint);
        canvas.restore();
    }
}
