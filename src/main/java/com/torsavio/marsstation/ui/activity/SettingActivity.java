/*
 * Settings screen with a four-row list, a logout button and an in-app update flow. The "检查新版本" row
 * posts a MessageEvent on the app event bus. onEvent receives it on the main thread, checks
 * storage permission, and requests version data through SettingVersionCheckCallback.
 * showUpdateDialog and installApk are package-visible. The update button in the dialog creates
 * loadingDialog and starts the download. Once installApk has launched the installer, the next
 * onRestart deletes the download directory.
 */
package com.torsavio.marsstation.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavio.marsstation.AppUtils;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.data.MessageEvent;
import com.torsavio.marsstation.data.SettingItemData;
import com.torsavio.marsstation.session.UrlsCache;
import com.torsavio.marsstation.ui.base.BaseActivity;
import com.torsavio.marsstation.ui.base.recycleview.BaseRCAdapter;
import com.torsavio.marsstation.ui.base.recycleview.RCWrapperAdapter;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.torsavio.marsstation.util.StorageUtil;
import com.torsavio.marsstation.view.LoadingDialog;
import com.torsavio.marsstation.view.TitleBarController;

import customer.app_base.AppGlobals;
import customer.app_base.ToastUtils;
import customer.app_base.eventbus.Event;
import customer.app_base.eventbus.ThreadType;
import customer.app_base.view.BindView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@BindView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_setting_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.common_setting_title)
    View titleView;
    @BindView(R.id.activity_setting_exit_button)
    Button exitButton;

    /**
     * Holds the setting rows; it is wrapped in RCWrapperAdapter, and the RecyclerView is given the
     * wrapper, not this adapter.
     */
    private SettingAdapter adapter;
    /**
     * Set to true only after startActivity succeeds in installApk; onRestart reads it so the
     * cleanup runs once per install launch.
     */
    private boolean installStarted;
    /**
     * Stays null until the update button in showUpdateDialog is pressed; downloadUpdate calls show
     * on it, so that button must run first.
     */
    LoadingDialog loadingDialog;

    @Override
    protected String getPageName() {
        return "SettingActivity";
    }
    @Override
    protected boolean isFullScreen() {
        return false;
    }
    @Override
    protected void releaseResources() {
    }

    @Override
    protected void initViews() {
        exitButton.setOnClickListener(this);
        setupTitleBar();
        setupRecycler();
    }

    private void setupTitleBar() {
        new TitleBarController(titleView, getResources().getString(R.string.setting_title), View.GONE);
        StatusBarUtil.applyStatusBarPadding(titleView);
    }
    private void setupRecycler(){
        // Row order is a contract with onItemClick, which switches on position: 0 feedback, 1
        // about, 2 version (no action), 3 update check. Reordering rows means changing that switch
        // too.
        List<SettingItemData> settingItems = new ArrayList<>();
        settingItems.add(new SettingItemData("问题反馈",""));
        settingItems.add(new SettingItemData("关于火星基地",""));
        // Only this row has non-empty content, so it alone shows text instead of the status image;
        // for example, version name 1.2.3 is shown as "V1.2.3".
        settingItems.add(new SettingItemData("版本号","V".concat(AppUtils.getVersionName())));
        settingItems.add(new SettingItemData("检查新版本",""));

        adapter = new SettingAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        RecyclerView.Adapter wrapperAdapter = new RCWrapperAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setItems(settingItems);
    }
    @Override
    public void onClick(View view) {
        // The exit button is the only view registered with this listener.
        if(view == exitButton){
            logout();
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the installer: clean up the downloaded package
        if (installStarted) {
            // The whole directory from getAppFileDir is deleted, which is the same directory the
            // apk was downloaded into.
            StorageUtil.deleteRecursive(StorageUtil.getAppFileDir(), true);
            // The flag is reset so later restarts do not repeat the deletion.
            installStarted = false;
        }
    }
    private void logout(){
        // disposeRequests is called before disposable is reassigned to the logout request.
        disposeRequests();
        disposable = api.logout(new LogoutCallback(this));
    }

    /**
     * Events are filtered by the message text "SettingActivity", which adapter row 3 posts. When
     * permission is missing, this event does not reach checkVersion.
     */
    @Event(runOn = ThreadType.MAIN)
    public void onEvent(MessageEvent messageEvent){
        if(messageEvent.message.equals("SettingActivity")){
            if(checkStoragePermission())
                checkVersion();
        }
    }
    private void downloadUpdate(String url){
        // The partial wake lock is acquired without a timeout and nothing in this class releases
        // it. It is handed to SettingUpdateDownloadCallback together with the target directory.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wl.acquire();
        loadingDialog.show();
        // installApk reads the file under this same name in the same directory, so the two names
        // must stay identical.
        api.downloadFile(url,
                new SettingUpdateDownloadCallback(this, StorageUtil.getAppFileDir(),
                        "com.torsavio.marsstation.update.apk", wl));
    }
    /**
     * The dialog cannot be cancelled, so the user must press update or cancel; body is the text
     * shown and updateUrl is what gets downloaded.
     */
    final void showUpdateDialog(String body,String updateUrl){
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("版本更新")
                .setMessage(body)
                .setCancelable(false)
                .setPositiveButton("更新", (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    // A new LoadingDialog is built on each press of the update button, replacing
                    // any earlier one.
                    loadingDialog = new LoadingDialog(SettingActivity.this);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.setTitle("正在下载");
                    loadingDialog.setCustomTitle(LayoutInflater.from(SettingActivity.this).inflate(R.layout.title_dialog,null));
                    loadingDialog.setMessage("正在下载");
                    loadingDialog.setProgressVisible(true);
                    loadingDialog.setProgressMode(1);
                    loadingDialog.setCancelable(true);
                    downloadUpdate(updateUrl);
                }).setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        builder.show();
    }
    private void checkVersion(){
        // Channel selection: missing metadata or the value "Default" gives "qq"; any other
        // metadata value is sent as it is.
        String mChannel= "qq";
        String channelName = AppUtils.getMetaData("UMENG_CHANNEL");
        if (channelName != null && !channelName.equals("Default")) mChannel = channelName;
        disposable = api.updateData(mChannel, new SettingVersionCheckCallback(this));
    }
    final void installApk(){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            // Above M, the file is shared through a FileProvider content URI, because file URIs
            // cannot be passed to other apps from Android N onward. The authority string must
            // match a provider declared in the manifest.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                uri = FileProvider.getUriForFile(this,
                        "com.lan_gang.planet.file_provider",
                        new File(StorageUtil.getAppFileDir(), "com.torsavio.marsstation.update.apk"));
            else
                uri = Uri.fromFile(new File(StorageUtil.getAppFileDir(), "com.torsavio.marsstation.update.apk"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // This is set only after a successful launch. On any exception the toast asks for a
            // manual install, and the downloaded file is then not deleted on restart.
            installStarted = true;
        } catch (Exception e) {
            ToastUtils.show("解析包错误,请手动安装!");
        }
    }
    private boolean checkStoragePermission(){
        // A destroyed page returns false so no permission request is made on it.
        if(isPageDestroyed()){
            return false;
        }
        int permissionCode = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCode != PackageManager.PERMISSION_GRANTED) {
            // Requests both write and read storage with request code 3 and returns false, so the
            // caller skips the version check this time.
            com.yanzhenjie.permission.AndPermission.with(this)
                    .requestCode(3)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .send();
            return false;
        }
        return true;
    }

    /**
     * Static nested adapter that holds only a context, not the activity; that is why row 3 reaches
     * the activity through the event bus.
     */
    private static class SettingAdapter extends BaseRCAdapter<SettingAdapter.SettingViewHolder> {
        SettingAdapter(Context context) {
            super(context);
        }
        @Override
        protected Class<SettingViewHolder> getViewHolderClass() {
            return SettingViewHolder.class;
        }

        @BindView(R.layout.activity_personal_center_recycler_item)
        static class SettingViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.activity_personal_center_recycler_click_relative)
            RelativeLayout clickLayout;
            @BindView(R.id.activity_personal_center_recycler_content_text)
            TextView contentText;
            @BindView(R.id.activity_daily_tasks_recycler_item_status_image)
            ImageView statusImage;
            @BindView(R.id.activity_personal_center_recycler_name_text)
            TextView nameText;

            public SettingViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        protected void onBindItem(SettingViewHolder holder, int position) {
            // getItem is cast, so every item passed to setItems must be a SettingItemData.
            final SettingItemData item = (SettingItemData) getItem(position);

            holder.nameText.setText(item.name);

            // content must not be null, because equals is called on it; every row built in
            // setupRecycler passes either "" or a version string.
            if(!item.content.equals("")){
                holder.statusImage.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(item.content);
            }
            else{
                holder.statusImage.setVisibility(View.VISIBLE);
                holder.contentText.setVisibility(View.GONE);
            }

            // Clicks on clickLayout are passed to onItemClick, which checks the view again before
            // acting.
            bindClickListener(holder.clickLayout);
        }

        @Override
        protected void onItemClick(SettingViewHolder vh, int position,View view) {
            if(vh.clickLayout == view){
                // Position 2, the version row, has no action, so tapping it does nothing.
                switch (position){
                    case 0:
                        Services.router.toFeedBack().start(context);
                        break;
                    case 1:
                        Services.router.toWebView(UrlsCache.getAbout()).start(context);
                        break;
                    case 2:
                        break;
                    case 3:
                        // An event is posted instead of a direct call because this static adapter
                        // has no reference to SettingActivity; the activity's onEvent handles it.
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.message = "SettingActivity";
                        AppGlobals.eventBus.post(messageEvent);
                        break;
                }
            }
        }
    }
}
