/*
 * Collects what one HTTP call needs through chained setters, then sends it along one of several
 * paths. The paths are a blocking or Rx GET, a blocking or Rx form POST, an enqueued multipart
 * upload with progress, a JSON post through CallEmitter, or an enqueued download. The GET, POST
 * and upload paths build their URL through buildUrl. The blocking and Rx GET and POST paths share
 * parseResponse, which turns the body or a failure into a single result. Callback notifications go
 * through mainHandler. The maps and file list are never cleared, so reusing a builder resends the
 * same parameters.
 */
package customer.app_base.net;

import android.text.TextUtils;

import customer.app_base.AppGlobals;
import customer.app_base.Logger;
import customer.app_base.util.Preconditions;
import customer.app_base.util.QueryStringBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * builder for getting request param and make net request
 */

public class NetRequestBuilder implements AppGlobals {

    /**
     * Package-visible so the subscriber classes can create calls; setTimeout replaces it with a
     * derived client.
     */
    OkHttpClient client;
    private HttpApi urlProvider;
    private boolean requireUserInfo;
    private final String TAG = "AbstractNetBuilder";
    private String url;
    /**
     * Target of notifyError, notifySuccess and notifyProgress; while it is null, those methods
     * post nothing.
     */
    HttpCallback callback;
    StringCallback progressCallback;

    String json;
    /**
     * Null or String.class makes results raw strings. Any other class is the gson target and, for
     * error results, must implement BaseResponse and be instantiable without arguments.
     */
    Class responseType;
    /**
     * Form-data field name given to every uploaded file part.
     */
    private String fileKey;
    /**
     * Used by download in place of url when it is non-empty.
     */
    private String downloadUrl;

    private static final MediaType MULTIPART_MEDIA_TYPE = MediaType.parse("multipart/form-data");
    static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Holds only non-empty values; a repeated key overwrites the earlier value.
     */
    private final HashMap<String, String> queryParams = new HashMap<>();
    private final HashMap<String, String> formParams = new HashMap<>();
    private final List<String> files = new ArrayList<>();

    NetRequestBuilder(HttpApi urlProvider, OkHttpClient client) {
        this.urlProvider = urlProvider;
        this.client = client;
        // Requests carry openid and token unless setRequireUserInfo(false) is called.
        requireUserInfo = true;
    }

    /**
     * Derives a new client through newBuilder, leaving the original client unchanged;
     * setTimeout(30) sets read, write and connect timeouts to 30 seconds.
     */
    NetRequestBuilder setTimeout(int timeout){
        client = client.newBuilder()
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .build();
        return this;
    }

    NetRequestBuilder setRequireUserInfo(boolean requireUserInfo) {
        this.requireUserInfo = requireUserInfo;
        return this;
    }

    NetRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    NetRequestBuilder setResponseType(Class responseType) {
        this.responseType = responseType;
        return this;
    }

    NetRequestBuilder setFileKey(String fileKey) {
        this.fileKey = fileKey;
        return this;
    }

    NetRequestBuilder setJson(CharSequence json) {
        if (json != null) {
            this.json = json.toString();
        } else {
            this.json = null;
        }
        return this;
    }

    NetRequestBuilder setDownloadUrl(CharSequence downloadUrl) {
        if (downloadUrl != null) {
            this.downloadUrl = downloadUrl.toString();
        } else {
            this.downloadUrl = null;
        }
        return this;
    }

    NetRequestBuilder setCallback(HttpCallback callback) {
        this.callback = callback;
        return this;
    }

    NetRequestBuilder setProgressCallback(StringCallback progressCallback) {
        this.progressCallback = progressCallback;
        return this;
    }

    NetRequestBuilder addParam(String key, Object value) {
        // An empty key is rejected. A null value, or one whose toString() is empty, is silently
        // dropped, so addParam("page", "") adds nothing.
        Preconditions.checkArgument(!TextUtils.isEmpty(key));
        if (value != null) {
            String strValue = value.toString();
            if (!TextUtils.isEmpty(strValue)) {
                queryParams.put(key, strValue);
            }
        }
        return this;
    }

    NetRequestBuilder addFormParam(String key, Object value) {
        // Filters the same way as addParam, but the pair goes into the form or multipart body
        // instead of the URL.
        Preconditions.checkArgument(!TextUtils.isEmpty(key));
        if (value != null) {
            String stringValue = value.toString();
            if (!TextUtils.isEmpty(stringValue)) {
                formParams.put(key, stringValue);
            }
        }
        return this;
    }

    NetRequestBuilder addFile(CharSequence path) {
        if (!TextUtils.isEmpty(path)) {
            files.add(path.toString());
        }
        return this;
    }

