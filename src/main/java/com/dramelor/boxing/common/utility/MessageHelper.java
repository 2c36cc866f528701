/*
 * Listens to the Hyphenate chat client for incoming messages. Normal messages are handed to
 * MessageNotificationManager. Command messages of type like or comment increase the static
 * counters and post a ChatMsgChangeEvent on the default EventBus. The listener is registered only
 * when init or initMessageListener is called on the singleton.
 */
package com.dramelor.boxing.common.utility;

import android.content.Context;

import com.dramelor.boxing.eventbus.ChatMsgChangeEvent;
import com.dramelor.boxing.notification.MessageNotificationManager;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageHelper implements EMMessageListener {
    private static MessageHelper mInstance;
    /**
     * Running totals of like and comment command messages; they are not reset anywhere here and
     * are read through the static fields.
     */
    public static int commentCount = 0;
    public static int likeCount = 0;

    private static Context mContext;

    public static MessageHelper getInstance() {
        if(mInstance == null){
            // Checked again under the class lock so that concurrent first calls share one
            // instance.
            synchronized (MessageHelper.class) {
                if(mInstance == null){
                    mInstance = new MessageHelper();
                }
            }

        }

        return mInstance;
    }

    public void init(Context context)
    {
        mContext = context;
        initMessageListener();
    }

    public void initMessageListener() {
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onMessageReceived(List<EMMessage> list) {
        MessageNotificationManager.getInstance().onNewMessage(list, true);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {
        for (final EMMessage message : list) {
            // msgType is read from the message's ext map. A value of "none" stops processing of
            // the rest of the list, not just this message.
            String msgType = (String)message.ext().get("msgType");
            if(msgType.equalsIgnoreCase("none")) {
                break;
            }
            else if (msgType.equalsIgnoreCase("like")) {
                likeCount++;
                EventBus.getDefault().post(new ChatMsgChangeEvent());
            }
            if (msgType.equalsIgnoreCase("comment")) {
                commentCount++;
                EventBus.getDefault().post(new ChatMsgChangeEvent());
            }
        }

    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageRecalled(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }
}
