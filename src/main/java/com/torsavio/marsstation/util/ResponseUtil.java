/*
 * Checks server responses. An expired session is handled by telling the user, clearing all
 * activities, opening the login route and logging the user session out.
 */
package com.torsavio.marsstation.util;

import android.content.Context;

import com.torsavio.marsstation.GlobalApplication;
import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.session.UserSession;

import customer.app_base.ToastUtils;
import customer.app_base.net.BaseResponse;

public class ResponseUtil {
    public static boolean isSuccess(BaseResponse response) {
        return response != null && response.check();
    }

    public static boolean isSessionExpired(BaseResponse response) {
        // Error code 1001 is the one that checkResponse answers with a relogin toast and a logout.
        return response != null && response.getErrorCode() == 1001;
    }

    public static void logout(Context context) {
        GlobalApplication.finishAllActivities();
        Services.router.toLogin().start(context);
        UserSession.logout();
    }

    /**
     * Returns false both for an expired session, after logging out, and for a null or failed
     * response, so callers cannot tell these cases apart from the result.
     */
    public static boolean checkResponse(BaseResponse response, Context context) {
        if (isSessionExpired(response)) {
            showReloginToast();
            logout(context);
            return false;
        }
        return isSuccess(response);
    }

    public static void showReloginToast() {
        ToastUtils.show("网络异常，请您重新登录！");
    }
}
