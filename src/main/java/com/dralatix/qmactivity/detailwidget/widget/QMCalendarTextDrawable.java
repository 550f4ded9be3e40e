/*
 * Paints a calendar day as a filled circle with the day string centred in it and, when enabled,
 * the month above it and the year below it. The constructor takes its palette from the style sheet
 * through setStyle, sizes the circle and text from dimension resources, and starts every paint in
 * the inactive colours. setActive then switches the paints between the active, today and inactive
 * colours and asks for a redraw, so setIsToday must be called before setActive(false) for the
 * today colours to be chosen.
 */
package com.dralatix.qmactivity.detailwidget.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.dralatix.app3182.R;
import com.dralatix.qmstylesheet.QMStyleSheet;

/**
 * Custom class to create the circle with day, month and year writing inside.
 */
public class QMCalendarTextDrawable extends Drawable {
	
	public static final int CURRENT_DAY_BACKGROUND_COLOUR = Color.parseColor("#CCCCCC");

	/**
	 * Read only by setActive when deactivating; setting it does not change any colour by itself.
	 */
	private boolean mIsToday;
	
	private Resources mResources;
	private DisplayMetrics mMetrics;
	
	private String mMonth;
	private String mYear;
	private String mDay;
	
	private boolean mActive;
	
	/**
	 * Half the drawn size: draw puts the circle's centre at (mRadius, mRadius) from the canvas
	 * origin, and the intrinsic width and height are twice this value.
	 */
	private float mRadius;
	
	private Paint mTextPaint;
	private Paint mSubTextPaint;
	private Paint mWeekTextPaint;
	private Paint mDayBackgroundPaint;

	private int mActiveDayBackgroundColour;
	private int mActiveDayTextColour;
	private int mInactiveDayBackgroundColour;
	private int mInactiveDayTextColour;
	private int mCurrentDayTextColour;
	private int mCurrentDayBackgroundColour;

	private float monthHeight;
	private float dayHeight;
	private float yearHeight;
	
	private boolean showMonth = false;
	private boolean showYear = false;

	public QMCalendarTextDrawable(Context context,
								String month,
								String day,
								String year,
								QMStyleSheet styleSheet) {
		
		// Store resources
		mResources = context.getResources();
		mMetrics = mResources.getDisplayMetrics();

		mActive = false;
		
		// Store text to display
		mMonth = month;
		mYear = year;
		mDay = day;

		// color settings
		setStyle(styleSheet);
		
		// Get dimensions
		mRadius = unitToPixels(TypedValue.COMPLEX_UNIT_DIP, mResources.getDimension(R.dimen.widget_calendar_circle_radius));
		float primaryTextSize = unitToPixels(TypedValue.COMPLEX_UNIT_SP, mResources.getDimension(R.dimen.widget_calendar_primary_text_size));
		float secondaryTextSize = unitToPixels(TypedValue.COMPLEX_UNIT_SP, mResources.getDimension(R.dimen.widget_calendar_secondary_text_size));
		
		// Light typeface setup
		Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);

		// The paints are built after setStyle so they can start in the inactive colours. They keep
		// those colours until setActive runs.
		mTextPaint = new Paint();
		mTextPaint.setColor(mInactiveDayTextColour);
		mTextPaint.setTextSize(primaryTextSize);
		mTextPaint.setTypeface(typeface);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setAntiAlias(true);

		mSubTextPaint = new Paint();
		mSubTextPaint.setColor(mInactiveDayTextColour);
		mSubTextPaint.setTextSize(secondaryTextSize);
		mSubTextPaint.setTypeface(typeface);
		mSubTextPaint.setTextAlign(Paint.Align.CENTER);
		mSubTextPaint.setAntiAlias(true);
		
		mWeekTextPaint = new Paint();
		mWeekTextPaint.setColor(mInactiveDayTextColour);
		mWeekTextPaint.setTextSize(secondaryTextSize);
		mWeekTextPaint.setTypeface(typeface);
		mWeekTextPaint.setTextAlign(Paint.Align.CENTER);
		mWeekTextPaint.setAntiAlias(true);

		mDayBackgroundPaint = new Paint();
		mDayBackgroundPaint.setColor(mInactiveDayBackgroundColour);
		mDayBackgroundPaint.setAntiAlias(true);
		
