package com.dralatix.conference.events.event;

/**
 * Posted on the event bus when the user's schedule was changed from a session list.
 */
public class MyScheduleChangeFromListEvent {
}
