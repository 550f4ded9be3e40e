/*
 * Builds a Dagger graph from QMModule when created and injects objects from it; its singletons are
 * shared only within this instance.
 */
package com.dralatix.core.dagger;

import dagger.ObjectGraph;

/**
 * The injector of one event, on a Dagger object graph made from {@link QMModule}.
 */
public class QMObjectGraphInjector implements Injector {

    private final ObjectGraph mGraph = ObjectGraph.create(new QMModule());

    @Override
    public void inject(Object object) {
        mGraph.inject(object);
    }
}
