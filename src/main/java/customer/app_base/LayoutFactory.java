/*
 * Layout inflater factory that hands every tag to BaseApplication.createView; a null result there
 * makes the inflater fall back to its default view creation.
 */
package customer.app_base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

class LayoutFactory implements LayoutInflater.Factory {

    final BaseApplication application;

    LayoutFactory(BaseApplication application) {
        this.application = application;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return BaseApplication.createView(name, context, attrs);
    }
}
