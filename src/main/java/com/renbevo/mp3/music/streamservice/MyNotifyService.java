/*
 * Handles one start command. When the intent carries NotificationPusher.NOTIFICATION_ACTION, it
 * builds an auto-cancelling notification whose tap opens SplashActivity and posts it under the id
 * taken from the intent. Either way, it then stops itself for that start id, so a null intent or
 * one with another action posts nothing.
 */
package com.renbevo.mp3.music.streamservice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.renbevo.mp3.music.R;
import com.renbevo.mp3.music.SplashActivity;

/**
 * Started by the daily reminder alarms: posts a notification that opens the app, then stops.
 */
public class MyNotifyService extends Service {

    private static final String CHANNEL_ID = "reminder";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && NotificationPusher.NOTIFICATION_ACTION.equals(intent.getAction())) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every reminder share one
            // PendingIntent, which is updated in place.
            PendingIntent open = PendingIntent.getActivity(this, 0,
                    new Intent(this, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_music_video_white_24dp)
                    .setContentTitle(getString(R.string.notify_title))
                    .setContentText(getString(R.string.notify_message))
                    .setContentIntent(open)
                    .setAutoCancel(true);
            // From Android O a notification with no channel is not shown. Creating a channel again
            // with an existing id does not add a second channel, so this runs on every start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.notify_title), NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId(CHANNEL_ID);
            }
            // Without the id extra the default 1 is used, so reminders sent without it replace
            // each other.
            manager.notify(intent.getIntExtra(NotificationPusher.NOTIFICATION_ID, 1), builder.build());
        }
        // stopSelf(startId) stops the service only if no later start command has arrived since
        // this one.
        stopSelf(startId);
        // If the process is killed, this command is not redelivered.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
