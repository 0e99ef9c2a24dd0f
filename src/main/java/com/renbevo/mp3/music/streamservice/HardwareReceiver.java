/*
 * Turns four system broadcasts into calls on one HardwareActionListener. The constructor builds
 * the IntentFilter once, startListen registers the anonymous receiver against the stored Context,
 * and onReceive maps each action to one listener method. The listening flag is the state shared by
 * start and stop: it keeps each register paired with one unregister, so repeated calls change
 * nothing. The listener can be set before or after startListen, and broadcasts that arrive while
 * it is null are dropped.
 */
package com.renbevo.mp3.music.streamservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Listens for the home key, the recent-apps key and the screen going off, on and unlocked, and
 * reports them to its listener between startListen and stopListen.
 */
public class HardwareReceiver {

    /**
     * Extra key and values carried by ACTION_CLOSE_SYSTEM_DIALOGS. Only these two reason values
     * lead to a callback, and any other reason is ignored.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private final Context context;
    private final IntentFilter filter;
    private HardwareActionListener listener;
    /**
     * True from registerReceiver until the matching unregisterReceiver. Android throws
     * IllegalArgumentException when a receiver that is not registered is unregistered, and this
     * flag keeps stopListen from doing that.
     */
    private boolean listening;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no listener or no action is dropped here, before the switch
            // dereferences the action.
            if (listener == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                        listener.onHomePressed();
                    } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                        // The recent-apps reason is reported as a long press of home, not as a
                        // separate event.
                        listener.onHomeLongPressed();
                    }
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    listener.onScreenOff();
                    break;
                case Intent.ACTION_SCREEN_ON:
                    listener.onScreenOn();
                    break;
                case Intent.ACTION_USER_PRESENT:
                    listener.onUnlockScreen();
                    break;
            }
        }
    };

    public HardwareReceiver(Context context) {
        this.context = context;
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
    }

    public void setHomeActionListener(HardwareActionListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        if (!listening) {
            // Registering without a permission or handler means these broadcasts reach onReceive
            // on the main thread.
            context.registerReceiver(receiver, filter);
            listening = true;
        }
    }

    /**
     * Safe to call again after the receiver has been unregistered.
     */
    public void stopListen() {
        if (listening) {
            context.unregisterReceiver(receiver);
            listening = false;
        }
    }

    public interface HardwareActionListener {
        void onHomePressed();

        void onHomeLongPressed();

        void onScreenOff();

        void onScreenOn();

        void onUnlockScreen();
    }
}
