package com.renbevo.mp3.music.streamservice;

/**
 * Names used by the scheduled reminder intents sent to MyNotifyService.
 */
public class NotificationPusher {

    /** Intent extra key carrying the notification id. */
    public static final String NOTIFICATION_ID = "notification_id";

    /** Intent action of the scheduled reminder. */
    public static final String NOTIFICATION_ACTION = "com.renbevo.mp3.music.action.NOTIFICATION";
}
