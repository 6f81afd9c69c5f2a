/*
 * Records every scroll-state change of the pager it is attached to. ScaleViewPager reads this to
 * avoid a vertical drag while the pager scrolls horizontally.
 */
package com.torsavio.marsstation.view.photowidget;

import android.support.v4.view.ViewPager;
import android.util.Log;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final BaseAnimCloseViewPager pager;

	PageChangeListener(BaseAnimCloseViewPager pager) {
		this.pager = pager;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		Log.e("BaseAnimCloseViewPager", "onPageScrollStateChanged state:"+state);
		// scrollState is read by ScaleViewPager.onTouchEvent.
		pager.scrollState = state;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {}
}
