/*
 * Turns each incoming Firebase message that carries a notification payload into a system
 * notification. Tapping it opens MainActivity with the extra "Intent" set to "login".
 * onMessageReceived loads the shared preferences and bumps a counter before it hands the payload's
 * body and title to sendNotification. Messages without a notification payload produce nothing.
 */
package com.WelvaVik;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String MyPREFERENCES = "MyPrefs";
    private static final String TAG = "MyFirebaseMsgService";
    SharedPreferences sharedpreferences;
    /**
     * Counts notification messages for this service instance only; the count is not saved
     * anywhere.
     */
    int cont=0;
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {

            cont++;
            sendNotification(remoteMessage.getNotification().getBody(),remoteMessage.getNotification().getTitle());

        }

    }

    /**
     * Shows a notification with the given title and body that opens MainActivity.
     */
    private void sendNotification(String messageBody,String messageTitle) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("Intent","login");
        // CLEAR_TOP brings back an existing MainActivity and closes the activities above it,
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_stat_name);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setGroupSummary(true)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setColor(getResources().getColor(R.color.colorAccent))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the one already shown, so only the
        // latest message stays visible.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
