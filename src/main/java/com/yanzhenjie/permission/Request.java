package com.yanzhenjie.permission;

import android.support.annotation.NonNull;

/**
 * <p>Request the permission authorization.</p>
 */
public interface d {

    /**
     * Give request code.
     *
     * @param requestCode any, eg: '200' to '500'.
     */
    @NonNull
    d a(int requestCode);

    /**
     * Need permissions.
     *
     * @param permissions eg: {@link android.Manifest.permission#ACCESS_FINE_LOCATION}.
     */
    @NonNull
    d a(String... permissions);

    /**
     * Perform action.
     */
    void a();

}
