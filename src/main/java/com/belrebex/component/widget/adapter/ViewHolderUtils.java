/*
 * Caches findViewById results per row in a SparseArray stored as the row root's tag, so repeated
 * lookups skip the tree search.
 */
package com.belrebex.component.widget.adapter;

import android.util.SparseArray;
import android.view.View;

public final class ViewHolderUtils {

    private ViewHolderUtils() {
    }

    /**
     * The view with the id under root; each row remembers the views it found in its tag.
     */
    @SuppressWarnings("unchecked")
    public static View findView(View root, int id) {
        // The root's tag must hold nothing else, or this cast fails.
        SparseArray<View> views = (SparseArray<View>) root.getTag();
        if (views == null) {
            views = new SparseArray<>();
            root.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            // A missing id stores null, so it is searched again on the next call.
            views.put(id, view);
        }
        return view;
    }
}
