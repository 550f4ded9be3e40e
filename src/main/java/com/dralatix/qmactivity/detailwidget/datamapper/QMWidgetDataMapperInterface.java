package com.dralatix.qmactivity.detailwidget.datamapper;

/**
 * Marks a class that gives a widget the data it shows.
 */
public interface QMWidgetDataMapperInterface {
}
