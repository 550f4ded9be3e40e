/*
 * Builds a section of detail widgets under a tappable header; a tap rotates the header's arrow and
 * fades the list in or out. Callers add widgets, then call createView to inflate the section and
 * one row per widget, then setupView to look up the header and row views, then bindView to color
 * the header from the style sheet and to bind and style each widget. A row view is tied to its
 * widget only by its child index inside the list layout, so rows and widgets must stay in the same
 * order. The bind step and the click listener share the collapsed flag, the two arrow animations
 * and the header views.
 */
package com.dralatix.qmactivity.detailwidget.section;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.qmactivity.detailwidget.style.QMWidgetStyle;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.BitmapDrawableUtility;
import com.dralatix.utility.TextUtility;

import java.util.ArrayList;

/**
 *  QMWidgetSectionWithBuiltInHeader : While its similar in function to a QMWidgetSection,
 *                                      QMWidgetSectionWithBuiltInHeader is a section that comes
 *                                      with an header.
 */
public class QMWidgetSectionWithBuiltInHeader implements QMWidgetSectionInterface {
	
   
    private Context mContext;
    private QMWidgetStyle style;
    private LayoutInflater mLayoutInflater;
    private String mSectionTitle = " ";
    private ViewGroup mPseudoListLayout;
    private ArrayList<QMWidget> widgets;
    private ViewGroup mLayout;
    /**
     * Both constructors overwrite this default. It is read only in setView, so a later change
     * takes effect at the next bind.
     */
    private boolean mIsCollapsible = true;
    /**
     * Whether the list is currently hidden. The header click listener flips it on every tap.
     */
    private boolean mIsCollapsed;
    /**
     * Duration in milliseconds of the arrow rotations and the list fade, fixed at 220 by
     * setupAnimations.
     */
    private int animationLength;
    private Animation mRotateUpAnimation;
    private Animation mRotateDownAnimation;
    private QMStyleSheet mQPStyleSheet;
    private View mSectionHeader;
    private ImageView mSectionHeaderArrowImageView;
    private TextView mSectionHeaderTextView;
    private String mContentDescription;
    

    /** Constructor: defaults to show header with title and expand arrow
     * 
     * @param context
     * @param qpStyleSheet
     * @param sectionTitle
     */
    public QMWidgetSectionWithBuiltInHeader(Context context, QMStyleSheet qpStyleSheet, String sectionTitle, String contentDescription) {
    	// Delegates with isCollapsible true, so the header is tappable and shows its arrow.
    	this (context, qpStyleSheet, sectionTitle, true, contentDescription);
    }
    
    /** Constructor : If you want to specify if its show arrows, and if expanded or collapsed to start
     * 
     * @param context
     * @param qpStyleSheet
     * @param sectionTitle
     * @param isCollapsible
     */
    public QMWidgetSectionWithBuiltInHeader(Context context, QMStyleSheet qpStyleSheet, String sectionTitle, boolean isCollapsible, String contentDescription) {
        mContext = context;
        widgets = new ArrayList<QMWidget>();
        mLayoutInflater = LayoutInflater.from(mContext);
        mQPStyleSheet = qpStyleSheet;
        mIsCollapsible = isCollapsible;
        mSectionTitle = sectionTitle;
        mContentDescription = contentDescription;
        setupAnimations();
    }
    
    /*
	 * setUpAnimations:
	 *     generates the physical animations to add and rotate the section arrows
	 */
    protected void setupAnimations() {
    	// Must be set before setupAnimationFill runs below, because that copies it into each
    	// animation's duration. Set afterwards, both rotations would get a duration of 0.
    	animationLength = 220;
    	AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
		DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
		
    	// Turns the arrow about its own center from -180 degrees back to 0 when the list expands.
    	// The up animation mirrors it, from 0 to -180, on collapse.
    	mRotateDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnimation.setInterpolator(accelerateInterpolator);
		setupAnimationFill(mRotateDownAnimation);
		
		mRotateUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateUpAnimation.setInterpolator(decelerateInterpolator);
		setupAnimationFill(mRotateUpAnimation);
    }
    