		// Setup positioning of text
		monthHeight = (float) (mRadius / 2.0);
		// With the month baseline at half the radius, this puts the year baseline near the bottom
		// edge. For a radius of 40 the month and year baselines are 20 and 70.
		yearHeight = (float) (mRadius * 1.75);
		// Centres the day text vertically. Ascent is negative, so subtracting half of descent plus
		// ascent moves the baseline below the centre. For a radius of 40 with ascent -30 and
		// descent 8, the sum is -22, half is -11, and the baseline lands at 51 before the cast to
		// int.
		dayHeight = (int) (mRadius - (mTextPaint.descent() + mTextPaint.ascent()) / 2);
		
	}

	/**
	 * Only fills the colour fields. Paints that already exist keep their old colours until
	 * setActive applies the new values.
	 */
	public void setStyle(QMStyleSheet qmStyleSheet){
        if (qmStyleSheet.isThemeTransparent()) {
            // On the transparent theme, white fills inactive circles and is the text colour on
            // active ones.
            mInactiveDayBackgroundColour = Color.WHITE;
            mActiveDayBackgroundColour = qmStyleSheet.getHeaderBarColor();
            mInactiveDayTextColour = qmStyleSheet.getHeaderBarColor();
            mActiveDayTextColour = Color.WHITE;
        } else {
            mInactiveDayBackgroundColour = qmStyleSheet.getBackgroundColor();
            mActiveDayBackgroundColour = qmStyleSheet.getHeaderBarColor();
            mInactiveDayTextColour = qmStyleSheet.getTitleColor();
            mActiveDayTextColour = Color.WHITE;
        }
        mCurrentDayBackgroundColour = CURRENT_DAY_BACKGROUND_COLOUR;
        mCurrentDayTextColour = qmStyleSheet.getHeaderTitleColor();
    }
	
	/**
	 * Active takes precedence over today, so the today palette is applied only when deactivating.
	 * The background, day text and month/year paints are recoloured, then invalidateSelf asks the
	 * host to redraw.
	 */
	public void setActive(boolean active){
		if (active){
			mActive = true;
			mDayBackgroundPaint.setColor(mActiveDayBackgroundColour);
			mTextPaint.setColor(mActiveDayTextColour);
			mSubTextPaint.setColor(mActiveDayTextColour);
		} else {
			if(mIsToday) {
				mActive = false;
				mDayBackgroundPaint.setColor(mCurrentDayBackgroundColour);
				mTextPaint.setColor(mCurrentDayTextColour);
				mSubTextPaint.setColor(mCurrentDayTextColour);
			} else {
				mActive = false;
				mDayBackgroundPaint.setColor(mInactiveDayBackgroundColour);
				mTextPaint.setColor(mInactiveDayTextColour);
				mSubTextPaint.setColor(mInactiveDayTextColour);
			}
		}
		invalidateSelf();
	}

    public void setIsToday(boolean isToday){
        mIsToday = isToday;
    }

	public boolean getActive(){
		return mActive;
	}
	
	public void showMonth(boolean show){
		showMonth = show;
	}
	
	public void showYear(boolean show){
		showYear = show;
	}
	
	@Override
	public void draw(Canvas canvas) {

		// Coordinates are fixed from the canvas origin and do not follow getBounds, so the circle
		// fills a square of side 2 * mRadius.
		canvas.drawCircle(mRadius, mRadius, mRadius, mDayBackgroundPaint);

        canvas.drawText(mDay, mRadius, dayHeight, mTextPaint);
        if (showMonth){
        	canvas.drawText(mMonth, mRadius, monthHeight, mSubTextPaint);
        }
        if (showYear){
        	canvas.drawText(mYear, mRadius, yearHeight, mSubTextPaint);
        }
	}

	@Override
	public int getIntrinsicWidth() {
	    return (int) (2 * mRadius);
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) (2 * mRadius);
	}

	@Override
	public void setAlpha(int alpha) {
		mTextPaint.setAlpha(alpha);
		mSubTextPaint.setAlpha(alpha);
		mDayBackgroundPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mTextPaint.setColorFilter(cf);
		mDayBackgroundPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// Translucent because the corners outside the circle are left unpainted.
		return PixelFormat.TRANSLUCENT;
	}
	
	/**
	 * Converts unit to pixels and corrects for device's density.
	 * @param unit - TypedValue.COMPLEX_UNIT_ constant. (Complex dimension symbol)
	 * @param value - Dimension of value.
	 * @return dimension of value in pixels.
	 */
	private float unitToPixels(int unit, float value){
		// getDimension has already scaled the resource by density, so dividing by density undoes
		// that before applyDimension rescales for the given unit. With density 2 and a 20dp
		// radius, getDimension gives 40, the division gives 20, and COMPLEX_UNIT_DIP gives 40
		// pixels again.
		float densityCorrectedValue = value / mMetrics.density;
		return TypedValue.applyDimension(unit, densityCorrectedValue, mMetrics);
	}
	
}
