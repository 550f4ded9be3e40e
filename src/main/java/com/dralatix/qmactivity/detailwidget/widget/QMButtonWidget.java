package com.dralatix.qmactivity.detailwidget.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.view.ViewHolder;
import com.dralatix.qmactivity.detailwidget.datamapper.QMButtonWidgetDataMapper;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.TextUtility;

/**
 * <p>
 * A QMButtonWidget is customizable button with styling specific to the theme of the event.
 * <p>
 * The image used to style the button can be of type 
 *   <ul>
 *     <li>Resource Id</li>
 *     <li>Drawable</li>
 *   </ul>
 * </p>
 * <p>
 *   QMButtonWidget links text to a an image in the form of a button.
 * </p>
 */
public class QMButtonWidget<ImageType extends Object> extends QMWidget {

    /**
     * -1 means no colour was given, and styleView then uses the theme selectors. As an Android
     * colour int, -1 is opaque white, so white itself cannot be chosen here.
     */
    protected int mButtonBackgroundColour = -1;
    protected ImageType mButtonImageRsc;

    protected Button mButton;

    protected QMButtonWidgetDataMapper mDataMapper;

	/**
	 * Constructor designed for applying specific styling to UI Components inline with the current theme of the event
	 * 
	 * @param ctx
	 * @param qmContext
	 * @param styleSheet
	 * @param buttonImageRsc
	 *            resource id or {@link Drawable} to use in the button
	 * @param identifier
	 */
	public QMButtonWidget(Context ctx, QMContext qmContext, QMStyleSheet styleSheet, ImageType buttonImageRsc, String identifier) {
		super(ctx, qmContext, styleSheet, identifier);
		mButtonImageRsc = buttonImageRsc;
	}

	/**
	 * Constructor designed for applying specific styling to UI Components inline with the current theme of the event
	 * 
	 * @param ctx
	 * @param qmContext
	 * @param styleSheet
	 * @param identifier
	 */
	public QMButtonWidget(Context ctx, QMContext qmContext, QMStyleSheet styleSheet, String identifier) {
		// No image, so bindView leaves the background that styleView applied.
		this(ctx, qmContext, styleSheet, null, identifier);
	}

	/**
	 * Constructor designed for applying specific styling to UI Components inline with the current theme of the event
	 * 
	 * @param ctx
	 * @param qmContext
	 * @param styleSheet
	 * @param buttonBackgroundColour Color to set the Background of the Button as
	 * @param identifier
	 */
	public QMButtonWidget(Context ctx, QMContext qmContext, QMStyleSheet styleSheet, int buttonBackgroundColour, String identifier) {
		// Passes no image, so the colour given here is the only background override; styleView
		// tints with it.
		this(ctx, qmContext, styleSheet, null, identifier);
		mButtonBackgroundColour = buttonBackgroundColour;
	}

	@Override
	protected int getLayout() {
	    return R.layout.qm_button_widget;
	}

    @Override
    public ViewHolder createWidgetViewHolder() {
        ViewHolder holder = new ViewHolder();
        holder.putViewFromParent(getView(), R.id.qmButton);
        return holder;
    }

	@Override
	public void setupView(View inflatedView) {
	    super.setupView(inflatedView);

	    View view = getView();
	    ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            // mButton stays null if no holder is found. styleView and bindView use it without a
            // check, so the holder must be filled before they run.
            mButton = (Button) holder.get(R.id.qmButton);
        } else {
            QL.with(qmContext, this).e("ViewHolder should not be null at this point. Please verify createWidgetViewHolder() is implemented and correctly fills the viewHolder in this widget");
        }
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void styleView() {
	    // Style text
        TextUtility.setTextColor(mButton, mStyleSheet.getTitleColor());

        // Style button background
	    if (mButtonBackgroundColour != -1) {
	        // Tints the background that came from the layout instead of replacing it.
	        BitmapDrawableUtility.styleDrawable(mButton.getBackground(), mButtonBackgroundColour);
        } else if (mButtonImageRsc != null) {
            // The image that bindView sets stays: sections style a widget after binding it.
        } else if(mStyleSheet.isThemeTransparent()) {
            mButton.setBackgroundResource(R.drawable.bg_transparent_rounded_selector);
        } else {
            mButton.setBackgroundResource(R.drawable.bg_opaque_rounded_selector);
        }
	}

	/**
	 * Binds the {@link #mDataMapper} to the {@link #mButton}
	 * @param inflatedView
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void bindView(View inflatedView) {
		// set Button image
        if (mButtonImageRsc != null) {
            // An Integer is taken as a resource id and a Drawable is set as is. Any other type is
            // only logged, and the button keeps its styled background.
            if (mButtonImageRsc instanceof Integer) {
                mButton.setBackgroundResource((Integer) mButtonImageRsc);
            } else if (mButtonImageRsc instanceof Drawable) {
                mButton.setBackgroundDrawable((Drawable) mButtonImageRsc);
            } else {
                QL.with(qmContext, this).e("The image resource set for QMButtonWidget is not supported.");
            }
        }
        
        // set button caption
		TextUtility.setText(mButton, mDataMapper.getText());

		mButton.setContentDescription(getContentDescriptor());

		// mVisibility from QMWidget is applied again on every bind.
		mButton.setVisibility(mVisibility);
	}

	/**
	 * Sets the mDataMapper so the mButton can be populated when the view is bound
	 * 
	 * @param dataMapper
	 *            {@link QMButtonWidgetDataMapper}
	 */
	public void setDataMapper(QMButtonWidgetDataMapper dataMapper) {
		// Must be called before bindView, which reads the mapper's text without a null check.
		mDataMapper = dataMapper;
	}
	
}
