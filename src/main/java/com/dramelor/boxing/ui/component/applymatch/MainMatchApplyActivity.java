/*
 * Lets the user pick a main match item and a weight class for it, then returns the choice to the
 * caller. setupViews reads matchTypeId and uiid and fetches the item list into mResDto. Each row
 * opens ItemSelectActivity with a list of labels. onActivityResult stores the chosen position and
 * redraws through updateData. Confirm returns the ids only when both positions are set, and
 * weightPosition always indexes the subList of the item at itemPosition.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.ItemTypeReqDto;
import com.dramelor.boxing.common.network.model.response.ItemTypeResDto;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//报名-主项目选项卡
public class MainMatchApplyActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate and null before it.
     */
    @BindView(R.id.tv_match_item)
    TextView tvMatchItem;
    @BindView(R.id.tv_match_weight)
    TextView tvMatchWeight;
    @BindView(R.id.ll_partner)
    LinearLayout llPartner;

    /**
     * Request-type codes passed to the selector screen, returned in its "type" extra.
     */
    private final int TYPE_ITEM = 0x01;
    private final int TYPE_WEIGHT = 0x02;

    /**
     * Null until the request succeeds. Before that, item-row and confirm taps are ignored and
     * weight-row taps get a toast.
     */
    private ItemTypeResDto mResDto;
    /**
     * Both ids default to 0 when the extra is missing.
     */
    private long matchTypeId;
    private long uiid;              //获取主项目的依据

    /**
     * -1 means nothing is chosen yet.
     */
    private int itemPosition = -1;   //选择项目的位置
    private int weightPosition = -1; //选择量级的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_match_apply);
        // Must come after setContentView, because the binding searches the window, and before
        // setupViews, which hides llPartner.
        unbind = ButterKnife.bind(this);

        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        customNavBar.titleView.setText("主项比赛");
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("确定");
        // The main item is fought alone; the partner rows belong to the sub item screen.
        llPartner.setVisibility(View.GONE);

        matchTypeId = getIntent().getLongExtra("matchTypeId", 0);
        uiid = getIntent().getLongExtra("uiid", 0);
        // The request starts here and returns later, so the first taps can arrive while mResDto is
        // still null.
        getTypeData();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the item list has loaded, the confirm button does nothing.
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
                    // mResDto is assigned only by the one request in setupViews, so positions
                    // picked from its lists stay in range here.
                    intent.putExtra("mainItemId", mResDto.getList().get(itemPosition).getId());
                    intent.putExtra("mainItemName", mResDto.getList().get(itemPosition).getItemName());
                    // The id of the chosen weight entry; with itemPosition 1 and weightPosition 0
                    // it is getList().get(1).getSubList().get(0).getId().
                    intent.putExtra("mainSubItemId", mResDto.getList().get(itemPosition).getSubList().get(weightPosition).getId());

                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void getTypeData() {
        ItemTypeReqDto reqDto = new ItemTypeReqDto();
        // Asks for the main items (match type 1) of this match type for this uiid.
        reqDto.setMatchType(1);
        reqDto.setTypeId(matchTypeId);
        reqDto.setUiid(uiid);
        // The call runs on an io thread and results come back on the main thread, so the callbacks
        // can touch fields and views directly.
        OkHttpUtils.getInstance().getSERVICE().selectedMainMatch(reqDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<ItemTypeResDto>(this, true) {
                    @Override
                    public void onSuccess(ItemTypeResDto itemTypeResDto) throws Exception {
                        super.onSuccess(itemTypeResDto);
                        // Nothing is redrawn here; the rows keep their layout text until a
                        // selection comes back.
                        mResDto = itemTypeResDto;
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // On failure mResDto stays null and nothing retries, so the screen stays
                        // inert apart from the weight-row toast.
                        showToast(message);
                    }
                });
    }

    @OnClick({R.id.rl_match_item, R.id.rl_match_weight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_match_item:
                if (mResDto != null) {
                    ArrayList<String> list = new ArrayList<>();
                    // Names in list order, so the returned position indexes mResDto.getList().
                    for (ItemTypeResDto.ListBean resDto : mResDto.getList()) {
                        list.add(resDto.getItemName());
                    }

                    // The selector is never opened with an empty list, so any position it returns
                    // indexes a real item.
                    if (list.size() == 0) {
                        showToast("没有比赛项目可选");
                        return;
                    }

                    ItemSelectActivity.startMethod(this, TYPE_ITEM, list, "比赛项目");
                }
                break;
            case R.id.rl_match_weight:
                // Weights belong to one item, so an item must be chosen first.
                if (mResDto != null && itemPosition > -1) {
                    ArrayList<String> list = new ArrayList<>();

                    List<ItemTypeResDto.ListBean.SubListBean> subLists = mResDto.getList().get(itemPosition).getSubList();
                    // A null subList is treated like an empty one and leads to the toast below.
                    if (subLists != null) {
                        for (ItemTypeResDto.ListBean.SubListBean resDto : subLists) {
                            // Labels are added in subList order, so the returned position indexes
                            // that same subList.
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
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A missing type reads as 0, which matches neither code, so only the redraw happens.
            int type = data.getIntExtra("type", 0);
            if (type == TYPE_ITEM) {
                // A missing position reads as 0, the first entry.
                itemPosition = data.getIntExtra("position", 0);
                // A new item clears the weight, which indexed the previous item's subList.
                weightPosition = -1;
            } else if (type == TYPE_WEIGHT) {
                // Only sent while an item is chosen, because the weight row opens its selector
                // only when itemPosition > -1.
                weightPosition = data.getIntExtra("position", 0);
            }

            updateData();
        }
    }

    /**
     * Redraws both rows from the current indexes: chosen values in dark grey, "未选择" in light
     * grey.
     */
    private void updateData() {
        if (mResDto != null) {
            // Checks both ends. With three items, itemPosition -1 or 3 takes the else branch and
            // both rows show the unselected text.
            if (itemPosition < mResDto.getList().size() && itemPosition > -1) {
                tvMatchItem.setText(mResDto.getList().get(itemPosition).getItemName());
                tvMatchItem.setTextColor(0xff525252);

                List<ItemTypeResDto.ListBean.SubListBean> subLists = mResDto.getList().get(itemPosition).getSubList();
                // After a new item is picked, weightPosition is -1, so this takes the else branch
                // and the weight row resets.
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
     * Opened for a result. On confirm, the caller gets mainItemId, mainItemName and mainSubItemId.
     */
    public static void startMethod(Activity activity, long matchTypeId, long uiid, int requestCode) {
        // The caller picks requestCode and gets the ids back in its onActivityResult; the result
        // is set only when the user confirms.
        activity.startActivityForResult(new Intent(activity, MainMatchApplyActivity.class).putExtra("matchTypeId", matchTypeId).putExtra("uiid", uiid), requestCode);
    }
}
