/*
 * Provides the match list header, with four buttons that each open another screen. The first two
 * buttons read official account ids from the OfficialUserId singleton at tap time rather than at
 * construction. Because of this, ids loaded after the header is built are still used. The other
 * two buttons open the vote list and the audition sign-up list.
 */
package com.dramelor.boxing.matchs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.matchs.vc.AuditionSignUpListVC;
import com.dramelor.boxing.ui.component.menu.fragment.info.VoteListVC;
import com.dramelor.boxing.user.result.OfficialUserId;
import com.dramelor.boxing.user.vc.BoxerUserVC;

public class MatchHeadItem extends BaseFrameLayout {
    @InjectView(id = R.id.match_list_top_boxing)
    TextView boxingBtn;
    @InjectView(id = R.id.match_list_top_friday)
    TextView fridayBtn;
    @InjectView(id = R.id.match_list_top_tickets)
    TextView ticketsBtn;
    @InjectView(id = R.id.match_list_top_appoint)
    TextView appointBtn;


    private Context context;

    public MatchHeadItem(Context ct) {
        this(ct, null);
    }

    public MatchHeadItem(Context ct, AttributeSet attrs){
        super(ct, attrs);
        context = ct;
        mContentView = LayoutInflater.from(context).inflate(R.layout.match_head_item_cell, this, true);
        autoInjectAllFields(mContentView);
        initView();
    }

    private void initView(){
        boxingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id of 0 or below is treated as not loaded yet; in that case a long toast
                // reporting that the data failed to load is shown instead of opening a screen.
                int boxingId = OfficialUserId.getInstance().getOfficialUerId().boxing;
                if (boxingId > 0){
                    BoxerUserVC.startVC(context, boxingId);
                }else{
                    Toast toast = Toast.makeText(context, "数据加载失败", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });

        fridayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as the boxing button, but using the friday id.
                int fridayId = OfficialUserId.getInstance().getOfficialUerId().friday;
                if (fridayId > 0){
                    BoxerUserVC.startVC(context, fridayId);
                }else{
                    Toast toast = Toast.makeText(context, "数据加载失败", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });

        ticketsBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses getContext(), which is the context passed to the constructor, and passes
                // null as the second argument.
                VoteListVC.startActivity(getContext(), null);
            }
        });

        appointBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AuditionSignUpListVC.startActivity(getContext());
            }
        });
    }

}
