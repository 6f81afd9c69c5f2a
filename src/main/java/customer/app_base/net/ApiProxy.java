/*
 * Turns calls on a dynamic proxy interface into HTTP requests. Each invocation gets a fresh
 * NetRequestBuilder that shares this handler's single OkHttpClient. applyParameters copies the
 * annotated arguments into it, method-level annotations adjust it, and then one verb annotation
 * picks the builder method whose return value becomes the proxy call's result. The order matters:
 * parameters and settings must be in the builder before the dispatch call, because each dispatch
 * branch returns immediately. A method carrying none of the seven recognized verb annotations
 * sends nothing and returns null.
 */
package customer.app_base.net;

import customer.app_base.net.annotation.Callback;
import customer.app_base.net.annotation.Download;
import customer.app_base.net.annotation.DownloadUrl;
import customer.app_base.net.annotation.Field;
import customer.app_base.net.annotation.FileKey;
import customer.app_base.net.annotation.FormField;
import customer.app_base.net.annotation.FormPost;
import customer.app_base.net.annotation.Get;
import customer.app_base.net.annotation.JsonPost;
import customer.app_base.net.annotation.Part;
import customer.app_base.net.annotation.Post;
import customer.app_base.net.annotation.RequireUserInfo;
import customer.app_base.net.annotation.ResponseType;
import customer.app_base.net.annotation.SyncGet;
import customer.app_base.net.annotation.SyncPost;
import customer.app_base.net.annotation.Text;
import customer.app_base.net.annotation.Timeout;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ApiProxy implements InvocationHandler {

    /**
     * Shared by every builder this handler creates, so all proxied methods resolve and sign URLs
     * the same way.
     */
    private final HttpApi api;
    /**
     * Built once per handler with 20-second read, write and connect limits; a Timeout annotation
     * hands a different value to the individual builder instead of changing this client.
     */
    private OkHttpClient client;

    public ApiProxy(HttpApi api) {
        this.api = api;
        client = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    @Override
    public Object invoke(Object object, Method method, Object[] args) throws Throwable {
        // A new builder per call keeps parameters, callbacks and settings from one invocation out
        // of the next.
        NetRequestBuilder request = new NetRequestBuilder(api, client);
        // For a proxied method with no parameters, args arrives as null, and applyParameters
        // returns early on that.
        applyParameters(request, method, args);

        // Timeout, ResponseType, RequireUserInfo and FileKey are applied before dispatch, because
        // every dispatch branch returns at once.
        Timeout timeout = method.getAnnotation(Timeout.class);
        if (timeout != null) {
            request.setTimeout(timeout.seconds());
        }

        ResponseType responseType = method.getAnnotation(ResponseType.class);
        if (responseType != null) {
            request.setResponseType(responseType.value());
        }

        RequireUserInfo requireUserInfo = method.getAnnotation(RequireUserInfo.class);
        if (requireUserInfo != null) {
            request.setRequireUserInfo(requireUserInfo.enabled());
        }

        FileKey fileKey = method.getAnnotation(FileKey.class);
        if (fileKey != null) {
            request.setFileKey(fileKey.value());
        }

        // Checks run in the order Download, Post, JsonPost, Get, SyncGet, FormPost, SyncPost; the
        // first match wins, so any later annotation on the same method is ignored.
        Download download = method.getAnnotation(Download.class);
        // Download ignores ResponseType; its value defaults to an empty string, and a DownloadUrl
        // argument reaches the builder separately through applyParameters.
        if (download != null) {
            return request.setUrl(download.value()).download();
        }

        Post post = method.getAnnotation(Post.class);
        if (post != null) {
            // The mere presence of ResponseType picks the second dispatch method for Post, JsonPost,
            // Get and FormPost.
            if (responseType == null) {
                return request.setUrl(post.value()).upload();
            } else {
                return request.setUrl(post.value()).enqueueUpload();
            }
        }

        JsonPost jsonPost = method.getAnnotation(JsonPost.class);
        if (jsonPost != null) {
            if (responseType == null) {
                return request.setUrl(jsonPost.value()).subscribeJsonObservable();
            } else {
                return request.setUrl(jsonPost.value()).postJsonObservable();
            }
        }

        Get get = method.getAnnotation(Get.class);
        if (get != null) {
            if (responseType == null) {

                return request.setUrl(get.value()).subscribeObservable();
            } else {
                return request.setUrl(get.value()).toObservable();
            }
        }

        // SyncGet and SyncPost ignore ResponseType and always use a single synchronous builder
        // call.
        SyncGet syncGet = method.getAnnotation(SyncGet.class);
        if (syncGet != null) {
            return request.setUrl(syncGet.value()).executeSync();
        }

        FormPost formPost = method.getAnnotation(FormPost.class);
        if (formPost != null) {
            if (responseType == null) {
                return request.setUrl(formPost.value()).subscribePostObservable();
            } else {
                return request.setUrl(formPost.value()).toPostObservable();
            }
        }

        SyncPost syncPost = method.getAnnotation(SyncPost.class);
        if (syncPost != null) {
            return request.setUrl(syncPost.value()).executePost();
        }
        // Reached only when no verb annotation matched; the caller receives null and no request is
        // built.
        return null;
    }


    private void applyParameters(NetRequestBuilder builder, Method method, Object[] args) {
        if (args == null) {
            return;
        }

        Annotation[][] array = method.getParameterAnnotations();
        Annotation annotation;
        for (int i = 0; i < args.length; i++) {
            // only the first annotation of each parameter is considered
            annotation = array[i][0];
            if (annotation.annotationType() == Field.class) {
                builder.addParam(((Field) annotation).name(), args[i]);
            } else if (annotation.annotationType() == FormField.class) {
                builder.addFormParam(((FormField) annotation).value(), args[i]);
            } else if (annotation.annotationType() == DownloadUrl.class) {
                if (args[i] instanceof CharSequence) {
                    builder.setDownloadUrl((CharSequence) args[i]);
                }
            } else if (annotation.annotationType() == Part.class) {
                if (args[i] instanceof CharSequence) {
                    builder.addFile((CharSequence) args[i]);
                } else if (args[i] instanceof List) {
                    // The list is passed raw, so its element type is not checked here.
                    builder.addFiles((List) args[i]);
                }
            } else if (annotation.annotationType() == Text.class) {
                if (args[i] instanceof CharSequence) {
                    builder.setJson((CharSequence) args[i]);
                }
            } else if (annotation.annotationType() == Callback.class) {
                // An object that is both an HttpCallback subclass and a StringCallback only
                // becomes the result callback, because this branch is tested first.
                if (args[i] instanceof HttpCallback) {
                    builder.setCallback((HttpCallback) args[i]);
                } else if (args[i] instanceof StringCallback) {
                    builder.setProgressCallback((StringCallback) args[i]);
                }
            }
        }
    }
}
