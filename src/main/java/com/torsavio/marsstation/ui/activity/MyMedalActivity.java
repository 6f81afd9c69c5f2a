/*
 * Shows the user's medals in a grid under a title bar. initViews sets up the title and requests
 * the medal list with an empty first argument, giving MyMedalResponseCallback this activity.
 * MedalAdapter turns a list of MedalInfoData into cells with an image and a name, reusing cells
 * through a holder stored in each view's tag. This class never creates the adapter itself or sets
 * it on medalGrid.
 */
package com.torsavio.marsstation.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.account.MedalInfoData;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.torsavio.marsstation.view.MyGridView;
import com.torsavio.marsstation.view.TitleBarController;

import customer.app_base.view.BindView;

import java.util.List;

/**
 * 个人勋章页面
 */

@BindView(R.layout.activity_my_medal)
public class MyMedalActivity extends BaseActivity {

    @BindView(R.id.activity_my_medal_title)
    View titleRootView;
    @BindView(R.id.activity_my_medal_grid)
    MyGridView medalGrid;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initViews() {
        setupTitleBar();
        loadMedals();
    }

    @Override
    protected void releaseResources() {

    }

    private void setupTitleBar() {
        new TitleBarController(titleRootView,
                getResources().getString(R.string.activity_my_medal_title),
                View.GONE);
        StatusBarUtil.applyStatusBarPadding(titleRootView);
    }

    private void loadMedals() {
        // Any earlier request is disposed before the new one replaces disposable.
        disposeRequests();
        disposable = api.getMedalList("", new MyMedalResponseCallback(this));
    }

    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * Keeps the list it is given and reads it on every call, so changes to it appear after the
     * grid is told the data changed.
     */
    static class MedalAdapter extends BaseAdapter {
        private Context context;
        private List<MedalInfoData> medals;

        MedalAdapter(Context context, List<MedalInfoData> medals) {
            this.context = context;
            this.medals = medals;
        }

        @Override
        public int getCount() {
            return medals.size();
        }

        @Override
        public Object getItem(int position) {
            return medals.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids follow list order rather than identifying a
            // medal.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MedalViewHolder viewHolder;
            // Only new cells inflate and look up their views; a recycled cell gets its holder back
            // from the tag. Image and name are still set on every call, because a reused cell may
            // have shown another medal.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_home_page,
                        parent, false);
                viewHolder = new MedalViewHolder();
                viewHolder.logoImage = convertView.findViewById(R.id.item_activity_home_page_logo_image);
                viewHolder.nameText = convertView.findViewById(R.id.item_activity_home_page_name_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MedalViewHolder) convertView.getTag();
            }
            ImageLoader.loadImage(viewHolder.logoImage, medals.get(position).pic);
            viewHolder.nameText.setText(medals.get(position).name);
            return convertView;
        }

        class MedalViewHolder {
            private ImageView logoImage;
            private TextView nameText;
        }
    }
}
