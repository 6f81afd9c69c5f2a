/*
 * Fills the station page with another user's profile, but only if the reply succeeds and carries
 * data, and the page still exists. The data is kept in activity.userData. The name fills the title
 * pattern and the name field, and the avatar loads with a round placeholder.
 */
package com.torsavio.marsstation.ui.activity;

import android.view.View;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.data.account.UserData;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

import java.text.MessageFormat;

/**
 * Shows the loaded user's name, autograph, avatar, gender and station.
 */
class UserInfoResponseCallback implements StringCallback {
    final MyStationActivity activity;

    UserInfoResponseCallback(MyStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(String value) {
        if (activity.isPageDestroyed()) return;
        Response<UserData> result = Response.fromJson(value, UserData.class);
        if (ResponseUtil.isSuccess(result) && result.hasData()) {
            activity.userData = result.data;
            activity.titleText.setText(MessageFormat.format("{0}的基地", result.data.nick_name));
            activity.otherNameText.setText(result.data.nick_name);
            // A null or empty autograph falls back to the personal_center_autograph string.
            activity.otherIdText.setText(result.data.autograph != null && !result.data.autograph.equals("") ?
                    result.data.autograph :
                    activity.getResources().getString(R.string.personal_center_autograph));
            ImageLoader.loadImageWithPlaceholder(activity.otherAvatarImage,
                    result.data.avatar,
                    R.mipmap.fragment_station_default_user_head_round);
            // sex is a numeric string: 1 hides the gender icon, 2 shows the male icon, and any
            // other number shows the female icon. A non-numeric value makes parseInt throw before
            // the station picture is drawn.
            int sex = Integer.parseInt(activity.userData.sex);
            switch (sex) {
                case 1:
                    activity.genderImage.setVisibility(View.GONE);
                    break;
                default:
                    activity.genderImage.setVisibility(View.VISIBLE);
                    activity.genderImage.setImageResource((sex == 2) ?
                            R.mipmap.activity_personal_center_male_icon :
                            R.mipmap.activity_personal_center_female_icon);
            }
            // The station picture comes last, from result.data.station through showStationPic.
            activity.showStationPic(result.data.station);
        }
    }
}
