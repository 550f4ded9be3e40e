/*
 * Serves as the base class for every row widget: subclasses give a layout id and bindView, and may
 * override the view holder and styleView. The click action, enabled state and background live in
 * fields, so they can be set before or after a view exists. The setters apply them at once to a
 * view already there, and setupView applies them again to whatever view it receives, which lets
 * cursor adapters bind a new widget to a recycled view. bindText and loadImageView1 are helpers
 * for subclasses that show a presentation mapper.
 */
package com.dralatix.qmactivity.detailwidget.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatix.app3182.R;
import com.dralatix.core.QMContext;
import com.dralatix.core.view.ViewHolder;
import com.dralatix.qmactivity.detailwidget.action.QMWidgetAction;
import com.dralatix.qmactivity.detailwidget.datamapper.QMPresentationWidgetDataMapperInterface;
import com.dralatix.qmstylesheet.QMStyleSheet;
import com.dralatix.utility.TextUtility;
import com.dralatix.utility.picasso.QPicQMContext;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * One row of a detail section. Lifecycle: createView inflates getLayout() and tags the view with
 * createWidgetViewHolder(); setupView(view) keeps the view and applies the click action, enabled
 * state and background set so far; bindView fills it; styleView colours it; refresh binds and
 * styles again.
 */
public abstract class QMWidget {

    protected Context mContext;
    protected QMContext qmContext;
    protected QMStyleSheet mStyleSheet;
    /**
     * View visibility for widgets that apply it when bound.
     */
    protected int mVisibility = View.VISIBLE;

    private String mContentDescriptor;
    /**
     * The last view from createView or setupView. It is null until one of them runs, which is why
     * the setters check it and why refresh needs one of them to have run first.
     */
    private View mView;
    private QMWidgetAction mItemClick;
    private boolean mEnabled = true;
    private int mBackgroundResource;

    public QMWidget(Context context, QMContext qmContext, QMStyleSheet styleSheet, String identifier) {
        mContext = context;
        this.qmContext = qmContext;
        mStyleSheet = styleSheet;
        mContentDescriptor = identifier;
    }

    protected abstract int getLayout();

    /**
     * The holder kept as the view's tag; getView() is the inflated view here. None by default.
     */
    public ViewHolder createWidgetViewHolder() {
        return null;
    }

    public View createView(ViewGroup parent, LayoutInflater inflater) {
        // attachToRoot is false: the caller adds the view to its column or list itself, while
        // parent still supplies the layout params.
        mView = inflater.inflate(getLayout(), parent, false);
        // The tag is replaced on every createView; with the default holder it becomes null.
        mView.setTag(createWidgetViewHolder());
        return mView;
    }

    public void setupView(View view) {
        // setupView may receive a view this widget never inflated, as QMWidgetCursorAdapter does
        // with recycled rows, so it adopts that view before applying its state.
        mView = view;
        if (mItemClick != null) {
            mView.setOnClickListener(mItemClick);
        }
        // 0 means no background was set, so a recycled view keeps whatever background it already
        // had.
        if (mBackgroundResource != 0) {
            mView.setBackgroundResource(mBackgroundResource);
        }
        // Applied every time, so a widget left enabled re-enables a recycled view that another
        // widget disabled.
        mView.setEnabled(mEnabled);
    }

    public abstract void bindView(View view);

    public void styleView() {
    }

    public void refresh() {
        // Binds the stored view; before createView or setupView it is null and bindView receives
        // null.
        bindView(mView);
        styleView();
    }

    public View getView() {
        return mView;
    }

    public void setItemClick(QMWidgetAction action) {
        mItemClick = action;
        // A view that already exists gets the listener at once; otherwise setupView applies it
        // later. setEnabled and setBackgroundResource below follow the same rule.
        if (mView != null) {
            mView.setOnClickListener(action);
        }
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (mView != null) {
            mView.setEnabled(enabled);
        }
    }

    public void setBackgroundResource(int resource) {
        mBackgroundResource = resource;
        if (mView != null) {
            mView.setBackgroundResource(resource);
        }
    }

    /**
     * The tappable row background of the event's theme.
     */
    public int getActionBackgroundDrawableResource() {
        return mStyleSheet.isThemeTransparent() ? R.drawable.bg_transparent_rounded_selector
                : R.drawable.bg_opaque_rounded_selector;
    }

    public String getContentDescriptor() {
        return mContentDescriptor;
    }

    /**
     * Shows the text with its content description, or hides the view when the text is null.
     */
    protected void bindText(TextView view, String text, String description) {
        // A null text hides the view, while an empty string keeps it visible and blank.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        view.setText(text);
        view.setContentDescription(description);
    }

    /**
     * Loads image slot 1 of the mapper into the view: a URL, or a file when it starts with "/",
     * else the mapper's Uri or drawable; the placeholder shows until then, or in place of an image
     * that fails or is missing. Without image and placeholder the view is hidden.
     */
    protected void loadImageView1(QPicQMContext pic, ImageView view, QMPresentationWidgetDataMapperInterface mapper) {
        String url = mapper.getImageView1ResourceString();
        int placeholder = mapper.getImageView1Placeholder();
        Drawable placeholderDrawable = mapper.getImageView1PlaceholderDrawable();
        RequestCreator request;
        // Candidates are tried in a fixed order: URL or path, then Uri, then drawable resource,
        // then placeholder only. The first one present wins.
        if (!TextUtility.isEmpty(url)) {
            // A leading "/" selects a local File; any other string goes to the string loader as a
            // URL.
            request = url.startsWith("/") ? pic.with(mContext).load(new File(url)) : pic.with(mContext).load(url);
        } else if (mapper.getImageView1ResourceStringUri() != null) {
            request = pic.with(mContext).load(mapper.getImageView1ResourceStringUri());
        } else if (mapper.getImageView1ResourceStringDrawable() != 0) {
            request = pic.with(mContext).load(mapper.getImageView1ResourceStringDrawable());
        } else if (placeholder != 0 || placeholderDrawable != null) {
            // A null path starts no download, so the request only shows the placeholder set below.
            request = pic.with(mContext).load((String) null);
        } else {
            view.setVisibility(View.GONE);
            return;
        }
        // When a mapper sets both, the placeholder Drawable wins over the resource id.
        if (placeholderDrawable != null) {
            request.placeholder(placeholderDrawable);
        } else if (placeholder != 0) {
            request.placeholder(placeholder);
        }
        if (mapper.getImageView1Transformation() != null) {
            request.transform(mapper.getImageView1Transformation());
        }
        // Visibility is set back to visible because an earlier bind of a recycled view may have
        // hidden it.
        view.setVisibility(View.VISIBLE);
        view.setContentDescription(mapper.getImageView1ContentDescription());
        request.into(view);
    }
}
