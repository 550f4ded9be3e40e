/*
 * Abstraction over field injection, implemented by QMObjectGraphInjector.
 */
package com.dralatix.core.dagger;

/**
 * Fills the {@code @Inject} fields of an object.
 */
public interface Injector {
    void inject(Object object);
}
