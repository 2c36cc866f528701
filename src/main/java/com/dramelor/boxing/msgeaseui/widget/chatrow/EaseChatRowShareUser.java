/*
 * Renders a chat row for a message that shares a user: it picks a received or sent layout by
 * message direction, finds the avatar and name views, and fills them from string attributes on the
 * message. When a row is rebound, onViewUpdate swaps in the new message and reruns the same
 * fill-in, so both paths show identical content.
 */
package com.dramelor.boxing.msgeaseui.widget.chatrow;

import android.content.Context;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.StringUtils;
import com.hyphenate.chat.EMMessage;

public class EaseChatRowShareUser extends EaseChatRow {

    private ImageView avatar;
    private TextView nickName;
    private String userId;

    public EaseChatRowShareUser(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // The layout is chosen by message direction, so both layouts must define the avatar and
        // nickname ids looked up next.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_share_user : R.layout.ease_row_sent_share_user, this);
    }

    @Override
    protected void onFindViewById() {
        avatar = (ImageView) findViewById(R.id.iv_shared_avatar);
        nickName = (TextView) findViewById(R.id.tv_shared_nick_name);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // onSetUpView reads the field rather than an argument, so the field must be replaced first
        // or the old message would be shown again.
        message = msg;
        onSetUpView();
    }

    @Override
    protected void onSetUpView() {
        // Each attribute falls back to its default when absent; with no textValue, for example,
        // the name shows as an empty string.
        String type = message.getStringAttribute("msgType", "invalid");
        String senderId = message.getStringAttribute("userIdValue", "invalid");
        String text = message.getStringAttribute("textValue", "");
        String img = message.getStringAttribute("imageValue", "invalid");
        String video = message.getStringAttribute("videoValue", "invalid");
        String id = message.getStringAttribute("dynamicIdValue", "invalid");
        Log.e("leee", "type:"+type+",senderId:"+senderId+",text:"+text+",img:"+img+",video:"+video+",id:"+id);
        userId = senderId;
        // The image attribute becomes a thumbnail URL before loading into the avatar view, with a
        // bundled mipmap resource passed alongside.
        ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(img), avatar, R.mipmap.no_img_defalut_2x, 0);
        nickName.setText(text);
    }
}
