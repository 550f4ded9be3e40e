package com.dralatix.conference.quickmeetings.event;

/**
 * Asks for the user's meetings to be refreshed (posted after a log on).
 */
public class QMQuickMeetingsRefreshMeetingsEvent {
}
