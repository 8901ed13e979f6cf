// Stand-in for RongCloud Push's PushMessageReceiver: turns push broadcasts into calls, with a default notification.
package io.rong.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    /** String extras of both broadcasts. */
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_PUSH_TITLE = "pushTitle";
    public static final String EXTRA_PUSH_CONTENT = "pushContent";
    private static final String CHANNEL_ID = "rong_push";

    /** Return false to let the default notification be shown. */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    /** Return false to let the conversation list be opened. */
    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Here the fields come from three string extras; RongCloud's receiver reads a whole
        // PushNotificationMessage from the broadcast instead.
        PushNotificationMessage message = new PushNotificationMessage(intent.getStringExtra(EXTRA_TARGET_ID),
                intent.getStringExtra(EXTRA_PUSH_TITLE), intent.getStringExtra(EXTRA_PUSH_CONTENT));
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
            if (!onNotificationMessageArrived(context, message)) {
                showNotification(context, intent, message);
            }
        } else if (ACTION_MESSAGE_CLICKED.equals(intent.getAction())) {
            if (!onNotificationMessageClicked(context, message)) {
                Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                        .appendPath("conversationlist").build();
                Intent open = new Intent(Intent.ACTION_VIEW, uri);
                open.setPackage(context.getPackageName());
                open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(open);
            }
        }
    }

    /** Tapping the notification sends the same extras back as a MESSAGE_CLICKED broadcast to this app. */
    private void showNotification(Context context, Intent arrived, PushNotificationMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent clicked = new Intent(ACTION_MESSAGE_CLICKED);
        clicked.setPackage(context.getPackageName());
        clicked.putExtras(arrived);
        int id = message.getTargetId() != null ? message.getTargetId().hashCode() : 0;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent tap = PendingIntent.getBroadcast(context, id, clicked, flags);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.getPushTitle())
                .setContentText(message.getPushContent())
                .setContentIntent(tap)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
