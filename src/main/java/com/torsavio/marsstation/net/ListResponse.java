/*
 * Wraps a server reply whose payload is a list. fromJson turns a JSON string into a ListResponse,
 * and empty text, a null parse result or a thrown exception each yield an empty instance whose msg
 * says why, so callers never get null. check() passes only status 1, and since a fresh instance
 * starts at status 0, these fallback replies always fail it.
 */
package com.torsavio.marsstation.net;

import android.text.TextUtils;

import com.torsavio.marsstation.util.GsonUtil;

import customer.app_base.net.BaseResponse;

import java.util.List;

public class ListResponse<T> implements BaseResponse {
    public String msg = "";
    public int status = 0;
    public List<T> data = null;

    @Override
    public void setErrorCode(int errorCode) {
        status = errorCode;
    }

    @Override
    public int getErrorCode() {
        return status;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public boolean check() {
        return status == 1;
    }

    public boolean hasData() {
        // An empty list counts as no data, the same as null.
        return (data != null) && (data.size() > 0);
    }

    /**
     * The element class is passed to GsonUtil.fromJsonGeneric together with ListResponse.class, so
     * the list's items are parsed as that type.
     */
    public static <T> ListResponse<T> fromJson(String json, Class cls) {
        ListResponse<T> response = null;

        if (TextUtils.isEmpty(json)) {
            response = new ListResponse<T>();
            response.setMsg("json is null");
        } else {
            try {
                response = (ListResponse<T>) GsonUtil.fromJsonGeneric(json, ListResponse.class, cls);
                if (response == null) {
                    response = new ListResponse<T>();
                    response.setMsg("json is null");
                }
            } catch (Exception e) {
                response = new ListResponse<T>();
                response.setMsg(e.getMessage());
            }
        }
        return response;
    }
}
