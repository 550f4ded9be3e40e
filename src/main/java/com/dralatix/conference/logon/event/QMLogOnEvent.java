/*
 * Carries a single flag that tells bus listeners whether the log on succeeded.
 */
package com.dralatix.conference.logon.event;

/**
 * Posted on the bus after every log on attempt.
 */
public class QMLogOnEvent {
    public boolean logInSuccess;
}
