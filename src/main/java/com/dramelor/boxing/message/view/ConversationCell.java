package com.dramelor.boxing.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.utility.EMDateUtils;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.msgeaseui.EaseUI;
import com.dramelor.boxing.msgeaseui.domain.EaseAvatarOptions;
import com.dramelor.boxing.msgeaseui.model.EaseAtMessageHelper;
import com.dramelor.boxing.msgeaseui.utils.EaseCommonUtils;
import com.dramelor.boxing.msgeaseui.utils.EaseSmileUtils;
import com.dramelor.boxing.msgeaseui.utils.EaseUserUtils;
import com.dramelor.boxing.msgeaseui.widget.EaseConversationList;
import com.dramelor.boxing.msgeaseui.widget.EaseImageView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Conversation list row. Group chats show up to four member avatars in place of the single avatar;
 * private chats show the peer's avatar and nickname.
 */
public class ConversationCell extends BaseFrameLayout {

    @InjectView(id = R.id.list_itease_layout)
    private RelativeLayout list_itease_layout;

    @InjectView(id = R.id.avatar)
    private ImageView avatar;

    @InjectView(id = R.id.unread_msg_number)
    private TextView unreadLabel;

    @InjectView(id = R.id.name)
    private TextView name;

    @InjectView(id = R.id.message)
    private TextView message;

    @InjectView(id = R.id.time)
    private TextView time;

    @InjectView(id = R.id.mentioned)
    private TextView motioned;

    @InjectView(id = R.id.msg_state)
    private ImageView msgState;

    @InjectView(id = R.id.group_user_container)
    private RelativeLayout groupUserContainer;

    @InjectView(id = R.id.img_user1)
    private RoundImageView imgUser1;

    @InjectView(id = R.id.img_user2)
    private RoundImageView imgUser2;

    @InjectView(id = R.id.img_user3)
    private RoundImageView imgUser3;

    @InjectView(id = R.id.img_user4)
    private RoundImageView imgUser4;

    private EMConversation conversation;
    protected int primaryColor;
    protected int secondaryColor;
    protected int timeColor;
    protected int primarySize;
    protected int secondarySize;
    protected float timeSize;
    private EaseConversationList.EaseConversationListHelper cvsListHelper;

    public ConversationCell(Context context) {
        this(context, null);
    }

