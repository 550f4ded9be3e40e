package com.dralatix.qmactivity.detailwidget.datamapper;

/**
 * The data mapper type of an on/off widget; the toggle widget only keeps it.
 */
public class QMBooleanDataMapper implements QMWidgetDataMapperInterface {
}
