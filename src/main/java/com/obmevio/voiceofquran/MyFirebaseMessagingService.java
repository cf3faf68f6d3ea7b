/*
 * Handles incoming Firebase Cloud Messaging messages. Values from the data payload are copied into
 * fields, and the data payload is processed before the notification payload, so actionURL and
 * PostData are set when the notification is built. A notification payload is shown as a system
 * notification that opens DashboardActivity with the ayaNum and voqactionUrl extras, and is also
 * appended to the message list in AppSettings. The fields keep their values across calls on the
 * same service instance, so a key missing from a later message leaves the earlier value in place.
 */
package com.obmevio.voiceofquran;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    String TAG = "FCM-FirebaseMsg";
    /**
     * PostData stays null until a message with a non-empty data payload arrives. sendNotification
     * checks for null before reading it.
     */
    Map<String, String> PostData = null;
    String cmd = "";
    String suraAya = "";
    String url = "";
    String actionURL = "";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            PostData = remoteMessage.getData();
            if (PostData.containsKey("voqactionUrl"))
                actionURL = PostData.get("voqactionUrl");

            ParsePostDataFromNotificationServer();
        }

        // Check if message contains a notification payload
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // Only the body is passed on. The notification's own title is not used for display,
            // because sendNotification always shows the app name as the title.
            sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification());
            // kept for the notifications screen as "title|description|url|time", once per title
            String title = remoteMessage.getNotification().getTitle() != null ? remoteMessage.getNotification().getTitle() : getString(R.string.app_name);
            AppSettings settings = AppSettings.getInstance(this);
            // The entry is stored only when the lookup returns -1. A later message with a title
            // that is already stored is still shown above, but is not stored again.
            if (settings.checkNotificationAlreadyExists(title) == -1) {
                ArrayList<String> messages = settings.getCustomMessageData();
                // actionURL is the empty string unless this message or an earlier one carried
                // voqactionUrl.
                messages.add(title + "|" + remoteMessage.getNotification().getBody() + "|" + actionURL + "|" + System.currentTimeMillis());
                settings.setCustomMessageData(messages);
            }
        }
    }

    private void scheduleJob() {
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    // Reads the optional keys of the data payload into the fields
    private void ParsePostDataFromNotificationServer() {
        if (PostData != null) {
            if (PostData.containsKey("suraAya"))
                suraAya = PostData.get("suraAya");

            if (PostData.containsKey("cmd"))
                cmd = PostData.get("cmd");

            if (PostData.containsKey("url"))
                url = PostData.get("url");

            if (PostData.containsKey("voqactionUrl"))
                actionURL = PostData.get("voqactionUrl");

            Log.e(TAG, "Data: suraAya:" + suraAya + " -  cmd:" + cmd + " -  url:" + url + " - qm.actionUrl:" + actionURL);
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     */
    private void sendNotification(String messageBody, RemoteMessage.Notification SentNotification) {
        Intent intent = new Intent(this, DashboardActivity.class);
        Uri.parse(actionURL);
        if (PostData != null) {
            if (PostData.containsKey("ayaNum"))
                intent.putExtra("ayaNum", PostData.get("ayaNum"));

            if (PostData.containsKey("voqactionUrl"))
                intent.putExtra("voqactionUrl", actionURL);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Masking keeps the low 28 bits (0xfffffff = 268435455), so the cast to int is always
        // non-negative. The result serves as the PendingIntent request code. Different codes keep
        // notifications with different extras from sharing one PendingIntent.
        long currentTime = System.currentTimeMillis() & 0xfffffff;
        int currentAlarmid = (int) currentTime;
        PendingIntent pendingIntent = null;


        // From API 31 a PendingIntent must declare its mutability, and FLAG_MUTABLE is used there.
        // Below API 31, FLAG_ONE_SHOT lets the intent be sent only once.
        if (Build.VERSION.SDK_INT >= 31)
            pendingIntent = PendingIntent.getActivity(this, currentAlarmid, intent, PendingIntent.FLAG_MUTABLE);
        else {
            pendingIntent = PendingIntent.getActivity(this, currentAlarmid, intent,
                    PendingIntent.FLAG_ONE_SHOT);
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon_transparent)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications on API 26 and later need a channel. Creating a channel that already exists
        // with the same id does not add a second one, so repeating this for every message is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This is For API O+
            String channelId = "AppPromotion";
            notificationBuilder.setChannelId(channelId);

            //For API 26+ you need to put some additional code like below:
            String channelName = "AppPromotion";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        int maxRange = 151;
        int minRange = 100;
        // Math.random() returns a value in [0,1). Multiplying by 51 and truncating gives 0 to 50,
        // and adding 100 gives an id from 100 to 150. A new notification with the same id as a
        // visible one replaces it.
        int Result = (int) (Math.random() * (maxRange - minRange)) + minRange;
        notificationManager.notify(Result, notificationBuilder.build());
    }

    /**
     * A refreshed token is only logged here. Nothing in this class stores it or sends it anywhere.
     */
    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token received");
    }


}
