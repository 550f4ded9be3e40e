/*
 * Dagger module that supplies the network manager to the classes listed in injects. A class must
 * be added to that list before an injector built on this module can fill its fields.
 */
package com.dralatix.core.dagger;

import com.dralatix.conference.analytics.QMAnalyticsHelper;
import com.dralatix.conference.logon.service.LogonNetworkHelperImpl;
import com.dralatix.conference.logon.service.PasswordChangeNetworkHelperImpl;
import com.dralatix.conference.logon.service.PasswordRequestNetworkHelperImpl;
import com.dralatix.conference.messaging.QMMessagingComponent;
import com.dralatix.core.networking.NetworkManagerInterface;
import com.dralatix.core.networking.QMNetworkManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * What the injector hands out: one network manager per event. {@code injects} lists every class
 * whose fields it fills.
 */
@Module(injects = {
        QMAnalyticsHelper.class,
        LogonNetworkHelperImpl.class,
        PasswordRequestNetworkHelperImpl.class,
        PasswordChangeNetworkHelperImpl.class,
        QMMessagingComponent.class
})
public class QMModule {

    // Singleton holds per object graph: every object injected through one graph shares one
    // QMNetworkManager, and each QMObjectGraphInjector makes its own graph.
    @Provides
    @Singleton
    NetworkManagerInterface provideNetworkManager() {
        return new QMNetworkManager();
    }
}
