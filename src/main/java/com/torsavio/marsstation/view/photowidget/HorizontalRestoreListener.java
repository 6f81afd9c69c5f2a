/*
 * Animates x from the release point back to the down point and computes y on the straight line
 * between them. It is used only when the release y equals downY and x differs, so the divisor is
 * never zero.
 */
package com.torsavio.marsstation.view.photowidget;

import android.animation.ValueAnimator;

class HorizontalRestoreListener implements ValueAnimator.AnimatorUpdateListener {

	final ScaleViewPager pager;
	final float startX;
	final float startY;

	HorizontalRestoreListener(ScaleViewPager pager,float startX,float startY) {
		this.pager = pager;
		this.startX=startX;
		this.startY=startY;
	}
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float x = (Float) animation.getAnimatedValue();
		float y = (x - pager.downX) / (this.startX - pager.downX)
				* (this.startY - pager.downY)
				+ pager.downY;
		pager.dragTo(x, y);
		// The animation's end clears the gesture so touches are accepted again.
		if (animation.getAnimatedFraction() == 1f) {
			pager.downX = pager.downY = 0;
			pager.gestureState = 0;
		}
	}
}
