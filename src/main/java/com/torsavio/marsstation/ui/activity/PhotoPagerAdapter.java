/*
 * Pager adapter for PhotoBrowseActivity with one page per entry in activity.urls, or no pages
 * while that list is null. Each page inflates layout_browse and is tagged with its position, which
 * PhotoSharedElementCallback uses to find the current page. The start page also triggers
 * onPageChanged as soon as it is built.
 */
package com.torsavio.marsstation.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsavio.marsstation.R;

/**
 * Pages of PhotoBrowseActivity; each page view is tagged with its position.
 */
class PhotoPagerAdapter extends PagerAdapter {
    final PhotoBrowseActivity activity;

    PhotoPagerAdapter(PhotoBrowseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return null == activity.urls ? 0 : activity.urls.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.layout_browse, null);
        container.addView(itemView);
        itemView.setTag(position);
        // The start page is reported here because onPageSelected does not fire for the page the
        // pager opens on.
        if (position == activity.startIndex) {
            activity.onPageChanged(position);
        }
        return itemView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged instead of
        // keeping existing ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
