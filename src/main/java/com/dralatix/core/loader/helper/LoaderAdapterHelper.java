/*
 * Contract between a list fragment and its adapter: setAdapter after each load, and onLoaderReset
 * before the loader's data goes.
 */
package com.dralatix.core.loader.helper;

/**
 * Keeps the adapter of a loader's latest data for a list fragment.
 */
public interface LoaderAdapterHelper<Adapter, Data> {

    /**
     * Takes the adapter made for newly loaded data.
     */
    void setAdapter(Adapter adapter);

    Adapter getAdapter();

    /**
     * The loader's data is going away: the adapter lets go of it.
     */
    void onLoaderReset();
}
