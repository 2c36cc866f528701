/*
 * Shows one chat room member as a round avatar and a name, or as the delete-member button. A
 * member is given as a ChatUserVO, built from a UserInfoVO, or named by id; an id is looked up in
 * the shared ChatInfoVO cache, and on a miss the user is fetched from UerInfoService, cached, and
 * bound when the reply arrives. pendingUserId holds the id still awaited, and the other setters
 * clear it so that a late reply cannot replace newer content.
 */
package com.dramelor.boxing.message.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.find.vo.UserInfoVO;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.dramelor.boxing.user.service.UerInfoService;

public class ChatRoomMemberCell extends BaseFrameLayout {
    private View mContentView;
    public ChatRoomMemberCell(@NonNull Context context) {
        this(context, null);
    }

    public ChatRoomMemberCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The @InjectView fields are assigned nowhere else in this class, so autoInjectAllFields
        // must run right after inflation, before any setter touches avatar or nickName.
        mContentView = LayoutInflater.from(context).inflate(R.layout.chat_room_detail_cell, this, true);
        autoInjectAllFields(mContentView);
    }

    @InjectView(id = R.id.rv_avatar)
    private RoundImageView avatar;

    @InjectView(id = R.id.tv_name)
    private TextView nickName;

    private ChatUserVO vo;
    private String pendingUserId;
    /**
     * vo must not be null. Clearing pendingUserId means a fetch still in flight will only fill the
     * cache.
     */
    public void setUser(ChatUserVO vo){
        this.vo = vo;
        pendingUserId = null;
        avatar.setUserId(vo.user_id);
        nickName.setText(vo.nick_name);
    }


    /**
     * On a cache miss the cell keeps its previous content until the reply comes; if the request
     * fails it stays so, with pendingUserId still set.
     */
    public void setUser(String username){
        ChatUserVO vo = ChatInfoVO.sharedInstance().getUser(username);
        if (vo == null) {
            pendingUserId = username;
            getPersonalInfo(username);
        }else {
            setUser(vo);
        }
    }

    public void setUser(UserInfoVO user){
        ChatUserVO vo = new ChatUserVO(user);
        setUser(vo);
    }

    private void getPersonalInfo(final String userId) {

        UerInfoService service = new UerInfoService();
        service.param = new NoParamsParam();
        // userId must be a decimal integer string, or parseInt throws NumberFormatException before
        // the request is sent.
        service.getOrdinaryUerInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                SpecialUerInfoResult userResult = (SpecialUerInfoResult) result;
                ChatUserVO VO = new ChatUserVO(userResult.user_id + "", userResult.nick_name, userResult.avatar, userResult.getIdentity(), userResult.user_type, userResult.title);
                ChatInfoVO.sharedInstance().addUser(VO);
                // Example: setUser("7") misses and starts a fetch, then setUser(vo) binds another
                // member; the reply for "7" is cached but not shown.
                if (!userId.equals(pendingUserId)) {
                    return;
                }
                setUser(VO);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse errorCode) {
            }
        }, Integer.parseInt(userId));
    }


    /**
     * Clearing pendingUserId keeps a late reply from bringing a member back; INVISIBLE hides the
     * name but keeps its space in the layout.
     */
    public void setDeleteButton(){
        pendingUserId = null;
        avatar.setImageResource(R.mipmap.chat_room_delete_member_3x);
        nickName.setVisibility(View.INVISIBLE);
    }

}
