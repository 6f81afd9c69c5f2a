/*
 * Runs the main screen: four tab views switch fragments through a FragmentSwitcher, and a banner
 * image opens a web page for logged-in users. initViews sets up the handler, the tabs and the
 * storage-permission flag, then starts the medal-list request, the optional install task and the
 * version check. The request callbacks are built with this activity. The package-private and final
 * methods (refreshContent, showAccelerateToast, showUpdateDialog, shareToWechat, installApk) are
 * not called from inside the class. Medal dialogs share rankMedal, topMedal, medalToastPending and
 * pendingToastTask, and scheduling one stores that medal's rank in UserSession so later checks
 * compare against it. onRestart reloads medals and, after an install was launched, deletes the app
 * file directory.
 */
package com.torsavio.marsstation.ui.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.library.util.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.AppUtils;
import com.torsavio.marsstation.session.LoginChangeCheck;
import com.torsavio.marsstation.session.UrlsCache;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.ClickUtil;
import com.torsavio.marsstation.util.DateUtil;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.util.ResponseUtil;
import com.torsavio.marsstation.util.StorageUtil;
import com.torsavio.marsstation.data.MessageEvent;
import com.torsavio.marsstation.data.account.MedalInfoData;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.ui.base.FragmentSwitcher;
import com.torsavio.marsstation.ui.fragment.main.FragmentDynamic;
import com.torsavio.marsstation.ui.fragment.main.FragmentExploration;
import com.torsavio.marsstation.ui.fragment.main.FragmentMine;
import com.torsavio.marsstation.ui.fragment.main.FragmentStation;
import com.torsavio.marsstation.view.LoadingDialog;
import com.torsavio.marsstation.view.MedalShareView;
import com.torsavio.marsstation.view.transform.OvalBitmapTransform;

import customer.app_base.ToastUtils;
import customer.app_base.view.BindView;

import java.io.File;
import java.text.MessageFormat;
import java.util.List;

/**
 * This is the primary page of the App
 */
