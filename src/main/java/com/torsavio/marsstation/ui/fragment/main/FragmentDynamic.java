/*
 * Hosts a two-tab pager with an "all" list and a "my" list, plus a floating button that opens the
 * release screen for logged-in users. initData creates both child fragments once and wires the
 * adapter, the tab strip and the page listener, so the tab strip follows the pager. onPageSelected
 * keeps the selected tab index in currentPosition, and getCurrentPosition exposes it. This
 * fragment's own resume and pause are passed by hand to each child fragment that is already added.
 */
package com.torsavio.marsstation.ui.fragment.main;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.base.BaseFragment;
import com.torsavio.marsstation.ui.fragment.dynamic.AllDynamicFragment;
import com.torsavio.marsstation.ui.fragment.dynamic.MyDynamicFragment;
import com.torsavio.marsstation.util.ClickUtil;
import com.torsavio.marsstation.util.ResponseUtil;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.astuetz.PagerSlidingTabStrip;

import customer.app_base.view.BindView;

/**
 * 动态页面
 */

public class FragmentDynamic extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @BindView(R.id.root_view) View rootView;

    @BindView(R.id.fragment_dynamic_list_pager_sliding_tab) PagerSlidingTabStrip slidingTab;
    @BindView(R.id.fragment_dynamic_list_viewer_pager) ViewPager viewPager;
    @BindView(R.id.fragment_dynamic_floating) FloatingActionButton floatingButton;

    /**
     * getItem hands back these same two instances, so the pause and resume loops below reach the
     * very fragments the pager shows.
     */
    private DynamicPagerAdapter pagerAdapter;
    private AllDynamicFragment allDynamicFragment;
    private MyDynamicFragment myDynamicFragment;

    //记录当前所在界面的position,默认是全部动态
    private int currentPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic_list;
    }

    @Override
    protected void initData() {
        setupPager();

        StatusBarUtil.applyStatusBarPadding(rootView);
    }

    private void setupPager() {
        allDynamicFragment = new AllDynamicFragment();
        myDynamicFragment = new MyDynamicFragment();
        // The child fragment manager is used because the pages live inside this fragment.
        pagerAdapter = new DynamicPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The strip reads its tabs from the pager's adapter, so this call comes after setAdapter.
        slidingTab.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        floatingButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        resumeChildren();
    }

    @Override
    public void onPause() {
        super.onPause();

        pauseChildren();
    }

    @Override
    public void onClick(View v) {
        // Quick repeated taps are dropped before any other check.
        if (ClickUtil.isFastClick(v)) {
            return;
        }

        if (v == floatingButton) {
            // A logged-out tap goes through ResponseUtil.logout instead of opening the release
            // screen.
            if (!UserSession.isLoggedIn()) {
                ResponseUtil.logout(activity);
                return;
            }

            router.toReleaseDynamic().start(activity);
        }
    }

    @Override
    protected boolean checkLoginState() {
        return true;
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected String getPageName() {
        return "FragmentDynamic";
    }

    /**
     * Calls onPause on every page whose fragment is added and skips pages not yet attached; before
     * setupPager has made the adapter it does nothing.
     */
    private void pauseChildren() {
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment childFragment = pagerAdapter.getItem(i);
                if (childFragment != null && childFragment.isAdded()) {
                    childFragment.onPause();
                }
            }
        }
    }

    private void resumeChildren() {
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment childFragment = pagerAdapter.getItem(i);
                if (childFragment != null && childFragment.isAdded()) {
                    childFragment.onResume();
                }
            }
        }
    }

    private class DynamicPagerAdapter extends FragmentPagerAdapter {

        private final String allTitle;

        private final String myTitle;

        public DynamicPagerAdapter(FragmentManager fm) {
            super(fm);
            allTitle = getString(R.string.fragment_all_dynamic);
            myTitle = getString(R.string.fragment_my_dynamic);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position other than 0 gets the "my" title, the same split as getItem; getCount
            // keeps positions to 0 and 1.
            return position == 0 ? allTitle : myTitle;
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? allDynamicFragment : myDynamicFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
