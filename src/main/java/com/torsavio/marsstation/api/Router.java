/*
 * Declares the app's screen navigation as an interface of annotated methods: each @Route names the
 * activity a method leads to, and each @Extra names the key an argument is passed under. Services
 * turns this interface into a dynamic proxy backed by IntentJumperHandler, so callers use
 * Services.router rather than building intents themselves. Each method returns an IntentJumper for
 * the caller to act on.
 */
package com.torsavio.marsstation.api;

import com.torsavio.marsstation.data.account.UserData;
import com.torsavio.marsstation.ui.activity.AccountActivity;
import com.torsavio.marsstation.ui.activity.BuildStationActivity;
import com.torsavio.marsstation.ui.activity.FeedBackActivity;
import com.torsavio.marsstation.ui.activity.HomePageActivity;
import com.torsavio.marsstation.ui.activity.LoginActivity;
import com.torsavio.marsstation.ui.activity.MainActivity;
import com.torsavio.marsstation.ui.activity.ModifyNickName;
import com.torsavio.marsstation.ui.activity.MyAssetsActivity;
import com.torsavio.marsstation.ui.activity.MyProfileActivity;
import com.torsavio.marsstation.ui.activity.MyStationActivity;
import com.torsavio.marsstation.ui.activity.NoticeActivity;
import com.torsavio.marsstation.ui.activity.RankingListActivity;
import com.torsavio.marsstation.ui.activity.ReleaseDynamicActivity;
import com.torsavio.marsstation.ui.activity.SettingActivity;
import com.torsavio.marsstation.ui.activity.WebViewActivity;

import customer.app_base.jumper.Extra;
import customer.app_base.jumper.IntentJumper;
import customer.app_base.jumper.Route;

public interface Router {
    @Route(MainActivity.class)
    IntentJumper toMain();

    @Route(LoginActivity.class)
    IntentJumper toLogin();

    @Route(SettingActivity.class)
    IntentJumper toSettings();

    @Route(MyAssetsActivity.class)
    IntentJumper toMyAssets();

    @Route(BuildStationActivity.class)
    IntentJumper toBuildStation();

    @Route(FeedBackActivity.class)
    IntentJumper toFeedBack();

    @Route(NoticeActivity.class)
    IntentJumper toNotice();

    /**
     * The openid goes under the key "other_openid", the same key toHomePage uses, so both screens
     * get it under one name.
     */
    @Route(MyStationActivity.class)
    IntentJumper toMyStation(@Extra("other_openid") String other_openid);

    @Route(WebViewActivity.class)
    IntentJumper toWebView(@Extra("web_view_url") String web_view_url);

    @Route(MyProfileActivity.class)
    IntentJumper toMyProfile();

    @Route(ReleaseDynamicActivity.class)
    IntentJumper toReleaseDynamic();

    @Route(RankingListActivity.class)
    IntentJumper toRankingList();

    /**
     * The only route with two extras: a UserData object under "data" and an openid under
     * "other_openid".
     */
    @Route(HomePageActivity.class)
    IntentJumper toHomePage(@Extra("data") UserData data, @Extra("other_openid") String other_openid);

    @Route(AccountActivity.class)
    IntentJumper toAccount();

    /**
     * flag is passed as an int extra; nothing here gives it a meaning, so its values are decided
     * by ModifyNickName.
     */
    @Route(ModifyNickName.class)
    IntentJumper toModifyNickName(@Extra("flag") int flag);
}
