/*
 * Receives a single notice that the compose screen's message was sent.
 */
package com.dralatix.conference.messaging.view;

/**
 * Told when the compose screen has sent its message.
 */
public interface MessageComposeListener {
    void onMessageSentSuccess();
}
