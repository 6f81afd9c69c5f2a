package customer.app_base;

import com.activeandroid.Configuration;
import com.google.gson.Gson;

/** The base library's application, as an app subclasses it. */
public class TestApp extends BaseApplication {
    @Override public boolean isDebug() { return false; }
    @Override public Gson getGson() { return new Gson(); }
    @Override public Configuration getDbConfiguration() {
        return new Configuration.Builder(this).setDatabaseName("test.db").setDatabaseVersion(1).create();
    }
}
