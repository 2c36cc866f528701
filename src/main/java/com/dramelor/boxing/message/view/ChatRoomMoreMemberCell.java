/*
 * Shows one member in a list as avatar, nickname and an optional selection mark. setUser takes a
 * ready ChatUserVO or an id; an id is resolved from the shared ChatInfoVO cache or, on a miss,
 * fetched from UerInfoService, added to the cache and bound when it arrives. requestedUserId
 * records the id awaited, and binding a member directly clears it, so only a reply that still
 * matches is shown. Selection is handled apart: setSelectable shows or removes the mark, and
 * setChecked picks its image.
 */
package com.dramelor.boxing.message.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.dramelor.boxing.user.service.UerInfoService;

public class ChatRoomMoreMemberCell extends BaseFrameLayout {
    private View mContentView;
    public ChatRoomMoreMemberCell(@NonNull Context context) {
        this(context, null);
    }

    public ChatRoomMoreMemberCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // autoInjectAllFields must follow the inflation, since the @InjectView fields are filled
        // from the inflated view and are assigned nowhere else here.
        mContentView = LayoutInflater.from(context).inflate(R.layout.chat_room_member_cell, this, true);

        autoInjectAllFields(mContentView);
    }

    @InjectView(id = R.id.rv_avatar)
    private RoundImageView avatar;

    @InjectView(id = R.id.iv_selected)
    private ImageView checkBox;

    @InjectView(id = R.id.tv_nickname)
    private TextView nickName;

    private ChatUserVO vo;
    private String requestedUserId;
    /**
     * vo must not be null; clearing requestedUserId stops a fetch still in flight from overwriting
     * this member.
     */
    public void setUser(ChatUserVO vo){
        this.vo = vo;
        requestedUserId = null;
        avatar.setUserId(vo.user_id);
        nickName.setText(vo.nick_name);
    }


    public void setUser(String username){
        ChatUserVO vo = ChatInfoVO.sharedInstance().getUser(username);
        if (vo == null) {
            requestedUserId = username;
            getPersonalInfo(username);
        }else {
            setUser(vo);
        }
    }

    private void getPersonalInfo(final String userId) {

        UerInfoService service = new UerInfoService();
        service.param = new NoParamsParam();
        // userId must parse as a decimal int, or parseInt throws before the request is made; on
        // failure nothing changes and requestedUserId stays set.
        service.getOrdinaryUerInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                SpecialUerInfoResult userResult = (SpecialUerInfoResult) result;
                ChatUserVO VO = new ChatUserVO(userResult.user_id + "", userResult.nick_name, userResult.avatar, userResult.getIdentity(), userResult.user_type, userResult.title);
                ChatInfoVO.sharedInstance().addUser(VO);
                // Example: setUser("12") misses, then setUser("40") hits the cache and clears
                // requestedUserId, so the reply for "12" is only cached.
                if (userId.equals(requestedUserId)) {
                    setUser(VO);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse errorCode) {
            }
        }, Integer.parseInt(userId));
    }


    /**
     * GONE removes the mark from the layout entirely, unlike INVISIBLE.
     */
    public void setSelectable(boolean canSelected){
        checkBox.setVisibility(canSelected ? VISIBLE : GONE);
    }
    /**
     * Only swaps the image; the mark stays out of sight unless setSelectable(true) was called.
     */
    public void setChecked(boolean checked){
        checkBox.setImageResource(checked ? R.mipmap.fans_select : R.mipmap.fans_unselect);
    }
}
