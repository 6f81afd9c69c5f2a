/*
 * Keeps objects by string key in an in-memory cache and persists them as Gson JSON in a private
 * SharedPreferences file. Each instance binds one key and type to the static save, load and
 * remove. The cache and the preferences are shared by every key and instance.
 */
package customer.app_base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * json存储
 *
 * @param <T>
 */
public class JsonStore<T> implements AppGlobals {

    public final static HashMap<String, Object> cache = new HashMap<>();

    final static Application application = BaseApplication.getInstance();

    final static SharedPreferences preferences;

    static {
        preferences = application.getSharedPreferences("mars_station_json", Context.MODE_PRIVATE);
    }

    public static synchronized void save(String key, Object value) {
        // A null is ignored, so save cannot clear a key; use remove for that.
        if (value == null) return;
        cache.put(key, value);
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    public static synchronized <T> T load(String key, Class<T> type) {
        // The cache is keyed only by key, so a key must be loaded with the type it was stored as.
        // The object returned is the cached one: changes to it show in later loads but reach
        // storage only through save.
        T t = (T) cache.get(key);
        if (t == null) {
            try {
                // cold open
                String json = preferences.getString(key, "");
                if (TextUtils.isEmpty(json)) {
                    // With no stored JSON, a fresh object comes from the type's no-argument
                    // constructor; any failure is rethrown as an Error.
                    t = type.newInstance();
                } else {
                    t = gson.fromJson(json, type);
                }
            } catch (Exception e) {
                throw new Error(e);
            }
            cache.put(key, t);
        }
        return t;
    }


    public static synchronized void remove(String key) {
        cache.remove(key);
        preferences.edit().remove(key).apply();
    }

    Class<T> type;
    String key;

    public JsonStore(Class<T> type, String key) {
        this.type = type;
        this.key = key;
    }

    public T get() {
        return load(key, type);
    }

    public void set(T value) {
        if (value == null) return;
        save(key, value);
    }

    public void delete() {
        remove(key);
    }
}