    private void setupAnimationFill(Animation animation){
    	animation.setDuration(animationLength);
    	// Fill-after holds the arrow at the animation's end angle once the animation finishes.
    	animation.setFillEnabled(true);
    	animation.setFillAfter(true);
    }
    
    public void addWidget(QMWidget widget) {
        widgets.add(widget);
    }

    public void createView() {

        // Set up the main widget layout with respective header and pseudo list layout.
        mLayout = (ViewGroup) mLayoutInflater.inflate(R.layout.widget_section_with_builtin_header, null);
        // Rows go into this inner list, not the root, so the header stays outside the part that
        // collapses.
        mPseudoListLayout = (ViewGroup) mLayout.findViewById(R.id.genericListLayout);

        // Set up all the widgets within the pseudo list.
        for (int i = 0; i < widgets.size(); i++) {
            View rowView = widgets.get(i).createView(mPseudoListLayout, mLayoutInflater);
            // Rows are appended in widget order, and setupView finds them again by that same
            // index.
            mPseudoListLayout.addView(rowView);
        }
    }

    @Override
    public void bindView() {
        setView(false);
    }
    
    /**
     * Must run after the section's views exist. It only looks views up by id, and the view with id
     * widgetSectionLayout must be a LinearLayout or the cast throws.
     */
    public void setupView(View view) {
        // Set up the main widget layout with respective header and pseudo list layout.
        mLayout = (LinearLayout) view.findViewById(R.id.widgetSectionLayout);
        mPseudoListLayout = (ViewGroup) mLayout.findViewById(R.id.genericListLayout);
        mSectionHeader = mLayout.findViewById(R.id.expandableRowHeader);
        mSectionHeaderTextView = (TextView) mLayout.findViewById(R.id.sectionHeader);
        mSectionHeaderArrowImageView = (ImageView) mLayout.findViewById(R.id.sectionArrow);

        // Set up all the widgets within the pseudo list.
        for (int i = 0; i < widgets.size(); i++) {
            // Child i of the list must be the row created for widget i. For a widget added after
            // createView, getChildAt returns null.
            View childWidgetView = mPseudoListLayout.getChildAt(i);
            widgets.get(i).setupView(childWidgetView);
        }
    }

    public View getView() {
        return mLayout;
    }

    public void setView(boolean styleWidget) {
    	
    	// The header background must be a GradientDrawable. Recoloring it changes the fill and
    	// keeps its shape.
    	GradientDrawable headerDrawable = (GradientDrawable) mSectionHeader.getBackground();
    	// With an opaque theme the header is filled with the header bar color, the title is white
    	// and the arrow takes the navigation text color. With a transparent theme the header is
    	// filled with the transparent header color, and the title and arrow take the header bar
    	// color.
    	if(!mQPStyleSheet.isThemeTransparent()){ 
	    	headerDrawable.setColor(mQPStyleSheet.getHeaderBarColor());
	    	TextUtility.setTextColor(mSectionHeaderTextView, Color.WHITE); 
	    	BitmapDrawableUtility.styleImageView(mSectionHeaderArrowImageView, mQPStyleSheet.getNavigationTextColor()); 
    	} else { 
	    	headerDrawable.setColor(mQPStyleSheet.getTransparentHeaderBarColor());
	    	TextUtility.setTextColor(mSectionHeaderTextView, mQPStyleSheet.getHeaderBarColor()); 
	    	BitmapDrawableUtility.styleImageView(mSectionHeaderArrowImageView, mQPStyleSheet.getHeaderBarColor()); 
    	} 
		mSectionHeader.setBackgroundDrawable(headerDrawable); 
		mSectionHeader.setContentDescription(mContentDescription);
		TextUtility.setTextSize(mSectionHeaderTextView, mContext.getResources().getInteger(R.integer.large_text_size)); 
		TextUtility.setText(mSectionHeaderTextView, mSectionTitle); 
		
		if (mIsCollapsible) {
			// A non-collapsible section gets no listener here and its arrow is hidden. A listener
			// attached by an earlier bind stays in place.
			mSectionHeader.setOnClickListener(getSectionHeaderClickListener());
		} else {
			mSectionHeaderArrowImageView.setVisibility(View.GONE);
		}

        // Style pseudo list views
        for (int i = 0; i < widgets.size(); i++) {
            // Each widget is bound with null and then styled, in that order.
            widgets.get(i).bindView(null);
            widgets.get(i).styleView();
        }
    }
    
