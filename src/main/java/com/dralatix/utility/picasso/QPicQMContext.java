/*
 * Wraps the static Picasso.with call in an instance method that returns the shared loader for a
 * context.
 */
package com.dralatix.utility.picasso;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * The event's image loader: Picasso.
 */
public class QPicQMContext {

    public Picasso with(Context context) {
        return Picasso.with(context);
    }
}
