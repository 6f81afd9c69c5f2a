// Stand-in for the Android data binding library (android.databinding): inflates the layout and
// wraps its root.
package android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class DataBindingUtil {

    public static ViewDataBinding inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        return new ViewDataBinding(inflater.inflate(layoutId, parent, attachToParent));
    }
}
