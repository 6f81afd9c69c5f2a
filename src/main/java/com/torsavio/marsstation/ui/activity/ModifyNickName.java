/*
 * Edits either the nickname or the signature on one screen, chosen by the int extra "flag", where
 * 0 means nickname. initViews reads the mode, then builds a title bar whose right button saves,
 * then fills both fields from UserSession, then gives the active field its hint and length filter.
 * Saving checks the input and sends it through api.updateUserInfo with every other field null, and
 * NickNameSaveCallback receives this activity and both values. hideKeyboard is not called inside
 * this class.
 */
package com.torsavio.marsstation.ui.activity;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.util.PhoneUtil;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.torsavio.marsstation.view.TitleBarController;

import customer.app_base.ToastUtils;
import customer.app_base.view.BindView;

/**
 * 修改昵称
 */
@BindView(R.layout.activity_feedback)
public class ModifyNickName extends BaseActivity {
    @BindView(R.id.activity_modify_edit)
    EditText nickNameEdit;
    @BindView(R.id.common_feedback_title)
    View titleView;
    @BindView(R.id.activity_feedback_edit)
    EditText autographEdit;
    //0表示修改昵称，其他表示修改签名
    int mode;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void initViews() {
        // A missing extra defaults to 0, so the page opens in nickname mode.
        mode=getIntent().getIntExtra("flag",0);
        setupTitleBar();
        fillFields();
        setupInputs();
    }

    @Override
    protected void releaseResources() {

    }

    private void setupTitleBar() {
        TitleBarController titleBarController=new TitleBarController(titleView,mode==0?getResources().
                getString(R.string.modify_nick_name_title):getResources().
                getString(R.string.modify_autograph_title),View.VISIBLE);
        // Nickname saves need non-empty text without emoji according to PhoneUtil, while signature
        // saves need only non-empty text. Both empty cases show the same name-input message.
        titleBarController.setRightButton(v -> {
            if(mode==0) {
                if (nickNameEdit.length() > 0) {
                    if (!PhoneUtil.containsEmoji(nickNameEdit.getText().toString())) {
                        submitProfile(nickNameEdit.getText().toString(), null);
                    } else {
                        ToastUtils.show(getResources().getString(R.string.my_profile_is_emoji));
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.my_profile_name_input));
                }
            }else{
                if(autographEdit.length()>0){
                    submitProfile(null,autographEdit.getText().toString());
                }else{
                    ToastUtils.show(getResources().getString(R.string.my_profile_name_input));
                }
            }
        }, "\u4fdd\u5b58");
        StatusBarUtil.applyStatusBarPadding(titleView);
    }

    private void setupInputs() {
        if(mode==0) {
            // The nickname is capped by NickNameLengthFilter at 20 and the signature by
            // AutographLengthFilter at 40; how each counts is up to the filter. Only nickname mode
            // hides the other field.
            nickNameEdit.setHint(getResources().getString(R.string.my_profile_name_input));
            NickNameLengthFilter lengthFilter = new NickNameLengthFilter(this, 20);
            nickNameEdit.setFilters(new InputFilter[]{lengthFilter});
            autographEdit.setVisibility(View.GONE);
        }else{
            autographEdit.setHint(getResources().getString(R.string.my_profile_autograph_input));
            AutographLengthFilter lengthFilter = new AutographLengthFilter(this, 40);
            autographEdit.setFilters(new InputFilter[]{lengthFilter});
        }
    }

    private void fillFields() {
        // Both fields are filled whatever the mode.
        String nickName = UserSession.getUser().nick_name;
        if (nickName != null && !nickName.equals("")) {
            nickNameEdit.setText(nickName);
        } else {
            nickNameEdit.setText("");
        }
        String autograph = UserSession.getUser().autograph;
        if (autograph != null && !autograph.equals("")) {
            autographEdit.setText(autograph);
        } else {
            // An empty signature is shown as real text from a string resource rather than as a
            // hint, so saving it untouched submits that text.
            autographEdit.setText(getResources().getString(R.string.personal_center_autograph));
        }
    }

    private void submitProfile(String nickName, String autograph) {
        // Cancelling the previous request first keeps repeated save taps from leaving several
        // updates running.
        disposeRequests();
        disposable = api.updateUserInfo(nickName, autograph,
                null, null, null, null, null, new NickNameSaveCallback(this, nickName, autograph));
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard using the signature field's window token; the imm null check
            // avoids a crash when the service is missing.
            imm.hideSoftInputFromWindow(autographEdit.getWindowToken(), 0);
        }
    }

    @Override
    protected String getPageName() {
        return "ModifyNickName";
    }
}
