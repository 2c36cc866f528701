/*
 * Builds the header of a boxer's record screen. Two text tabs switch between an ability chart
 * image and a grid of six ability values. Below them sit either the match totals or an empty-state
 * group. setIdForImgURL loads the chart for a user id and shows the report button only when the
 * logged-in user is viewing their own id. setData fills the ability values and totals. The share
 * button forwards taps to a listener given through setShareListener.
 */
package com.dramelor.boxing.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.mine.vc.FeedBackVC;
import com.dramelor.boxing.user.result.BoxerMatchResult;
import com.dramelor.boxing.user.result.BoxerUerAbilityResult;
import com.dramelor.boxing.user.service.UerInfoService;

public class BoxerRecordHeaderView extends BaseFrameLayout {

    @InjectView(id = R.id.boxer_record_fangshou)
    public BoxerKeyValueItem fs;
    @InjectView(id = R.id.boxer_record_liliang)
    public BoxerKeyValueItem liliang;
    @InjectView(id = R.id.boxer_record_jishu)
    public BoxerKeyValueItem jishu;
    @InjectView(id = R.id.boxer_record_nail)
    public BoxerKeyValueItem naiLi;
    @InjectView(id = R.id.boxer_record_jg)
    public BoxerKeyValueItem jg;
    @InjectView(id = R.id.boxer_record_jzl)
    public BoxerKeyValueItem yzl;

    @InjectView(id = R.id.boxer_record_total_match)
    public TextView totalTv;
    @InjectView(id = R.id.boxer_record_win_match)
    public TextView winTv;
    @InjectView(id = R.id.boxer_record_ko_match)
    public TextView koTv;

    @InjectView(id = R.id.boxer_record_pic)
    public TextView tvNlBtn;
    @InjectView(id = R.id.boxer_record_num)
    public TextView tvNumBtn;
    @InjectView(id = R.id.boxer_record_report_btn)
    public ImageView reportBtn;

    @InjectView(id = R.id.boxer_record_nl_group)
    public LinearLayout nlGroup;

    @InjectView(id = R.id.boxer_record_total_match_group)
    public LinearLayout totalMatchGroup;

    @InjectView(id = R.id.boxer_record_no_data_group)
    public LinearLayout noDataGroup;

    @InjectView(id = R.id.record_boxer_img)
    public ImageView img;
    @InjectView(id = R.id.boxer_match_share_btn)
    public ImageView shareImg;

    private OnClickListener onClickListener;

    private int userId;

    public BoxerRecordHeaderView(Context context) {
        this(context,null);
    }

    public BoxerRecordHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContentView = LayoutInflater.from(context).inflate(R.layout.boxer_user_record_footer_layout, this, true);
        autoInjectAllFields(mContentView);
        // The view starts on the chart tab, image shown and grid hidden, which is the same state
        // the tvNlBtn click restores.
        img.setVisibility(VISIBLE);
        nlGroup.setVisibility(GONE);
        reportBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackVC.startVC(getContext());
            }
        });


        tvNlBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                img.setVisibility(VISIBLE);
                nlGroup.setVisibility(GONE);
                // White marks the active tab and c8989A1 the inactive one; the two tab handlers
                // swap these colours.
                tvNlBtn.setTextColor(getResources().getColor(R.color.white));
                tvNumBtn.setTextColor(getResources().getColor(R.color.c8989A1));
            }
        });

        tvNumBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // INVISIBLE rather than GONE keeps the chart's layout space while the value grid
                // is shown.
                img.setVisibility(INVISIBLE);
                nlGroup.setVisibility(VISIBLE);
                tvNlBtn.setTextColor(getResources().getColor(R.color.c8989A1));
                tvNumBtn.setTextColor(getResources().getColor(R.color.white));
            }
        });

        shareImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so setShareListener may be called at any point;
                // until it is, share taps do nothing.
                if(onClickListener != null){
                    onClickListener.onClick(v);
                }
            }
        });


    }

    public void setIdForImgURL(int id){

        userId = id;

        // The chart URL is built from the id by UerInfoService and made absolute by
        // StringUtils.fullApiUrl.
        ImageLoader.getInstance().displayImageNoCache(StringUtils.fullApiUrl(UerInfoService.getAbilityCartURL(id)),img,R.mipmap.boxer_match_leida_2x,0);
        // The login check comes first, so the short-circuit keeps getPersonalInfo from being read
        // for a guest. The button shows only when the logged-in user's id equals id.
        if (UserAccountVO.sharedInstance().isLogin() && UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt() == id) {
            reportBtn.setVisibility(VISIBLE);
        } else {
            reportBtn.setVisibility(GONE);
        }
    }

    public void setData(BoxerUerAbilityResult result,BoxerMatchResult matchResult){

        // A null ability result leaves the six values as they were rather than clearing them.
        if(result != null){
            fs.setTextValue(result.defence);
            liliang.setTextValue(result.strength);
            jishu.setTextValue(result.skill);
            naiLi.setTextValue(result.stamina);
            jg.setTextValue(result.attack);
            yzl.setTextValue(result.willpower);
        }

        // Totals show only when results holds at least one entry. With total 12, win 9 and ko 4,
        // the labels read "总计 12", "胜 9" and "KO 4". A null result or an empty list shows the
        // no-data group, even if total is nonzero.
        if(matchResult != null && matchResult.results != null && matchResult.results.size() > 0){
            totalMatchGroup.setVisibility(VISIBLE);
            noDataGroup.setVisibility(GONE);
            totalTv.setText("总计 " + matchResult.total);
            winTv.setText("胜 " + matchResult.win);
            koTv.setText("KO " + matchResult.ko);
        }else{
            totalMatchGroup.setVisibility(GONE);
            noDataGroup.setVisibility(VISIBLE);

        }
    }

    public void setShareListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

}
