/*
 * Runs as a started service that shows an ongoing call as a foreground notification on a
 * low-importance channel, with the starter's "inputExtra" text as the body. When the starter says
 * it was started for "BreakoutRooms", the notification also gets an action that sends the
 * broadcast named by Utility.broadcastACTION(). It refuses binding and asks not to be recreated
 * after the system kills it.
 */
package com.torritra.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.torritra.gfc2021.R;
import com.torritra.helper.Utility;

/**
 * Keeps an ongoing call in the foreground with a notification (the "inputExtra" text); for a
 * breakout room its action stops the user's screen share.
 */
public class ForegroundService extends Service {
    private static final String CHANNEL_ID = "ongoing_call";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on every start; creating a channel that already exists does not add a second
        // one, so repeated starts reuse the same channel.
        getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.ongoing_call), NotificationManager.IMPORTANCE_LOW));
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.ongoing_call))
                .setContentText(intent.getStringExtra("inputExtra"))
                .setSmallIcon(R.drawable.room_raise_hand)
                .setOngoing(true);
        if ("BreakoutRooms".equals(intent.getStringExtra("serviceStartedFor"))) {
            // The pending intent is immutable and uses request code 0. The broadcast has no
            // extras, so a receiver can recognise it only by its action.
            notification.addAction(0, getString(R.string.stop_screen_share), PendingIntent.getBroadcast(this, 0, new Intent(Utility.broadcastACTION()), PendingIntent.FLAG_IMMUTABLE));
        }
        startForeground(1, notification.build());
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
