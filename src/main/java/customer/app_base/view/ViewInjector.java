/*
 * Binds views to objects by reflection. A class-level @BindView names the layout to inflate.
 * Field-level @BindView annotations name view ids that are looked up in the inflated root and
 * assigned to those fields. The inflate methods get a LayoutInflater, inflate, then call
 * injectViews on the result; createHolder also constructs a holder from the root view and tags the
 * view with it.
 */
package customer.app_base.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import customer.app_base.BaseApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * View injector
 */
public final class ViewInjector {
    public static BaseApplication APP = BaseApplication.getInstance();

    /**
     * inject view to target from the root view
     */
    public static void injectViews(Object target, View root) {
        // Walks up the superclass chain so fields declared in parents are bound too; the walk
        // stops before Activity or View, whose own fields are never scanned.
        for (Class<?> current = target.getClass(); current != null && current != Activity.class
                && current != View.class; current = current.getSuperclass()) {
            //get all fields include private fields
            Field[] fields = current.getDeclaredFields();
            for (Field field : fields) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView != null) {
                    int id = 0;
                    try {
                        id = bindView.value();
                        field.setAccessible(true);
                        View view = root.findViewById(id);
                        // An id not found in root leaves the field at its current value.
                        if (view != null) {
                            field.set(target, view);
                        }
                    } catch (Exception e) {
                        // %h prints the id in hex. Any reflection failure, such as a view whose
                        // type does not fit the field, ends in a RuntimeException.
                        System.err.println(String.format("view map error = %h, clazz:%s, field:%s",
                                id, current.getSimpleName(), field.getName()));
                        e.printStackTrace();
                        throw new RuntimeException();
                    }
                }
            }
        }
    }

    /**
     * inject view to target from the default root view
     */
    public static View inflateView(Object target) {
        LayoutInflater inflater;
        if (target instanceof Activity) {
            inflater = ((Activity) target).getLayoutInflater();
        } else {
            // Non-Activity targets use the inflater from APP.
            inflater = APP.getLayoutInflater();
        }
        return inflateInto(target, inflater,  null);
    }

    /**
     * inject view to target from the root view
     */
    public static View inflateWithId(Object target,int layoutId,LayoutInflater inflater){
        // With a null root, the inflated view is attached to nothing, and the caller places it.
        View view = inflater.inflate(layoutId,null);
        injectViews(target,view);
        return view;
    }


    /**
     * inject view to target from the @inflater
     */
    public static View inflateInto(final Object target, LayoutInflater inflater, ViewGroup parent) {
        BindView annotation = findViewAnnotation(target.getClass());
        // The target's class or a superclass below Activity must carry @BindView, otherwise
        // annotation is null and this line throws. Because attachToRoot is false, parent only
        // supplies layout params and the caller must add the view.
        View root = inflater.inflate(annotation.value(),parent,false);
        injectViews(target, root);
        return root;
    }

    public static BindView findViewAnnotation( Class<?> clazz) {
        Class<?> c = clazz;
        // Checks each class up to but excluding Activity; the first class-level @BindView wins,
        // and null means none was found.
        while (!Activity.class.equals(c) && c != null) {
            BindView annotation = c.getAnnotation(BindView.class);
            if (annotation != null) {
                return annotation;
            }
            c = c.getSuperclass();
        }
        return null;
    }


    public static <T> T createHolder(Context context, Class<T> entryClazz, ViewGroup parent) {
        T holder = null;
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(findViewAnnotation(entryClazz).value(),parent,false);
            // getConstructor finds only a public constructor taking a View, so entry classes must
            // declare one.
            Constructor<T> constructor = entryClazz.getConstructor(View.class);
            constructor.setAccessible(true);
            holder = constructor.newInstance(view);
            injectViews(holder, view);
            view.setTag(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

}
