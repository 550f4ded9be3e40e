/*
 * Holds the caption a button widget reads through getText; it is set once in the constructor and
 * has no setter.
 */
package com.dralatix.qmactivity.detailwidget.datamapper;

/**
 * The caption of a button widget.
 */
public class QMButtonWidgetDataMapper implements QMWidgetDataMapperInterface {

    private String mText;

    public QMButtonWidgetDataMapper(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
