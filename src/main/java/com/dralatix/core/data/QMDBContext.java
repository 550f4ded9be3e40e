/*
 * QMContext subtype used by screens and bus receivers; it adds no state or behavior.
 */
package com.dralatix.core.data;

import com.dralatix.core.QMContext;

/**
 * The context of one event's databases: its app id and the selected locale.
 */
public class QMDBContext extends QMContext {

    public QMDBContext(String appId, String locale) {
        super(appId, locale);
    }
}
