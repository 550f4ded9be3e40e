/*
 * Null-tolerant helpers that tint a drawable or an image view with SRC_ATOP, which keeps the
 * image's alpha and replaces its colour.
 */
package com.dralatix.utility;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Tints drawables and image views with a colour.
 */
public final class BitmapDrawableUtility {

    private BitmapDrawableUtility() {
    }

    public static void styleDrawable(Drawable drawable, int colour) {
        if (drawable != null) {
            // mutate first, so the tint does not spread to other drawables that share the same
            // constant state.
            drawable.mutate().setColorFilter(colour, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void styleImageView(ImageView view, int colour) {
        if (view != null) {
            view.setColorFilter(colour, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
