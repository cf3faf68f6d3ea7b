/*
 * Builds and posts one prayer-time notification whose look depends on the Android version, with a
 * Mute action, a tap action that opens the dashboard and a dismiss action that broadcasts
 * "stop_audio" to AlarmReceiver. createNotification picks a builder branch by SDK level and
 * creates a low-importance channel per timing on Android 8 and later. It then attaches the three
 * PendingIntents, may switch Do Not Disturb off, and posts under id 1, so each call replaces the
 * notification from the previous call.
 */
package com.obmevio.prayertimes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.obmevio.voiceofquran.DashboardActivity;
import com.obmevio.voiceofquran.R;

public class NotificationManagerClass {


    public static void createNotification(Context context, String title, String content, String contentInfo, String timing){
        NotificationCompat.Builder builder;


        // Each distinct timing gets its own channel: a timing of "2" gives the id "channel2".
        String CHANNEL_ID = "channel" + timing;

        // On Android 8 and later the builder is bound to the channel and marked silent, so the
        // notification itself makes no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder =  new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                    .setContentTitle(title)
                    .setContentInfo(contentInfo)
                    .setChannelId(CHANNEL_ID)
                    .setSilent(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .setContentText(content)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark))
                    .setContentTitle(title)
                    .setContentInfo(contentInfo)
                    .setContentText(content)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        } else if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setColor(ContextCompat.getColor(context, R.color.solid_green))
                    .setContentTitle(title)
                    .setContentInfo(contentInfo)
                    .setContentText(content)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        }

        else {
            // Below Lollipop only the icon, color, title and text are set; there is no content
            // info and no lock-screen visibility.
            builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_stat_name)
                    .setColor(ContextCompat.getColor(context, R.color.disable_grey))
                    .setContentTitle(title)
                    .setContentText(content);
        }

        Intent buttonIntent = new Intent("com.obmevio.prayertimes.positive");
        // Android 8 and later don't deliver most implicit broadcasts to manifest-declared
        // receivers, so the intent names its receiver class there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            buttonIntent.setClass(context, NotificationButtonReciever.class);
        buttonIntent.putExtra("notificationId", 1);

        // With request code 0, FLAG_CANCEL_CURRENT cancels any earlier matching Mute PendingIntent
        // and issues a new one. FLAG_IMMUTABLE is needed by apps targeting Android 12 and later.
        PendingIntent pButtonIntent = PendingIntent.getBroadcast(context, 0, buttonIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent notificationIntent = new Intent(context, DashboardActivity.class);

        // PendingIntent matching ignores extras, so the action is what tells this intent apart;
        // FLAG_UPDATE_CURRENT then replaces the extras of an existing match.
        notificationIntent.setAction("GOTO_NAMAZ_" + 1);
        notificationIntent.putExtra("NamazTimingsFragment", "ShowNamazTimingFragment");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);


        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence name = timing + "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = null;
            // IMPORTANCE_LOW makes the channel's notifications silent; creating a channel that
            // already exists is allowed, so this can run on every call.
            mChannel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);

            notificationManager.createNotificationChannel(mChannel);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Action action
                    = new NotificationCompat.Action.Builder(R.drawable.mute, "Mute", pButtonIntent).build();
            builder.addAction(action);
        } else {
            builder.addAction(R.drawable.mute,
                    "Mute", pButtonIntent);
        }

        builder.setContentIntent(pendingIntent);
        // A tap opens the dashboard and then removes the notification.
        builder.setAutoCancel(true);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("stop_audio");
        // Fires when the user dismisses the notification, so swiping it away sends "stop_audio" to
        // AlarmReceiver.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // This later call replaces the PRIORITY_MAX set above; on Android 8 and later the
        // channel's importance decides instead.
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setDeleteIntent(deleteIntent);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManagers = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The interruption filter can only be changed with Do Not Disturb access;
            // INTERRUPTION_FILTER_ALL turns Do Not Disturb off.
            if (notificationManagers != null && notificationManagers.isNotificationPolicyAccessGranted()) {
                notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
            }
        }
        notificationManager.notify(1, builder.build());

    }



}
