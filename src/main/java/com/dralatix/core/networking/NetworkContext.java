/*
 * Mutable holder that the caller fills before a request; the app id goes through accessors, while
 * the key and the cache flag are public fields.
 */
package com.dralatix.core.networking;

/**
 * What a request belongs to: the event's app id, the key its callback is known by and whether its
 * reply may be cached.
 */
public class NetworkContext {

    private String mAppId;
    public String callbackKey;
    public boolean cacheRequired;

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}
