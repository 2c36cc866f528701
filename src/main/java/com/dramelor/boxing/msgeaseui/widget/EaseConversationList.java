/*
 * A ListView of chat conversations drawn through an inner BaseAdapter over a private copy of the
 * conversation list. init fills the copy and attaches the adapter, and it must be called before
 * any rows appear. refresh(list) replaces the copy, and refresh() redraws it in place. Each row is
 * a ConversationCell that receives the current colours and helper every time it is bound.
 */
package com.dramelor.boxing.msgeaseui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dramelor.boxing.message.view.ConversationCell;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * List of chat conversations, one ConversationCell a row. A helper may give the second line of a
 * row in place of the last message's digest.
 */
public class EaseConversationList extends ListView {

    public interface EaseConversationListHelper {
        /** The second line for a row whose last message is lastMessage, or null for its digest. */
        String onSetItemSecondaryText(EMMessage lastMessage);
    }

    /**
     * The colours are read when a row is bound, so changing them takes effect only after
     * refresh().
     */
    protected int primaryColor = Color.BLACK;
    protected int secondaryColor = Color.GRAY;
    protected int timeColor = Color.GRAY;

    /**
     * This list holds its own references to the conversations. Changes to the caller's list show
     * only after init or refresh(list) copies it again.
     */
    private final List<EMConversation> conversations = new ArrayList<>();
    private EaseConversationListHelper conversationListHelper;
    private final ConversationAdapter adapter = new ConversationAdapter();

    public EaseConversationList(Context context) {
        super(context);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseConversationList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(List<EMConversation> conversationList) {
        init(conversationList, null);
    }

    public void init(List<EMConversation> conversationList, EaseConversationListHelper helper) {
        conversationListHelper = helper;
        conversations.clear();
        // A null list throws NullPointerException here, after the old rows are already cleared.
        conversations.addAll(conversationList);
        // The same adapter instance is set on each init, which makes the list reread its count and
        // rows.
        setAdapter(adapter);
    }

    /**
     * Rows already bound keep the old helper until they are redrawn, so the adapter is notified at
     * once.
     */
    public void setConversationListHelper(EaseConversationListHelper helper) {
        conversationListHelper = helper;
        adapter.notifyDataSetChanged();
    }

    /** Shows the conversations of conversationList in place of the ones shown. */
    public void refresh(List<EMConversation> conversationList) {
        conversations.clear();
        conversations.addAll(conversationList);
        adapter.notifyDataSetChanged();
    }

    /** Draws the rows again (after their conversations changed). */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * A position outside 0 to size-1 throws IndexOutOfBoundsException. Header and footer views are
     * not accounted for.
     */
    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they do not follow a conversation when the list order
            // changes on refresh.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is already a ConversationCell. Any other view
            // is dropped, and a new cell is made.
            ConversationCell cell = convertView instanceof ConversationCell
                    ? (ConversationCell) convertView : new ConversationCell(getContext());
            // Every setter runs on each bind because a recycled cell still holds the colours,
            // helper and conversation of the row it showed before.
            cell.setPrimaryColor(primaryColor);
            cell.setSecondaryColor(secondaryColor);
            cell.setTimeColor(timeColor);
            cell.setCvsListHelper(conversationListHelper);
            cell.setConversation(getItem(position));
            return cell;
        }
    }
}
