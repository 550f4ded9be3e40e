/*
 * Holds the theme colours as packed colour ints. init() sets fixed defaults. init(JSONObject)
 * starts from those defaults and overrides each colour the configuration names, so a key left out
 * keeps its default. Calling either init again resets everything first, and the getters just
 * return the current values.
 */
package com.dralatix.qmstylesheet;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * The colours of an event's theme, read from the "styleSheet" object of its configuration.
 */
public class QMStyleSheet {

    private int mBackgroundColor;
    private int mHeaderBarColor;
    private int mHeaderTitleColor;
    private int mNavigationTextColor;
    private int mRowHeaderBackgroundColor;
    private int mRowHeaderTextColor;
    private int mSubtitleColor;
    private int mTitleColor;
    private int mTransparentHeaderBarColor;
    /**
     * Read from "themeTransparent"; it stays false when the key is absent.
     */
    private boolean mThemeTransparent;

    /**
     * Sets the default theme: opaque, blue header, dark text on white.
     */
    public void init() {
        mBackgroundColor = Color.WHITE;
        mHeaderBarColor = Color.parseColor("#1E5AA8");
        mHeaderTitleColor = Color.WHITE;
        mNavigationTextColor = Color.WHITE;
        mRowHeaderBackgroundColor = Color.parseColor("#DDE6F3");
        mRowHeaderTextColor = Color.parseColor("#1E5AA8");
        mSubtitleColor = Color.parseColor("#666666");
        mTitleColor = Color.parseColor("#222222");
        mTransparentHeaderBarColor = Color.parseColor("#CC1E5AA8");
        mThemeTransparent = false;
    }

    /**
     * Sets the defaults, then every colour the configuration names (as "#RRGGBB" or "#AARRGGBB").
     */
    public void init(JSONObject style) {
        // Defaults come first, so a sheet initialised again does not keep colours from an earlier
        // configuration.
        init();
        // A null style, as from an event configuration without a "styleSheet" object, leaves every
        // default in place.
        if (style == null) {
            return;
        }
        mBackgroundColor = color(style, "backgroundColor", mBackgroundColor);
        mHeaderBarColor = color(style, "headerBarColor", mHeaderBarColor);
        mHeaderTitleColor = color(style, "headerTitleColor", mHeaderTitleColor);
        mNavigationTextColor = color(style, "navigationTextColor", mNavigationTextColor);
        mRowHeaderBackgroundColor = color(style, "rowHeaderBackgroundColor", mRowHeaderBackgroundColor);
        mRowHeaderTextColor = color(style, "rowHeaderTextColor", mRowHeaderTextColor);
        mSubtitleColor = color(style, "subtitleColor", mSubtitleColor);
        mTitleColor = color(style, "titleColor", mTitleColor);
        mTransparentHeaderBarColor = color(style, "transparentHeaderBarColor", mTransparentHeaderBarColor);
        mThemeTransparent = style.optBoolean("themeTransparent", mThemeTransparent);
    }

    private static int color(JSONObject style, String name, int fallback) {
        // A missing key gives the fallback. Any other value goes to Color.parseColor, which throws
        // IllegalArgumentException when it cannot parse it. That stops init part way, with the
        // earlier colours already assigned.
        String value = style.optString(name, null);
        return value == null ? fallback : Color.parseColor(value);
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getHeaderBarColor() {
        return mHeaderBarColor;
    }

    public int getHeaderTitleColor() {
        return mHeaderTitleColor;
    }

    public int getNavigationTextColor() {
        return mNavigationTextColor;
    }

    public int getRowHeaderBackgroundColor() {
        return mRowHeaderBackgroundColor;
    }

    public int getRowHeaderTextColor() {
        return mRowHeaderTextColor;
    }

    public int getSubtitleColor() {
        return mSubtitleColor;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public int getTransparentHeaderBarColor() {
        return mTransparentHeaderBarColor;
    }

    public boolean isThemeTransparent() {
        return mThemeTransparent;
    }
}
