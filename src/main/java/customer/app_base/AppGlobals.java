/*
 * Shared constants: a main-thread Handler, the application's Gson and one EventBus.
 */
package customer.app_base;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import customer.app_base.eventbus.EventBus;

public interface AppGlobals {

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read when the interface first initialises, so BaseApplication.onCreate must already have
     * run.
     */
    Gson gson = BaseApplication.getInstance().getGson();

    EventBus eventBus = new EventBus();

}
