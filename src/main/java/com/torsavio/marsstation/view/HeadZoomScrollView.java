/*
 * Scroll view that enlarges its top image and the content below when the user drags down while
 * already scrolled to the top, and animates them back on release. It expects its first child to be
 * a ViewGroup whose first child is another ViewGroup holding the header at index 0 and the content
 * at index 1. Original sizes are captured on the first touch after layout, each move resizes both
 * views through their layout params, and a release starts two value animators that run the change
 * back to zero. Scroll changes are forwarded to scrollListener when one is set.
 */
package com.torsavio.marsstation.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

public class HeadZoomScrollView extends NestedScrollView
{
    public HeadZoomScrollView(Context context)
    {
        super(context);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private float touchStartY = 0;
    private View headerView;
    private View contentView;

    // 顶部图片初始宽、高度
    private int   headerWidth = 0;
    /**
     * Zero means not yet captured; onTouchEvent retries the capture on every event until both are
     * positive.
     */
    private int   headerHeight = 0;

    // 内容View初始宽、高度
    private int   contentWidth;
    private int   contentHeight;

    // 当前是否在拉伸
    private boolean zooming = false;

    // 拉伸比例
    private float zoomRatio = 0.6f;
    // 拉伸倍率
    private float maxZoomScale = 4f;
    // 反弹动画速度
    private float animationSpeed = 1.2f;

    // 滚动监听
    private OnScrollChangedListener scrollListener;

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // 去掉尾部阴影
        setOverScrollMode(OVER_SCROLL_NEVER);
        // 获取顶部图片及内容View
        if (getChildAt(0) != null && getChildAt(0) instanceof ViewGroup)
        {
            if (headerView == null)
            {
                ViewGroup viewGroup = (ViewGroup) getChildAt(0);
                viewGroup = (ViewGroup) viewGroup.getChildAt(0);
                if (viewGroup.getChildCount() > 0)
                {
                    headerView = viewGroup.getChildAt(0);
                    contentView = viewGroup.getChildAt(1);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Measured sizes are only known after layout, so they are read lazily on touch rather than
        // at inflate time.
        if ((headerWidth <= 0 || headerHeight <= 0) && headerView != null && contentView != null)
        {
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
            contentWidth = contentView.getMeasuredWidth();
            contentHeight = contentView.getMeasuredHeight();
        }

        if (headerView != null && headerWidth > 0 && headerHeight > 0)
        {
            switch (ev.getAction())
            {
                // Release runs the bounce whenever the header sizes are known, even if no zoom
                // happened.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    zooming = false;
                    // 回弹
                    resetWithBounce();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!zooming)
                    {
                        // A drag starts zooming only at scroll position 0, and the start Y is
                        // taken from the first move there.
                        if (getScrollY() == 0)
                            touchStartY = ev.getY();
                        else
                            break;
                    }

                    // 计算拉伸比例
                    float nowY = ev.getY();
                    // Example: a finger moved 100 px down gives an offset of 60 px; an upward move
                    // is negative and falls through to normal scrolling.
                    int offsetY = (int) ((nowY - touchStartY) * zoomRatio);
                    if (offsetY < 0)
                        break;

                    zooming = true;
                    zoomHeader(offsetY);
                    zoomContent(offsetY);
                    // Consuming the move keeps the scroll view itself from scrolling while
                    // zooming.
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 拉伸HeaderView
     */
    final void zoomHeader(float height)
    {
        // The width ratio is capped at maxZoomScale; with header width 360, growth beyond 1080 px
        // is ignored.
        if ((float) ((headerWidth + height) / (headerWidth * 1.0)) > maxZoomScale) return;
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        lp.width = (int) (headerWidth + height);
        // Height scales by the same ratio as width to keep the aspect. Example: width 360, offset
        // 60 gives width 420 and a left margin of −30, keeping the image centred.
        lp.height = (int) (headerHeight * ((headerWidth + height) / headerWidth));
        // 设置图片顶部居中
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
        mlp.setMargins(-(lp.width - headerWidth) / 2, 0, 0, 0);
        headerView.setLayoutParams(mlp);
    }

    /**
     * 拉伸内容View
     *
     * @param height 拉伸值
     */
    final void zoomContent(float height)
    {
        if ((float) ((contentWidth + height) / (contentWidth * 1.0)) <= maxZoomScale)
        {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            lp.width = (int) (contentWidth + height);
            lp.height = (int) (contentHeight * ((contentWidth + height) / contentWidth));
            // 设置顶部外边距
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            // Example: content 360×720 with offset 60 becomes 420×840 with a 60 px top margin.
            mlp.setMargins(0, (lp.height - contentHeight) / 2, 0, 0);
            contentView.setLayoutParams(mlp);
        }
    }

    /**
     * 回弹拉伸效果
     */
    private void resetWithBounce()
    {
        float headerChanged = headerView.getMeasuredWidth() - headerWidth;
        float bodyChanged = contentView.getMeasuredHeight() - contentHeight;

        // Each animation runs from the current change to 0, lasting animationSpeed ms per pixel; a
        // header 60 px wider runs 72 ms with overshoot.
        ValueAnimator headAnim = ObjectAnimator.ofFloat(headerChanged, 0).setDuration((long) (headerChanged * animationSpeed));
        headAnim.setInterpolator(new OvershootInterpolator(3.0f));

        ValueAnimator bodyAnim = ObjectAnimator.ofFloat(bodyChanged, 0).setDuration((long) (bodyChanged * animationSpeed));
        headAnim.addUpdateListener(new HeadZoomScaleListener(this));
        bodyAnim.addUpdateListener(new HeadZoomTranslateListener(this));

        headAnim.start();
        bodyAnim.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldL, int oldT)
    {
        super.onScrollChanged(l, t, oldL, oldT);
        if (scrollListener != null)
            scrollListener.onScrolled(l, t, oldL, oldT);
    }


    public interface OnScrollChangedListener
    {
        void onScrolled(int l, int t, int oldL, int oldT);
    }
}
