package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

/**
 * <p>
 * Permission Utils.
 * </p>
 */
public class AndPermission {

    /**
     * check permission if need authorized.
     *
     * @param context     {@link Context}.
     * @param permissions permissions.
     * @return true, has permission, it can be used, or else.
     */
    public static boolean hasPermission(@NonNull Context context, @NonNull String... permissions) {
        // Below Android M permissions are granted at install time, so every permission counts as
        // held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Returns false at the first permission not granted; an empty list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Request permissions.
     *
     * @param activity {@link Activity}.
     * @return {@link Request}.
     */
    @NonNull
    public static Request with(@NonNull Activity activity) {
        return new DefaultRequest(activity);
    }

}
