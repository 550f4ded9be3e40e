/*
 * Looks up a drawable resource by its name at run time through getIdentifier and loads it with the
 * deprecated Resources.getDrawable.
 */
package com.dralatix.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dralatix.quickstart.configuration.QMQuickEvent;

/**
 * Finds the app's drawables by name.
 */
public final class DrawableUtility {

    private DrawableUtility() {
    }

    /**
     * The drawable resource with the name, or null when there is none.
     */
    @Deprecated
    public static Drawable getDrawable(Context context, String name, QMQuickEvent quickEvent) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier gives 0 when no drawable has that name, and that maps to null.
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}
