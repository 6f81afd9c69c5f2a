/*
 * Handles the server's reply to an avatar upload on the profile screen. A request error only shows
 * an upload-error toast. A reply that ResponseUtil.checkResponse accepts stores the new avatar URL
 * in UserSession and shows a success toast. If the page still exists, it also reloads the avatar
 * image and resets the activity's avatarUrls list; a rejected reply shows the server's resp.msg.
 */
package com.torsavio.marsstation.ui.activity;

import com.torsavio.marsstation.data.account.ModifyHeadData;
import com.torsavio.marsstation.net.Response;
import com.torsavio.marsstation.session.UserSession;
import com.torsavio.marsstation.util.ImageLoader;
import com.torsavio.marsstation.util.ResponseUtil;

import customer.app_base.ToastUtils;
import customer.app_base.net.HttpCallback;

class AvatarUploadCallback extends HttpCallback {
    final MyProfileActivity activity;
    AvatarUploadCallback(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception e) {
        ToastUtils.show(activity.getResources().getString(com.torsavio.marsstation.R.string.my_profile_upload_error));
    }

    @Override
    public <R> void onSuccess(R response) {
        // The response is cast to String, so the HTTP layer must deliver the body as text or this
        // cast throws.
        Response<ModifyHeadData> resp = Response.fromJson((String) response,ModifyHeadData.class);
        if(ResponseUtil.checkResponse(resp,activity.context)){

            UserSession.setAvatar(resp.data.avatar);
            ToastUtils.show(activity.getResources().getString(com.torsavio.marsstation.R.string.my_profile_upload_success));
            // The session update and toast above run even when the page is gone; only the view and
            // list work is skipped on a destroyed page.
            if(!activity.isPageDestroyed()) {
                ImageLoader.loadImageWithPlaceholder(activity.avatarImage, UserSession.getUser().avatar,
                        com.torsavio.marsstation.R.mipmap.fragment_station_default_user_head_round);
                // Clearing and then adding leaves avatarUrls with exactly one entry: the avatar
                // just stored in the session.
                if (activity.avatarUrls.size() > 0) {
                    activity.avatarUrls.clear();
                }
                activity.avatarUrls.add(UserSession.getUser().avatar);
            }
        }
        else{
            ToastUtils.show(resp.msg);
        }
    }
}