    /**
     * Each call makes a new listener, but every such listener flips the same mIsCollapsed field.
     * That field starts false, so the first tap collapses the list.
     */
    protected OnClickListener getSectionHeaderClickListener() {
    	return new OnClickListener() {
          @Override
          public void onClick(View v) {
              // When the list is hidden, this tap expands it.
              if (mIsCollapsed) {
                  expandHeader(true);
                  showWidgetAnimation(mPseudoListLayout, animationLength, true);
                  TextUtility.setViewVisibility(mPseudoListLayout, View.VISIBLE);
                  mIsCollapsed = false;
              } else {
                  expandHeader(false);
                  showWidgetAnimation(mPseudoListLayout, animationLength, false);
                  TextUtility.setViewVisibility(mPseudoListLayout, View.GONE);
                  mIsCollapsed = true;
              }
          }
        };
    }

    public void setCollapsible(boolean shouldBeCollapsible) {
        this.mIsCollapsible = shouldBeCollapsible;
    }

    /**
     * True plays the down rotation and false the up rotation. In both cases the arrow's image
     * matrix is then replaced by a fixed 270 degree turn.
     */
    public void expandHeader(boolean expand) {
    	Matrix headerArrowMatrix = initHeaderArrowMatrix();
        if (expand) {
            mSectionHeaderArrowImageView.startAnimation(mRotateDownAnimation);
        } else {
            mSectionHeaderArrowImageView.startAnimation(mRotateUpAnimation);
        }
        // The ImageView uses this matrix for drawing only when its scale type is MATRIX.
        mSectionHeaderArrowImageView.setImageMatrix(headerArrowMatrix);
    }
    
    private Matrix initHeaderArrowMatrix(){
    	Matrix headerArrowMatrix = new Matrix();
        RectF headerArrowDrawableRectF = new RectF();
        // The arrow view must hold a drawable, or this call throws.
        Rect rect = mSectionHeaderArrowImageView.getDrawable().getBounds();
        headerArrowMatrix.mapRect(headerArrowDrawableRectF, new RectF(rect));

        // The pivot is the drawable's center, found by integer division. Bounds of 24 by 24 give
        // (12, 12), and a width of 25 also gives 12.
        headerArrowMatrix.postRotate(270, rect.width() / 2, rect.height() / 2);
        return headerArrowMatrix;
    }
    
    private void showWidgetAnimation(View viewToAnimate, int durationInMillis, boolean fadeIn){
       Animation showAnimation;
       if (!fadeIn) {
           // Collapsing loads the decelerate animation resource and expanding loads the accelerate
           // one. The duration set below replaces whatever the resource declares.
           showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.decelerate_interpolator);
       } else {
           showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.accelerate_interpolator);
       }
       showAnimation.setDuration(durationInMillis);
       viewToAnimate.startAnimation(showAnimation);
    }

    /*
     * refresh :Passes on the request to each individual widget and lets them run
     *          their own refresh methods
     */
    public void refresh() {
        for (int i = 0; i < widgets.size(); i++) {
            widgets.get(i).refresh();
        }
    }
    

    public void setSectionTitle(String sectionTitle) {
        this.mSectionTitle = sectionTitle;
        // Before setupView the text view is still null, so the title is only stored and is applied
        // by the next setView.
        if (mSectionHeaderTextView != null) {
        	TextUtility.setText(mSectionHeaderTextView, sectionTitle);
        }
    }

	@Override
	public int getSize() {
		// Counts the added widgets, whether or not their views have been created.
		return widgets.size();
	}

}
