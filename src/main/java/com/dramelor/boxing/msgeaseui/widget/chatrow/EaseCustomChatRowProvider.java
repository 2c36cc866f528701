package com.dramelor.boxing.msgeaseui.widget.chatrow;

import android.widget.BaseAdapter;

import com.dramelor.boxing.msgeaseui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.chat.EMMessage;

/**
 * Lets the chat adapter add row types beyond its built-in ones. Type numbers must fall between 1
 * and the count returned by getCustomChatRowTypeCount, because 0 means the default row.
 */
public interface EaseCustomChatRowProvider {
    /**
     * get total view type count, if you don't provide a new view for chat row, return 0;
     * @return
     */
    int getCustomChatRowTypeCount();
    
    /**
     * get view type of chatrow which message belong to, if you don't provide a new view for chat row, return 0;
     * @param message
     * @return 0 - the default chat row, >=1 your custom chat row;
     */
    int getCustomChatRowType(EMMessage message);
    
    /**
     * create custom chat row
     * @param message
     * @param position
     * @param adapter
     * @return null will display default chat row view
     */
    EaseChatRowPresenter getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
