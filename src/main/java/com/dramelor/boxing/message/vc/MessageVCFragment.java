/*
 * Builds the message tab: two entry rows with unread badges for comments and likes, then a
 * conversation list drawn by ConversationCell through AppSimpleAdapter, with this fragment as the
 * adapter's delegate. refreshView() rebuilds everything shown. It reads the unread counters from
 * MessageHelper, refills the shared conversation list from EaseUtil and toggles the empty view.
 * The contacts, comments and likes entries first check for a login and send a logged-out user to
 * the login screen instead.
 */
package com.dramelor.boxing.message.vc;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.approot.AppSimpleAdapter;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.CustomNavBar;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.utility.MessageHelper;
import com.dramelor.boxing.eventbus.ChatGroupChangeEvent;
import com.dramelor.boxing.eventbus.ChatMsgChangeEvent;
import com.dramelor.boxing.find.vc.DynamicCommentListVC;
import com.dramelor.boxing.find.vc.DynamicLikeListVC;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.view.ConversationCell;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.notification.MessageNotificationManager;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.utils.EaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息页：评论我的、赞我的两个入口（带未读数），以及单聊、群聊会话列表（最新的在前）。
 * The nav bar's right button opens the contacts (following, fans, groups). Tapping a conversation
 * opens its chat, a long press offers to delete it. The list is reread whenever the tab shows and
 * on every ChatMsgChangeEvent; showing the tab also clears the new-message notification.
 */
public class MessageVCFragment extends AppBaseFragment implements AppSimpleAdapter.Delegate {

    @InjectView(id = R.id.custom_nav_bar)
    CustomNavBar navBar;

    @InjectView(id = R.id.ll_comment_message)
    LinearLayout commentEntry;

    @InjectView(id = R.id.tv_comment_unread)
    TextView commentUnread;

    @InjectView(id = R.id.ll_like_message)
    LinearLayout likeEntry;

    @InjectView(id = R.id.tv_like_unread)
    TextView likeUnread;

    @InjectView(id = R.id.lv_conversation)
    ListView listView;

    @InjectView(id = R.id.ll_no_conversation)
    LinearLayout noConversation;

    /**
     * The same list object is given to the adapter and refilled in place by loadConversations(),
     * so click positions index the rows the adapter shows.
     */
    private List<EMConversation> conversations = new ArrayList<>();
    private AppSimpleAdapter<EMConversation> adapter;

    @Override
    public View createView() {
        // Assigned before setupViews(). The event handlers check it for null, so an event that
        // arrives before the view exists does nothing.
        mContentView = View.inflate(getActivity(), R.layout.tab_message_fragment, null);
        setupViews();
        setupListeners();
        return mContentView;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        navBar.btnBack.setVisibility(View.GONE);
        navBar.titleView.setText("消息");
        navBar.btnRight.setVisibility(View.VISIBLE);
        navBar.btnRight.setText("通讯录");

        // The adapter is built once around conversations; later refreshes only refill that list
        // and notify it.
        adapter = new AppSimpleAdapter<>(conversations, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        navBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    ContactContainerVC.startContactsVC(getActivity());
                }
            }
        });

        commentEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    DynamicCommentListVC.startVC(getActivity());
                }
            }
        });

        likeEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    DynamicLikeListVC.startVC(getActivity());
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the current list are ignored, since get() would throw for
                // them.
                if (position < 0 || position >= conversations.size()) {
                    return;
                }
                openConversation(conversations.get(position));
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position >= conversations.size()) {
                    return false;
                }
                deleteConversation(conversations.get(position));
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires while this tab is hidden behind another, so the refresh is skipped
        // then and left to onHiddenChanged.
        if (!isHidden()) {
            refreshView();
        }
    }

    /**
     * The tab host hides and shows its fragments, so coming back to this tab arrives here rather
     * than in onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshView();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMsgChangeEvent(ChatMsgChangeEvent event) {
        // Events can arrive before createView() has built the views, and refreshing then would
        // touch fields that are not injected yet.
        if (mContentView != null) {
            refreshView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatGroupChangeEvent(ChatGroupChangeEvent event) {
        // Group changes such as a rename are redrawn the same way as new messages.
        if (mContentView != null) {
            refreshView();
        }
    }

    private boolean checkLogin() {
        if (UserAccountVO.sharedInstance().isLogin()) {
            return true;
        }
        // The fragment's simple class name is passed to the login screen as the caller tag.
        LoginEntryVC.startActivity(getActivity(), MessageVCFragment.class.getSimpleName());
        return false;
    }

    private void refreshView() {
        // The counters are read straight from MessageHelper's static fields; this method does not
        // change them.
        showUnread(commentUnread, MessageHelper.commentCount);
        showUnread(likeUnread, MessageHelper.likeCount);

        loadConversations();
        // setList gets the same list object the adapter already holds; notifyDataSetChanged is
        // what redraws the rows.
        adapter.setList(conversations);
        adapter.notifyDataSetChanged();
        noConversation.setVisibility(conversations.size() == 0 ? View.VISIBLE : View.GONE);

        // The user is looking at the messages now, so the pending notification goes away.
        if (isVisible()) {
            MessageNotificationManager.getInstance().onMessageRead();
        }
    }

    /**
     * A count above 99 shows as "99+"; zero hides the badge.
     */
    private void showUnread(TextView badge, int count) {
        // For example, 0 hides the badge, 42 shows "42" and 150 shows "99+".
        if (count > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Single and group chats that hold messages, newest last message first. The chat room is
     * left out: it is entered from the find page.
     */
    private void loadConversations() {
        // The list is cleared first, so a logged-out user sees an empty list and the empty view.
        conversations.clear();
        if (UserAccountVO.sharedInstance().isLogin()) {
            conversations.addAll(EaseUtil.loadConversationList());
        }
    }

    private void openConversation(EMConversation conversation) {
        String id = conversation.conversationId();
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(id);
            // A group not found locally opens with an empty title rather than failing.
            String name = group != null ? group.getGroupName() : "";
            MySingleChatVC.startGroupChatVC(getActivity(), id, name);
        } else {
            // Single chats take their display name from ChatInfoVO, looked up by the conversation
            // id.
            MySingleChatVC.startSingleChatVC(getActivity(), id, ChatInfoVO.sharedInstance().getUserName(id));
        }
    }

    private void deleteConversation(final EMConversation conversation) {
        // The delete and refresh happen in onDismiss; onCancel leaves the conversation as it is.
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "温馨提示", "确定删除该会话？", "取消", "删除", new DialogDismissListener() {
            @Override
            public void onDismiss() {
                // The messages go with the conversation, so it does not come back with its history.
                EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                // Refreshing reloads from the chat SDK, so the deleted row drops out, and the
                // empty view shows if it was the last one.
                refreshView();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * The cell draws the time in the colour it is given, as EaseConversationList gives it.
     */
    @Override
    public View buildView(int index) {
        ConversationCell cell = new ConversationCell(getActivity());
        cell.setTimeColor(Color.GRAY);
        return cell;
    }

    @Override
    public void bindViewData(View view, Object dataItem, int index) {
        ConversationCell cell = (ConversationCell) view;
        // The cast relies on buildView() always making a ConversationCell and on the list holding
        // only EMConversation.
        cell.setConversation((EMConversation) dataItem);
    }
}