    private ArrayList<RoundImageView> listIcons;
    public ConversationCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.conversation_cell_layout, this, true);
        autoInjectAllFields(mContentView);

        // The order here sets which slot shows which member: index 0 (the owner) goes to imgUser1.
        listIcons = new ArrayList<>(
                Arrays.asList(
                        imgUser1,
                        imgUser2,
                        imgUser3,
                        imgUser4
                )
        );
    }

    public void setConversation(EMConversation conversation) {
        this.conversation = conversation;
        String username = conversation.conversationId();
        // Types other than GroupChat and Chat leave the avatar, name and mention views as a
        // recycled row last set them.
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            groupUserContainer.setVisibility(View.VISIBLE);
            avatar.setVisibility(View.GONE);
            String groupId = conversation.conversationId();
            if(EaseAtMessageHelper.get().hasAtMeMsg(groupId)){
                motioned.setVisibility(View.VISIBLE);
            }else{
                motioned.setVisibility(View.GONE);
            }
            avatar.setImageResource(R.drawable.ease_group_icon);
            EMGroup group = EMClient.getInstance().groupManager().getGroup(username);
            // A group named "未命名" gets an empty name so that showGroupUserIcons can replace it
            // with the member list.
            name.setText(group != null ? (group.getGroupName().equals("未命名") ? "" : group.getGroupName()) : username);
            showGroupUserIcons(groupId);
        } else if (conversation.getType() == EMConversation.EMConversationType.Chat) {
            groupUserContainer.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);
            EaseUserUtils.setUserAvatar(getContext(), username, avatar);
            EaseUserUtils.setUserNick(username, name);
            motioned.setVisibility(View.GONE);
        }

        EaseAvatarOptions avatarOptions = EaseUI.getInstance().getAvatarOptions();
        if (avatarOptions != null && avatar instanceof EaseImageView) {
            EaseImageView avatarView = ((EaseImageView) avatar);
            // A zero option means unset, so the view keeps its own default for that attribute.
            if (avatarOptions.getAvatarShape() != 0)
                avatarView.setShapeType(avatarOptions.getAvatarShape());
            if (avatarOptions.getAvatarBorderWidth() != 0)
                avatarView.setBorderWidth(avatarOptions.getAvatarBorderWidth());
            if (avatarOptions.getAvatarBorderColor() != 0)
                avatarView.setBorderColor(avatarOptions.getAvatarBorderColor());
            if (avatarOptions.getAvatarRadius() != 0)
                avatarView.setRadius(avatarOptions.getAvatarRadius());
        }

        if (conversation.getUnreadMsgCount() > 0) {
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            unreadLabel.setVisibility(View.INVISIBLE);
        }

        if (conversation.getAllMsgCount() != 0) {
            EMMessage lastMessage = conversation.getLastMessage();
            String content = null;
            if(cvsListHelper != null) {
                // A non-null helper text overrides the default digest set just below.
                content = cvsListHelper.onSetItemSecondaryText(lastMessage);
            }
            message.setText(EaseSmileUtils.getSmiledText(getContext(), EaseCommonUtils.getMessageDigest(lastMessage, (getContext()))), TextView.BufferType.SPANNABLE);
            if(content != null) {
                message.setText(content);
            }
            time.setText(EMDateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));

            // Messages carrying a msgType attribute are shown as "<nick>'s feed"
            String msgType = lastMessage.getStringAttribute("msgType", "invalid");
            // This early return skips the color and size settings at the end of the method for
            // this row.
            if (!msgType.equals("invalid")){
                String dynamicUsername = lastMessage.getStringAttribute("userIdValue", "-1");
                ChatUserVO vo = ChatInfoVO.sharedInstance().getUser(dynamicUsername);
                if (vo == null) {
                    // With the poster not cached, the row keeps the digest or helper text.
                    return;
                }
                message.setText(vo.nick_name + "的动态");
            }
        }
        time.setTextColor(timeColor);

        // Sizes are in raw pixels; zero keeps the layout's size.
        if(primarySize != 0)
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, primarySize);
        if(secondarySize != 0)
            message.setTextSize(TypedValue.COMPLEX_UNIT_PX, secondarySize);
        if(timeSize != 0)
            time.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
    }


    private void showGroupUserIcons(String groupId){
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        if (group != null){
            List<String> members = group.getMembers();
            // Adds the owner at index 0 of the list getMembers returned, so the first icon and the
            // first name are the owner.
            members.add(0, group.getOwner());
            getMembersFinish(members);
        }
    }

    private void getMembersFinish(List<String> members){
        Log.d("chatdev", "group members: " + members.toString());
        // Fills at most four icon slots; slots past the member count keep whatever was set
        // earlier.
        for (int i = 0; i < members.size() && i < 4; i++) {
            RoundImageView imgView = listIcons.get(i);
            String userId = members.get(i);
            imgView.setUserId(userId);
        }

        String groupName = "";
        // Joins every member's name with commas, e.g. "a,b,c"; used only when the group has no
        // usable name.
        for (int i = 0; i < members.size(); i ++)
        {
            String userId = members.get(i);
            groupName += ChatInfoVO.sharedInstance().getUserName(userId);
            if (i < members.size() - 1) {
                groupName += ",";
            }
        }

        if (name.getText().equals(".未命名") || name.getText().equals("")) {
            name.setText(groupName);
        }

        // With two members, icons 1 and 2 are centred vertically and 3 and 4 are hidden.
        if (members.size() <= 2) {
            imgUser3.setVisibility(View.GONE);
            imgUser4.setVisibility(View.GONE);
            RelativeLayout.LayoutParams imgUser1Layout = (RelativeLayout.LayoutParams)imgUser1.getLayoutParams();
            RelativeLayout.LayoutParams imgUser2Layout = (RelativeLayout.LayoutParams)imgUser2.getLayoutParams();
            imgUser1Layout.addRule(RelativeLayout.CENTER_VERTICAL);
            imgUser2Layout.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        else if (members.size() <= 3){
            imgUser3.setVisibility(View.VISIBLE);
            imgUser4.setVisibility(View.GONE);
            RelativeLayout.LayoutParams imgUser1Layout = (RelativeLayout.LayoutParams)imgUser1.getLayoutParams();
            RelativeLayout.LayoutParams imgUser2Layout = (RelativeLayout.LayoutParams)imgUser2.getLayoutParams();
            imgUser1Layout.removeRule(RelativeLayout.CENTER_VERTICAL);
            imgUser2Layout.removeRule(RelativeLayout.CENTER_VERTICAL);
            RelativeLayout.LayoutParams imgUser3Layout = (RelativeLayout.LayoutParams)imgUser3.getLayoutParams();
            imgUser3Layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        else if (members.size() <= 4){
            imgUser3.setVisibility(View.VISIBLE);
            imgUser4.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams imgUser1Layout = (RelativeLayout.LayoutParams)imgUser1.getLayoutParams();
            RelativeLayout.LayoutParams imgUser2Layout = (RelativeLayout.LayoutParams)imgUser2.getLayoutParams();
            imgUser1Layout.removeRule(RelativeLayout.CENTER_VERTICAL);
            imgUser2Layout.removeRule(RelativeLayout.CENTER_VERTICAL);
            RelativeLayout.LayoutParams imgUser3Layout = (RelativeLayout.LayoutParams)imgUser3.getLayoutParams();
            imgUser3Layout.removeRule(RelativeLayout.CENTER_HORIZONTAL);

        }
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setTimeColor(int timeColor) {
        this.timeColor = timeColor;
    }

    public void setPrimarySize(int primarySize) {
        this.primarySize = primarySize;
    }

    public void setSecondarySize(int secondarySize) {
        this.secondarySize = secondarySize;
    }

    public void setTimeSize(float timeSize) {
        this.timeSize = timeSize;
    }

    public void setCvsListHelper(EaseConversationList.EaseConversationListHelper cvsListHelper) {
        this.cvsListHelper = cvsListHelper;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps a recycled cell from registering twice, which EventBus would reject.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Refreshes a private-chat row when a user is added to the cache; the match is the user id
     * against the conversation id.
     */
    @Subscribe
    public void onAddUserEvent(ChatUserVO user) {
        if(user.user_id.equals(conversation.conversationId())){
            EaseUserUtils.setUserAvatar(getContext(), user.user_id, avatar);
            EaseUserUtils.setUserNick(user.user_id, name);
        }
    }
}
