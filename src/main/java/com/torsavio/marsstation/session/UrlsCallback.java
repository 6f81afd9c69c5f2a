/*
 * Handles the getH5Url response. On success with data it replaces UrlsCache.urls and persists it;
 * on failure or empty data the old cache stays as it was.
 */
package com.torsavio.marsstation.session;

import com.torsavio.marsstation.api.Storages;
import com.torsavio.marsstation.data.UrlsInfo;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.net.StringCallback;

final class UrlsCallback implements StringCallback {
    @Override
    public void onValue(String s) {
        Response resp = Response.fromJson(s, UrlsInfo.class);
        if (ResponseUtil.isSuccess(resp) && resp.hasData()) {
            UrlsCache.urls = (UrlsInfo) resp.data;
            Storages.urlsInfoStorage.set(UrlsCache.urls);
        }
    }
}
