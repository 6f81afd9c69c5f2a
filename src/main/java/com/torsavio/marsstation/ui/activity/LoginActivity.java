/*
 * Runs a phone-number and SMS-code sign-in screen: the phone field is regrouped into 3-4-4 digits
 * as the user types, a tap on the input row requests a code and starts a timer, and the login
 * button is enabled only while both fields are complete and the agreement box is ticked. The
 * tourist button instead hides the form and plays a rocket launch with smoke. The activity listens
 * to its own views for text, clicks and focus, and focusedInput carries the focus state into the
 * text callback so only the phone field is reformatted. Each network call cancels the tracked
 * request before starting its own.
 */
package com.torsavio.marsstation.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.session.UrlsCache;
import com.torsavio.marsstation.util.PhoneUtil;
import com.torsavio.marsstation.util.StatusBarUtil;

import customer.app_base.ToastUtils;
import customer.app_base.view.BindView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录页面
 */
@BindView(value = R.layout.activity_login)
public class LoginActivity extends com.torsavio.marsstation.ui.base.BaseActivity implements TextWatcher,View.OnClickListener, View.OnFocusChangeListener {

    @BindView(value = R.id.activity_login_content_input_edit)
    EditText phoneInput;
    @BindView(value = R.id.activity_login_content_code_edit)
    EditText codeInput;
    @BindView(value = R.id.activity_login_content_input_button)
    Button loginButton;
    @BindView(value = R.id.activity_login_content_input_text)
    TextView inputHint;
    @BindView(value = R.id.activity_login_content_input_linear)
    LinearLayout inputLinear;
    @BindView(value = R.id.activity_login_rockets_image)
    ImageView rocketImage;
    @BindView(value = R.id.activity_login_agreement_image)
    ImageView agreementImage;
    @BindView(value = R.id.activity_login_agreement_text)
    TextView agreementText;
    @BindView(value = R.id.activity_login_agreement_frame)
    FrameLayout agreementFrame;
    @BindView(value = R.id.activity_login_tourists_button)
    Button touristsButton;
    @BindView(value = R.id.activity_login_input_linear)
    LinearLayout inputContainer;
    @BindView(value = R.id.smoke_bottom)
    ImageView smokeBottom;
    @BindView(value = R.id.smoke_top)
    ImageView smokeTop;

    //倒计时
    private Timer phoneTimer;
    private TimerTask task;
    private String phoneNumber;
    /**
     * 1 after a focus change on the phone field, 2 after one on the code field, 0 before either.
     */
    private int focusedInput;

    @Override
    protected String getPageName() {
        return "LoginActivity";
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
        initHandler();
        //初始化点击
        loginButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);
        phoneInput.setOnFocusChangeListener(this);
        codeInput.setOnFocusChangeListener(this);
        inputLinear.setOnClickListener(this);
        agreementFrame.setOnClickListener(this);
        touristsButton.setOnClickListener(this);

        // The agreement starts ticked, so updateLoginButton only needs the two fields filled.
        agreementImage.setSelected(true);//默认勾选用户协议
        agreementText.setOnClickListener(this);
        // 153 of 255 gives the input background about 60% opacity.
        inputContainer.getBackground().setAlpha(153);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit of either field, so the button state always follows the current text.
        updateLoginButton();
        if(focusedInput == 1) {
            formatPhoneInput(s,start,before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    protected boolean loadData() {
        return true;
    }

    /**
     * Reset to 60 by startCountdown each time a code is requested.
     */
    int countdownSeconds = 60;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_login_agreement_frame:
                agreementImage.setSelected(!agreementImage.isSelected());
                updateLoginButton();
                break;
            case R.id.activity_login_tourists_button:{
                playRocketAnimation();
                break;
            }
            case R.id.activity_login_agreement_text:{
                router.toWebView(UrlsCache.getAgreement()).start(context);
                break;
            }
            case R.id.activity_login_content_input_button:{
                // Spaces inserted by formatPhoneInput are stripped, so validation and the request
                // see digits only.
                phoneNumber = phoneInput.getText().toString().replaceAll(" ","");
                // Both a phone rejected by PhoneUtil and a code not exactly 6 long show the same
                // error toast and stop.
                if ((!PhoneUtil.isPhoneValid(phoneNumber)) || (codeInput.length() != 6)) {
                    ToastUtils.show(getResources().getString(R.string.login_code_error));
                    return;
                }
                login(phoneNumber, codeInput.getText().toString());
                break;
            }
            case R.id.activity_login_content_input_linear:{
                // Empty input, an invalid number and a valid one each give a different toast; only
                // a valid number starts the countdown and the request.
                if(phoneInput.getText().length() != 0) {
                    phoneNumber = phoneInput.getText().toString().replaceAll(" ","");
                    if(phoneNumber.length() > 0) {
                        if(PhoneUtil.isPhoneValid(phoneNumber)) {
                            ToastUtils.show(getResources().getString(R.string.login_code_go));
                            startCountdown();
                            requestSmsCode(phoneNumber);
                        } else ToastUtils.show(getResources().getString(R.string.login_phone_error));
                    }
                } else ToastUtils.show(getResources().getString(R.string.login_phone_input));
                break;
            }
            default:
                break;
        }

    }

