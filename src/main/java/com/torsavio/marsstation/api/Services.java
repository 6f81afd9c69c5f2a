/*
 * Holds app-wide singletons as interface constants, which Java makes public static final and
 * creates once when the interface is first initialized. api and router are dynamic proxies:
 * MarsApi calls go to ApiProxy with a RequestSigner, and Router calls go to IntentJumperHandler.
 */
package com.torsavio.marsstation.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torsavio.marsstation.GlobalApplication;
import com.torsavio.marsstation.net.RequestSigner;
import com.torsavio.marsstation.ui.base.callback.CallbackProvider;
import com.torsavio.marsstation.ui.base.callback.DefaultCallbackFactory;

import customer.app_base.AppGlobals;
import customer.app_base.jumper.IntentJumperHandler;
import customer.app_base.net.ApiProxy;

import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

public interface Services extends Storages, AppGlobals {
    CallbackProvider uiHelper = new DefaultCallbackFactory();
    /**
     * Skips private and protected fields, so only public and package-private fields are
     * serialized; dates use the fixed pattern shown.
     */
    Gson dateGson = new GsonBuilder().excludeFieldsWithModifiers(
            Modifier.PRIVATE, Modifier.PROTECTED).setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    MarsApi api = (MarsApi) Proxy.newProxyInstance(
            MarsApi.class.getClassLoader(),
            new Class[]{MarsApi.class},
            new ApiProxy(new RequestSigner()));
    /**
     * GlobalApplication.getInstance() must already return the application when Services is first
     * touched, because the handler is built at that moment.
     */
    Router router = (Router) Proxy.newProxyInstance(
            Router.class.getClassLoader(), new Class[]{Router.class},
            new IntentJumperHandler(GlobalApplication.getInstance()));
}
