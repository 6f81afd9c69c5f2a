/*
 * Shows a user's profile page from a UserData passed in the launching intent, then fetches that
 * user's medals through the api using otherOpenId. initViews must read both intent extras before
 * setupTitle and updateProfile run, because both methods read user and otherOpenId. A missing or
 * empty otherOpenId titles the page with "我", so it is treated as the viewer's own page.
 * updateProfile keeps the avatar URL in avatarUrls, and a tap on the avatar opens that list in
 * PhotoBrowseActivity. MedalAdapter binds each medal's image and name into recycled grid item
 * views.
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

import com.bumptech.glide.Glide;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.account.MedalInfoData;
import com.torsavio.marsstation.data.account.UserData;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.torsavio.marsstation.view.MyGridView;
import com.torsavio.marsstation.view.TitleBarController;

import customer.app_base.view.BindView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

@BindView(value = R.layout.activity_home_page)
public class HomePageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(value = R.id.activity_home_page_title)
    View titleView;
    @BindView(value = R.id.activity_home_page_nick_name_text)
    TextView nickNameText;
    @BindView(value = R.id.activity_personal_center_signature_text)
    TextView signatureText;
    @BindView(value = R.id.common_empty_text)
    View emptyText;
    @BindView(value = R.id.activity_home_page_title_avatar_image)
    ImageView avatarImage;
    @BindView(value = R.id.activity_home_page_sex_image)
    ImageView sexImage;
    @BindView(value = R.id.activity_home_page_grid)
    MyGridView medalGrid;

    private UserData user;
    private String otherOpenId;

    /**
     * Holds at most one URL, because updateProfile clears it before adding; onClick relies on it
     * being non-empty.
     */
    private ArrayList<String> avatarUrls = new ArrayList<>();

    @Override
    protected String getPageName() {
        return "HomePageActivity";
    }

    private void setupTitle(){
        // Both null and "" count as no other user; only the else branch reads user, so user must
        // be set before this runs.
        if (((null == otherOpenId) || (otherOpenId.equals("")))) {
            new TitleBarController(
                titleView,
                MessageFormat.format(
                    "{0}的个人主页", "我"
                ),
                8
            );
        }else {
            new TitleBarController(
                titleView,
                MessageFormat.format(
                        "{0}的个人主页", user.nick_name
                ),
                8
            );
        }
        // Runs after the title bar is built, so the padding is applied to the configured title
        // view.
        StatusBarUtil.applyStatusBarPadding(titleView);
    }

    @Override
    protected boolean isFullScreen(){
        return false;
    }

    @Override
    protected void releaseResources(){
    }

    @Override
    protected void initViews() {
        // Both extras are read first because setupTitle and updateProfile, called next, depend on
        // them.
        user = (UserData) getIntent().getSerializableExtra("data");
        otherOpenId = getIntent().getStringExtra("other_openid");
        avatarImage.setOnClickListener(this);
        setupTitle();
        updateProfile();
        loadMedals();
    }

    private void updateProfile()
    {
        // Skips all view updates once the page is torn down.
        if (isPageDestroyed()) {
            return;
        }
        if(avatarUrls.size()>0)
        {
            avatarUrls.clear();
        }
        // Only a non-empty avatar is added, so a user without one leaves avatarUrls empty and the
        // avatar tap does nothing.
        if (user.avatar != null && !user.avatar.equals("")) {
            avatarUrls.add(user.avatar);
            ImageLoader.loadImageWithTransform(avatarImage,user.avatar);
        }
        //更新昵称
        if (user.nick_name != null && !user.nick_name.equals("")) {
            nickNameText.setText(user.nick_name);
        }

        // Null, empty or "1" hide the icon; "2" picks the male icon and any other value the other
        // icon.
        if(user.sex == null || user.sex.equals("") || user.sex.equals("1"))
        {
            sexImage.setVisibility(View.GONE);
        }
        else
        {
            int id = user.sex.equals("2") ? R.mipmap.activity_home_page_male_icon : R.mipmap.activity_home_page_famale_icon;
            sexImage.setImageResource(id);
        }
        //更新个性签名
        if (user.autograph != null && !user.autograph.equals("")) {
            signatureText.setText(user.autograph);
        }else {
            // With no signature, a default string from resources is shown instead of leaving the
            // field blank.
            signatureText.setText(getResources().getString(R.string.personal_center_autograph));
        }

    }

    private void loadMedals() {
        // Cancels any request still tracked in disposable before storing the new one.
        disposeRequests();
        disposable = api.getMedalList(otherOpenId, new MedalListCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Only opens the browser when an avatar URL was recorded, starting at index 0, the single
        // entry.
        if (v == avatarImage && avatarUrls.size() > 0) {
            PhotoBrowseActivity.start(this, avatarUrls, 0, avatarImage);
        }
    }

    /**
     * Adapter over a fixed medal list; getCount, getItem and getView index straight into that
     * list.
     */
    static class MedalAdapter extends BaseAdapter
    {
        private Context context;
        private List<MedalInfoData> medals;

        MedalAdapter(Context context,List<MedalInfoData> medals)
        {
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
            // The position doubles as the id, so ids are not stable if the list changes.
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            // A fresh view gets its child views looked up once and cached in a tag; recycled views
            // reuse the tag.
            if(convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_home_page,parent,false);
                holder = new ViewHolder();
                holder.logoImage = convertView.findViewById(R.id.item_activity_home_page_logo_image);
                holder.nameText = convertView.findViewById(R.id.item_activity_home_page_name_text);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            if(medals.get(position).pic != null && !medals.get(position).pic.equals(""))
            {
                ImageLoader.loadImage(holder.logoImage,medals.get(position).pic);
            }
            else
            {
                // Clears any image left from the medal previously bound to a recycled view when
                // this medal has no picture.
                Glide.clear(holder.logoImage);
            }

            holder.nameText.setText(medals.get(position).name);

            return convertView;
        }

        class ViewHolder
        {
            private ImageView logoImage;
            private TextView nameText;
        }
    }
}
