/*
 * Maps each selector View to a lazily created Fragment and shows one at a time in the container
 * from getContainerId. switchTo creates the target on first use and calls onPause and onResume
 * directly on the outgoing and incoming fragments. It then commits a transaction that hides the
 * current fragment and shows the target, adding it if needed, and finally fires onViewDeselected
 * and onViewSelected. addFragment preloads a fragment in the hidden state. All commits allow state
 * loss.
 */
package com.torsavio.marsstation.ui.base;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentSwitcher {
    private View currentView = null;
    /**
     * Keyed by View identity and never pruned, so each view's fragment is created at most once and
     * then reused.
     */
    private Map<View, Fragment> fragmentMap;
    private FragmentManager fragmentManager = null;

    public FragmentSwitcher(@NonNull FragmentManager fragmentManager) {
        fragmentMap = new HashMap<>();
        this.fragmentManager = fragmentManager;
    }

    /**
     * 替换时使用的Transaction
     *
     * @return 返回该替换用的Transaction对象，子类可重写以设置替换用的动画。
     */
    @SuppressWarnings("unused")
    protected FragmentTransaction newTransaction(View fromView, View toView) {
        return fragmentManager.beginTransaction();
    }

    public View getCurrentView() {
        return currentView;
    }

    public Fragment getCurrentFragment() {
        return getFragment(currentView);
    }

    public Fragment getFragment(View view) {
        return findOrCreateFragment(view, false);
    }

    public void addFragment(final View view) {
        if (view == null) {
            return;
        }
        final Fragment fragment = findOrCreateFragment(view, true);
        // Preloading skips the current fragment and anything already added; the new fragment is
        // hidden in the same transaction.
        if (fragment != null && fragment != getCurrentFragment() && !fragment.isAdded()) {
            newTransaction(currentView, view)
                    .add(getContainerId(), fragment)
                    .hide(fragment)
                    .commitAllowingStateLoss();
            // Posted to the view's queue so it runs after the asynchronous commit, leaving the
            // hidden fragment paused; isAdded skips the call if the add has not happened.
            view.post(() -> {
                if (fragment.isAdded()) {
                    fragment.onPause();
                }
            });
        }
    }

    public void switchTo(View view) {
        if (view == null || currentView == view) {
            return;
        }
        Fragment targetFragment = findOrCreateFragment(view, true);
        if (targetFragment == null) {
            return;
        }
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != targetFragment) {
            if (currentFragment != null) {
                // hide and show do not change a fragment's lifecycle, so onPause and onResume are
                // called directly; a fragment not yet added gets its lifecycle from the commit.
                currentFragment.onPause();
            }
            if (targetFragment.isAdded()) {
                targetFragment.onResume();
            }
            FragmentTransaction transaction = newTransaction(currentView, view);
            if (currentFragment != null) {
                // Four cases by whether a current fragment exists and whether the target is added;
                // on the first switch there is no current fragment, so the target is added and
                // shown.
                if (targetFragment.isAdded()) {
                    transaction.hide(currentFragment).show(targetFragment).commitAllowingStateLoss();
                } else {
                    transaction.hide(currentFragment).add(getContainerId(), targetFragment).show(targetFragment).commitAllowingStateLoss();
                }
            } else {
                if (targetFragment.isAdded()) {
                    transaction.show(targetFragment).commitAllowingStateLoss();
                } else {
                    transaction.add(getContainerId(), targetFragment).show(targetFragment).commitAllowingStateLoss();
                }
            }
        }
        // Also reached when two views map to the same fragment, so selection callbacks fire
        // without any transaction.
        updateCurrentView(view);
    }

    //获取view对应的Fragment，需要时创建
    private Fragment findOrCreateFragment(View view, boolean isCreateIfAbsent) {
        if (view == null) {
            return null;
        }
        Fragment targetFragment = fragmentMap.get(view);
        // A null from createFragment is not cached, so it is asked again on the next lookup.
        if (targetFragment == null && isCreateIfAbsent) {
            targetFragment = createFragment(view);
            if (targetFragment != null) {
                fragmentMap.put(view, targetFragment);
            }
        }
        return targetFragment;
    }
    //更新当前选中的view
    private void updateCurrentView(View view) {
        if (currentView != view) {
            if (currentView != null) {
                onViewDeselected(currentView);
            }
            if (view != null) {
                onViewSelected(view);
            }
            currentView = view;
        }
    }

    /**
     * 为view创建对应的Fragment
     */
    protected abstract Fragment createFragment(View view);

    /*设置Fragment需要的容器的Id*/
    protected abstract int getContainerId();

    /**
     * view被选中时回调
     */
    protected abstract void onViewSelected(View view);

    /**
     * view取消选中时回调
     */
    protected abstract void onViewDeselected(View view);
}