    private void startCountdown() {
        // Focus moves to the code field, which also sets focusedInput to 2 through onFocusChange.
        codeInput.setFocusable(true);
        codeInput.setFocusableInTouchMode(true);
        codeInput.requestFocus();
        //倒计时
        if (phoneTimer == null) {
            // A new Timer is needed after cancelCountdown, since it sets the field to null once a
            // Timer is cancelled, and a cancelled java.util.Timer cannot schedule again.
            phoneTimer = new Timer();
        }
        countdownSeconds = 60;
        task = new LoginCountdownTask(this) ;
        // The first run comes after countdownSeconds milliseconds (60) and then once every 1000 ms.
        phoneTimer.schedule(task, countdownSeconds, 1000);
    }

    /**
     * 请求短信验证码
     *
     * @param phone 手机号
     */
    private void requestSmsCode(String phone) {
        disposeRequests();
        disposable = api.sendSmsCode(phone, 1, new LoginCodeCallback(this));
    }

    private void login(String phone, String code) {
        disposeRequests();
        disposable = api.login(phone, code, new LoginResultCallback(this));
    }

    final void playRocketAnimation(){
        touristsButton.setVisibility(View.GONE);
        inputContainer.setVisibility(View.GONE);
        rocketImage.setImageDrawable(getResources().getDrawable(R.drawable.rocket_anim_list));
        AnimationDrawable frameAnimation = (AnimationDrawable) rocketImage.getDrawable();
        frameAnimation.start();
        showSmokeAnimation();
        // Moves the rocket up by the full screen height in one second; setFillAfter keeps it there
        // once it ends.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(0, 0, 0, -StatusBarUtil.getScreenHeight());
        mTranslateAnimation.setDuration(1000);
        mTranslateAnimation.setRepeatCount(0);
        mTranslateAnimation.setFillAfter(true);
        rocketImage.startAnimation(mTranslateAnimation);
        // Starts the smoke fade-out halfway through the one-second flight.
        getHandler().postDelayed(()->{
            hideSmokeAnimation();
        },500);
        mTranslateAnimation.setAnimationListener(new LoginAnimationEndListener(this,frameAnimation));
    }

    /**
     * Stops both the timer thread and the task and nulls them, so a later startCountdown creates
     * fresh ones.
     */
    final void cancelCountdown() {
        if(phoneTimer != null){
            phoneTimer.cancel();
            phoneTimer = null;
        }

        if(task != null){
            task.cancel();
            task = null;
        }
    }

    private void updateLoginButton(){
        // 13 is the length of 11 digits plus the two spaces formatPhoneInput adds, e.g. "138 1234
        // 5678"; the code must be 6 characters.
        if((phoneInput.length() == 13) && (codeInput.length() == 6) && (agreementImage.isSelected())) {
            // Selected mirrors enabled, so the views and text colour change only when the state
            // flips.
            if(!loginButton.isSelected()){
                loginButton.setEnabled(true);
                loginButton.setSelected(true);
                loginButton.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            if(loginButton.isSelected()){
                loginButton.setSelected(false);
                loginButton.setEnabled(false);
                loginButton.setTextColor(getResources().getColor(R.color.activity_login_button_previous_text_color));
            }
        }
    }

    /**
     * 记录获得焦点的输入框，手机号输入框获得焦点时才格式化输入内容。
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.activity_login_content_input_edit:{
                // Set on every focus change of this field, whether it gains or loses focus.
                focusedInput = 1;
                break;
            }
            case R.id.activity_login_content_code_edit:{
                focusedInput = 2;
                break;
            }
            default:
                break;
        }
    }
    /**
     * 隐藏键盘
     */
    final void hideKeyboard() {
        // Any view attached to this window would serve; the phone field's token is used.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
        }
    }

    private void formatPhoneInput(CharSequence s, int start, int before, int count) {
        if (s == null || s.length() == 0) {
            return;
        }

        if(phoneInput == null){
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // Non-space characters are kept, and so are spaces at index 3 or 8, the positions
            // where group spaces belong.
            if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                sb.append(s.charAt(i));
                // When a digit lands at length 4 or 9, a space is inserted before it, e.g. "1381"
                // becomes "138 1".
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' '){
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }

        // setText fires onTextChanged again; the second time the text is already formatted, so
        // this check stops the recursion.
        if (!sb.toString().equals(s.toString())) {
            // Cursor placement, e.g. typing the fourth digit: s="1381", start=3, before=0, sb="138
            // 1", sb[3] is a space, so index goes 4 to 5, just after the new digit.
            int index = start + 1;
            if (sb.charAt(start) == ' ') {
                if (before == 0) {
                    index++;
                } else {
                    // When deleting lands on a group space, the cursor steps back before that
                    // space.
                    index--;
                }
            } else {
                // A single-character deletion that did not land on a space moves the cursor back
                // to start.
                if (before == 1)
                    index--;
            }

            phoneInput.setText(sb.toString());
            phoneInput.setSelection(index);
        }
    }

    /**
     * 启动动画效果
     */
    private void showSmokeAnimation(){
        smokeTop.setVisibility(View.VISIBLE);
        smokeBottom.setVisibility(View.VISIBLE);
        //顶部的烟雾
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        // Scales only vertically from 0 to full height, pivoting at the bottom centre, so the top
        // smoke grows upward while fading in.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                1, 1,
                0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        scaleAnimation.setDuration(500);

        // true makes both animations share one interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);

        smokeTop.startAnimation(animationSet);
        //底部的烟雾
        smokeBottom.startAnimation(alphaAnimation);
    }

    /**
     * 取消动画效果
     */
    private void hideSmokeAnimation(){
        //底部和顶部的烟雾
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        // Keeps both smoke images transparent after the fade, since their visibility stays
        // VISIBLE.
        alphaAnimation.setFillAfter(true);
        smokeBottom.startAnimation(alphaAnimation);
        smokeTop.startAnimation(alphaAnimation);
    }

}
