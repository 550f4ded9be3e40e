/*
 * Keeps a static flag of whether the screen is on, set from the screen-off and screen-on
 * broadcasts; any other action leaves it unchanged.
 */
package com.dralatix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the screen turning off and on.
 */
public class ScreenReceiver extends BroadcastReceiver {

    /**
     * Starts true, so before any broadcast the screen counts as on.
     */
    public static volatile boolean wasScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            wasScreenOn = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            wasScreenOn = true;
        }
    }
}
