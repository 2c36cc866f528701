/*
 * Gathers incoming chat messages into a single system notification whose text counts distinct
 * senders and total messages. init stores the context, creates the message and sender lists and
 * the NotificationManager, and registers a high-importance channel on Android O and later. It must
 * run before any other call, because the other methods use that state. Each onNewMessage adds
 * messages, records new senders and rebuilds the notification under one fixed id, replacing the
 * previous one; onMessageRead clears both lists and removes it. All of this state is static and is
 * reached through the lazily created singleton.
 */
package com.dramelor.boxing.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.dramelor.boxing.MainVC;
import com.dramelor.boxing.R;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：
 * 消息聚合后以一条通知显示。
 */
public class MessageNotificationManager {
    /**
     * The id is fixed, so each notify replaces the shown notification instead of adding another
     * one.
     */
    private static final int    NOTIFICATION_ID = 1000;
    private static final String CHANNEL_SYSTEM = "boxing";
    private static final String CHANNEL_MESSAGE = "ease_mob";

    private static MessageNotificationManager mInstance;
    private static Context mContext;
    private static NotificationManager mManager;

    private static List<EMMessage> mMessages;
    private static List<String> mSenders;

    public void init(Context context) {

        mContext = context;

        mMessages = new ArrayList<>();
        mSenders = new ArrayList<>();

        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. The builder below always names
        // CHANNEL_MESSAGE, and NotificationCompat ignores that id on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            // 向notification manager 提交channel
            NotificationChannel channel =
                    new NotificationChannel(CHANNEL_MESSAGE, CHANNEL_MESSAGE,
                            NotificationManager.IMPORTANCE_HIGH);
            mManager.createNotificationChannel(channel);
        }
    }

    private MessageNotificationManager() {
    }

    /**
     * Creates the instance on the first call. Its state lives in static fields, so calling init
     * through any instance sets it for all.
     */
    public static MessageNotificationManager getInstance() {
        if (mInstance == null) {
            mInstance = new MessageNotificationManager();
        }
        return mInstance;
    }

    private Notification buildNotification(String content) {
        NotificationCompat.Builder builder;
            builder = new NotificationCompat.Builder(mContext, CHANNEL_MESSAGE);


        // 设置小图标
        builder.setSmallIcon(R.mipmap.app_icon);
        //设置通知标题
        builder.setContentTitle("拳民出击");
        // 设置通知内容
        builder.setContentText(content);
        // PRIORITY_MAX and public visibility control heads-up display and lock-screen content
        // before Android O; from O on, the channel's importance applies instead.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        //点击后进入消息页
        Intent resultIntent = new Intent(mContext, MainVC.class);
        // This extra asks MainVC to open on its message tab.
        resultIntent.putExtra("tabIndex", MainVC.TAB_MESSAGE);

        // 创建一个包含目标Activity的栈
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        // Adds MainVC together with its declared parent activities, so Back from the opened screen
        // follows that stack.
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // each time the notification is rebuilt.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(resultPendingIntent);
        return builder.build();
    }

    public void sendMessageNotification(String content) {
        Notification notification = buildNotification(content);
        mManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * 单条消息
     * @param message
     */
    public void onNewMessage(EMMessage message){
        mMessages.add(message);
        // Senders are deduplicated by string equality of getFrom, because contains uses equals;
        // messages themselves are never deduplicated.
        if (!mSenders.contains(message.getFrom())){
            mSenders.add(message.getFrom());
         }
        updateNotification();
    }

    /**
     * 多条消息
     * @param messages
     */
    public  void onNewMessage(List<EMMessage> messages,   boolean show) {
        mMessages.addAll(messages);
        for (EMMessage message: messages){
            if (!mSenders.contains(message.getFrom())){
                mSenders.add(message.getFrom());
            }
        }
        if (show) {
            updateNotification();
        }
    }

    private void  updateNotification() {
        int msgCount = mMessages.size();
        int senderCount = mSenders.size();

        // The sender count comes first, then the message count; for example, messages from A, A
        // and B give 2 senders and 3 messages.
        String content = String.format("%d个联系人发来%d条消息", senderCount, msgCount);

        sendMessageNotification(content);
    }

    /**
     * Resets both counts and removes the notification, so the next message starts again at 1
     * sender and 1 message.
     */
    public void onMessageRead() {
        mMessages.clear();
        mSenders.clear();
        mManager.cancel(NOTIFICATION_ID);
    }

}
