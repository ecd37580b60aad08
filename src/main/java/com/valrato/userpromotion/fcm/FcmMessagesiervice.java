/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed token is saved through SpHelper, and
 * each incoming message notifies a registered listener and is then shown as a system notification
 * that opens MainActivity. The listener lives in a static field, so registering it on any instance
 * reaches the instance Android creates. The message's data entries supply the sender and the text,
 * and the notification payload, when present, supplies the title.
 */
package com.valrato.userpromotion.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valrato.userpromotion.Models.Notification_Model;
import com.valrato.userpromotion.R;
import com.valrato.userpromotion.Utils.NotificationInterface;
import com.valrato.userpromotion.Utils.Root;
import com.valrato.userpromotion.Utils.SpHelper;
import com.valrato.userpromotion.activities.MainActivity;

public class FcmMessagesiervice extends FirebaseMessagingService {

    /**
     * Shared by every instance: Android creates the one that receives messages, while
     * NotificationFragment registers on one of its own.
     */
    static NotificationInterface notificationInterface;

    public void setOnMsgArrive(NotificationInterface notificationInterface) {
        this.notificationInterface = notificationInterface;
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("FcmMessagesiervice", "token refreshed");
        SpHelper.setFcmtoken(Root.getAppContext(), token);

    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (message == null) return;

        // Called first, and only when something has registered. The listener receives no message
        // content, so it must fetch what it needs itself.
        if (notificationInterface != null) notificationInterface.callNotificatioApi();

        Notification_Model notification_model = new Notification_Model();
        if (message.getData() != null) {
            notification_model.setNOTIFICATION_FROM(message.getData().get("froma"));
        }
        // getSentTime gives milliseconds since the epoch, stored here as its decimal string.
        notification_model.setNOTIFICATION_TIME(message.getSentTime() + "");
        notification_model.setNOTIFICATION_TEXT(message.getData().get("text"));

        Intent intent = new Intent(Root.getAppContext(), MainActivity.class);
        intent.putExtra("12", "12");
        // The title comes from the notification payload, which a data-only message lacks. The body
        // is the data's text.
        showNotification(Root.getAppContext(),
                message.getNotification() != null ? message.getNotification().getTitle() : null,
                notification_model.getNOTIFICATION_TEXT(), intent);
    }

    /**
     * Builds and posts one notification on the channel-01 channel. It posts with the fixed ID 1,
     * so each call replaces the notification this method showed before and only the newest message
     * stays visible.
     */
    public void showNotification(Context context, String title, String message, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O on. Creating a channel whose ID already exists
            // keeps its earlier importance, so repeated calls leave the first settings in place.
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The later setDefaults call replaces DEFAULT_ALL, so only the default sound applies. The
        // priority setting matters on devices before Android O, where channels do not exist.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "channel-01").setSmallIcon(R.drawable.ic_assistant).setContentTitle(title).setContentText(message).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH).setCategory(Notification.CATEGORY_MESSAGE).setDefaults(Notification.DEFAULT_SOUND);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and overwrites its
        // extras with this intent's.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        mBuilder.setContentIntent(resultPendingIntent);
        notificationManager.notify(1, mBuilder.build());
    }
}