@BindView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The four tab views all share this activity as click listener, so onClick tells them apart by
     * identity.
     */
    @BindView(R.id.activity_main_exploration_layout)
    View explorationLayout;
    @BindView(R.id.activity_main_station_layout)
    View stationLayout;
    @BindView(R.id.activity_main_dynamic_layout)
    View dynamicLayout;
    @BindView(R.id.activity_main_mine_layout)
    View mineLayout;
    /**
     * Banner image loaded from UrlsCache.getGuessImg(); a tap opens UrlsCache.getGuess() in a web
     * view when logged in and logs out otherwise.
     */
    @BindView(R.id.activity_guess_image)
    ImageView guessImage;
    //标签页切换
    private FragmentSwitcher tabController;
    //是否获取了存储权限
    private boolean hasStoragePermission;

    /**
     * No code in this class stores a fragment in these fields. The refresh paths check
     * explorationFragment, stationFragment and mineFragment for null before use, and onClick reads
     * dynamicFragment directly.
     */
    FragmentExploration explorationFragment;
    FragmentStation stationFragment;
    FragmentDynamic dynamicFragment;
    FragmentMine mineFragment;

    /**
     * Created anew on every share tap and bound to the medal of the dialog that was tapped.
     */
    MedalShareView shareHelper;
    /**
     * Holds only the most recently posted medal dialog task, because each schedule overwrites it;
     * removing callbacks affects that runnable alone.
     */
    Runnable pendingToastTask = null;
    private View toastView;
    private TextView wxTextView;
    private ImageView wxImageView;
    private TextView medalContentText;
    private TextView medalDesText;
    /**
     * Lowest-rank medal of type 2 and lowest-rank medal of any other type, chosen by
     * classifyMedals.
     */
    private MedalInfoData rankMedal = null;
    private MedalInfoData topMedal = null;
    AlertDialog medalDialog;
    /**
     * Set when a type-2 medal dialog is scheduled; the dialog's dismiss listener reads it to chain
     * the other medal once, then clears it.
     */
    private boolean medalToastPending = false;
    LoadingDialog updateDialog;
    long appStartTime;

    /**
     * Not assigned in this class; showNextMedalToast does nothing while it is null or empty.
     */
    List<MedalInfoData> medalList;
    /**
     * True from a successful installer launch until the next onRestart cleans up the downloaded
     * file.
     */
    private boolean installLaunched = false;

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Order matters here. The handler must exist before any medal task is posted, and
     * hasStoragePermission must be set before checkVersion reads it. appStartTime is taken
     * here, so the 120 s window in isUserInfoReloadDue counts from view setup.
     */
    @Override
    protected void initViews() {
        initHandler();
        initTabs();
        hasStoragePermission = checkStoragePermission();

        guessImage.setOnClickListener(this);
        loadMedals(false);
        // The install task is checked only while the session's getInstallHx() value is 0.
        if (UserSession.getInstallHx() == 0) {
            checkGameInstalled();
        }
        appStartTime = System.currentTimeMillis();
        checkVersion();
        // An empty cached URL skips the load, so the image keeps whatever the layout gives it.
        if (!UrlsCache.getGuessImg().equals("")) {
            ImageLoader.loadImageWithScaleType(guessImage, UrlsCache.getGuessImg(), ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    protected void releaseResources() {
        explorationFragment = null;
        stationFragment = null;
        // Drops a delayed medal dialog that has not fired yet, so it cannot open on a released
        // page.
        getHandler().removeCallbacks(pendingToastTask);
    }

    @Override
    protected void overridePageAnimation(boolean isOpen) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the page asks for medals again with the accelerate flag true, unlike the
        // false used at start-up.
        loadMedals(true);
        if (installLaunched) {
            //删除旧的Apk文件
            String appDir = StorageUtil.getAppFileDir();
            // The update APK was saved under getAppFileDir(), so that directory is cleared once
            // the installer has been launched and the user comes back.
            StorageUtil.deleteRecursive(appDir, true);
            installLaunched = false;
        }
    }

    @Override
    protected boolean loadData() {
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 3000 and 3001 reload the exploration tab. Any other code, or a null
        // fragment field, leaves it as is.
        if ((resultCode == 3000 || resultCode == 3001)
                && explorationFragment != null) {
            explorationFragment.refreshData();
        }
    }

    @Override
    public void onClick(View v) {
        //重复点击当前的动态标签时发送刷新事件
        if (v == tabController.getCurrentView() && v == dynamicLayout) {
            MessageEvent messageEvent = new MessageEvent();
            // Position 0 sends the event name for the all-dynamics list, and any other position
            // sends the one for the user's own list.
            if (dynamicFragment.getCurrentPosition() == 0) {
                messageEvent.message = "AllDynamicFragment";
            } else {
                messageEvent.message = "MyDynamicFragment";
            }
            eventBus.post(messageEvent);
            return;
        }
        // This throttle comes after the repeat-tab check, so taps on the active dynamic tab are
        // never filtered out.
        if (ClickUtil.isFastClick(v)) {
            return;
        }
        if (v == explorationLayout || v == dynamicLayout || v == stationLayout || v == mineLayout) {
            tabController.switchTo(v);
        }
        if (v == guessImage) {
            if (UserSession.isLoggedIn()) {
                // Scale-up starts from the image centre at zero size; a 200x100 px image grows
                // from (100, 50).
                ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(guessImage, guessImage.getWidth() / 2,
                        guessImage.getHeight() / 2, 0, 0);
                router.toWebView(UrlsCache.getGuess()).start(context, options.toBundle());
            } else {
                ResponseUtil.logout(context);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of finishing, so this page and its
        // tabs stay alive.
        moveTaskToBack(true);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * 设置4个标签页
     */
    private void initTabs() {
        // Only three views are registered with addFragment. Exploration is passed straight to
        // switchTo as the starting tab.
        tabController = new MainTabSwitcher(this, getSupportFragmentManager());
        // Each tab view is null-checked before a listener is attached.
        if (explorationLayout != null) {
            explorationLayout.setOnClickListener(this);
        }
        if (dynamicLayout != null) {
            dynamicLayout.setOnClickListener(this);
        }
        if (stationLayout != null) {
            stationLayout.setOnClickListener(this);
        }
        if (mineLayout != null) {
            mineLayout.setOnClickListener(this);
        }
        tabController.addFragment(stationLayout);
        tabController.addFragment(mineLayout);
        tabController.addFragment(dynamicLayout);
        tabController.switchTo(explorationLayout);
    }

    /**
     * 账号切换或启动超过120秒时重新获取用户信息，否则按需刷新各页面
     */
    void refreshContent(boolean isAccelerate) {
        // A due reload cancels open requests and fetches user info, then returns without touching
        // the fragments or medals. Otherwise only an accelerate call refreshes the three fragments
        // and tries a medal dialog.
        if (isUserInfoReloadDue()) {
            disposeRequests();
            disposable = api.getUserInfo(new UserInfoCallback(this));
            return;
        }
        if (!isAccelerate) {
            return;
        }
        if (explorationFragment != null) {
            explorationFragment.refreshData();
        }
        if (stationFragment != null) {
            stationFragment.refreshContent();
        }
        if (mineFragment != null) {
            mineFragment.reloadUserInfo();
        }
        //显示勋章提示
        showNextMedalToast();
    }

    private void loadMedals(boolean isAccelerate) {
        api.getMedalList("", new MedalInfoCallback(this, isAccelerate));
    }

    //已登录且账号切换或启动超过120秒
    private boolean isUserInfoReloadDue() {
        if (!UserSession.isLoggedIn()) {
            return false;
        }
        // A new day forces a reload for a logged-in user, however little time has passed.
        if (LoginChangeCheck.isNewDay()) {
            return true;
        }
        // With a start at t, a call at t+121000 ms gives 121000 > 120000, so true; at exactly
        // t+120000 it is still false.
        return System.currentTimeMillis() - appStartTime > 120000L;
    }

    /**
     * A logged-out user gets neither toast. On a new day today's date is saved before the
     * accelerate toast is shown.
     */
    final void showAccelerateToast() {
        if (LoginChangeCheck.isNewDay() && UserSession.isLoggedIn()) {
            // Saving today before showing means a second call on the same day takes the else
            // branch and shows only the medal dialog.
            LoginChangeCheck.saveToday();
            View accelerateToastView = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.common_accelerate_toast, null);
            ToastUtils.showView(accelerateToastView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                    DensityUtil.getDimenPx(context, R.dimen.common_accelerate_toast_margin_top, 0));
            showNextMedalToast();
        } else if (UserSession.isLoggedIn()) {
            showNextMedalToast();
        }
    }

    private void checkGameInstalled() {
        // The hx_install task is sent only when that package is installed on the device.
        if (AppUtils.isPackageInstalled("com.linekong.mars24")) {
            disposable = api.doTask("hx_install",
                    "com.linekong.mars24", new GameInstallTaskCallback(this));
        }
    }

    private void showNextMedalToast() {
        // Prevents scheduling a dialog against a destroyed page.
        if (isPageDestroyed()) {
            return;
        }
        if (medalList == null || medalList.size() <= 0) {
            return;
        }
        // Refreshes rankMedal and topMedal from medalList before any rank comparison below.
        classifyMedals();
        //排行勋章名次优于本地记录时延迟弹出
        if (rankMedal != null && UserSession.getDiligenceRank() != 0
                && rankMedal.rank < UserSession.getDiligenceRank()
                && UserSession.getDiligenceRank() != 1) {
            // A stored rank of 0 or 1 keeps this branch from running. With stored rank 5 and medal
            // rank 3, the dialog is posted for 3 s later and 3 is saved at once. The pending flag
            // lets the dismiss listener chain topMedal afterwards.
            pendingToastTask = () -> showMedalDialog(rankMedal);
            getHandler().postDelayed(pendingToastTask, 3000L);
            UserSession.setDiligenceRank(rankMedal.rank);
            medalToastPending = true;
        } else {
            //本地没有排行记录
            if (UserSession.getDiligenceRank() == 0) {
                // With no stored rank, the type-2 medal is shown only if DateUtil finds its time
                // within three days. This path returns without looking at topMedal, which is left
                // to the dismiss listener.
                if (rankMedal != null && !DateUtil.isOlderThanThreeDays(rankMedal.time)) {
                    pendingToastTask = () -> showMedalDialog(rankMedal);
                    getHandler().postDelayed(pendingToastTask, 3000L);
                    UserSession.setDiligenceRank(rankMedal.rank);
                    medalToastPending = true;
                }
                return;
            } else {
                //没有排行勋章或名次不优于本地记录时，处理另一类勋章
                if (rankMedal == null || rankMedal.rank >= UserSession.getDiligenceRank()) {
                    // A stored wealth rank of 10 and a medal rank of 4 schedules the dialog and
                    // saves 4. A stored rank of 1 is never replaced here.
                    if (topMedal != null && topMedal.rank < UserSession.getWealthRank()
                            && UserSession.getWealthRank() != 1) {
                        pendingToastTask = () -> showMedalDialog(topMedal);
                        getHandler().postDelayed(pendingToastTask, 3000L);
                        UserSession.setWealthRank(topMedal.rank);
                        return;
                    }
                    // With no stored wealth rank, the other-type medal shows only when its time is
                    // within three days.
                    if (UserSession.getWealthRank() == 0 && topMedal != null) {
                        if (!DateUtil.isOlderThanThreeDays(topMedal.time)) {
                            pendingToastTask = () -> showMedalDialog(topMedal);
                            getHandler().postDelayed(pendingToastTask, 3000L);
                            UserSession.setWealthRank(topMedal.rank);
                        }
                    }
                }
            }
        }
    }

    private void classifyMedals() {
        // Lower rank numbers win: type-2 ranks 7, 3, 5 leave rankMedal at rank 3. Every non-2 type
        // goes to topMedal. Each candidate is compared with the value the field already holds, so
        // a medal kept from an earlier call is replaced only by a lower rank.
        for (int i = 0; i < medalList.size(); i++) {
            //按类型选出名次最高的勋章
            if (medalList.get(i).type == 2) {
                if (rankMedal == null) {
                    rankMedal = medalList.get(i);
                } else if (rankMedal.rank > medalList.get(i).rank) {
                    rankMedal = medalList.get(i);
                }
            } else {
                if (topMedal == null) {
                    topMedal = medalList.get(i);
                } else if (topMedal.rank > medalList.get(i).rank) {
                    topMedal = medalList.get(i);
                }
            }
        }
    }

    private void showMedalDialog(MedalInfoData medalInfo) {
        // A fresh view is inflated with a null root on every call, and its four child views are
        // looked up from it.
        toastView = LayoutInflater.from(context).inflate(R.layout.common_medal_toast, null);
        wxTextView = toastView.findViewById(R.id.activity_main_share_wx_text);
        wxImageView = toastView.findViewById(R.id.activity_main_share_wx_image);
        medalContentText = toastView.findViewById(R.id.activity_main_toast_medal_content_text);
        medalDesText = toastView.findViewById(R.id.activity_main_toast_medal_des_text);
        // The nickname and percent fill the format resource. The colour, 49 dp size and bold spans
        // then cover only the last three characters of the result, so the formatted text must be
        // at least three characters long.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(MessageFormat.format
                (getResources().getString(R.string.activity_main_toast_medal_content),
                        UserSession.getNickName(), medalInfo.percent));
        stringBuilder.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(R.color.activity_main_toast_medal_content_proportion_color)),
                stringBuilder.length() - 3, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtil.dpToPx(context, 49)),
                stringBuilder.length() - 3, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new StyleSpan(Typeface.BOLD),
                stringBuilder.length() - 3, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        medalContentText.setText(stringBuilder);
        ImageLoader.loadImageWithTransform(wxImageView, medalInfo.pic);
        medalDesText.setText(medalInfo.name);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FullScreenDialog);
        builder.setCancelable(true);
        medalDialog = builder.create();
        medalDialog.setCanceledOnTouchOutside(true);
        medalDialog.show();
        if (toastView.getParent() != null) {
            ((ViewGroup) toastView.getParent()).removeView(toastView);
            medalToastPending = false;
        }
        // Content is replaced after show(), so the dialog displays the inflated toast layout
        // instead of a default body.
        medalDialog.setContentView(toastView);
        // Any touch on the content closes the dialog, and the touch is consumed.
        toastView.setOnTouchListener((v, event) -> {
            if (medalDialog != null) {
                medalDialog.dismiss();
            }
            return true;
        });
        // With the share package installed, a MedalShareView is filled for this medal and its
        // avatar image is loaded. Without it, the dialog is closed and a message is shown instead.
        wxTextView.setOnClickListener(v -> {
            //检测是否安装微信
            if (AppUtils.isPackageInstalled("com.tencent.mm")) {
                if (medalDialog != null) {
                    shareHelper = new MedalShareView(context);
                    shareHelper.bindMedalInfo(medalInfo);
                    loadShareImage(shareHelper.getAvatarImage(), medalInfo.pic);
                }
            } else {
                medalDialog.dismiss();
                ToastUtils.show(getString(R.string.toast_wechat_content));
            }
        });
        // On close, the other-type medal is chained after 1 s in two cases. The first is when a
        // type-2 dialog was pending and topMedal beats a stored wealth rank other than 1. The
        // second is when no wealth rank is stored and topMedal is within three days. Either case
        // saves the rank and clears the pending flag.
        medalDialog.setOnDismissListener((dialog) -> {
            if (medalToastPending && topMedal != null && topMedal.rank < UserSession.getWealthRank()
                    && UserSession.getWealthRank() != 1) {
                pendingToastTask = () -> showMedalDialog(topMedal);
                getHandler().postDelayed(pendingToastTask, 1000L);
                UserSession.setWealthRank(topMedal.rank);
                medalToastPending = false;
                return;
            }
            if (UserSession.getWealthRank() == 0 && topMedal != null) {
                if (!DateUtil.isOlderThanThreeDays(topMedal.time)) {
                    pendingToastTask = () -> showMedalDialog(topMedal);
                    getHandler().postDelayed(pendingToastTask, 1000L);
                    UserSession.setWealthRank(topMedal.rank);
                    medalToastPending = false;
                }
            }
        });
    }

    private void loadShareImage(ImageView avatarImage, String imageUrl) {
        // The oval transform shapes the avatar, and MedalShareImageListener receives the load
        // result together with this activity and the target view.
        Glide.with(context).load(imageUrl).listener(new MedalShareImageListener(this, avatarImage))
                .bitmapTransform(new Transformation[]{new OvalBitmapTransform(context)}).into(avatarImage);
    }

    void shareToWechat(String imagePath) {
        Uri imageUri = Uri.fromFile(new File(imagePath));
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("image/*");
        startActivity(intent);
    }

    /**
     * Returns false when the page is destroyed and also when the request is shown, even if the
     * user grants it afterwards. In that case checkVersion skips the version check for this
     * launch.
     */
    private boolean checkStoragePermission() {
        if (isPageDestroyed()) {
            return false;
        }
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        int granted = ContextCompat.checkSelfPermission(this, permission);
        // Request code 3 asks for storage read, storage write and camera together, yet only the
        // write grant is tested above.
        if (granted != PackageManager.PERMISSION_GRANTED) {
            //申请内部存储读写权限和相机权限
            com.yanzhenjie.permission.AndPermission.with(this).requestCode(3)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA).send();
            return false;
        }
        return true;
    }

    private void downloadUpdate(String updateUrl) {
        //保持CPU运行,用完要释放
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running during the download. It is passed to the
        // download callback, which holds the only reference once this method returns.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.acquire();
        // updateDialog must already exist; the positive button in showUpdateDialog creates it
        // right before calling here.
        updateDialog.show();
        api.downloadFile(updateUrl, new MainUpdateDownloadCallback
                (this, StorageUtil.getAppFileDir(), "com.torsavio.marsstation.update.apk", wakeLock));
    }

    void showUpdateDialog(String releaseNotes, String apkUrl) {
        // The dialog cannot be cancelled with back, so one of its two buttons must be pressed. The
        // positive button builds a progress dialog and starts the download, and the negative
        // button reposts the stored medal task after 3 s.
        new android.support.v7.app.AlertDialog.Builder(this).setTitle("\u7248\u672c\u66f4\u65b0").setMessage(releaseNotes)
                //不可通过返回键取消
                .setCancelable(false)
                .setPositiveButton("\u66f4\u65b0", (dialog, which) -> {
                    dialog.dismiss();
                    updateDialog = new LoadingDialog(this);
                    updateDialog.setCanceledOnTouchOutside(false);
                    updateDialog.setTitle("\u6b63\u5728\u4e0b\u8f7d");
                    View titleView = LayoutInflater.from(this).inflate(R.layout.title_dialog, null);
                    updateDialog.setCustomTitle(titleView);
                    updateDialog.setMessage("\u6b63\u5728\u4e0b\u8f7d");
                    updateDialog.setProgressVisible(true);
                    updateDialog.setProgressMode(1);
                    updateDialog.setCancelable(true);
                    downloadUpdate(apkUrl);
                }).setNegativeButton("\u53d6\u6d88", (dialog, which) -> {
            getHandler().postDelayed(pendingToastTask, 3000L);
            dialog.dismiss();
        }).show();
    }

    private void checkVersion() {
        //没有存储权限时不检查版本
        if (!hasStoragePermission) {
            return;
        }
        //获取UMENG_CHANNEL值如果是默认就填入qq
        String channelName = AppUtils.getMetaData("UMENG_CHANNEL");
        // A missing channel value and the value "Default" both fall back to "qq".
        if (channelName == null || channelName.equals("Default")) {
            channelName = "qq";
        }
        disposable = api.updateData(channelName, new MainVersionCheckCallback(this));
    }

    final void installApk() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri apkUri;
            //Android N及以上需要通过FileProvider来执行包含文件的intent
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                apkUri = FileProvider.getUriForFile(this, "com.lan_gang.planet.file_provider",
                        new File(StorageUtil.getAppFileDir(), "com.torsavio.marsstation.update.apk"));
            } else {
                apkUri = Uri.fromFile(new File(StorageUtil.getAppFileDir(), "com.torsavio.marsstation.update.apk"));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Set only when startActivity returns normally. Any exception shows a message and
            // leaves the flag false, so onRestart keeps the file.
            installLaunched = true;
        } catch (Exception e) {
            ToastUtils.show("\u89e3\u6790\u5305\u9519\u8bef,\u8bf7\u624b\u52a8\u5b89\u88c5!");
        }
    }
}
