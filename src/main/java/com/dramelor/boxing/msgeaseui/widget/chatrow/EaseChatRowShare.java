/*
 * Renders a chat message that carries a shared post. It reads the sender id, text, image or video
 * URL and post id from the message's string attributes, then fills the avatar, name, text and
 * cover frame. The sender's profile comes from the shared ChatInfoVO cache. On a cache miss the
 * row is blanked and UerInfoService fetches the profile, adds it to the cache and calls
 * onSetUpView again, which can then find the sender. onFindViewById must run before onSetUpView,
 * because onSetUpView writes to the view fields it assigns.
 */
package com.dramelor.boxing.msgeaseui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.dramelor.boxing.user.service.UerInfoService;
import com.hyphenate.chat.EMMessage;

public class EaseChatRowShare extends EaseChatRow{

    private RoundImageView senderAvatar;
    private TextView senderName;
    private TextView content;
    private ImageView cover;
    private ImageView playBtn;
    private FrameLayout coverFrame;
    private String dynamicId;

    public EaseChatRowShare(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Received and sent messages inflate different layouts, so both layouts must contain every
        // id looked up in onFindViewById, or those fields stay null.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_share : R.layout.ease_row_sent_share, this);
    }

    @Override
    protected void onFindViewById() {
        senderAvatar = (RoundImageView) findViewById(R.id.iv_sender_avatar);
        senderName = (TextView) findViewById(R.id.tv_sender_name);
        content = (TextView) findViewById(R.id.tv_content);
        cover = (ImageView) findViewById(R.id.iv_cover);
        playBtn = (ImageView) findViewById(R.id.iv_play_btn);
        coverFrame = (FrameLayout) findViewById(R.id.fl_cover);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // The stored message is replaced before redrawing so that every attribute is read from the
        // new message rather than the one first bound to this row.
        message = msg;
        onSetUpView();
    }

    @Override
    protected void onSetUpView() {
        // Missing attributes fall back to "invalid", or "" for the text. A message without msgType
        // matches no switch case, so the cover frame keeps whatever visibility it had.
        String type = message.getStringAttribute("msgType", "invalid");
        String senderId = message.getStringAttribute("userIdValue", "invalid");
        String text = message.getStringAttribute("textValue", "");
        String img = message.getStringAttribute("imageValue", "invalid");
        String video = message.getStringAttribute("videoValue", "invalid");
        String id = message.getStringAttribute("dynamicIdValue", "invalid");
        ChatUserVO vo = ChatInfoVO.sharedInstance().getUser(senderId);


        Log.e("leee", "type:" + type + ",senderId:" + senderId + ",text:" + text + ",img:" + img + ",video:" + video + ",id:" + id);
        dynamicId = id;
        if(vo == null){
            // unknown sender: clear the row, fetch the profile, then redraw
            senderAvatar.setVisibility(View.INVISIBLE);
            senderName.setText("");
            content.setVisibility(View.GONE);
            coverFrame.setVisibility(View.GONE);
            getPersonalInfo(senderId);
        }else {
            senderAvatar.setVisibility(View.VISIBLE);
            senderAvatar.setUserId(vo.user_id);
            senderName.setText(vo.nick_name);

            // Text that is absent, or only whitespace such as "  ", trims to empty and hides the
            // text view.
            if(TextUtils.isEmpty(text.trim())){
                content.setVisibility(View.GONE);
            }else {
                content.setVisibility(View.VISIBLE);
                content.setText(text);
            }

            // Only "shareImage" and "shareVideo" show the cover frame. The image case hides the
            // play button explicitly so it cannot stay visible from an earlier video message drawn
            // in this row.
            switch (type) {
                case "shareText":
                    coverFrame.setVisibility(View.GONE);
                    break;
                case "shareImage":
                    ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(img), cover, R.mipmap.no_img_defalut_2x,0);
                    playBtn.setVisibility(View.GONE);
                    coverFrame.setVisibility(View.VISIBLE);

                    break;
                case "shareVideo":
                    // The cover for a video is a thumbnail URL derived from the video URL, with
                    // the play button laid over it.
                    ImageLoader.getInstance().displayImage(StringUtils.videoThumbUrl(video), cover, R.mipmap.no_img_defalut_2x ,0);
                    playBtn.setVisibility(View.VISIBLE);

                    coverFrame.setVisibility(View.VISIBLE);

                    break;
            }

        }
    }

    /**
     * Caches the fetched profile and then redraws. If the fetch fails the row stays unfilled. A
     * senderId that is not numeric, such as the "invalid" default, sends no request.
     */
    private void getPersonalInfo(final String userId) {
        final int uid;
        try {
            // For example, "42" parses to 42 and is sent as the user id of the request, while
            // "invalid" throws and returns before any request is made.
            uid = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            return;
        }
        UerInfoService service = new UerInfoService();
        // The request body carries no parameters, and the user id is passed as the last argument
        // of getOrdinaryUerInfo.
        service.param = new NoParamsParam();
        service.getOrdinaryUerInfo(new BaseService.Listener() {

            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                SpecialUerInfoResult userResult = (SpecialUerInfoResult) result;
                // The numeric id is turned back into a String so the cached entry can be found by
                // the same senderId text, for example 42 becomes "42".
                ChatUserVO vo = new ChatUserVO("" + userResult.user_id, userResult.nick_name, userResult.avatar, userResult.getIdentity(), userResult.user_type, userResult.title);
                ChatInfoVO.sharedInstance().addUser(vo);
                // Runs the setup again, which now finds the cached user and fills the row.
                onSetUpView();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {

            }
        }, uid);
    }
}
