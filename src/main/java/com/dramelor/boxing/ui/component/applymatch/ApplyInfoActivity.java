/*
 * Shows the user's basic profile and a list of matches with the registration state of each one,
 * all drawn from a single server response. The data is requested again on every onResume, so
 * returning from editing or registering redraws the screen. The response is kept in resDto.
 * fetchContent then fills the header views and inflates one row per match into llContainer through
 * addToContainer. Each row wires its own handlers to open a map, start ApplyMatchActivity with
 * values from both the row and resDto, or toggle a hint. The edit button hands resDto to
 * ApplyUserInfoActivity and does nothing until a response has arrived.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.ApplyUserInfoReqDto;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.network.model.response.ApplyInfoResDto;
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.TimeUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;

import java.util.Date;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApplyInfoActivity extends BaseActivity {
    /**
     * Placeholder made visible when the response carries an empty match list, and hidden again
     * whenever rows are drawn.
     */
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.im_avatar)
    ImageView imAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_club)
    TextView tvClub;
    /**
     * Profile remark line, made visible only when the response has a non-empty remark.
     */
    @BindView(R.id.tv_warring)
    TextView tvWarring;
    /**
     * Holder for the per-match rows. It is emptied before each redraw so that repeated loads do
     * not stack duplicate rows.
     */
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    /**
     * Latest successful response, null until the first request succeeds. Row click handlers and
     * the edit button read this field at click time, so they use whatever response arrived last.
     */
    private ApplyInfoResDto resDto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_info);
        unbind = ButterKnife.bind(this);

        setupViews();
        setupListeners();

    }

    @Override
    protected void setupViews() {
        super.setupViews();


    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the screen each time it returns to the
        // front, for example after ApplyMatchActivity finishes on a successful registration.
        initData();
    }

    private void initData() {
        getApplyInfo();
    }

    private void getApplyInfo() {
        // The request runs on an IO thread and its callbacks arrive on the main thread, which the
        // view updates in onSuccess need.
        OkHttpUtils.getInstance().getSERVICE().getUsersInfo(new BasePostParam()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<ApplyInfoResDto>(this,true) {
                    @Override
                    public void onSuccess(ApplyInfoResDto eventResponseDto) throws Exception {
                        super.onSuccess(eventResponseDto);
                        // Stored before drawing because fetchContent reads only the field, never a
                        // parameter.
                        resDto = eventResponseDto;
                        fetchContent();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // A failure keeps any earlier resDto and already drawn rows on screen; the
                        // user only sees a toast with the message.
                        showToast(message);
                    }
                });
    }

    private void fetchContent() {
        if (resDto != null) {
            tvName.setText(resDto.getName());
            // Units are appended to the raw values, so a stature of 175 shows as "175cm" and a
            // weight of 60 as "60kg".
            tvHeight.setText(resDto.getStature() + "cm");
            tvWeight.setText(resDto.getWeight() + "kg");
            // The birthday is passed to the Date constructor, so it is treated as epoch
            // milliseconds. Any exception is only logged, leaving the age view unchanged while the
            // rest of the profile still fills.
            try {
                tvAge.setText(TimeUtils.getAge(new Date(resDto.getBirthday())) + "岁");
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvClub.setText(resDto.getClub());
            if (!TextUtils.isEmpty(resDto.getRemark())) {
                tvWarring.setVisibility(View.VISIBLE);
                tvWarring.setText(resDto.getRemark());
            }

            // The avatar value is resolved through StringUtils.getResourcePath before it is loaded
            // into imAvatar.
            ImageLoader.getInstance().displayOnlineImage(StringUtils.getResourcePath(resDto.getAvatar()), imAvatar, 0, 0);

            llContainer.removeAllViews();

            List<ApplyInfoResDto.ListBean> list = resDto.getList();
            LayoutInflater inflater = LayoutInflater.from(this);
            // An empty list shows the placeholder. Otherwise each match gets a freshly inflated
            // item_apply_info view that is filled by addToContainer before it is attached, so
            // every row has its own views and listeners.
            if (list.size() == 0) {
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                llEmpty.setVisibility(View.GONE);
                for (final ApplyInfoResDto.ListBean bean : list) {
                    final View root = getLayoutInflater().inflate(R.layout.item_apply_info, null);
                    addToContainer(root,bean);
                    llContainer.addView(root);
                }
            }
        }
    }

    /**
     * Fills one match row and attaches its listeners. The status switch decides what the row
     * shows. Code 0 shows only the register button. Codes 1, 2 and 4 show the event and status
     * blocks without a button. Code 3 shows both blocks plus a retry button. Any other code hides
     * all of them. The status colors are opaque ARGB literals.
     */
    private void addToContainer(View root,final ApplyInfoResDto.ListBean bean) {
        TextView tvGameName = root.findViewById(R.id.tv_game_name);
        TextView tvGameTime = root.findViewById(R.id.tv_game_time);
        TextView tvGameLocation = root.findViewById(R.id.tv_game_location);
        TextView tvGameItem = root.findViewById(R.id.tv_game_item);
        TextView tvGameStatus = root.findViewById(R.id.tv_game_status);
        final TextView tvApply = root.findViewById(R.id.tv_apply);
        final TextView tvWarring = root.findViewById(R.id.tv_warring);
        View rlItem = root.findViewById(R.id.rl_item);
        View rlStatus = root.findViewById(R.id.rl_status);

        tvGameName.setText(bean.getMatchName());
        tvGameTime.setText(TimeUtils.getDataByLong(bean.getMatchStartTime(), "yyyy-MM-dd"));
        tvGameLocation.setText(bean.getAddress());
        tvGameItem.setText(bean.getApplyProject());
        // The hint starts invisible for every status; only the question icon makes it visible.
        tvWarring.setVisibility(View.INVISIBLE);

        switch (bean.getApplyStatus()) {
            case 0://未报名
                tvApply.setVisibility(View.VISIBLE);
                rlItem.setVisibility(View.GONE);
                rlStatus.setVisibility(View.GONE);
                tvApply.setText("点击报名比赛");
                break;
            case 1://报名成功
                tvApply.setVisibility(View.GONE);
                rlItem.setVisibility(View.VISIBLE);
                rlStatus.setVisibility(View.VISIBLE);
                tvGameStatus.setText("报名成功");
                tvGameStatus.setTextColor(0xFF35B87F);
                tvWarring.setText(bean.getReason());
                break;
            case 2://待审核
                tvApply.setVisibility(View.GONE);
                rlItem.setVisibility(View.VISIBLE);
                rlStatus.setVisibility(View.VISIBLE);
                tvGameStatus.setText("等待审核中");
                tvGameStatus.setTextColor(0xFFF6AA16);
                tvWarring.setText("审核时间为1到3个工作日，\n请耐心等待");
                break;
            case 3://报名失败
                tvApply.setVisibility(View.VISIBLE);
                rlItem.setVisibility(View.VISIBLE);
                rlStatus.setVisibility(View.VISIBLE);
                tvApply.setText("重新报名");
                tvGameStatus.setText("报名失败");
                tvGameStatus.setTextColor(0xFFE60012);
                tvWarring.setText(bean.getReason());
                break;
            case 4://报名超时
                tvApply.setVisibility(View.GONE);
                rlItem.setVisibility(View.VISIBLE);
                rlStatus.setVisibility(View.VISIBLE);
                tvGameStatus.setText("报名超时");
                tvGameStatus.setTextColor(0xFFE60012);
                tvWarring.setText("报名时间已过");
                break;
            default:
                rlItem.setVisibility(View.GONE);
                rlStatus.setVisibility(View.GONE);
                tvApply.setVisibility(View.GONE);
                break;
        }
        // The hint is pinned to the bottom-right with a 20dp right margin. The pending-review text
        // (status 2) spans two lines and sits flush with the bottom, while every other status gets
        // a bottom margin of 35, passed as raw pixels without the dip2px conversion used for the
        // right margin.
        if (bean.getApplyStatus() != 2) {
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.setMargins(0, 0, PhoneHelper.dip2px(20), 35);
            p.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            tvWarring.setLayoutParams(p);
        } else {
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.setMargins(0, 0, PhoneHelper.dip2px(20), 0);
            p.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            tvWarring.setLayoutParams(p);
        }

        root.findViewById(R.id.im_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands this match's latitude, longitude and address to BaiDuMapManager, with null
                // as the last argument.
                BaiDuMapManager.getInstance().callBaiduMapApp(ApplyInfoActivity.this, bean.getLat(), bean.getLon(),bean.getAddress(), null);
            }
        });
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Match id, match type and start date come from this row. The user id, name,
                // weight and ID card come from resDto as it stands at click time. The date uses
                // the same yyyy-MM-dd format as the displayed one.
                ApplyMatchActivity.startMethod(ApplyInfoActivity.this, bean.getId(), bean.getMatchTypeId(), resDto.getUiid(),
                        TimeUtils.getDataByLong(bean.getMatchStartTime(), "yyyy-MM-dd")
                        , bean.getAddress(), resDto.getName(), resDto.getWeight(), resDto.getIdCard(), bean.getUserAgreement());
            }
        });
        root.findViewById(R.id.im_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tvWarring is the row's own local view, which shadows the activity field of
                // the same name, so each row toggles only its own hint.
                if (tvWarring.getVisibility() == View.VISIBLE) {
                    tvWarring.setVisibility(View.INVISIBLE);
                } else {
                    tvWarring.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 填写基本资料
     */
    @OnClick(R.id.tv_edit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                // Ignored until the first load succeeds; the edit request is built from the whole
                // stored response.
                if (resDto != null) {
                    ApplyUserInfoReqDto reqDto = new ApplyUserInfoReqDto(resDto);
                    ApplyUserInfoActivity.startMethod(ApplyInfoActivity.this, reqDto);
                }

                break;
            default:
                break;
        }

    }
}
