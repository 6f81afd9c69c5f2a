/*
 * Seeds the app's database file from an asset of the same name the first time it is needed.
 */
package com.torsavio.marsstation.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseUtil {
    /**
     * Nothing is copied when the database file already exists, so an existing database is never
     * replaced by a newer asset. The parent directory is created first because FileOutputStream
     * fails when it is missing.
     */
    public static void copyDatabaseFromAssets(Context context, String databaseName) {
        File file = context.getApplicationContext().getDatabasePath(databaseName);
        if (!file.exists()) {
            File parentFile = new File(file.getParent());
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = context.getAssets().open(databaseName);
                outputStream = new FileOutputStream(file.getPath());
                byte[] buffer = new byte[1024];
                int len;
                // Copies in 1024-byte chunks. read returns -1 at the end of the asset, and only
                // the first len bytes of each chunk are written.
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // A half-written copy is dropped, so the next call copies the asset again.
                file.delete();
            } finally {
                // Each stream is closed in its own try, so a failing close on the input still lets
                // the output close.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
