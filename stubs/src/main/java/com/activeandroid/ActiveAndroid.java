// Stand-in for ActiveAndroid (com.activeandroid): initialize opens or creates the configured
// SQLite database and sets its version; dispose closes it. No models or queries are used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {

    private static SQLiteDatabase database;

    public static synchronized void initialize(Configuration configuration, boolean loggingEnabled) {
        dispose();
        database = configuration.context.openOrCreateDatabase(configuration.databaseName, Context.MODE_PRIVATE, null);
        if (database.getVersion() != configuration.databaseVersion) {
            database.setVersion(configuration.databaseVersion);
        }
    }

    public static synchronized void dispose() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
