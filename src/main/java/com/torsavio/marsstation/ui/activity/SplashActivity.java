/*
 * Full-screen splash that posts itself on the activity handler with a 1000 ms delay. When that
 * runs, it opens the main screen if UserSession reports a login, or the login screen otherwise,
 * and then finishes itself so back navigation does not return to it.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.R;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.ui.base.BaseActivity;

import customer.app_base.view.BindView;

@BindView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity implements Runnable {

    @Override
    protected String getPageName() {
        return "SplashActivity";
    }
    @Override
    protected boolean isFullScreen() {
        return true;
    }
    @Override
    protected void releaseResources() {
    }

    @Override
    protected void initViews() {
        getHandler().postDelayed(this, 1000);
    }
    @Override
    public void run() {
        // The login state is read when the delayed task runs, not when the activity is created.
        if (UserSession.isLoggedIn())
            router.toMain().start(context);
        else
            router.toLogin().start(context);
        finish();
    }
}
