/*
 * Posts a notification drawn from the custom notification layout with title and content text. Both
 * overloads build a fresh builder on each call but reuse the RemoteViews and NotificationManager
 * created on first use. Both post under id 101, so each call replaces whatever is shown. The
 * two-argument form attaches an activity PendingIntent, and the four-argument form attaches a
 * broadcast of ACTION_BUTTON carrying payid; it also sets the shared isVoice field, which the
 * two-argument form reads.
 */
package cn.pelteno.common.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.pelteno.common.R;

public class NotificationUtil {

    // 定义通知ID
    private static int NOTIFICATION_ID = 101;

    private NotificationManager mNotificationManager;

    private RemoteViews mRemoteViews;
    private Context context;
    private boolean isVoice = true;
    private NotificationCompat.Builder builder;
    public static final String ACTION_BUTTON = "com.notification.intent.action.msg";
    public static final String ACTION_SCAN = "com.scan.intent.action.msg";
    public static final String ACTION_PAY = "com.pay.intent.action.msg";
    public static final String ACTION_HIDE = "com.hide.intent.action.msg";

    public NotificationUtil(Context context) {
        this.context = context;
    }

    public void sendNotification(String title, String msg) {
        String content = msg;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT makes matching pending intents share one slot,
        // whose extras are replaced by the newest ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder = new NotificationCompat.Builder(context);
        builder.setWhen(System.currentTimeMillis()).setContentIntent(contentIntent).setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false).setSmallIcon(R.mipmap.ic_launcher);
        if (mRemoteViews == null) {
            mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        }
        mRemoteViews.setTextViewText(R.id.tv_title, title);
        mRemoteViews.setTextViewText(R.id.content, content);

        Notification notification = builder.build();
        //默认声音
        if (isVoice) {
            // Assigning rather than or-ing replaces the builder's defaults; with isVoice false
            // they are left as built.
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        // The custom layout replaces the builder's standard content view, and the flags assignment
        // below overwrites any flags the builder set, leaving only auto-cancel.
        notification.contentView = mRemoteViews;
        //点击后自动删除
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    public void sendNotification(String title, String msg, boolean isVoice, String payid) {
        this.isVoice = isVoice;
        String content = msg;
        Intent intent = new Intent(ACTION_BUTTON);
        intent.putExtra("message", payid);
        // Because of request code 0 and FLAG_UPDATE_CURRENT, the "message" extra of a
        // still-pending broadcast is overwritten with the newest payid.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder = new NotificationCompat.Builder(context);
        builder.setWhen(System.currentTimeMillis()).setContentIntent(contentIntent).setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false).setSmallIcon(R.mipmap.ic_launcher);

        if (mRemoteViews == null) {
            mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        }

        mRemoteViews.setTextViewText(R.id.tv_title, title);
        mRemoteViews.setTextViewText(R.id.content, content);

        Notification notification = builder.build();
        //默认声音
        if (isVoice) {
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        notification.contentView = mRemoteViews;
        //点击后自动删除
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

}
