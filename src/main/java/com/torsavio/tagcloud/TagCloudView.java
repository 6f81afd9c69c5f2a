/*
 * Hosts the tag cloud as a ViewGroup. It builds a controller from XML attributes, adds one child
 * per tag, and runs a self-reposting 16 ms loop that rotates the sphere, re-lays out the children
 * around the center and restyles them. Dragging turns the sphere through spin. On release, the
 * last drag angles become the new auto-rotation, normalized to a fixed speed. The running flag
 * keeps only one loop posted.
 */
package com.torsavio.tagcloud;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.common.widget.util.AttrUtils;
import com.torsavio.marsstation.R;

import java.lang.reflect.Field;

/**
 * 标签云
 */
public class TagCloudView extends ViewGroup implements Runnable {

    /**
     * Target length of the per-frame rotation after a release: sqrt(0.08) ≈ 0.283 degrees.
     */
    private final static float inertia = (float) Math.sqrt(0.08f);

    private TagCloudController controller;
    private Handler handler = new Handler();
    private float downX;
    private float downY;
    /**
     * While true, the loop skips its rotation so that only the drag moves the tags.
     */
    private boolean touching = false;
    /**
     * Guards against posting a second loop; cleared by stop and on detach.
     */
    private boolean running = false;

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        controller = new TagCloudController();
        // Default auto-rotation of 0.2 degrees about x and -0.2 about y per frame.
        controller.setAngles(0.2f, -0.2f);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagCloudView);
            float sightDistance = typedArray.getFloat(R.styleable.TagCloudView_tagCloudSightDistance, controller.getSightDistance());
            float shadowDistance = typedArray.getFloat(R.styleable.TagCloudView_tagCloudShadowDistance, controller.getShadowDistance());
            // Without this attribute, or with no attrs at all, the radius stays 0.
            int radius = AttrUtils.getDimensionPixelSize(context, typedArray, R.styleable.TagCloudView_tagCloudRadius, 0);
            typedArray.recycle();

            controller.setSightDistance(sightDistance);
            controller.setShadowDistance(shadowDistance);
            controller.setRadius(radius);
        }

        // Required for getChildDrawingOrder below to be consulted.
        setChildrenDrawingOrderEnabled(true);
    }

    public final void setAdapter(TagAdapter adapter) {
        controller.setAdapter(adapter, getContext());
        controller.setAngles(0.2f, -0.2f);
        removeAllViews();
        // Children are re-added in tag index order, so each child's position in this group equals
        // its tag index.
        int count = controller.getCount();
        for (int i = 0; i < count; i++) {
            addView(controller.getTag(i).getView());
        }

        // A detached view does not start the loop here; it waits for start().
        if (!running && count > 0 && isAttached()) {
            handler.post(this);
            running = true;
        }
    }

    public void start() {
        if (!running && getChildCount() > 0) {
            handler.post(this);
            running = true;
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two zero specs mean UNSPECIFIED with size 0, letting each child take its wanted size.
        measureChildren(0, 0);

        int childWidth = 0;
        int childHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                int width = child.getMeasuredWidth();
                if (width > childWidth) {
                    childWidth = width;
                }

                int height = child.getMeasuredHeight();
                if (height > childHeight) {
                    childHeight = height;
                }
            }
        }

        int currentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int currentHeight = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int radius = controller.getRadius();
        int width = currentWidth;
        if (widthMode != MeasureSpec.EXACTLY) {
            // Widest child plus the sphere diameter, capped at an AT_MOST size; radius 100 and a
            // 60 px child give 260. An UNSPECIFIED spec offers no size, so nothing caps it.
            width = widthMode == MeasureSpec.UNSPECIFIED ? childWidth + radius * 2 : Math.min(childWidth + radius * 2, currentWidth);
        }
        int height = currentHeight;
        if (heightMode != MeasureSpec.EXACTLY) {
            height = heightMode == MeasureSpec.UNSPECIFIED ? childHeight + radius * 2 : Math.min(childHeight + radius * 2, currentHeight);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Screen offsets are relative to the center, so the sphere stays centered whatever the
        // measured size.
        float centerX = getMeasuredWidth() / 2.0f;
        float centerY = getMeasuredHeight() / 2.0f;

        int childCount = controller.getCount();
        for (int i = 0; i < childCount; i++) {
            TagItem tag = controller.getTag(i);
            View child = tag.getView();
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }

            // Centers the child on its projected point: screenX 20, centerX 130 and width 60 give
            // left 120.
            int childLeft = Math.round(tag.getScreenX() + centerX - child.getMeasuredWidth() / 2.0f);
            int childTop = Math.round(tag.getScreenY() + centerY - child.getMeasuredHeight() / 2.0f);
            int childRight = childLeft + child.getMeasuredWidth();
            int childBottom = childTop + child.getMeasuredHeight();

            child.layout(childLeft, childTop, childRight, childBottom);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Slot i draws the child whose position equals the index of the tag at list position i.
        // The list is sorted far-to-near, so nearer tags draw last and on top.
        return controller.getTag(i).getIndex();
    }

    private boolean isAttached() {
        // Before API 19 the attach state is read from View's private mAttachInfo by reflection;
        // any exception counts as detached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return isAttachedToWindow();
        } else {
            Field field;
            try {
                field = View.class.getDeclaredField("mAttachInfo");
                if (field != null) {
                    field.setAccessible(true);
                    return field.get(this) != null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void run() {
        // Skipped while touching, but the repost below still runs so rotation resumes on release.
        if (controller != null && !touching) {
            controller.applyCachedRotation();
            requestLayout();
            controller.updateViews();
        }
        handler.postDelayed(this, 16);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Watches touches bound for children to track drags, while returning the default ViewGroup
        // result so children still get their events.
        handleTouch(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = ev.getX();
                this.downY = ev.getY();
                this.touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // downX and downY move only after the slop is exceeded, so each spin covers the
                // motion since the last accepted point and small jitter does not rotate.
                if (exceedsTouchSlop(dx, dy)) {
                    this.downX = ev.getX();
                    this.downY = ev.getY();
                    float radius = controller.getRadius();
                    // Vertical drags turn about x and horizontal ones about y; radius 100 and dy
                    // 20 give 6 degrees.
                    float ax = 30 * dy / radius;
                    float ay = 30 * dx / radius;
                    controller.spin(ax, ay);
                    requestLayout();
                    controller.updateViews();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                long currentTime = System.currentTimeMillis();

                float degrX = controller.getAngleX();
                float degrY = controller.getAngleY();
                // Rescales the last drag angles to length inertia: angles 3 and 4 have length 5,
                // giving speed ≈ 0.0566 and new angles ≈ 0.17 and 0.23.
                float speed = (float) (inertia / Math.sqrt(degrX * degrX + degrY * degrY));
                controller.setAngles(degrX * speed, degrY * speed);
                this.touching = false;
                break;
        }

        // Returning true after a down lets onTouchEvent keep receiving the gesture's later events.
        return touching;
    }

    private boolean exceedsTouchSlop(float dx, float dy) {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // A move counts once either axis passes the platform touch slop.
        return Math.abs(dx) > configuration.getScaledTouchSlop() || Math.abs(dy) > configuration.getScaledTouchSlop();
    }

}
