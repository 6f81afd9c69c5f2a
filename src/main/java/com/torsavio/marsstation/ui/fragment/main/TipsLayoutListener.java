/*
 * After the first layout, measures the tip text height and sizes the tips container from it, then
 * places the tip views at the derived offsets.
 */
package com.torsavio.marsstation.ui.fragment.main;

import android.view.ViewTreeObserver;

import com.adapt.screen.util.ScaleUtil;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.util.ViewLayoutUtil;

class TipsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FragmentExploration exploration;
    TipsLayoutListener(FragmentExploration exploration) {this.exploration = exploration;}
    @Override
    public void onGlobalLayout() {
        // Removed first so the measuring runs once.
        exploration.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int textHeight = exploration.tipViews.get(0).getHeight();
        int textSpace = ScaleUtil.getSizeByAxis(exploration.activity,
                R.dimen.fragment_exploration_tips_text_space,
                0,
                false);
        // With a 40 px text and a 10 px space, offsetFirst is 60 and offsetSecond is 120, which
        // also becomes the container height.
        exploration.tipsOffsetFirst = 2 * textSpace + textHeight;
        exploration.tipsOffsetSecond = 4 * textSpace + textHeight * 2;
        ViewLayoutUtil.setPaddingTop(exploration.tipsLayout, textSpace);
        ViewLayoutUtil.setPaddingBottom(exploration.tipsLayout, textSpace);
        ViewLayoutUtil.setHeight(exploration.tipsLayout, exploration.tipsOffsetSecond);

        exploration.resetTipPositions();
    }
}
