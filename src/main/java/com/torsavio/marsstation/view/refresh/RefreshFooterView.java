/*
 * Footer that shows one of four child views (loading, error, the end, empty), or none, depending
 * on a Status. The children are looked up by id after inflation. setStatus switches their
 * visibility and reports whether anything changed, and RefreshUtils.setFooterStatus uses that
 * result to decide whether to scroll. canLoadMore is the gate that DefaultLoadMoreScrollListener
 * checks before starting a load.
 */
package com.torsavio.marsstation.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torsavio.marsstation.R;
import com.widget.footer.FooterLayout;

public class RefreshFooterView extends FooterLayout {

    /**
     * These stay null until onFinishInflate, and stay null for good if the layout has no view with
     * that id. Every branch of setStatus checks for null, so a missing child is simply skipped.
     */
    private View loadingView;
    private View errorView;
    private View theEndView;
    private View emptyView;

    /**
     * Starts as GONE, so the first time the list rests at the bottom a load can start.
     */
    private Status status = Status.GONE;

    public RefreshFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RefreshFooterView(Context context) {
        this(context, null);
    }

    public RefreshFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The ids are looked up only here. A footer built in code without inflation keeps all four
     * children null, and setStatus then always returns false.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.loadingView = findViewById(R.id.refresh_footer_loading_view);
        this.errorView = findViewById(R.id.refresh_footer_error_view);
        this.theEndView = findViewById(R.id.refresh_footer_the_end_view);
        this.emptyView = findViewById(R.id.refresh_footer_empty_view);
    }

    public Status getStatus() {
        return this.status;
    }

    /**
     * The status is stored first, then each child is set to VISIBLE or GONE. update turns true
     * only when at least one visibility actually changes, so calling twice with the same status
     * returns false the second time because every child already matches.
     */
    public boolean setStatus(Status status) {
        this.status = status;

        boolean update = false;

        switch (status) {
            case EMPTY:
                if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                    loadingView.setVisibility(View.GONE);
                    update = true;
                }

                if (errorView != null && errorView.getVisibility() != View.GONE) {
                    errorView.setVisibility(View.GONE);
                    update = true;
                }

                if (theEndView != null && theEndView.getVisibility() != View.GONE) {
                    theEndView.setVisibility(View.GONE);
                    update = true;
                }

                if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
                    emptyView.setVisibility(View.VISIBLE);
                    update = true;
                }
                break;
            // THE_END and THE_END_AUTO_SCROLL show the same view. They differ only in
            // setFooterStatus, which scrolls after LOADING for THE_END_AUTO_SCROLL but not for
            // THE_END.
            case THE_END:
            case THE_END_AUTO_SCROLL:
                if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                    loadingView.setVisibility(View.GONE);
                    update = true;
                }

                if (errorView != null && errorView.getVisibility() != View.GONE) {
                    errorView.setVisibility(View.GONE);
                    update = true;
                }

                if (theEndView != null && theEndView.getVisibility() != View.VISIBLE) {
                    theEndView.setVisibility(View.VISIBLE);
                    update = true;
                }

                if (emptyView != null && emptyView.getVisibility() != View.GONE) {
                    emptyView.setVisibility(View.GONE);
                    update = true;
                }
                break;
            case ERROR:
                if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                    loadingView.setVisibility(View.GONE);
                    update = true;
                }

                if (errorView != null && errorView.getVisibility() != View.VISIBLE) {
                    errorView.setVisibility(View.VISIBLE);
                    update = true;
                }

                if (theEndView != null && theEndView.getVisibility() != View.GONE) {
                    theEndView.setVisibility(View.GONE);
                    update = true;
                }

                if (emptyView != null && emptyView.getVisibility() != View.GONE) {
                    emptyView.setVisibility(View.GONE);
                    update = true;
                }
                break;
            case LOADING:
                if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
                    loadingView.setVisibility(View.VISIBLE);
                    update = true;
                }

                if (errorView != null && errorView.getVisibility() != View.GONE) {
                    errorView.setVisibility(View.GONE);
                    update = true;
                }

                if (theEndView != null && theEndView.getVisibility() != View.GONE) {
                    theEndView.setVisibility(View.GONE);
                    update = true;
                }

                if (emptyView != null && emptyView.getVisibility() != View.GONE) {
                    emptyView.setVisibility(View.GONE);
                    update = true;
                }
                break;
            // Only GONE reaches this branch. It hides all four children.
            default:
                if (loadingView != null && loadingView.getVisibility() != View.GONE) {
                    loadingView.setVisibility(View.GONE);
                    update = true;
                }

                if (errorView != null && errorView.getVisibility() != View.GONE) {
                    errorView.setVisibility(View.GONE);
                    update = true;
                }

                if (theEndView != null && theEndView.getVisibility() != View.GONE) {
                    theEndView.setVisibility(View.GONE);
                    update = true;
                }

                if (emptyView != null && emptyView.getVisibility() != View.GONE) {
                    emptyView.setVisibility(View.GONE);
                    update = true;
                }

                this.status = Status.GONE;
        }

        return update;
    }

    /**
     * ERROR is included so that resting at the bottom again retries a failed load. LOADING, EMPTY
     * and both end states block further loads.
     */
    public boolean canLoadMore() {
        return status == Status.GONE || status == Status.ERROR;
    }

    public enum Status {
        GONE, LOADING, ERROR, EMPTY, THE_END, THE_END_AUTO_SCROLL
    }
}
