/*
 * QMQuickEvent implements this with an accessor that always returns the locale read from its
 * configuration.
 */
package com.dralatix.quickstart.configuration;

/**
 * Gives the locale selected for an event.
 */
public interface QMLocaleAccessor {
    String getSelectedLocale();
}
