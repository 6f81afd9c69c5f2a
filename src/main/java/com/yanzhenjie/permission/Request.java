package com.yanzhenjie.permission;

import android.support.annotation.NonNull;

/**
 * <p>Request the permission authorization.</p>
 */
public interface Request {

    /**
     * Give request code.
     *
     * @param requestCode any, eg: '200' to '500'.
     */
    @NonNull
    Request requestCode(int requestCode);

    /**
     * Need permissions.
     *
     * @param permissions eg: {@link android.Manifest.permission#ACCESS_FINE_LOCATION}.
     */
    @NonNull
    Request permission(String... permissions);

    /**
     * Perform action.
     */
    void send();

}
