// Stand-in for the Android data binding library (android.databinding): holds the inflated root
// view, with no generated bindings.
package android.databinding;

import android.view.View;

public class ViewDataBinding {

    private final View root;

    ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
