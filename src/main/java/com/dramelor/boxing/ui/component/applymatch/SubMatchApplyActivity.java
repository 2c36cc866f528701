/*
 * Lets the user pick a secondary match item and a weight class for it, plus partner details when
 * the item needs more than one person, and hands the choice back to the caller. On creation it
 * reads the match and user ids from the intent and fetches the item list in the background, and
 * until that list arrives picking and confirming do nothing. Item and weight pickers run as a
 * separate list activity, and their results come back through onActivityResult as positions into
 * the fetched list. updateData redraws every field from the stored positions and the partner bean,
 * and the confirm button packs the ids and the optional partner into the result intent.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.ApplyMatchReqDto;
import com.dramelor.boxing.common.network.model.request.ItemTypeReqDto;
import com.dramelor.boxing.common.network.model.response.ItemTypeResDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.dialog.InputNumDialog;
import com.dramelor.boxing.ui.dialog.InputTextDialog;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//报名-副项目选项卡
public class SubMatchApplyActivity extends BaseActivity {
    @BindView(R.id.tv_match_item)
    TextView tvMatchItem;
    @BindView(R.id.tv_match_weight)
    TextView tvMatchWeight;
    @BindView(R.id.ll_partner)
    LinearLayout llPartner;
    @BindView(R.id.tv_partner_name)
    TextView tvPartnerName;
    @BindView(R.id.tv_partner_weight)
    TextView tvPartnerWeight;
    @BindView(R.id.tv_partner_club)
    TextView tvPartnerClub;

    /**
     * Tags sent to the list picker and read back from its result as the "type" extra, so one
     * onActivityResult can tell an item pick from a weight pick without checking the request code.
     */
    private final int TYPE_ITEM = 0x01;
    private final int TYPE_WEIGHT = 0x02;

    /**
     * Item list from the server; it stays null until getTypeData succeeds, and every handler that
     * reads it checks for null first.
     */
    private ItemTypeResDto mResDto;
    private long maid;
    private long uiid;              //获取副项目的依据

    /**
     * Both positions use -1 for nothing chosen; weightPosition indexes the sub-list of the item at
     * itemPosition, so it only has meaning together with it.
     */
    private int itemPosition = -1;   //选择项目的位置
    private int weightPosition = -1; //选择量级的位置


    /**
     * Partner entries typed into the dialogs; the same object is kept when the item changes, so
     * earlier input is shown again if another multi-person item is picked.
     */
    private ApplyMatchReqDto.MatchCooperateBean matchCooperateBean = new ApplyMatchReqDto.MatchCooperateBean();    //搭档信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_match_apply);
        unbind = ButterKnife.bind(this);

        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        customNavBar.titleView.setText("副项比赛");
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("确定");

        // Both ids default to 0 when missing and are sent unchanged in the item request.
        maid = getIntent().getLongExtra("maid", 0);
        uiid = getIntent().getLongExtra("uiid", 0);
        getTypeData();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the item list has loaded, the confirm button does nothing, not even a
                // toast.
                if (mResDto != null) {
                    if (itemPosition < 0) {
                        showToast("请选择项目");
                        return;
                    }

                    if (weightPosition < 0) {
                        showToast("请选择量级");
                        return;
                    }

                    Intent intent = new Intent();
                    // updateData shows the partner section only for items with more than one
                    // person, so its visibility decides whether partner data is required; a
                    // non-empty string from checkSelf is shown and blocks the result.
                    if (llPartner.getVisibility() == View.VISIBLE) {
                        String s = matchCooperateBean.checkSelf();
                        if (!TextUtils.isEmpty(s)) {
                            showToast(s);
                            return;
                        }

                        intent.putExtra("partner", matchCooperateBean);
                    }

                    // subSubItemId is the id of the chosen weight entry inside the chosen item's
                    // sub-list, and both positions were picked from this same list.
                    intent.putExtra("subItemId", mResDto.getList().get(itemPosition).getId());
                    intent.putExtra("subItemName", mResDto.getList().get(itemPosition).getItemName());
                    intent.putExtra("subSubItemId", mResDto.getList().get(itemPosition).getSubList().get(weightPosition).getId());

                    setResult(RESULT_OK, intent);
                    finish();
                }


            }
        });
    }

    private void getTypeData() {
        ItemTypeReqDto reqDto = new ItemTypeReqDto();
        // The request carries a fixed match type of 2, the match id as typeId, and the user id
        // read in setupViews.
        reqDto.setMatchType(2);
        reqDto.setTypeId(maid);
        reqDto.setUiid(uiid);
        // The call runs on the IO scheduler and its result is delivered on the main thread, so the
        // callbacks can touch views and fields directly.
        OkHttpUtils.getInstance().getSERVICE().selectedMainMatch(reqDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<ItemTypeResDto>(this, true) {
                    @Override
                    public void onSuccess(ItemTypeResDto itemTypeResDto) throws Exception {
                        super.onSuccess(itemTypeResDto);
                        // Only the data is stored here; the labels keep their layout text until a
                        // pick triggers updateData.
                        mResDto = itemTypeResDto;
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // After a failure mResDto stays null, so the pickers and the confirm
                        // button remain inert.
                        showToast(message);
                    }
                });
    }

    @OnClick({R.id.rl_match_item, R.id.rl_match_weight, R.id.rl_partner_name, R.id.rl_partner_weight, R.id.rl_partner_club})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_match_item:
                if (mResDto != null) {
                    // Names are collected in list order, so the position the picker returns maps
                    // straight back to mResDto.getList().
                    ArrayList<String> list = new ArrayList<>();
                    for (ItemTypeResDto.ListBean resDto:mResDto.getList()) {
                        list.add(resDto.getItemName());
                    }

                    if (list.size() == 0) {
                        showToast("没有比赛项目可选");
                        return;
                    }

                    ItemSelectActivity.startMethod(this, TYPE_ITEM, list, "比赛项目");
                }
                break;
            case R.id.rl_match_weight:
                // Weights depend on the chosen item, so without one this branch only asks the user
                // to pick an item first.
                if (mResDto != null && itemPosition > -1) {
                    ArrayList<String> list = new ArrayList<>();

                    List<ItemTypeResDto.ListBean.SubListBean> subLists = mResDto.getList().get(itemPosition).getSubList();
                    // A null sub-list is treated like an empty one and ends in the no-weights
                    // toast.
                    if (subLists != null) {
                        for (ItemTypeResDto.ListBean.SubListBean resDto:mResDto.getList().get(itemPosition).getSubList()) {
                            list.add(StringUtils.getWeightScope(resDto.getMinWeight(), resDto.getMaxWeight()));
                        }
                    }

                    if (list.size() == 0) {
                        showToast("没有量级可选");
                        return;
                    }

                    ItemSelectActivity.startMethod(this, TYPE_WEIGHT, list, "比赛量级");
                } else {
                    showToast("请先选择比赛项目");
                    return;
                }
                break;
            case R.id.rl_partner_name:   //搭档名称
                // Each dialog starts from the bean's current value; an accepted entry is written
                // to the bean and the view is redrawn.
                new InputTextDialog(this, matchCooperateBean.getCooperateName(), 10) {
                    @Override
                    public void sendText(String text) {
                        matchCooperateBean.setCooperateName(text);
                        updateData();
                    }

                }.show();
                break;
            case R.id.rl_partner_weight:             //搭档体重
                new InputNumDialog(this, matchCooperateBean.getCooperateWeight(), 3) {
                    @Override
                    public void sendText(String text) {
                        int weightInt = StringUtils.stringToInt(text);  //不能重量大于300kg  小于10kg
                        // Only 10 to 300 inclusive is stored: 9 and 301 are rejected with a toast
                        // and leave the old weight, while 10 and 300 pass; whatever stringToInt
                        // returns for non-numeric text is tested the same way.
                        if(weightInt<=9||weightInt>=301){
                            showToast("输入不合法");
                        }else{
                            matchCooperateBean.setCooperateWeight(text);
                            updateData();
                        }
                    }
                }.show();
                break;
            case R.id.rl_partner_club:              //搭档拳馆
                new InputTextDialog(this, matchCooperateBean.getBelongClub(), 10) {
                    @Override
                    public void sendText(String text) {
                        matchCooperateBean.setBelongClub(text);
                        updateData();
                    }
                }.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any RESULT_OK result is handled regardless of requestCode; the "type" extra chooses
            // the field, and a missing position falls back to 0.
            int type = data.getIntExtra("type", 0);
            if (type == TYPE_ITEM) {
                itemPosition = data.getIntExtra("position", 0);
                // A new item clears the weight, since weightPosition indexed the previous item's
                // sub-list; weight 3 of an item with four classes could be out of range for the
                // next item.
                weightPosition = -1;
            } else if (type == TYPE_WEIGHT) {
                weightPosition = data.getIntExtra("position", 0);
            }

            updateData();
        }
    }

    /**
     * Redraws all fields from itemPosition, weightPosition and the partner bean; filled fields use
     * 0xff525252 and placeholders 0xffc6c6c6, and nothing happens before the item list has loaded.
     */
    private void updateData() {
        if (mResDto != null) {
            if (itemPosition < mResDto.getList().size() && itemPosition > -1) {
                tvMatchItem.setText(mResDto.getList().get(itemPosition).getItemName());
                tvMatchItem.setTextColor(0xff525252);
                // An item with persons above 1 shows the partner section, which also makes the
                // confirm button require partner data.
                if (mResDto.getList().get(itemPosition).getPersons() > 1) {
                    llPartner.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(matchCooperateBean.getCooperateName())) {
                        tvPartnerName.setText("请输入搭档姓名");
                        tvPartnerName.setTextColor(0xffc6c6c6);
                    } else {
                        tvPartnerName.setText(matchCooperateBean.getCooperateName());
                        tvPartnerName.setTextColor(0xff525252);
                    }
                    if (TextUtils.isEmpty(matchCooperateBean.getCooperateWeight())) {
                        tvPartnerWeight.setText("请选择搭档体重");
                        tvPartnerWeight.setTextColor(0xffc6c6c6);
                    } else {
                        // The weight is stored as typed and shown with a KG suffix, so "65"
                        // appears as 65KG.
                        tvPartnerWeight.setText(matchCooperateBean.getCooperateWeight() + "KG");
                        tvPartnerWeight.setTextColor(0xff525252);
                    }
                    if (TextUtils.isEmpty(matchCooperateBean.getBelongClub())) {
                        tvPartnerClub.setText("请填写拳馆名称");
                        tvPartnerClub.setTextColor(0xffc6c6c6);
                    } else {
                        tvPartnerClub.setText(matchCooperateBean.getBelongClub());
                        tvPartnerClub.setTextColor(0xff525252);
                    }
                } else {
                    llPartner.setVisibility(View.GONE);
                }

                List<ItemTypeResDto.ListBean.SubListBean> subLists = mResDto.getList().get(itemPosition).getSubList();
                // A weight of -1 or one out of range falls back to the unselected label, which is
                // what happens right after a new item is picked.
                if (subLists != null && weightPosition < subLists.size() && weightPosition > -1) {
                    ItemTypeResDto.ListBean.SubListBean resDto = subLists.get(weightPosition);
                    tvMatchWeight.setText(StringUtils.getWeightScope(resDto.getMinWeight(), resDto.getMaxWeight()));
                    tvMatchWeight.setTextColor(0xff525252);
                } else {
                    tvMatchWeight.setText("未选择");
                    tvMatchWeight.setTextColor(0xffc6c6c6);
                }
            } else {
                tvMatchItem.setText("未选择");
                tvMatchWeight.setText("未选择");
                tvMatchItem.setTextColor(0xffc6c6c6);
                tvMatchWeight.setTextColor(0xffc6c6c6);
            }
        }
    }

    /**
     * Starts the screen for a result; under RESULT_OK the caller gets subItemId, subItemName and
     * subSubItemId, plus a "partner" extra for multi-person items.
     */
    public static void startMethod(Activity activity, long maid, long uiid, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SubMatchApplyActivity.class).putExtra("maid", maid).putExtra("uiid", uiid), requestCode);
    }
}
