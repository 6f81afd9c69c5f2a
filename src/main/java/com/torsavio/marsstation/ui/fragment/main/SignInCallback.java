/*
 * On a successful sign response, flips the session's signed flag (0 becomes 1, any other value 0),
 * refreshes the fragment's sign control and shows the success toast; a failed response shows the
 * failure toast.
 */
package com.torsavio.marsstation.ui.fragment.main;

import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

class SignInCallback implements StringCallback {

    final FragmentMine fragment;

    SignInCallback(FragmentMine fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(String response) {
        Response resp = Response.fromJson(response, Object.class);
        if (ResponseUtil.checkResponse(resp, fragment.activity)) {
            int signedState = UserSession.getSigned() == 0 ? 1 : 0;
            UserSession.setSigned(signedState);

            fragment.updateSignState();
            fragment.showSignToast(1);
        } else {
            fragment.showSignToast(0);
        }
    }
}
