// Stand-in for the widget library's AttrUtils (com.common.widget.util): a dimension attribute in
// px, or the fallback when it is not set.
package com.common.widget.util;

import android.content.Context;
import android.content.res.TypedArray;

public class AttrUtils {

    public static int getDimensionPixelSize(Context context, TypedArray typedArray, int index, int fallback) {
        return typedArray.getDimensionPixelSize(index, fallback);
    }
}
