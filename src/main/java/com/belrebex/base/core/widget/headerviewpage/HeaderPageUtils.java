/*
 * Holds a static scroll check for header pages; the private constructor prevents instances.
 */
package com.belrebex.base.core.widget.headerviewpage;

import android.view.View;

public final class HeaderPageUtils {

    private HeaderPageUtils() {
    }

    /**
     * Whether the view can scroll further the way deltaY points: up for a negative value, down for
     * a positive one.
     */
    public static boolean canScroll(View view, int deltaY) {
        // A null view gives false, and a deltaY of 0 checks the upward direction.
        return view != null && view.canScrollVertically(deltaY > 0 ? 1 : -1);
    }
}
