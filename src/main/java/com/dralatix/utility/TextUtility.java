/*
 * Static helpers for text checks and for styling views. Each view setter does nothing when its
 * view is null, and the style helpers take their colours from the given QMStyleSheet.
 */
package com.dralatix.utility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.dralatix.qmstylesheet.QMStyleSheet;

/**
 * Null-safe helpers for texts and views.
 */
public final class TextUtility {

    private TextUtility() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmailValid(String email) {
        // Spaces around the text are trimmed before matching, so an address padded with spaces
        // passes; null fails.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isFirstCharAlphanumeric(String text) {
        // False for null or empty text; otherwise only the first char is checked, so "#tag" fails
        // and "9am" passes.
        return !isEmpty(text) && Character.isLetterOrDigit(text.charAt(0));
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public static void setTextColor(TextView view, int colour) {
        if (view != null) {
            view.setTextColor(colour);
        }
    }

    public static void setTextGravity(TextView view, int gravity) {
        if (view != null) {
            view.setGravity(gravity);
        }
    }

    /**
     * Sets the size in sp.
     */
    public static void setTextSize(TextView view, int size) {
        if (view != null) {
            // Sp scale with the user's font size setting, so 14 is 14 sp, not 14 pixels.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public static void setTextTypeFace(TextView view, int style) {
        if (view != null) {
            // Typeface.create derives the style from the current face, e.g. BOLD gives its bold
            // variant; passing the style again lets the view fake bold or italic when the font
            // lacks that face.
            view.setTypeface(Typeface.create(view.getTypeface(), style), style);
        }
    }

    public static void setTextStylePrimary(TextView view, QMStyleSheet styleSheet) {
        // The style sheet is read before the view check, so it must not be null even when the view
        // is.
        setTextColor(view, styleSheet.getTitleColor());
    }

    public static void setTextVisibility(View view, int visibility) {
        setViewVisibility(view, visibility);
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Tab texts in the header colours of the style sheet.
     */
    public static void setTabStyle(PagerSlidingTabStrip tabs, QMStyleSheet styleSheet) {
        if (tabs != null) {
            tabs.setBackgroundColor(styleSheet.getHeaderBarColor());
            tabs.setTextColor(styleSheet.getHeaderTitleColor());
            // The indicator uses the header title colour too, so it matches the tab text.
            tabs.setIndicatorColor(styleSheet.getHeaderTitleColor());
        }
    }

    public static void hideKeyboardFromTextView(View view) {
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
