/*
 * Caches the server-provided web page addresses in UrlsInfo, backed by urlsInfoStorage and
 * refreshed through getH5Url. loadCached restores the saved copy and always starts a fetch;
 * UrlsCallback later replaces urls and saves it when the response succeeds. Each getter first
 * calls ensureLoaded, then returns its field, or "" if urls is null or the field has no content.
 */
package com.torsavio.marsstation.session;

import com.torsavio.marsstation.api.Services;
import com.torsavio.marsstation.api.Storages;
import com.torsavio.marsstation.data.UrlsInfo;

import customer.app_base.EmptyUtils;

public class UrlsCache {
    /**
     * Package-private so UrlsCallback can assign it; null until loadCached or a successful fetch
     * sets it.
     */
    static UrlsInfo urls;

    public static void loadCached() {
        urls = Storages.urlsInfoStorage.get();
        fetchRemote();
    }
    public static void fetchRemote() {
        Services.api.getH5Url(new UrlsCallback());
    }

    /**
     * Reads urls right after ensureLoaded starts any request, so unless the response has already
     * arrived, an empty cache yields "" on this call; every getter below works the same way.
     */
    public static String getAcceleration() {
        ensureLoaded();
        if (null != urls && EmptyUtils.hasContent(urls.acceleration)) {
            return urls.acceleration;
        } else {
            return "";
        }
    }
    public static String getInvite() {
        ensureLoaded();
        if (null != urls && EmptyUtils.hasContent(urls.invite)) {
            return urls.invite;
        } else {
            return "";
        }
    }
    public static String getStrategy() {
        ensureLoaded();
        if (null != urls && EmptyUtils.hasContent(urls.strategy)) {
            return urls.strategy;
        } else {
            return "";
        }
    }
    public static String getAbout() {
        ensureLoaded();
        if (null != urls && EmptyUtils.hasContent(urls.about)) {
            return urls.about;
        } else {
            return "";
        }
    }
    public static String getAgreement() {
        ensureLoaded();
        if (null != urls && EmptyUtils.hasContent(urls.agreement)) {
            return urls.agreement;
        } else {
            return "";
        }
    }
    public static String getMall() {
        ensureLoaded();
        if (null != urls && EmptyUtils.hasContent(urls.mall)) {
            return urls.mall;
        } else {
            return "";
        }
    }
    public static String getGuess() {
        ensureLoaded();
        if (null != urls && EmptyUtils.hasContent(urls.guess)) {
            return urls.guess;
        } else {
            return "";
        }
    }
    public static String getGuessImg() {
        ensureLoaded();
        if (null != urls && EmptyUtils.hasContent(urls.guess_img)) {
            return urls.guess_img;
        } else {
            return "";
        }
    }

    /**
     * Starts a new request on each getter call while the cache is null or isEmpty reports true, so
     * several calls before a response each send another request.
     */
    private static void ensureLoaded() {
        if (urls == null || urls.isEmpty()) {
            fetchRemote();
        }
    }
}
