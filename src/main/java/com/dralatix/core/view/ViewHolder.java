/*
 * Caches findViewById results in a SparseArray keyed by view id; get returns null for an id that
 * was never put or was not found in the parent.
 */
package com.dralatix.core.view;

import android.util.SparseArray;
import android.view.View;

/**
 * The views of a row, looked up once by id and kept as the row view's tag.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();

    public void putViewFromParent(View parent, int id) {
        mViews.put(id, parent.findViewById(id));
    }

    public View get(int id) {
        return mViews.get(id);
    }
}
