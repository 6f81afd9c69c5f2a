/*
 * Full-screen pager for browsing a list of image URLs. It is opened through start with a scene
 * transition and closes by returning the current page index. onCreate reads the URLs and starting
 * index, and initPager wires the pager with its page-change and close listeners. onPageChanged
 * first finds the visible page's ImageView through scrollToPage, then loadImage fills it.
 * currentImage is the state these methods share: scrollToPage sets it and loadImage draws into it.
 */
package com.torsavio.marsstation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.view.photowidget.BaseAnimCloseViewPager;

import java.util.ArrayList;
import java.util.List;

public class PhotoBrowseActivity extends AppCompatActivity {

    BaseAnimCloseViewPager viewPager;
    PagerAdapter pagerAdapter;
    private ImageView currentImage;

    int startIndex = 0;
    List<String> urls;
    boolean transitionDone = false;
    boolean loadFailed = false;

    /**
     * With no transitionView the transition has no shared element. Otherwise the view is paired
     * with the name 'tansition_view', which the matching view in the target layout must carry for
     * it to animate across.
     */
    public static void start(Activity activity, ArrayList<String> urls, int index, View transitionView) {
        Intent intent = new Intent(activity, PhotoBrowseActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("index", index);
        Bundle bundle;
        if (transitionView == null) {
            bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle();
        } else {
            bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView,
                    "tansition_view").toBundle();
        }
        ActivityCompat.startActivity(activity, intent, bundle);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_browse);
        initViews();
    }

    public void initViews() {
        urls = getIntent().getStringArrayListExtra("urls");
        startIndex = getIntent().getIntExtra("index", startIndex);
        // Caps the index at the last page, e.g. index 7 with 5 urls gives 4.
        startIndex = Math.min(startIndex, urls.size() - 1);
        viewPager = (BaseAnimCloseViewPager) findViewById(R.id.viewpager);
        initPager();
        setEnterSharedElementCallback(new PhotoSharedElementCallback(this));
    }

    private void initPager() {
        pagerAdapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive, so neighbouring pages keep their
        // views.
        viewPager.setOffscreenPageLimit(1);
        //设置当前选中项
        viewPager.setCurrentItem(startIndex);
        //设置页面切换监听
        viewPager.addOnPageChangeListener(new PhotoPageChangeListener(this));
        //设置控件关闭时的监听
        viewPager.setCloseListener(new PhotoCloseListener(this));
    }


    final void onPageChanged(int position) {
        scrollToPage(position);
        loadImage(urls.get(position));
    }

    private void loadImage(String url) {
        // An ImageView that already has a drawable is left as is, so returning to a page does not
        // load its image again.
        if (currentImage.getDrawable() != null)
            return;
        // An empty URL gets a gray background instead of a request.
        if (TextUtils.isEmpty(url)) {
            currentImage.setBackgroundColor(Color.GRAY);
            return;
        }
        //载入图片
        loadFailed = false;
        // Glide shows the default avatar image if the load fails.
        Glide.with(this).load(url).error(R.mipmap.activity_personal_center_avatar_default).into(currentImage);
    }

    protected void scrollToPage(int position) {
        // Page views are found by a tag equal to their position. If that page is not laid out yet,
        // a ScrollToPageRunnable for this position is posted to the next animation frame instead.
        View currentItem = viewPager.findViewWithTag(position);
        if (currentItem == null) {
            ViewCompat.postOnAnimation(viewPager, new ScrollToPageRunnable(this, position));
            return;
        }
        currentImage = (ImageView) currentItem.findViewById(R.id.image_view);
        viewPager.setTargetView(currentImage);
    }

    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finishAfterTransition();
        }
    };

    @Override
    public void finishAfterTransition() {
        // Returns the page being viewed under 'index' with RESULT_OK, then calls finish() directly
        // rather than the superclass method.
        Intent intent = new Intent();
        intent.putExtra("index", viewPager.getCurrentItem());
        setResult(RESULT_OK, intent);
        finish();
    }
}
