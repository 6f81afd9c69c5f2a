/*
 * Works out and creates the app's storage directories. getStorageRoot picks the app's folder on
 * mounted external storage, or else the internal files directory. The upload, app-file and webview
 * getters prefer getExternalFilesDir from API 23 on; otherwise they build a subfolder under that
 * root and create it when missing. deleteRecursive clears a path depth first.
 */
package com.torsavio.marsstation.util;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import customer.app_base.BaseApplication;

import java.io.File;

public class StorageUtil {

    /**
     * The root is returned without a trailing separator, which is why each caller appends one
     * before adding its folder name. When external storage is in any state other than mounted,
     * internal storage is used.
     */
    public static String getStorageRoot() {
        String sdcardState = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(sdcardState)) {
            String sdcardPath = Environment.getExternalStorageDirectory().getPath();
            if (!sdcardPath.endsWith(File.separator)) {
                sdcardPath += File.separator;
            }
            return sdcardPath + "Android/data/" + BaseApplication.getInstance().getPackageName();
        }

        return BaseApplication.getInstance().getFilesDir().getPath();
    }

    /**
     * The file name is the prefix followed by the current time in milliseconds and .jpg, so two
     * calls with the same prefix in the same millisecond return the same path. Only the directory
     * is created, not the file.
     */
    public static String newImagePath(String prefix) {
        return getUploadImageDir() + File.separator + prefix + System.currentTimeMillis() + ".jpg";
    }

    public static String getUploadImageDir() {
        // From API 23 the directory comes from getExternalFilesDir. Older versions, and API 23+
        // without external storage, build it under getStorageRoot().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && BaseApplication.getInstance().getExternalFilesDir("UploadImage") != null) {
            String path = BaseApplication.getInstance().getExternalFilesDir("UploadImage").getPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return path;
        }
        String rootDir = getStorageRoot();
        if (!rootDir.endsWith(File.separator)) {
            rootDir += File.separator;
        }

        String uploadDir = rootDir + "UploadImage";
        File dir = new File(uploadDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return uploadDir;
    }

    public static String getAppFileDir() {
        // Makes the same two-way choice as getUploadImageDir, for the appFile folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && BaseApplication.getInstance().getExternalFilesDir("appFile") != null) {
            String path = BaseApplication.getInstance().getExternalFilesDir("appFile").getPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return path;
        }
        String rootDir = getStorageRoot();
        if (!rootDir.endsWith(File.separator)) {
            rootDir += File.separator;
        }

        String appFileDir = rootDir + "appFile";
        File dir = new File(appFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return appFileDir;
    }

    /**
     * Unlike the other getters, on API 23 and later a missing external files directory returns an
     * empty string instead of falling back to getStorageRoot.
     */
    public static String getWebviewDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            File file = BaseApplication.getInstance().getExternalFilesDir("webview");
            if (file == null) {
                return "";
            }
            String path = file.getPath();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return path;
        }

        String rootDir = getStorageRoot();
        if (!rootDir.endsWith(File.separator)) {
            rootDir += File.separator;
        }

        String webviewDir = rootDir + "webview";
        File dir = new File(webviewDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return webviewDir;
    }

    /**
     * An empty or null path does nothing. Children are always deleted with isDeleteRoot true, so
     * passing false empties a directory but keeps it.
     */
    public static void deleteRecursive(String path, boolean isDeleteRoot) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.isDirectory()) {
                    // listFiles returns null when the directory cannot be listed. The loop then
                    // throws, and the catch below ends this call, leaving the remaining entries in
                    // place.
                    File[] files = file.listFiles();
                    for (File f : files) {
                        deleteRecursive(f.getAbsolutePath(), true);
                    }
                }
                // A directory is removed only once it is empty, so it stays if any child could not
                // be deleted.
                if (isDeleteRoot) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
