package com.dralatix.qmactivity.detailwidget.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.core.tools.log.QL;
import com.dralatix.core.view.ViewHolder;
import com.dralatix.qmactivity.detailwidget.datamapper.QMButtonWidgetDataMapper;
import com.dralatix.qmstylesheet.QMStyleSheet;

/**
 * <p>
 * A QMImageButtonWidget is a button showing an image resource on a transparent background.
 * </p>
 */
public class QMImageButtonWidget extends QMWidget {

    /**
     * -1 means no image; bindView then only logs and leaves the button empty.
     */
    private int mButtonImageRsc;

    private ImageButton mButton;

    protected QMButtonWidgetDataMapper mDataMapper;

	/**
	 * Constructor designed for applying specific styling to UI Components inline with the current theme of the event
	 * 
	 * @param ctx
	 * @param qmContext
	 * @param styleSheet
	 * @param buttonImageRsc
	 *            image resource id to use in the button
	 * @param identifier
	 */
	public QMImageButtonWidget(Context ctx, QMContext qmContext, QMStyleSheet styleSheet, int buttonImageRsc, String identifier) {
		super(ctx, qmContext, styleSheet, identifier);
		mButtonImageRsc = buttonImageRsc;
	}

	@Override
	protected int getLayout() {
	    return R.layout.qm_image_button_widget;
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
            // mButton stays null without a holder, and styleView and bindView use it unchecked.
            mButton = (ImageButton) holder.get(R.id.qmButton);
        } else {
            QL.with(qmContext, this).e("ViewHolder should not be null at this point. Please verify createWidgetViewHolder() is implemented and correctly fills the viewHolder in this widget");
        }
	}
	
	/**
	 * A transparent background shows only the image, whatever the theme.
	 */
	@Override
	public void styleView() {
	    // Style button background
        mButton.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Binds the image resource and content description to the {@link #mButton}
	 * @param inflatedView
	 */
	@Override
	public void bindView(View inflatedView) {
		// set Button image
        if (mButtonImageRsc != -1) {
            mButton.setImageResource(mButtonImageRsc);
        } else {
            QL.with(qmContext, this).e("The image resource set for QMButtonWidget is not supported.");
        }
        
		mButton.setContentDescription(getContentDescriptor());
	}

	/**
	 * Sets the mDataMapper
	 * 
	 * @param dataMapper
	 *            {@link QMButtonWidgetDataMapper}
	 */
	public void setDataMapper(QMButtonWidgetDataMapper dataMapper) {
		mDataMapper = dataMapper;
	}

    /**
     * The null check lets this run before setupView. isButtonSelected has no such check and needs
     * setupView first.
     */
    public void setButtonSelected(boolean selected) {
        if (mButton != null) {
            mButton.setSelected(selected);
        }
    }

    public boolean isButtonSelected() {
        return mButton.isSelected();
    }
	
}
