/*
 * Tests the button-like widgets, each laid out the way a section does it. QMButtonWidget takes its
 * background from the theme selector of its style sheet, or from a resource, a drawable or a
 * colour given to its constructor. A click reaches its action even when the action throws.
 * QMToggleWidget follows user taps unless built locked, and tints its track only while checked.
 * QMImageButtonWidget shows its image on a transparent background.
 */
package com.dralatix.qmactivity.detailwidget.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.SwitchCompat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dralatix.app3182.R;
import com.dralatix.qmactivity.detailwidget.action.QMWidgetAction;
import com.dralatix.qmactivity.detailwidget.datamapper.QMButtonWidgetDataMapper;
import com.dralatix.qmstylesheet.QMStyleSheet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QMButtonWidgetsTest {

    /**
     * The AppTheme wrapper lets inflated AppCompat views such as SwitchCompat resolve their theme
     * attributes.
     */
    private final Context mContext = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final QMStyleSheet mOpaque = new QMStyleSheet();
    private final QMStyleSheet mTransparent = new QMStyleSheet();

    public QMButtonWidgetsTest() throws Exception {
        mOpaque.init();
        // The same defaults, except that themeTransparent is true. This switches buttons to the
        // transparent selector.
        mTransparent.init(new JSONObject("{\"themeTransparent\": true}"));
    }

    /** What a section does with a widget: create, set up, bind and style its view. */
    private View layOut(QMWidget widget) {
        // The LinearLayout parent supplies layout params for inflation. bindView gets null because
        // these widgets need no data object.
        View view = widget.createView(new LinearLayout(mContext), LayoutInflater.from(mContext));
        widget.setupView(view);
        widget.bindView(null);
        widget.styleView();
        return view;
    }

    private Button button(QMButtonWidget widget) {
        // The data mapper supplies the button's label.
        widget.setDataMapper(new QMButtonWidgetDataMapper("Log in"));
        return (Button) layOut(widget).findViewById(R.id.qmButton);
    }

    private int resId(Drawable drawable) {
        // Robolectric's drawable shadow reports the resource id the drawable was loaded from,
        // which is how backgrounds are compared with resources.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void buttonTakesThemeSelectorResourceDrawableOrColour() {
        // A one-element array lets the anonymous action count clicks.
        final int[] clicks = {0};
        QMButtonWidget<Object> plain = new QMButtonWidget<Object>(mContext, null, mOpaque, "login_button");
        plain.setItemClick(new QMWidgetAction<QMWidget>(mContext, plain) {
            @Override
            public void click(View view, QMWidget widget) throws Exception {
                clicks[0]++;
                // The exception must be caught inside the widget, since performClick below returns
                // normally and the count reaches 1.
                throw new Exception("logged, not thrown");
            }
        });
        // Disabled before layout, so the inflated button starts disabled. The widget is enabled
        // again before the click.
        plain.setEnabled(false);
        Button button = button(plain);
        assertEquals("Log in", button.getText().toString());
        assertEquals("login_button", button.getContentDescription());
        // The label takes the opaque sheet's title colour, and the background is that sheet's
        // rounded selector.
        assertEquals(mOpaque.getTitleColor(), button.getCurrentTextColor());
        assertEquals(R.drawable.bg_opaque_rounded_selector, resId(button.getBackground()));
        assertFalse(button.isEnabled());
        plain.setEnabled(true);
        button.performClick();
        assertEquals(1, clicks[0]);

        Button transparent = button(new QMButtonWidget<Object>(mContext, null, mTransparent, "b"));
        // The transparent sheet selects the transparent rounded selector instead.
        assertEquals(R.drawable.bg_transparent_rounded_selector, resId(transparent.getBackground()));

        Button withResource = button(new QMButtonWidget<Integer>(mContext, null, mOpaque,
                Integer.valueOf(R.drawable.bg_opaque_rounded_bottom_disabled), "b"));
        assertEquals(R.drawable.bg_opaque_rounded_bottom_disabled, resId(withResource.getBackground()));

        Drawable image = new ColorDrawable(Color.RED);
        Button withDrawable = button(new QMButtonWidget<Drawable>(mContext, null, mOpaque, image, "b"));
        // A Drawable argument becomes the background as the same instance.
        assertSame(image, withDrawable.getBackground());

        Button coloured = button(new QMButtonWidget<Object>(mContext, null, mOpaque, Color.GREEN, "b"));
        // A primitive int picks the colour constructor. The colour is applied with SRC_ATOP as a
        // filter on the drawable for the background's current state.
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP), coloured.getBackground().getCurrent().getColorFilter());
    }

    @Test
    public void toggleFollowsTheUserUnlessItCannotToggle() {
        // Flags true, false: the switch can be toggled and starts unchecked.
        QMToggleWidget toggle = new QMToggleWidget(mContext, null, mOpaque, "Reminders", "reminders", true, false);
        SwitchCompat toggleSwitch = (SwitchCompat) layOut(toggle).findViewById(R.id.toggleBtn);
        assertTrue(toggleSwitch.isEnabled());
        assertFalse(toggleSwitch.isChecked());
        // A tap checks the switch and sets the widget's toggled status. While checked, the track
        // is tinted with the header bar colour using SRC_ATOP; after the second tap it has no
        // filter.
        toggleSwitch.performClick();
        assertTrue(toggle.getToggledStatus());
        assertEquals(new PorterDuffColorFilter(mOpaque.getHeaderBarColor(), PorterDuff.Mode.SRC_ATOP),
                ((NinePatchDrawable) toggleSwitch.getTrackDrawable()).getPaint().getColorFilter());
        toggleSwitch.performClick();
        assertNull(((NinePatchDrawable) toggleSwitch.getTrackDrawable()).getPaint().getColorFilter());

        // Flags false, true: the switch is disabled and shown checked.
        QMToggleWidget locked = new QMToggleWidget(mContext, null, mOpaque, "Reminders", "reminders", false, true);
        SwitchCompat lockedSwitch = (SwitchCompat) layOut(locked).findViewById(R.id.toggleBtn);
        assertFalse(lockedSwitch.isEnabled());
        assertTrue(lockedSwitch.isChecked());
    }

    @Test
    public void imageButtonShowsItsImageOnATransparentBackground() {
        QMImageButtonWidget widget = new QMImageButtonWidget(mContext, null, mOpaque, R.drawable.icon_section_arrow, "bookmark");
        // This selection does not survive layout: afterwards the widget reports unselected, and
        // only the call after layout sticks.
        widget.setButtonSelected(true);
        ImageButton button = (ImageButton) layOut(widget).findViewById(R.id.qmButton);
        assertEquals(R.drawable.icon_section_arrow, resId(button.getDrawable()));
        // The image button's background is a transparent ColorDrawable, so only its image shows.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) button.getBackground()).getColor());
        assertEquals("bookmark", button.getContentDescription());
        assertFalse(widget.isButtonSelected());
        widget.setButtonSelected(true);
        assertTrue(widget.isButtonSelected());
    }
}
