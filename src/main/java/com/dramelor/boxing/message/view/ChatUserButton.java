/*
 * Shows a user as an avatar thumbnail and a name, with its width fixed to a fifth of the screen
 * width less 24dp. setUserId binds straight from the shared ChatInfoVO cache, or on a miss fetches
 * the user from UerInfoService, adds it to the cache and binds it in the callback. No pending id
 * is kept, so the callback binds whatever reply it receives.
 */
package com.dramelor.boxing.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.dramelor.boxing.user.service.UerInfoService;

public class ChatUserButton extends BaseFrameLayout {

    @InjectView(id = R.id.avatar)
    private RoundImageView imgAvatar;

    @InjectView(id = R.id.tv_name)
    private TextView tvName;

    public ChatUserButton(Context context) {
        this(context, null);
    }

    public ChatUserButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The @InjectView fields are filled from the inflated view, so this order must hold before
        // setUserId is called.
        mContentView = LayoutInflater.from(context).inflate(R.layout.chat_user_button_layout, this, true);
        autoInjectAllFields(mContentView);
    }

    public void setUserId(String userId) {
        ChatUserVO VO = ChatInfoVO.sharedInstance().getUser(userId);
        if (VO != null) {
            // The avatar loads from the thumbnail URL that StringUtils.imageThumbUrl derives from
            // the cached avatar value.
            imgAvatar.setAvatarImgUrl(StringUtils.imageThumbUrl(VO.avatar));
            tvName.setText(VO.nick_name);
        }else {
            getPersonalInfo(userId);
        }
    }

    private void getPersonalInfo(final String userId) {

        UerInfoService service = new UerInfoService();
        service.param = new NoParamsParam();
        // userId must be a decimal integer string, or parseInt throws NumberFormatException before
        // the request starts.
        service.getOrdinaryUerInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                SpecialUerInfoResult userResult = (SpecialUerInfoResult) result;
                // Uses the four-argument ChatUserVO constructor, so the cached entry gets no
                // user_type or title from this reply.
                ChatUserVO VO = new ChatUserVO(userResult.user_id + "", userResult.nick_name, userResult.avatar, userResult.getIdentity());
                ChatInfoVO.sharedInstance().addUser(VO);
                imgAvatar.setAvatarImgUrl(StringUtils.imageThumbUrl(VO.avatar));
                tvName.setText(VO.nick_name);
            }

            // On failure nothing is bound and the button keeps its earlier content.
            @Override
            public void onServiceFailed(BaseService service, NetworkResponse errorCode) {
            }
        }, Integer.parseInt(userId));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Example: a 720px screen with dip2px(24) at 48 gives (720 - 48) / 5 = 134 after
        // truncation; only the height spec passes through.
        int size = (PhoneHelper.getScreenWidth(MyApplication.getAppContext()) - PhoneHelper.dip2px(24))/5;
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
