/*
 * Shows up to three fan ranking entries for a user in a fixed row of three FanItemView slots. The
 * constructor inflates the layout, hides every slot and gives each its fixed rank background.
 * setInfoResult later decides which slots become visible. Slots are filled in list order, so the
 * first item goes into the first slot, and so on.
 */
package com.dramelor.boxing.ui.component.userinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.mine.service.UserInfoService;
import com.dramelor.boxing.ui.component.mine.view.FanItemView;
import com.dramelor.boxing.ui.component.mine.vo.RankItemVO;

import java.util.ArrayList;

public class UserFansCell extends BaseFrameLayout {

    @InjectView(id = R.id.fan_one)
    private FanItemView funOne;

    @InjectView(id = R.id.fan_two)
    private FanItemView funTwo;

    @InjectView(id = R.id.fan_three)
    private FanItemView funThree;

    public UserFansCell(Context context) {
        this(context, null);
    }

    public UserFansCell(Context context, AttributeSet attr) {
        super(context, attr);

        mContentView = LayoutInflater.from(context).inflate(R.layout.user_fans_cell_layout, this, true);

        autoInjectAllFields();
        // Groups the three slots so they all start hidden; a slot appears only once setInfoResult
        // has an item for it.
        FanItemView mListView[] = {
                funOne,funTwo,funThree
        };
        for(int i = 0; i < mListView.length; i++){
            mListView[i].setVisibility(GONE);
        }
        // Each slot gets its rank badge background once here, so binding new data never has to
        // reset it.
        funOne.bkFans.setBackgroundDrawable(getResources().getDrawable(R.drawable.fan_num_one));
        funTwo.bkFans.setBackgroundDrawable(getResources().getDrawable(R.drawable.fan_num_two));
        funThree.bkFans.setBackgroundDrawable(getResources().getDrawable(R.drawable.fan_num_three));
    }

    public void setInfoResult(UserInfoService.UserInfoResult infoResult) {
        // When the result, its rank view or praiseRank is null, nothing is touched, so whatever
        // was shown before stays shown.
        if(infoResult != null && infoResult.userRankView != null){
            if(infoResult.userRankView.praiseRank != null){
                // Hides every slot first, so a shorter list bound after a longer one leaves no
                // stale entries visible.
                for(int i = 0; i < 3; i++){
                    switch (i){
                        case 0:
                            funOne.setVisibility(GONE);
                            break;
                        case 1:
                            funTwo.setVisibility(GONE);
                            break;
                        case 2:
                            funThree.setVisibility(GONE);
                            break;
                    }
                }
                // Show whichever ranking has more entries
                ArrayList<RankItemVO> mList;
                mList = infoResult.userRankView.praiseRank;
                // A tie keeps praiseRank: praiseRank with 2 items and rewardRank with 5 picks
                // rewardRank, while 3 and 3 keeps praiseRank.
                if(infoResult.userRankView.rewardRank.size() > infoResult.userRankView.praiseRank.size()){
                    mList = infoResult.userRankView.rewardRank;
                }
                // Caps the list at three: a list of 5 fills all slots and drops the rest, while a
                // list of 1 shows only the first slot.
                for(int i = 0; i < Math.min(3,mList.size()); i++){
                    switch (i){
                        case 0:
                            funOne.setVisibility(VISIBLE);
                            funOne.setFanItemVO(mList.get(i));
                            break;
                        case 1:
                            funTwo.setVisibility(VISIBLE);
                            funTwo.setFanItemVO(mList.get(i));
                            break;
                        case 2:
                            funThree.setVisibility(VISIBLE);
                            funThree.setFanItemVO(mList.get(i));
                            break;
                    }
                }
            }
        }
    }


}
