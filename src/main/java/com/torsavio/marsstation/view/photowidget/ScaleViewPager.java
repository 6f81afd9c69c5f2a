/*
 * Lets a photo be dragged away from the pager. A downward move of more than 50 px, while the pager
 * is not being swiped, translates and shrinks targetView and fades the background. On release, a
 * fast or long drag closes; otherwise a restore listener animates the photo back and resets the
 * gesture.
 */
package com.torsavio.marsstation.view.photowidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nineoldandroids.view.ViewHelper;

public class ScaleViewPager extends BaseAnimCloseViewPager {

	float downX;
	float downY;
	/**
	 * gestureState 0 means idle, 1 means dragging (set by dragTo), and 2 means animating back.
	 * While it is 2, touches are ignored.
	 */
	int gestureState = 0;
	long downTime=0;
	long upTime=0;

	public ScaleViewPager(Context context) {
		super(context);
	}

	public ScaleViewPager(Context context, AttributeSet atts) {
		super(context, atts);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (gestureState == 2) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downTime=System.currentTimeMillis();
			downX = ev.getRawX();
			downY = ev.getRawY();
			addVelocityMovement(ev);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			upTime=System.currentTimeMillis();
			// Releases under 300 ms after down notify closeListener once, as a tap, and end the
			// gesture so the drag rules below do not notify it again.
			if(upTime-downTime<300 && closeListener != null){
				closeListener.onClose(targetView);
				gestureState = 0;
			}

			downTime=0;
			// Without a drag, the release goes to ViewPager for normal paging.
			if (gestureState != 1) {
				return super.onTouchEvent(ev);
			}
			float upX = ev.getRawX();
			float upY = ev.getRawY();
			// close on a fast fling or a long drag, otherwise restore
			boolean isFastFling = computeVelocity() >= 1500;
			// Velocity counts only downward, so an upward fling does not close. The drag test
			// counts either direction; for example, a 2000 px screen needs more than 500 px.
			boolean isLongDrag = Math.abs(upY - downY) > screenHeight / 4;
			if (isFastFling || isLongDrag) {// close
				if (closeListener != null) {
					closeListener.onClose(targetView);
				}
			} else {// restore
				animateBack(upX, upY);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			addVelocityMovement(ev);
			int offSetY = (int) (ev.getRawY() - downY);
			// Upward moves and moves of at most 50 px downward stay with the pager until a drag
			// has begun.
			if (offSetY <= 50 && gestureState != 1) {
				return super.onTouchEvent(ev);
			}

			if (scrollState != ViewPager.SCROLL_STATE_DRAGGING
					&& (offSetY > 50 || gestureState == 1)) {
				dragTo(ev.getRawX(), ev.getRawY());
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void animateBack(float x, float y) {
		gestureState = 2;
		// The vertical animation is preferred, and each listener divides by the offset on its own
		// axis, so the chosen axis is always nonzero.
		if (y != downY) {
			ValueAnimator anim = ValueAnimator.ofFloat(y, downY);
			anim.setDuration(300);
			anim.addUpdateListener(new VerticalRestoreListener(this,y,x));
			anim.start();
		} else if (x != downX) {
			ValueAnimator anim = ValueAnimator.ofFloat(x, downX);
			anim.setDuration(300);
			anim.addUpdateListener(new HorizontalRestoreListener(this,x,y));
			anim.start();
		} else {
			// Released at the down point: nothing to animate, so touches are taken again.
			gestureState = 0;
			if (closeListener != null) {
				closeListener.onReset();
			}
		}
	}

	final void dragTo(float dragX, float dragY) {
		if (targetView == null) {
			return;
		}
		gestureState = 1;
		float translationX = dragX - downX;
		float translationY = dragY - downY;
		float scale = 1;
		float scaleBg = 1;
		if (translationY > 0) {
			// For example, with a 2000 px screen, dragging 500 px down gives a scale of 0.75 and a
			// background alpha of 0.5. Upward drags keep both at 1.
			scale = 1 - Math.abs(translationY) / screenHeight;
			scaleBg = 1 - Math.abs(translationY) / (screenHeight / 2);
		}
		ViewHelper.setTranslationX(targetView, translationX);
		ViewHelper.setTranslationY(targetView, translationY);
		applyDragScale(scale);
		setBackgroundAlpha(scaleBg);
	}

	private void applyDragScale(float scale) {
		// The scale is clamped to 0.25..1 so the photo never vanishes.
		scale = Math.min(Math.max(scale, 0.25f), 1);
		ViewHelper.setScaleX(targetView, scale);
		ViewHelper.setScaleY(targetView, scale);
	}
}