    NetRequestBuilder addFiles(List paths) {
        // Entries that are not CharSequence, or are empty, are skipped without error.
        if (paths != null) {
            for (Object obj : paths) {
                if (obj instanceof CharSequence) {
                    CharSequence path = (CharSequence) obj;
                    if (!TextUtils.isEmpty(path)) {
                        files.add(path.toString());
                    }
                }
            }
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    <R> R executeSync() {
        // Blocks the calling thread for the whole request; with no emitter, parseResponse only
        // returns the result.
        String fullUrl = buildUrl();
        Request request = new Request.Builder().url(fullUrl).get().build();
        Call call = client.newCall(request);
        return parseResponse(call, null);
    }

    /**
     * convert this request to an observable sequence for request http data
     */
    @SuppressWarnings("unchecked")
    <R> Observable<R> toObservable() {
        // Nothing is sent until subscription, and subscribeOn moves the blocking call onto an IO
        // thread.
        return Observable.create(new GetRequestSubscriber(this)).subscribeOn(Schedulers.io());
    }

    /**
     * send http request and subscribe response by using RxJava
     */
    Disposable subscribeObservable() {
        // Results are observed on the main thread and handed to a StringConsumer built on this
        // builder.
        return subscribeOn(toObservable());
    }

    @SuppressWarnings("unchecked")
    <R> R executePost() {
        String fullUrl = buildUrl();
        RequestBody body = buildFormBody();
        Request request = new Request.Builder().url(fullUrl).post(body).build();
        Call call = client.newCall(request);
        return parseResponse(call, null);
    }

    /**
     * convert this request to an observable sequence for post http data
     */
    @SuppressWarnings("unchecked")
    <R> Observable<R> toPostObservable() {
        return Observable.create(new PostRequestSubscriber(this)).subscribeOn(Schedulers.io());
    }

    /**
     * send http request and subscribe response by using RxJava
     */
    Disposable subscribePostObservable() {
        return subscribeOn(toPostObservable());
    }


    @SuppressWarnings({"rawtypes", "unchecked"})
    <R> Call enqueueUpload() {
        // With no files, the error goes to the callback and null is returned, so callers must
        // handle a null Call.
        if (files.size() == 0) {
            notifyError(new IOException("\"no file select\""));
            return null;
        }
        String fullUrl = buildUrl();
        Request request;
        Call call;
        // Wrapping the multipart body lets each written chunk reach notifyProgress through
        // ProgressForwarder.
        RequestBody body = new ProgressRequestBody(buildMultipartBody(), new ProgressForwarder(this));
        request = new Request.Builder().url(fullUrl).post(body).build();
        call = client.newCall(request);
        call.enqueue(new UploadCallback(this));
        return call;
    }

    Call upload() {
        return enqueueUpload();
    }

    @SuppressWarnings("unused")
    <R> Observable<R> postJsonObservable() {
        Logger.print(TAG, "postJsonResponse json =" + json);
        if (TextUtils.isEmpty(json)) {
            // Checked while the Observable is built, so an empty json throws here rather than on
            // subscription.
            throw new RuntimeException("json is null");
        }
        return Observable.create(new CallEmitter(this)).subscribeOn(Schedulers.io());
    }

    Disposable subscribeJsonObservable() {
        return subscribeOn(postJsonObservable());
    }

    @SuppressWarnings({"unchecked", "UnusedReturnValue"})
    Void download() {
        String downloadUrlStr;
        // Bypasses buildUrl, so downloads carry no query parameters or signing fields; downloadUrl
        // wins over url when set.
        if (!TextUtils.isEmpty(downloadUrl)) {
            downloadUrlStr = downloadUrl;
        } else {
            downloadUrlStr = url;
        }
        if (TextUtils.isEmpty(downloadUrlStr)) {
            throw new RuntimeException("download url is null");
        }
        Request request = new Request.Builder().url(downloadUrlStr).build();
        Call call = client.newCall(request);
        call.enqueue(new ResponseHandler(this));
        return null;
    }

    final String buildUrl() {
        // addSigningFields receives the query and form maps before the query string is built, so
        // any changes it makes to them reach the URL.
        urlProvider.addSigningFields(url, queryParams, formParams, requireUserInfo);
        String fullUrl = urlProvider.toFullUrl(url);
        //add query param to url
        if (queryParams.size() > 0) {
            // For example, queryParams {page=2, size=10} on a full URL ending in /list gives
            // /list?page=2&size=10, with pair order following HashMap iteration.
            fullUrl = fullUrl + "?" + QueryStringBuilder.on("&").withKeyValueSeparator("=").useForNull("").join(queryParams);
        }
        // resolveUrl receives the URL with its query string already appended.
        fullUrl = urlProvider.resolveUrl(fullUrl);
        Logger.print(TAG, "full url =" + fullUrl);
        return fullUrl;
    }


    @SuppressWarnings("unused")
    final RequestBody buildFormBody() {
        // An empty formParams map still produces an empty form body.
        FormBody.Builder formBody = new FormBody.Builder();
        Set<Map.Entry<String, String>> entrySet = formParams.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            formBody.add(entry.getKey(), entry.getValue());
        }
        return formBody.build();
    }

    private RequestBody buildMultipartBody() {
        // Form fields go in first, then one part per file, all sharing fileKey as the field name.
        MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Set<Map.Entry<String, String>> entries = formParams.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            multipartBody.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (String file : files) {
            File mfile = new File(file);
            Logger.print(TAG, " img file path  = " + file + "，file size = " + mfile.length());
            // The filename is the last path segment, so /sdcard/a.jpg is sent as a.jpg, and each
            // file part is typed multipart/form-data.
            multipartBody.addPart(Headers.of("Content-Disposition",
                    "form-data; name=\"" + fileKey + "\"; filename=\"" + mfile.getName() + "\""),
                    RequestBody.create(MULTIPART_MEDIA_TYPE, mfile));
        }
        return multipartBody.build();
    }


    @SuppressWarnings("unchecked")
    <R> R parseResponse(Call call, ObservableEmitter<R> rObservableEmitter) {
        R result;
        try {
            // execute() blocks the current thread; network and read errors land in the catch
            // below.
            String data = call.execute().body().string();
            Logger.print(TAG, "rxGet result =" + data);
            if (responseType != String.class && responseType != null) {
                result = (R) gson.fromJson(data, responseType);
                // gson yields null for an empty body, which is replaced by an error response with
                // code ERROR_RESPONSE.
                if (result == null) {
                    result = (R) createErrorResponse(BaseResponse.ERROR_RESPONSE, "parse data error");
                }
            } else {
                result = (R) data;
                if (TextUtils.isEmpty(data)) {
                    // In string mode an empty body becomes a status-0 JSON error, so callers
                    // always receive non-empty text.
                    result = (R) "{\"msg\":\"parse data error\",\"status\":0}";
                }
            }
            // Both success and failure emit exactly one onNext followed by onComplete and never
            // onError, so subscribers must inspect the result to detect errors.
            if (rObservableEmitter != null) {
                rObservableEmitter.onNext(result);
                rObservableEmitter.onComplete();
            }
            return result;
        } catch (final Exception e) {
            Logger.print(TAG, "rxGet result  exception =" + e.getMessage());
            if (responseType != String.class && responseType != null) {
                // If responseType cannot be instantiated, the Error from createErrorResponse
                // escapes this catch.
                result = (R) createErrorResponse(BaseResponse.ERROR_RESPONSE, e.getMessage());
            } else {
                // gson.toJson escapes the message, so quotes inside it keep the JSON valid. A
                // message of timeout becomes {"msg":"timeout","status":0}.
                result = (R) ("{\"msg\":" + gson.toJson(e.getMessage()) + ",\"status\":0}");
            }
            if (rObservableEmitter != null) {
                rObservableEmitter.onNext(result);
                rObservableEmitter.onComplete();
            }
            return result;
        }
    }

    private Disposable subscribeOn(Observable<String> observable) {
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new StringConsumer(this));
    }

    private Object createErrorResponse(int errorCode, String msg) {
        Object response;
        try {
            // Needs an accessible no-arg constructor and a BaseResponse implementation. Any
            // failure, a ClassCastException included, is rethrown as an Error wrapping the cause.
            response = responseType.newInstance();
            ((BaseResponse) response).setMsg(msg);
            ((BaseResponse) response).setErrorCode(errorCode);
        } catch (Exception e) {
            Logger.print(TAG, "createInvalidResponse  Exception  =  " + e.getMessage());
            throw new Error(e);
        }
        return response;
    }

    void notifyError(Exception error) {
        // Each notify method posts to mainHandler, so the callback runs on that handler's thread,
        // and does nothing when no callback is set.
        if (callback != null) {
            mainHandler.post(new ErrorDelivery(this, error));
        }
    }

    <R> void notifySuccess(R result) {
        if (callback != null) {
            mainHandler.post(new ResultDelivery(this, result));
        }
    }

    void notifyProgress(long progress, long total) {
        if (callback != null) {
            mainHandler.post(new ProgressRunnable(this, progress, total));
        }
    }
}
