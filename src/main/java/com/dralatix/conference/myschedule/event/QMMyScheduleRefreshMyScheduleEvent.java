package com.dralatix.conference.myschedule.event;

/**
 * Asks for the user's schedule to be refreshed (posted after a log on).
 */
public class QMMyScheduleRefreshMyScheduleEvent {
}
