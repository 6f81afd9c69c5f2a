/*
 * Adapts URLs and signs requests for the HTTP layer. toFullUrl puts the configured base URL in
 * front of relative paths. addSigningFields adds client info, a random nonce, a timestamp in
 * seconds and an MD5 signature over them to the form parameters. Only paths that do not start with
 * "http" are prefixed or signed.
 */
package com.torsavio.marsstation.net;

import com.torsavio.marsstation.AppConfig;
import com.torsavio.marsstation.AppUtils;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.Md5Util;

import customer.app_base.net.HttpApi;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

public class RequestSigner implements HttpApi {
    /**
     * One SecureRandom instance is reused for every nonce.
     */
    private Random random;

    public RequestSigner() {
        random = new SecureRandom();
    }

    @Override
    public String resolveUrl(String url) {
        return url;
    }

    @Override
    public String toFullUrl(String url) {
        if (url.startsWith("http")) {
            return url;
        }
        return AppConfig.getBaseUrl() + url;
    }

    @Override
    public void addSigningFields(String url, HashMap<String, String> queryParams, HashMap<String, String> formParams, boolean requireUserInfo) {
        // Absolute URLs get no signing fields, so only requests to the base server are signed.
        if (url.startsWith("http")) {
            return;
        }
        // The nonce lies in [0, Integer.MAX_VALUE) and the timestamp is whole seconds, both sent
        // as decimal strings.
        String nonce = random.nextInt(Integer.MAX_VALUE) + "";
        String timeStamp = ((int) (System.currentTimeMillis() / 1000)) + "";
        // The signature is the MD5 of nonce, timestamp and a fixed salt joined in that order, so
        // the same three values in the same order reproduce it.
        String sig = Md5Util.md5(nonce + timeStamp + "YOUR_SIGN_SALT");
        formParams.put("platform", "android");
        formParams.put("version", AppUtils.getVersionName());
        formParams.put("appid", "1");
        formParams.put("nonce", nonce);
        formParams.put("timestamp", timeStamp);
        formParams.put("sig", sig);
        // User identity fields are sent only when the caller asks for them.
        if (requireUserInfo) {
            formParams.put("openid", UserSession.getOpenid());
            formParams.put("token", UserSession.getToken());
        }
    }
}
