/*
 * Shows the signed-in user's phone, name and ID number with parts hidden behind stars, all read
 * from UserSession once while the views are set up. An empty or null phone shows blank, and an
 * empty name or ID shows 未验证. The title bar gets padding for the status bar.
 */
package com.torsavio.marsstation.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.torsavio.marsstation.view.TitleBarController;

import customer.app_base.view.BindView;

@BindView(value = R.layout.activity_account)
public class AccountActivity extends BaseActivity {

    @BindView(value = R.id.activity_account_title)
    View titleView;

    @BindView(value = R.id.activity_my_profile_identity_text)
    TextView identityText;

    @BindView(value = R.id.activity_my_profile_name_text)
    TextView nameText;

    @BindView(value = R.id.activity_my_profile_account_text)
    TextView accountText;

    @Override
    protected String getPageName() {
        return "AccountActivity";
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initViews() {
        initTitleBar();
        showMaskedInfo();
    }

    private void initTitleBar() {
        new TitleBarController(titleView, getResources().getString(R.string.account_title), View.GONE);
        StatusBarUtil.applyStatusBarPadding(titleView);
    }

    private void showMaskedInfo() {
        String phone = "";
        //账号使用*号隐藏部分信息，只显示前3位和第8到11位
        if (UserSession.getPhone() != null && !UserSession.getPhone().equals("")) {
            // Needs at least 11 characters or substring throws. For example "12345678901" becomes
            // "123****8901", and any characters after the eleventh are dropped.
            phone = UserSession.getPhone().substring(0, 3) + "****" + UserSession.getPhone().substring(7, 11);
        }
        accountText.setText(phone);

        String name = "未验证";
        //姓名使用*号隐藏部分信息，只显示最后1位
        if (UserSession.getUser().full_name != null && !UserSession.getUser().full_name.equals("")) {
            // Always shows two stars and then the last character, whatever the length, so a
            // three-character name becomes "**" plus its final character.
            name = "**" + UserSession.getUser().full_name.substring(UserSession.getUser().full_name.length() - 1, UserSession.getUser().full_name.length());
        }
        nameText.setText(name);

        // An ID number shorter than 7 characters makes the first substring throw, so the masking
        // needs at least that length.
        String id = "未验证";
        //身份ID使用*号隐藏部分信息，只显示前7位和后4位
        if (UserSession.getUser().id_number != null && !UserSession.getUser().id_number.equals("")) {
            // Keeps the first 7 and the last 4 characters, so the 7 hidden characters of an
            // 18-character ID (4 of a 15-character one) are shown as four stars.
            id = UserSession.getUser().id_number.substring(0, 7) + "****" + UserSession.getUser().id_number.substring(UserSession.getUser().id_number.length() - 4);
        }
        identityText.setText(id);
    }

    @Override
    protected void releaseResources() {

    }
}
