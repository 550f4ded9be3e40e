/*
 * Checks which colours the circle and calendar text drawables paint by drawing each one onto a
 * recording canvas under Robolectric, then comparing the last circle's paint colour and the first
 * text's paint colour with the expected ones. The calendar test moves one drawable through
 * default, active, and today-but-inactive states, then builds a second drawable against a style
 * sheet with themeTransparent set.
 */
package com.dralatix.qmactivity.detailwidget.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.dralatix.qmstylesheet.QMStyleSheet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QMTextDrawablesTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    /** Records the colour of the circle and of the first text a drawable draws. */
    private static class ColourCanvas extends Canvas {
        int circle;
        int text;
        String firstText;

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // Overwritten on every call, so if several circles are drawn, the last one's colour is
            // the one kept.
            circle = paint.getColor();
        }

        @Override
        public void drawText(String value, float x, float y, Paint paint) {
            // Later drawText calls are ignored, so text and firstText describe only the first
            // string drawn; the calendar test relies on that string being the day number "12".
            if (firstText == null) {
                firstText = value;
                text = paint.getColor();
            }
        }
    }

    /**
     * A fresh canvas for each call means no value from an earlier draw carries over, which is why
     * the calendar test draws again after every state change.
     */
    private ColourCanvas draw(Drawable drawable) {
        ColourCanvas canvas = new ColourCanvas();
        drawable.draw(canvas);
        return canvas;
    }

    @Test
    public void circleDrawsItsTextOnItsBackground() {
        // Per the assertions, the first colour is the text's and the second the circle's: blue
        // "AL" on a yellow circle.
        ColourCanvas canvas = draw(new QMCircleTextDrawable(mContext, "AL", Color.BLUE, Color.YELLOW));
        assertEquals(Color.YELLOW, canvas.circle);
        assertEquals(Color.BLUE, canvas.text);
        assertEquals("AL", canvas.firstText);
    }

    @Test
    public void calendarDayTakesActiveTodayAndInactiveColours() throws Exception {
        // init() with no JSON gives the default sheet, and the expectations are read from its
        // getters, so the test holds whatever the default colours are.
        QMStyleSheet opaque = new QMStyleSheet();
        opaque.init();
        QMCalendarTextDrawable day = new QMCalendarTextDrawable(mContext, "MAY", "12", "2026", opaque);
        // With neither setActive nor setIsToday called, the circle takes the background colour and
        // the day number takes the title colour.
        ColourCanvas inactive = draw(day);
        assertEquals(opaque.getBackgroundColor(), inactive.circle);
        assertEquals(opaque.getTitleColor(), inactive.text);
        assertEquals("12", inactive.firstText);

        // Active: the circle uses the header bar colour and the text is fixed white, not a sheet
        // colour.
        day.setActive(true);
        assertEquals(opaque.getHeaderBarColor(), draw(day).circle);
        assertEquals(Color.WHITE, draw(day).text);

        // Leaves the day today but not active, which paints the fixed
        // CURRENT_DAY_BACKGROUND_COLOUR circle with header title text.
        day.setIsToday(true);
        day.setActive(false);
        assertEquals(QMCalendarTextDrawable.CURRENT_DAY_BACKGROUND_COLOUR, draw(day).circle);
        assertEquals(opaque.getHeaderTitleColor(), draw(day).text);

        QMStyleSheet transparent = new QMStyleSheet();
        // Under a transparent theme an inactive day swaps roles: a white circle, and text in the
        // sheet's headerBarColor, which is given explicitly here so parseColor("#336699") can
        // state the expected value.
        transparent.init(new JSONObject("{\"themeTransparent\": true, \"headerBarColor\": \"#336699\"}"));
        QMCalendarTextDrawable transparentDay = new QMCalendarTextDrawable(mContext, "MAY", "13", "2026", transparent);
        transparentDay.setActive(false);
        assertEquals(Color.WHITE, draw(transparentDay).circle);
        assertEquals(Color.parseColor("#336699"), draw(transparentDay).text);
    }
}
