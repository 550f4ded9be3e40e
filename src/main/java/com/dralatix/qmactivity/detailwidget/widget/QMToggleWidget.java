/*
 * Shows a caption next to a SwitchCompat and tracks whether the switch is on. setupView must run
 * first, since it takes the text view and switch from the ViewHolder and caches the switch's thumb
 * and track drawables. bindView sets the caption and installs a listener that records each change
 * and recolours the track, and styleView applies the enabled and checked state from the
 * constructor. getToggledStatus reports the recorded state, while the data mapper is only stored
 * and returned here.
 */
package com.dralatix.qmactivity.detailwidget.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.view.ViewHolder;
import com.dralatix.qmactivity.detailwidget.datamapper.QMBooleanDataMapper;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.TextUtility;

/**
 * <p>
 * A QMToggleWidget hooks up a toggle button and some text
 * </p>
 */
public class QMToggleWidget extends QMWidget {
	
	private String mText;
	
	private TextView mToggleTextView;
	private SwitchCompat mButtonSwitch;
	
	private Drawable mToggleDrawable;
	private Drawable mTrackDrawable;
	
	/**
	 * Starts from the constructor argument and afterwards follows every checked change that the
	 * switch listener reports.
	 */
	private boolean mIsToggled;
	private boolean mCanToggle;

	protected QMBooleanDataMapper mDataMapper;
	
	/**
	 * <p>
	 * Constructor designed for applying specific styling to UI Components inline with the current theme of the event
	 * </p>
	 * 
	 * @param context
	 * @param qmContext
	 * @param styleSheet
	 * @param text
	 * @param identifier
	 * @param canToggle
	 * @param toggled
	 */
	public QMToggleWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, String text, String identifier, boolean canToggle, boolean toggled) {
		super(context, qmContext, styleSheet, identifier);
		
		// Store context
		mContext = context;
		
		mText = text;
		mCanToggle = canToggle;
		mIsToggled = toggled;
	}
	
	@Override
    public ViewHolder createWidgetViewHolder() {
        ViewHolder holder = new ViewHolder();
        holder.putViewFromParent(getView(), R.id.toggleText);
        holder.putViewFromParent(getView(), R.id.toggleBtn);
        return holder;
    }
	
	@Override
	public void setupView(View inflatedView)
	{
	    super.setupView(inflatedView);

	    View view = getView();
	    ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            mToggleTextView = (TextView) holder.get(R.id.toggleText);
            mButtonSwitch = (SwitchCompat) holder.get(R.id.toggleBtn);
            // Cached so that styleSwitch can tint the thumb and track without fetching them from
            // the switch each time.
            mToggleDrawable = mButtonSwitch.getThumbDrawable();
            mTrackDrawable = mButtonSwitch.getTrackDrawable();
        } else {
            QL.with(qmContext, this).e("ViewHolder should not be null at this point. Please verify createWidgetViewHolder() is implemented and correctly fills the viewHolder in this widget");
        }
    }

	@Override
	public void bindView(View inflatedView) {
		//Set text
		TextUtility.setText(mToggleTextView, mText);

		// Add Checked Listener to Switch
        mButtonSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps mIsToggled in step with the switch, so getToggledStatus returns the user's
                // latest choice.
                mIsToggled = isChecked;
				styleSwitch(mIsToggled);
            }
        });
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void styleView() {
		super.styleView();
		//Set text colour to stylesheet
		TextUtility.setTextColor(mToggleTextView, mStyleSheet.getTitleColor());

		// When mCanToggle is false the switch is disabled, so its state stays at the constructor
		// value. If bindView has already attached the listener and the state changes here, the
		// listener fires and stores the same value. styleSwitch is still called directly, because
		// setChecked with an unchanged value reports no change.
		mButtonSwitch.setEnabled(mCanToggle);
		mButtonSwitch.setChecked(mIsToggled);
		styleSwitch(mIsToggled);
	}

	/**
	 * The thumb is always tinted white. The track takes the header bar colour when checked, and
	 * otherwise its colour filter is cleared.
	 */
	private void styleSwitch(boolean checked) {
		BitmapDrawableUtility.styleDrawable(mToggleDrawable, Color.WHITE);
		if(checked) {
			BitmapDrawableUtility.styleDrawable(mTrackDrawable, mStyleSheet.getHeaderBarColor());
		} else if (mTrackDrawable != null) {
			mTrackDrawable.clearColorFilter();
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.qm_toggle_widget;
	}
	
	public boolean getToggledStatus(){
		return mIsToggled;
	}

	public QMBooleanDataMapper getDataMapper() {
		return mDataMapper;
	}

	public void setDataMapper(QMBooleanDataMapper dataMapper) {
		this.mDataMapper = dataMapper;
	}
	
}
