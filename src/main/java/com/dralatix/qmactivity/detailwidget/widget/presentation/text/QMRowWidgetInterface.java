/*
 * Implemented by rows that receive their data object after construction, through attachData.
 */
package com.dralatix.qmactivity.detailwidget.widget.presentation.text;

/**
 * A row widget that shows one data object.
 */
public interface QMRowWidgetInterface<Data> {

    void attachData(Data data);
}
