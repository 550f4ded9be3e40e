package com.dralatix.conference.messaging.event;

/**
 * Posted on the event bus when a refresh of the messages from the server has ended.
 */
public class QMMessagingDidRefreshMessagesEvent {
}
