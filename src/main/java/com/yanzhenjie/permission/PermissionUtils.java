/*
 * Resolves a host object (an Activity or either kind of Fragment) to a Context, and asks whether
 * any of a set of permissions should have a rationale shown. Both methods branch on the same three
 * host types and test Activity first.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

/**
 * <p>
 * Permission Helper.
 * </p>
 */
class PermissionUtils {

    static Context getContext(Object object) {
        if (object instanceof Activity) {
            return (Activity) object;
        } else if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).getActivity();
        } else {
            // Any other type ends here; a null object also fails, with a NullPointerException from
            // getClass.
            throw new IllegalArgumentException("The " + object.getClass().getName() + " is not support.");
        }
    }

    static boolean shouldShowRationalePermissions(Object object, String... permissions) {
        // Runtime permissions begin at API 23 (M), so earlier versions never need a rationale.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        boolean rationale = false;
        for (String per : permissions) {
            if (object instanceof Activity) {
                rationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, per);
            } else if (object instanceof Fragment) {
                rationale = ((Fragment) object).shouldShowRequestPermissionRationale(per);
            } else if (object instanceof android.app.Fragment) {
                rationale = ((android.app.Fragment) object).shouldShowRequestPermissionRationale(per);
            }
            // Stops at the first permission that needs a rationale; a host of another type leaves
            // rationale false for every permission.
            if (rationale)
                return true;
        }
        return false;
    }
}
