package com.dralatix.qmactivity.detailwidget.section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.dralatix.app3182.R;
import com.dralatix.qmactivity.detailwidget.style.QMWidgetStyle;
import com.dralatix.qmactivity.detailwidget.widget.QMWidget;

import java.util.ArrayList;

/*
 * QMWidgetSection is an encapsulation for adding mulitple widgets within a section
 */
public class QMWidgetSection implements QMWidgetSectionInterface, OnClickListener {
	
	private ArrayList<QMWidget> mWidgets;
	private LinearLayout  mLayout;
	private Context mContext;
	private QMWidgetStyle style;
	private LayoutInflater mLayoutInflater;
	private boolean isCollapsible = false;			//sets the section to be tappable to collapse
	private boolean isCollapsed = false;			//determines whether or not the section is collapsed or expanded
	/**
	 * If this index is outside the widget list, no row gets the click listener and the section
	 * never collapses.
	 */
	private int collapsedToPosition = 0;			//sets the layout index that the the layout is collapsed from
	
	public QMWidgetSection(Context context){
		mContext = context;
		mWidgets = new ArrayList<QMWidget>();
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public void addWidget(QMWidget widget){
		mWidgets.add(widget);
	}
	
	/**
	 * Rows are added in widget order, so child i of the layout belongs to widget i. setupView
	 * relies on this order.
	 */
	public void createView(){
		//initialize listLayout for seperate widget layouts
		mLayout = (LinearLayout)mLayoutInflater.inflate(R.layout.widget_section, null);
		for(int i = 0; i < mWidgets.size(); i++){
			View rowView = mWidgets.get(i).createView(mLayout, mLayoutInflater);
			mLayout.addView(rowView);
		}
	}
	
	@Override
	public void setupView(View view){
		// The view must hold one child per widget, in the same order as mWidgets.
		mLayout = (LinearLayout)view.findViewById(R.id.genericListLayout);
		for(int i = 0; i < mWidgets.size(); i++){
			View rowView = mLayout.getChildAt(i);
			mWidgets.get(i).setupView(rowView);
			// setCollapsible and setCollapsedToPosition only take effect if they are called before
			// setupView or bindView.
			if(i == collapsedToPosition && isCollapsible){
				rowView.setOnClickListener(this);
			}
		}
	}
	
	public void bindView() {
		bindView(false);
	}
	
	@Override
	public View getView(){
		return mLayout;
	}
	
	public void bindView(boolean styleWidget){
		
		for(int i = 0; i < mWidgets.size(); i++){
			mWidgets.get(i).bindView(null);
			mWidgets.get(i).styleView();
			
			if(i == collapsedToPosition && isCollapsible){
				mWidgets.get(i).getView().setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// The clicked view is not checked. Every row except collapsedToPosition is toggled, and
		// the first tap collapses because isCollapsed starts false.
		if(isCollapsed){
			for(int i = 0; i < mWidgets.size(); i++){
				if(i != collapsedToPosition){
					mWidgets.get(i).getView().setVisibility(View.VISIBLE);
				}
			}
			isCollapsed = false;
		} else {
			for(int i = 0; i < mWidgets.size(); i++){
				if(i != collapsedToPosition){
					mWidgets.get(i).getView().setVisibility(View.GONE);
				}
			}
			isCollapsed = true;
		}
	}
	
	public void setCollapsible(boolean shouldCollapse){
		isCollapsible = shouldCollapse;
	}
	
	public void setCollapsedToPosition(int position){
		collapsedToPosition = position;
	}
	 /*  
	  *  refresh: Passes on the request to each individual widget and lets them run
	  *            their own refresh methods
	  */
	public void refresh() {
		for(int i = 0; i < mWidgets.size(); i++){
			mWidgets.get(i).refresh();
		}
	}
	
	protected ArrayList<QMWidget> getWidgets() {
		return mWidgets;
	}
	
	@Override
	public int getSize() {
		return mWidgets.size();
	}

}
