package com.torsavio.marsstation.view.photowidget;

import android.animation.ValueAnimator;

class VerticalRestoreListener implements ValueAnimator.AnimatorUpdateListener {
	final ScaleViewPager pager;
	final float startY;
	final float startX;

	VerticalRestoreListener(ScaleViewPager pager,float startY,float startX) {
		this.pager = pager;
		this.startY=startY;
		this.startX=startX;
	}
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float y = (Float) animation.getAnimatedValue();
		// X follows the straight line back to the down point. Example: start (300,900), down
		// (100,500), y 700 gives x 200. startY differs from downY here.
		float x = (y - pager.downY) / (this.startY - pager.downY)
				* (this.startX - pager.downX)
				+ pager.downX;
		pager.dragTo(x, y);
		// The animation's end clears the gesture so touches are accepted again.
		if (animation.getAnimatedFraction() == 1f) {
			pager.downX = pager.downY = 0;
			pager.gestureState = 0;
		}
	}
}
