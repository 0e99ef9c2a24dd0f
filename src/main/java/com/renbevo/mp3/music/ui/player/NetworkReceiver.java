/*
 * Answers each broadcast by asking Developer.isOnline for the current state and calling exactly
 * one of the two listener methods. The listener therefore learns the state at the moment of
 * delivery, not what the broadcast said. The receiver keeps no state, so repeated broadcasts with
 * the same state give repeated calls.
 */
package com.renbevo.mp3.music.ui.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renbevo.mp3.music.util.Developer;

/**
 * Connectivity broadcasts turned into network available / unavailable events.
 */
public class NetworkReceiver extends BroadcastReceiver {

    private final NetworkListener networkListener;

    public NetworkReceiver(NetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Developer.isOnline(context)) {
            networkListener.onNetworkAvailable();
        } else {
            networkListener.onNetworkUnavailable();
        }
    }

    public interface NetworkListener {
        void onNetworkAvailable();

        void onNetworkUnavailable();
    }
}
