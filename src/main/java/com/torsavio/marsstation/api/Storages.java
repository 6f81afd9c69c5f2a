/*
 * Declares the four persistent JSON stores as shared constants, each bound to a value type and a
 * fixed string name. UserSession, UrlsCache, UrlsCallback and LoginChangeCheck read and write them
 * directly; accelerateLogin holds the compact date that LoginChangeCheck compares with today.
 */
package com.torsavio.marsstation.api;

import com.torsavio.marsstation.data.AppStorage;
import com.torsavio.marsstation.data.UrlsInfo;
import com.torsavio.marsstation.data.UserInfo;

import customer.app_base.JsonStore;

public interface Storages {
    JsonStore<AppStorage> appStorage = new JsonStore<>(AppStorage.class, "com.torsavio.marsstation.data.AppStorage");
    JsonStore<UserInfo> userInfoStorage = new JsonStore<>(UserInfo.class, "com.torsavio.marsstation.data.UserInfo");
    JsonStore<UrlsInfo> urlsInfoStorage = new JsonStore<>(UrlsInfo.class, "com.torsavio.marsstation.data.UrlsInfo");
    JsonStore<String> accelerateLogin = new JsonStore<>(String.class, "com.torsavio.marsstation.data.acceleratelogin");
}
