/*
 * Base fragment that ties each page into shared setup and teardown. onCreate keeps the host
 * activity and registers with eventBus. onCreateView inflates getLayoutId either through data
 * binding or through ViewInjector. onActivityCreated creates the page callback, runs initData and
 * then checkLoginState, which shows or dismisses the loading state from UserSession. onDestroyView
 * marks the view gone, releases resources and disposes the held subscription, while onDestroy
 * unregisters and hands the fragment to the application's ref watcher.
 */
package com.torsavio.marsstation.ui.base;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torsavio.marsstation.GlobalApplication;
import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.ui.base.callback.CallbackProvider;
import com.torsavio.marsstation.session.UserSession;
import com.umeng.analytics.MobclickAgent;

import customer.app_base.view.ViewInjector;
import io.reactivex.disposables.Disposable;

/**
 * @function Fragment的基类
 */
public abstract class BaseFragment extends Fragment implements Services {
    private ViewDataBinding binding;
    private FragmentHandler handler;
    protected Disposable disposable = null;
    private CallbackProvider.PageCallback pageCallback;
    /**
     * Reset to false on every onCreateView and set true in onDestroyView, so it tracks the current
     * view rather than the fragment.
     */
    private boolean viewDestroyed;

    public Context activity;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=getActivity();
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        // Handed to the ref watcher only after eventBus has let go of the fragment.
        GlobalApplication.getRefWatcher().watch(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewDestroyed = false;
        View view;
        if (useDataBinding()) {
            // attachToParent is false because the fragment manager adds the returned view to the
            // container itself.
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
            view = binding.getRoot();
        } else {
            view = ViewInjector.inflateWithId(this, getLayoutId(), inflater);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initCallback runs before initData so pageCallback already exists there, and
        // checkLoginState runs last.
        initCallback();
        initData();
        checkLoginState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only page start and end are reported here; the session-level onResume and onPause calls
        // are made in BaseActivity.
        if (getPageName() != null) {
            MobclickAgent.onPageStart(getPageName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getPageName() != null) {
            MobclickAgent.onPageEnd(getPageName());
        }
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        releaseResources();
        disposeRequests();
        super.onDestroyView();
    }


    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 页面的name，
     *
     * @return 返回的结果为页面的名称，为空则不统计页面
     */
    @Nullable
    protected abstract String getPageName();

    /**
     * @return 传出的布局的ID
     */
    @LayoutRes
    protected abstract int getLayoutId();

    protected void initCallback() {
        pageCallback = uiHelper.createCallback();
    }

    protected boolean useDataBinding() {
        return false;
    }

    /*释放订阅*/
    public void disposeRequests() {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
        }
    }

    /*** 释放其他资源 */
    protected abstract void releaseResources();

    /**
     * 当前页面是否需要登录态判断
     */
    protected boolean needLoginCheck() {
        return true;
    }

    /**
     * Returns false both when no check is needed and when logged out, so false alone does not mean
     * logged out. Logged out calls onResult(null) to show the loading state; logged in calls
     * onDismiss and returns true.
     */
    protected boolean checkLoginState() {
        if (!needLoginCheck()) {
            return false;
        }
        boolean isLoggedIn = UserSession.isLoggedIn();
        if (!isLoggedIn) {
            switchLoadingState(true);
        } else {
            switchLoadingState(false);
        }
        return isLoggedIn;
    }

    /**
     * Does nothing until initCallback has run in onActivityCreated.
     */
    protected void switchLoadingState(boolean startLoading) {
        if (pageCallback != null) {
            if (startLoading) {
                pageCallback.onResult(null);
            } else {
                pageCallback.onDismiss();
            }
        }
    }

    public Handler getHandler() {
        if (handler == null) {
            initHandler();
        }
        return handler;
    }

    /**
     * There is no null check, so each call replaces the handler; messages already queued on the
     * old one still reach onMessage through it.
     */
    protected void initHandler() {
        handler = new FragmentHandler<>(this);
    }

    /*弱引用的Handler，配合WeakReference防止内存泄漏*/
    protected static class FragmentHandler<T extends BaseFragment> extends WeakHandler<T> {
        public FragmentHandler(T model) {
            super(model);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Null once the fragment is collected, which drops the message; isViewDestroyed is not
            // consulted, so messages can arrive after onDestroyView.
            T model = reference.get();
            if (model != null) {
                model.onMessage(msg);
            }
        }
    }

    protected void onMessage(Message message) {
        // do nothing
    }
}
