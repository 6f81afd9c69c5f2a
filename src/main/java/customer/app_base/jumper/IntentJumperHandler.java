/*
 * Builds Intents for dynamic proxies of @Route-annotated interface methods. The route class
 * becomes the explicit target, and each parameter whose first annotation is @Extra is written as
 * an extra under that annotation's key. Depending on the method's return type, the finished Intent
 * is returned, wrapped in an IntentJumper, or dropped. PUT_EXTRA_METHODS supplies the putExtra
 * overload for arguments whose class matches a key exactly; List, Parcelable and Serializable
 * fallbacks handle the rest.
 */
package customer.app_base.jumper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import customer.app_base.TypeUtils;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class IntentJumperHandler implements InvocationHandler {

    final Context context;

    public IntentJumperHandler(Context context) {
        this.context = context;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Intent and IntentJumper are the only return types that get a non-null result.
        boolean resolveIntent = method.getReturnType() == Intent.class;
        Route route = method.getAnnotation(Route.class);
        assert route != null;
        Intent intent = new Intent();
        // Activity.class in @Route marks "no target", so the Intent gets no explicit component
        // class.
        if (route.value() != Activity.class) {
            intent.setClass(context, route.value());
        }
        Annotation[][] annotations = method.getParameterAnnotations();
        LinkedList<ParamInfo> paramInfos = new LinkedList<>();
        Type[] genericParameterTypes = method.getGenericParameterTypes();
        for (int i = 0, size = annotations.length; i < size; i++) {
            Annotation[] parameterAnns = annotations[i];
            // Only the first annotation of each parameter is tested, so a parameter whose @Extra
            // follows another annotation gets no extra.
            if (parameterAnns != null && parameterAnns.length > 0) {
                Annotation annotation = parameterAnns[0];
                if (annotation != null && annotation instanceof Extra) {
                    ParamInfo info = new ParamInfo(annotations[i], i, genericParameterTypes[i]);
                    paramInfos.add(info);
                }
            }
        }
        for (ParamInfo paramInfo : paramInfos) {
            Object arg = args[paramInfo.index];
            // A null argument puts no extra, so the key is simply absent from the Intent.
            if (arg == null) {
                continue;
            }
            Class<?> argClass = arg.getClass();
            String key = paramInfo.key;
            // Lookup uses the exact runtime class. A String finds putExtra(String, String), but
            // primitive overloads are keyed by int.class and similar, which a boxed argument's
            // class never equals. An ArrayList also matches no key and falls to the branches
            // below.
            Method putMethod = PUT_EXTRA_METHODS.get(argClass);
            if (putMethod != null) {
                putMethod.invoke(intent, key, arg);
            } else if (TypeUtils.isAssignable(argClass, List.class)) {
                Type type = paramInfo.genericType;
                // The list is copied because the put...ArrayListExtra methods take an ArrayList;
                // the declared generic type, not the elements, picks the method.
                ArrayList objects = new ArrayList((List) arg);
                // String is tested before CharSequence because a List<String> would also pass the
                // CharSequence check.
                if (TypeUtils.isTypeArgumentAssignable(type, String.class)) {
                    intent.putStringArrayListExtra(key, objects);
                } else if (TypeUtils.isTypeArgumentAssignable(type, Integer.class)) {
                    intent.putIntegerArrayListExtra(key, objects);
                } else if (TypeUtils.isTypeArgumentAssignable(type, CharSequence.class)) {
                    intent.putCharSequenceArrayListExtra(key, objects);
                } else if (TypeUtils.isTypeArgumentAssignable(type, Parcelable.class)) {
                    intent.putParcelableArrayListExtra(key, objects);
                } else if (TypeUtils.isAssignable(argClass, Serializable.class)) { // if assign from Serializable
                    if (TypeUtils.isTypeArgumentAssignable(type, Serializable.class)) {
                        intent.putExtra(key, (Serializable) arg);
                    }
                }
            } else if (TypeUtils.isAssignable(argClass, Parcelable.class)) {
                intent.putExtra(key, (Parcelable) arg);
            } else if (arg instanceof Parcelable[]) {
                // Reached by arrays of a Parcelable subtype such as Bundle[], whose class is not
                // the Parcelable[] key.
                intent.putExtra(key, (Parcelable[]) arg);
            } else if (TypeUtils.isAssignable(argClass, Serializable.class)) {
                intent.putExtra(key, (Serializable) arg);
            }
        }
        if (resolveIntent) {
            return intent;
        } else if (method.getReturnType() == IntentJumper.class) {
            return new IntentJumper(intent);
        }
        // Any other return type, void included, gets null and the built Intent is discarded.
        return null;
    }

    static class ParamInfo {
        String key;
        int index;
        Type genericType;

        ParamInfo(Annotation[] annotations, int index, Type genericType) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof Extra) {
                    this.key = ((Extra) annotation).value();
                    break;
                }
            }
            this.index = index;
            this.genericType = genericType;
        }
    }

    /**
     * Built once at class load from Intent's public methods, keying each putExtra overload by the
     * type of its value parameter.
     */
    public static final HashMap<Class, Method> PUT_EXTRA_METHODS = new HashMap<Class, Method>() {
        {
            for (Method method : Intent.class.getMethods()) {
                if ("putExtra".equals(method.getName())) {
                    put(method.getParameterTypes()[1], method);
                }
            }
        }
    };
}
