/*
 * Shows two ranking tabs, diligence and wealth, in a ViewPager with a tab strip, under a header
 * with the user's own rank, count and avatar. initPager creates both fragments once, attaches the
 * adapter and tab strip, listens for page changes and requests ranking data through getRankList.
 * onPageSelected switches the header between diligenceRankInfo and wealthRankInfo. onPause and
 * onResume forward those lifecycle calls to whichever fragments are added.
 */
package com.torsavio.marsstation.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.rank.RankInfoData;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.ui.fragment.ranking.DiligenceFragment;
import com.torsavio.marsstation.ui.fragment.ranking.WealthFragment;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.astuetz.PagerSlidingTabStrip;
import com.torsavio.marsstation.view.TitleBarController;

import customer.app_base.view.BindView;

@BindView(R.layout.activity_ranking_list)
public class RankingListActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @BindView(R.id.common_ranking_list_title)
    View titleView;

    @BindView(R.id.activity_ranking_list_pager_sliding_tab)
    PagerSlidingTabStrip slidingTab;

    @BindView(R.id.activity_ranking_list_viewer_pager)
    ViewPager viewPager;

    @BindView(R.id.item_fragment_ranking_my_ranking_text)
    TextView rankText;

    @BindView(R.id.layout_ranking_list_my_num_text)
    TextView numText;

    @BindView(R.id.item_fragment_ranking_my_ranking_avatar_image)
    ImageView avatarImage;

    /**
     * Created in initPager; pauseFragments and resumeFragments do nothing while it is still null.
     */
    private RankingPagerAdapter pagerAdapter;
    /**
     * Single instances returned by RankingPagerAdapter.getItem, so the pager and the lifecycle
     * helpers act on the same fragment objects.
     */
    DiligenceFragment diligenceFragment;
    WealthFragment wealthFragment;
    private TitleBarController titleBar;

    /**
     * Shown in the header when tab 0 is selected. wealthRankInfo is shown for any other tab.
     */
    RankInfoData diligenceRankInfo;
    RankInfoData wealthRankInfo;

    String diligenceDay;
    String wealthDay;

    @Override
    protected void initViews() {
        initTitle();
        initPager();
    }

    /**************************
     * GC
     *************************/
    @Override
    protected void onPause() {
        super.onPause();
        pauseFragments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeFragments();
    }

    /**************************
     * title
     *************************/
    private void initTitle() {
        this.titleBar = new TitleBarController(this.titleView, "火星榜", View.GONE);
        StatusBarUtil.applyStatusBarPadding(titleView);
    }

    /**************************
     * pager
     *************************/
    private void initPager() {
        this.diligenceFragment = new DiligenceFragment();
        this.wealthFragment = new WealthFragment();

        pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(pagerAdapter);

        //绑定ViewPager
        this.slidingTab.setViewPager(this.viewPager);

        // Registered so onPageSelected can switch the header's rank info along with the tab.
        this.viewPager.addOnPageChangeListener(this);

        loadRankInfo();
    }

    void showRankInfo(RankInfoData resultData) {
        // A null result leaves the header as it was. A null rank or count clears that text, and a
        // null avatar keeps the current image.
        if (resultData != null) {
            if (resultData.rank != null) {
                rankText.setText(resultData.rank);
            } else {
                rankText.setText("");
            }
            if (resultData.nums != null) {
                numText.setText(resultData.nums);
            } else {
                numText.setText("");
            }
            if (resultData.avatar != null) {
                ImageLoader.loadImageWithPlaceholder(avatarImage, resultData.avatar, R.mipmap.activity_personal_center_avatar_default);
            }
        }
    }

    /**
     * 请求火星榜上的数据
     */
    private void loadRankInfo() {
        // Clears earlier requests before storing the new one in disposable.
        disposeRequests();
        disposable = api.getRankList(new RankingListResponseCallback(this));
    }

    @Override
    public void onPageSelected(int i) {
        // Only page 0 uses diligenceRankInfo; every other page index shows wealthRankInfo. Either
        // may be null, in which case showRankInfo changes nothing.
        if (i == 0) {
            showRankInfo(diligenceRankInfo);
        } else {
            showRankInfo(wealthRankInfo);
        }
    }

    /**************************
     * superclass
     *************************/
    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onClick(View view) {

    }

    private class RankingPagerAdapter extends FragmentPagerAdapter {
        private final String diligenceTitle = getString(R.string.diligence_title);
        private final String wealthTitle = getString(R.string.wealth_title);

        public RankingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is the diligence tab and any other position is the wealth tab, matching
            // getItem; getCount fixes the pager at two pages.
            return position == 0 ? diligenceTitle : wealthTitle;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored fragments rather than new ones. FragmentPagerAdapter calls this
            // when it needs the fragment for a position, and the helpers below call it directly to
            // reach the same instances.
            return position == 0 ? diligenceFragment : wealthFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**************************
     * GC
     *************************/

    /**
     * 暂停Fragment
     */
    private void pauseFragments() {
        // Calls onPause directly on each fragment that is added, skipping any not yet attached to
        // the activity.
        if (pagerAdapter != null) {
            for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                Fragment fragment = this.pagerAdapter.getItem(i);
                if (fragment != null && fragment.isAdded()) {
                    fragment.onPause();
                }
            }
        }
    }

    /**
     * Mirrors pauseFragments, forwarding onResume to each added fragment.
     */
    private void resumeFragments() {
        if (pagerAdapter != null) {
            for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                Fragment fragment = this.pagerAdapter.getItem(i);
                if (fragment != null && fragment.isAdded()) {
                    fragment.onResume();
                }
            }
        }
    }
}
