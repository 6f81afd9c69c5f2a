/*
 * Small setters and getters for a view's height, margins and padding. Each setter returns whether
 * it changed anything.
 */
package com.torsavio.marsstation.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewLayoutUtil {
    /**
     * Writes straight into the existing layout params, which does not trigger a new layout, so a
     * true result tells the caller to request one. Views with no layout params return false.
     */
    public static boolean setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            return true;
        }
        return false;
    }

    /**
     * Only MarginLayoutParams carry margins, so other params return false and leave the view
     * untouched. As with setHeight, the change only takes effect at the next layout pass.
     */
    public static boolean setTopMargin(View view, int topMargin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return false;
        }
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return false;
        }
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        if (marginParams.topMargin != topMargin) {
            marginParams.topMargin = topMargin;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Mirror of setTopMargin for the left margin.
     */
    public static boolean setLeftMargin(View view, int leftMargin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return false;
        }
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return false;
        }
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        if (marginParams.leftMargin != leftMargin) {
            marginParams.leftMargin = leftMargin;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when the view has no margin-capable params, which cannot be told apart from a real
     * zero margin.
     */
    public static int getTopMargin(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            return marginParams.topMargin;
        }
        return 0;
    }

    /**
     * Mirror of getTopMargin for the left margin, with the same 0 fallback.
     */
    public static int getLeftMargin(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            return marginParams.leftMargin;
        }
        return 0;
    }

    /**
     * setPadding requests a layout itself, so unlike the margin setters no further call is needed.
     * The other three sides are kept by reading them back first.
     */
    public static boolean setPaddingTop(View view, int paddingTop) {
        if (view.getPaddingTop() != paddingTop) {
            view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as setPaddingTop, for the bottom edge.
     */
    public static boolean setPaddingBottom(View view, int paddingBottom) {
        if (view.getPaddingBottom() != paddingBottom) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), paddingBottom);
            return true;
        } else {
            return false;
        }
    }
}
