/*
 * Lists the current user's chat conversations from the Hyphenate chat SDK, with the partner's
 * nickname, avatar, last message, time and unread count. Every reload goes through
 * refreshConversion, which posts an empty message to a Handler that loads the list, toggles the
 * empty view and refreshes the adapter. Reloads are triggered by onResume, pull-to-refresh, an
 * EventBus event of type 1110 and deleting a conversation. A tap opens a chat when DemoHelper
 * reports a login, and a long press asks before deleting the conversation and its invite records.
 * The fragment registers with EventBus in init and pushes its activity onto DemoHelper in
 * onResume; onDestroyView unregisters it and pops the activity.
 */
package com.dramelor.boxing.ui.component.menu.fragment.nearby;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.easeui.EaseUserBean;
import com.dramelor.boxing.common.easeui.EventBusMsgInfo;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.ViewUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.base.BaseFragment;
import com.dramelor.boxing.ui.dialog.AlertCommonDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.db.InviteMessgeDao;
import com.dramelor.boxing.message.vc.MySingleChatVC;
import com.hyphenate.chatuidemo.utils.EaseUtil;
import com.dramelor.boxing.msgeaseui.utils.EaseCommonUtils;
import com.dramelor.boxing.msgeaseui.utils.EaseSmileUtils;
import com.dramelor.boxing.common.utility.EMDateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversionListFragment extends BaseFragment {

    private Unbinder unbind;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied; ButterKnife
        // then binds the view fields declared below.
        mRootView = bActivity.getLayoutInflater().inflate(R.layout.layout_refresh_recycle, null);
        unbind = ButterKnife.bind(this, mRootView);
        init();
        return mRootView;
    }

    @BindView(R.id.recycler)
    RecyclerView rvHuanxin;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rl_empty)
    View rlEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.im_empty)
    ImageView imEmpty;
    private RcyCommonAdapter huanxinMsgAdapter;
    private View mRootView;

    private void init() {
        tvEmpty.setText("一个人好无聊，去找个人聊天吧~");
        imEmpty.setImageResource(R.mipmap.expression_03);
        // Registration happens once per view creation and is undone in onDestroyView; events
        // arrive in updateConversion.
        EventBus.getDefault().register(this);

        rvHuanxin.setLayoutManager(new LinearLayoutManager(bActivity));
        huanxinMsgAdapter = getHuanxinAdapter();
        rvHuanxin.setAdapter(huanxinMsgAdapter);

        ViewUtils.setSwipeRefreshLayoutSchemeResources(refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshConversion();
                // The spinner is stopped right after the reload is posted, because the reload is
                // queued and not awaited.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        DemoHelper sdkHelper = DemoHelper.getInstance();
        // The host activity is pushed onto DemoHelper on every resume, before the list is
        // reloaded.
        sdkHelper.pushActivity(bActivity);
        refreshConversion();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateConversion(EventBusMsgInfo msgInfo) {
        // Only events of type 1110 cause a reload; a null event or any other type is ignored.
        if (null != msgInfo && msgInfo.getType() == 1110) {
            refreshConversion();
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment; the message content is ignored,
     * so every sendEmptyMessage call triggers one full reload.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<EMConversation> conversationList = EaseUtil.loadConversationList();
            for (EMConversation conversation : conversationList) {
                EMMessage lastMessage = conversation.getLastMessage();
                DebugLog.i(lastMessage.toString());
            }
            // Both the list and the adapter must exist; an empty list shows the empty view and
            // hides the recycler, and the adapter is refreshed in either case.
            if (null != conversationList && huanxinMsgAdapter != null) {
                if (conversationList.size() == 0) {
                    rlEmpty.setVisibility(View.VISIBLE);
                    rvHuanxin.setVisibility(View.GONE);
                } else {
                    rlEmpty.setVisibility(View.GONE);
                    rvHuanxin.setVisibility(View.VISIBLE);
                }
                huanxinMsgAdapter.refresh(conversationList);
            }
        }
    };

    public void refreshConversion() {
        // Posting instead of reloading inline moves the work to a later turn of the handler's
        // loop, so callers such as the refresh listener return at once.
        handler.sendEmptyMessage(0);
    }

    public RcyCommonAdapter getHuanxinAdapter() {
        // The adapter starts with an empty list and gets real data only through refresh, called
        // from the handler.
        return new RcyCommonAdapter<EMConversation>(bActivity, new ArrayList(), false, rvHuanxin) {
            public void convert(RcyViewHolder holder, EMConversation entity, int position) {

                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                TextView tv_unReadNum = (TextView) holder.getView(R.id.tv_unReadNum);
                TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                ImageView imAvatar = (ImageView) holder.getView(R.id.im_picture);

                EMMessage lastMessage = entity.getLastMessage();

                EaseUserBean userInfo;
                String name;
                // The partner is whichever side of the last message is not the current user: the
                // recipient for a sent message, otherwise the sender.
                if (lastMessage.getFrom().equals(EMClient.getInstance().getCurrentUser())) {
                    userInfo = DemoHelper.getInstance().getUserInfo(lastMessage.getTo());
                    name = userInfo.getNickName();
                    // When the stored nickname matches the user name ignoring case, for example
                    // user tom with nickname Tom, the name view is left blank.
                    if (lastMessage.getTo().equalsIgnoreCase(name)) {
                        name = "";
                    }
                } else {
                    userInfo = DemoHelper.getInstance().getUserInfo(lastMessage.getFrom());
                    name = userInfo.getNickName();
                    if (lastMessage.getFrom().equalsIgnoreCase(name)) {
                        name = "";
                    }
                }

                tv_name.setText(name);

                ImageLoader.getInstance().displayCircleImage(StringUtils.getResourcePath(userInfo.getAvatar()), imAvatar, R.mipmap.icon_default_boy_circle);
                // The message digest is turned into a spannable with emoticons in place, which is
                // why the SPANNABLE buffer type is passed.
                tv_content.setText(EaseSmileUtils.getSmiledText(MyApplication.getAppInstance(), EaseCommonUtils.getMessageDigest(lastMessage, bActivity)),
                        TextView.BufferType.SPANNABLE);

                tv_time.setText(EMDateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
                // The badge uses INVISIBLE rather than GONE, so the row keeps its layout space
                // when the unread count is zero.
                if (entity.getUnreadMsgCount() > 0) {
                    tv_unReadNum.setText(String.valueOf(entity.getUnreadMsgCount()));
                    tv_unReadNum.setVisibility(View.VISIBLE);
                } else {
                    tv_unReadNum.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_message_list;
            }

            @Override
            public void onItemClickListener(int position) {
                final EMConversation c = mDatas.get(position);
                // A chat opens only when DemoHelper reports a login; otherwise a toast is shown if
                // bActivity is not null.
                if (DemoHelper.getInstance().isLoggedIn()) {
                    MySingleChatVC.startMethosForNewConversion(bActivity, c.getUserName(), null, null);
                } else {
                    if (null != bActivity) {
                        bActivity.showToast("环迅登录失败，不可以聊天哦");
                    }
                }
            }

            @Override
            public void onItemLongClickListener(final int position) {
                new AlertCommonDialog(bActivity, "删除会话？", "确定", "取消") {
                    @Override
                    public void onPositiveClick() {
                        // Deletes the conversation in the chat SDK and then its invite rows in the
                        // local DAO; an exception in either step is printed, and the list is still
                        // reloaded.
                        try {
                            EMConversation c = mDatas.get(position);
                            EMClient.getInstance().chatManager().deleteConversation(c.getUserName(), false);
                            InviteMessgeDao dao = new InviteMessgeDao(bActivity);
                            dao.deleteMessage(c.getUserName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        refreshConversion();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }.show();
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Undoes what init and onResume set up: the EventBus registration, the DemoHelper activity
        // entry and the view bindings.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        DemoHelper sdkHelper = DemoHelper.getInstance();
        sdkHelper.popActivity(bActivity);
        if (unbind != null) {
            unbind.unbind();
        }
    }
}
