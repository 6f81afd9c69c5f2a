/*
 * Base Application that publishes itself as a static singleton and installs a global layout
 * factory, which swaps certain view tags for custom widgets or typeface-styled text views. It also
 * starts ActiveAndroid with a configuration from the subclass, which supplies the debug flag, the
 * Gson and that configuration. The singleton is set at the start of onCreate, so code that reads
 * getInstance, AppGlobals.gson or JsonStore must not run before then.
 */
package customer.app_base;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.google.gson.Gson;

public abstract class BaseApplication extends Application implements AppGlobals {

    public static BaseApplication instance;

    private LayoutInflater layoutInflater = null;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance is non-null for every step that runs after it.
        instance = this;
        initLayoutInflater();
        ActiveAndroid.initialize(getDbConfiguration(), false);
    }

    public abstract boolean isDebug();

    public abstract Gson getGson();

    public abstract Configuration getDbConfiguration();

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }

    private static Typeface typeface;

    public static Typeface getTypeface() {
        return typeface;
    }

    /**
     * Called by LayoutFactory for each tag the inflater meets. The three layout tags are always
     * replaced, and the text widgets are built here only when a typeface is set. Returning null
     * lets the inflater create the view itself.
     */
    public static View createView(String name, Context context, AttributeSet attrs) {
        if (name.equals("LinearLayout")) {
            return new com.layout.widget.CustomLinearLayout(context, attrs);
        }
        if (name.equals("FrameLayout")) {
            return new com.layout.widget.CustomFrameLayout(context, attrs);
        }
        if (name.equals("RelativeLayout")) {
            return new com.layout.widget.CustomRelativeLayout(context, attrs);
        }
        if (typeface != null) {
            if (name.equals("TextView")) {
                TextView textView = new TextView(context, attrs);
                applyTypeface(textView);
                return textView;
            }
            if (name.equals("EditText")) {
                EditText editText = new EditText(context, attrs);
                applyTypeface(editText);
                return editText;
            }
            if (name.equals("Button")) {
                Button button = new Button(context, attrs);
                applyTypeface(button);
                return button;
            }
        }
        return null;
    }

    public static void applyTypeface(TextView textView) {
        if (typeface != null) {
            Typeface originalTypeface = textView.getTypeface();
            // Keeps a non-normal style, so a bold TextView given the custom typeface stays bold.
            if (originalTypeface != null && originalTypeface.getStyle() != Typeface.NORMAL) {
                textView.setTypeface(typeface, originalTypeface.getStyle());
            } else {
                textView.setTypeface(typeface);
            }
        }
    }


    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    private void initLayoutInflater() {
        // LayoutConfig is initialised before the inflater starts creating the custom layout
        // widgets.
        com.layout.widget.LayoutConfig.init(this);
        layoutInflater = LayoutInflater.from(this);
        layoutInflater.setFactory(new LayoutFactory(this));
    }

}
