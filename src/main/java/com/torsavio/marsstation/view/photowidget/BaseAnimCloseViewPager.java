/*
 * Gives photo pagers a black background whose alpha can be set, a vertical velocity tracker, a
 * target view and a close listener. The subclass's touch handling drives all of these. A
 * PageChangeListener, added in init, copies the pager's scroll state into scrollState.
 */
package com.torsavio.marsstation.view.photowidget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

public class BaseAnimCloseViewPager extends ViewPager {
	protected View targetView;
	protected VelocityTracker velocityTracker;
	protected int scrollState;
	protected float screenHeight;
	protected CloseListener closeListener;

	public void setCloseListener(CloseListener listener) {
		this.closeListener = listener;
	}

	public BaseAnimCloseViewPager(Context context) {
		super(context);
		init(context);
	}

	public BaseAnimCloseViewPager(Context context, AttributeSet atts) {
		super(context, atts);
		init(context);
	}

	public void init(Context mContext) {
		// The screen height in pixels is what the subclass uses to scale drags.
		this.screenHeight = mContext.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
		setBackgroundColor(Color.BLACK);

		addOnPageChangeListener(new PageChangeListener(this));
	}

	protected void addVelocityMovement(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	/**
	 * Returns the Y velocity in pixels per second, which is positive downward, and then drops the
	 * tracker so the next gesture starts empty. It returns 0 if no movement was tracked.
	 */
	protected float computeVelocity() {
		float velocity = 0;
		if (velocityTracker != null) {
			velocityTracker.computeCurrentVelocity(1000);
			velocity = velocityTracker.getYVelocity();
			resetVelocityTracker();
		}
		return velocity;
	}

	protected void resetVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.clear();
			velocityTracker.recycle();
			// The tracker is set to null so that addVelocityMovement obtains a fresh one.
			velocityTracker = null;
		}
	}

	protected void setBackgroundAlpha(float alpha) {
		setBackgroundColor(alphaToColor(alpha));
	}

	protected int alphaToColor(float value) {
		// Alpha is clamped to 0..1 and scaled to 0..255, then written as a two-digit hex alpha
		// over black. For example, 0.5 gives 127, which becomes "#7f000000", and 0.02 gives 5,
		// which is padded to "#05000000".
		int int_value = (int) (255 * Math.min(1, Math.max(0, value)));
		String hex_value = Integer.toHexString(int_value).toLowerCase();
		String argbHex = (hex_value.length() < 2 ? "0" : "") + hex_value + "000000";
		return Color.parseColor("#" + argbHex);
	}

	public void setTargetView(View targetView) {
		this.targetView = targetView;
	}

	public interface CloseListener{
		public void onClose(View view);
		public void onReset();
	}
}
