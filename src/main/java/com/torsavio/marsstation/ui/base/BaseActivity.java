/*
 * Base screen that gives every activity the same lifecycle wiring. onCreate registers with
 * eventBus and inflates the layout through ViewInjector. It wraps that layout in a coloured
 * status-bar strip when needed and adds the activity to the application's list. It then creates
 * the page callback, and only after that calls initViews followed by loadData. onDestroy undoes
 * the registrations, clears Glide's memory cache, disposes the held subscription, calls
 * releaseResources and sets the destroyed flag; a lazily created weak-reference handler forwards
 * messages to onMessage.
 */
package com.torsavio.marsstation.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.torsavio.marsstation.GlobalApplication;
import com.torsavio.marsstation.R;
import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.ui.base.callback.CallbackProvider;
import com.torsavio.marsstation.util.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import customer.app_base.BaseApplication;
import customer.app_base.view.ViewInjector;
import io.reactivex.disposables.Disposable;

/**
 * @function: BaseActivity 基类
 * @note: 1.生命周期和相关接口回调 2.页面切换动画。activity的生命周期管理。
 */
public abstract class BaseActivity extends FragmentActivity implements Services{
    public Context context;
    private ActivityHandler handler;
    private CallbackProvider.PageCallback pageCallback;
    /**
     * Stays false from onCreate until onDestroy has run disposeRequests and releaseResources;
     * isPageDestroyed exposes it.
     */
    private boolean destroyed;

    protected Disposable disposable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        context = this;
        eventBus.register(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The full-screen flag is added before setContentView, and wrapWithStatusBar checks
        // isFullScreen again to skip the strip, so the method should return the same value both
        // times.
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        View v = wrapWithStatusBar(ViewInjector.inflateView(this));
        setContentView(v);
        ((GlobalApplication)GlobalApplication.getInstance()).addActivity(this);
        // Created before initViews and loadData because showLoading and hideLoading use
        // pageCallback without a null check; calling them any earlier throws a
        // NullPointerException.
        pageCallback = uiHelper.createCallback();
        initViews();

        loadData();
    }

    protected abstract boolean isFullScreen();

    protected boolean usesStatusBarPadding() {
        return true;
    }

    protected abstract void initViews();

    protected boolean loadData() {
        return true;
    }

    /**
     * 页面的name，
     * @return 返回的结果为页面的名称，为空则不统计页面
     */
    @Nullable
    protected abstract String getPageName();

    /**
     * 显示/隐藏加载状态，由pageCallback处理。
     */
    protected void showLoading() {
        pageCallback.onResult(null);
    }

    protected void hideLoading() {
        pageCallback.onDismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getPageName is called twice, so it should return a stable value; a null name skips page
        // statistics while MobclickAgent.onResume still runs.
        if (getPageName() != null) {
            MobclickAgent.onPageStart(getPageName());
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPageName() != null) {
            MobclickAgent.onPageEnd(getPageName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // BaseApplication.createView gets the first chance at every inflated tag; a null result
        // falls back to the framework's own view creation.
        View v = BaseApplication.createView(name, context, attrs);
        if (v != null) {
            return v;
        }
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Because super is not called, neither view nor fragment state is written to the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        //do nothing here to avoid saving the instance.
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePageAnimation(true);
    }

    /**
     *  @function 页面切入和切换的动画。
     */
    protected void overridePageAnimation(boolean pageIn) {
        if (pageIn) {
            overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_stay_orig);
        } else {
            overridePendingTransition(R.anim.base_stay_orig, R.anim.base_slide_right_out);
        }
    }


    @Override
    public void finish() {
        // overridePendingTransition only takes effect when called right after startActivity or
        // finish, which is why both overrides call it straight after super.
        super.finish();
        overridePageAnimation(false);
    }

    @Override
    protected void onDestroy() {
        // Leaves eventBus and the application's activity list first, then clears caches, the
        // subscription and subclass resources, and sets destroyed just before super.onDestroy.
        eventBus.unregister(this);
        ((GlobalApplication)GlobalApplication.getInstance()).removeActivity(this);
        // Glide's memory cache is shared by the whole app, so images cached for other pages are
        // cleared as well.
        Glide.get(this).clearMemory();
        disposeRequests();
        releaseResources();
        destroyed = true;
        super.onDestroy();
    }

    /**
     * 判断当前页面是否已经销毁。
     */
    public boolean isPageDestroyed() {
        return destroyed;
    }

    /**
     * 释放订阅
     */
    protected void disposeRequests() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }


    /**
     * 释放其他资源
     */
    protected abstract void releaseResources();

    /**
     * @return 状态栏的颜色。
     */
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.default_status_bar_color);
    }

    /**
     * Returns layoutView unchanged when full screen, below KitKat, or when usesStatusBarPadding is
     * false. Otherwise it returns a FrameLayout holding a strip of status-bar height followed by
     * the layout.
     */
    private View wrapWithStatusBar(View layoutView) {
        if (isFullScreen()) {
            return layoutView;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            //KITKAT以前的版本不支持状态栏变色。
            return layoutView;
        } else if (usesStatusBarPadding()) {
            // FLAG_TRANSLUCENT_STATUS lets the window draw under the status bar; on KitKat, which
            // lacks setStatusBarColor, the coloured strip supplies the colour.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int color = getStatusBarColor();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(color);
            }
            View statusBarView = new View(this);
            int height = StatusBarUtil.getStatusBarHeight(this);
            Drawable colorDrawable = new ColorDrawable(color);
            statusBarView.setBackground(colorDrawable);
            FrameLayout wrapLayout = new FrameLayout(this);
            //新加一个布局进去。
            wrapLayout.addView(statusBarView, FrameLayout.LayoutParams.MATCH_PARENT, height);
            wrapLayout.addView(layoutView);
            return wrapLayout;
        } else {
            return layoutView;
        }
    }

    /**
     * Handler's no-argument constructor binds to the calling thread's Looper, so the first call
     * must come from a thread that has one, normally the main thread.
     */
    public Handler getHandler() {
        if (handler == null) {
            initHandler();
        }
        return handler;
    }

    protected void initHandler() {
        if (handler == null) {
            handler = new ActivityHandler<>(this);
        }
    }

    protected void onMessage(Message message) {
        // do nothing
    }

    /*** 弱引用的Handler，配合WeakReference防止内存泄漏。 */
    private static class ActivityHandler<T extends BaseActivity> extends WeakHandler<T> {
        public ActivityHandler(T model) {
            super(model);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the activity has been collected, and the message is then dropped; an
            // activity that is destroyed but still reachable still receives it.
            T model = reference.get();
            if (model != null) {
                model.onMessage(msg);
            }
        }
    }
}
