/*
 * Shows one match of a triple guess, filled by setData with the match and its position, and
 * switched between pick mode and result mode by isGuessing. In pick mode the scores start blank
 * and setSelectedData later shows the user's picks. The pick button opens Guess3BettingDialog,
 * whose result goes back through the callback. Tapping the fighters reports the match id and title
 * through the same callback. Both clicks are handled in onClick and need a prior non-null setData.
 */
package com.dramelor.boxing.ui.component.guess.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.ui.component.guess.vo.G3DetailsVO;
import com.dramelor.boxing.ui.dialog.Guess3BettingDialog;

/**
 * One of the three matches of a triple guess: both fighters, the match time and three round
 * scores. While guessing is open the scores are the user's picks (set through setSelectedData)
 * and the pick button opens the round picker; afterwards they are the match's actual rounds.
 * Tapping the fighters opens the match's own detail page. Both go back to the screen through
 * G3DetailsCallback with this cell's index (1 to 3).
 */
public class Guess3DetailViewCell extends BaseFrameLayout implements View.OnClickListener {

    @InjectView(id = R.id.guess_3_cell_index)
    TextView tvIndex;
    @InjectView(id = R.id.guess_3_cell_time)
    TextView tvTime;
    @InjectView(id = R.id.guess_3_cell_red_head)
    ImageView redHead;
    @InjectView(id = R.id.guess_3_cell_red_name)
    TextView redName;
    @InjectView(id = R.id.guess_3_cell_blue_head)
    ImageView blueHead;
    @InjectView(id = R.id.guess_3_cell_blue_name)
    TextView blueName;
    @InjectView(id = R.id.guess_3_cell_scores)
    Guess3InnerView scoresView;
    @InjectView(id = R.id.guess_3_cell_winner)
    TextView tvWinner;
    @InjectView(id = R.id.guess_3_cell_pick_btn)
    TextView pickBtn;
    @InjectView(id = R.id.guess_3_cell_match_group)
    View matchGroup;

    private Context mContext;
    /**
     * 1 to 3 as set by setData; passed back as the first argument of both callbacks.
     */
    private int index = 1;
    private G3DetailsCallback callback;
    /**
     * Stays null until setData receives a match; onClick does nothing before then.
     */
    private G3DetailsVO vo;
    /**
     * Read again by setSelectedData, so it keeps the mode chosen at the last non-null setData.
     */
    private boolean isGuessing;

    public interface G3DetailsCallback {
        /**
         * The three round picks chosen for match index.
         */
        void g3Callback(int index, String v1, String v2, String v3);

        /**
         * The user asked for the detail page of match index (its match id and "red vs blue").
         */
        void g3OnClickInnerDetails(int pageNum, int innerId, String innerTitle);
    }

    public Guess3DetailViewCell(@NonNull Context context) {
        this(context, null);
    }

    public Guess3DetailViewCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // The layout is attached to this cell, and the returned view is used for field injection.
        mContentView = LayoutInflater.from(context).inflate(R.layout.guess_3_detail_view_cell_layout, this, true);
        // Must follow the inflate: the annotated fields are null until this fills them from
        // mContentView, and the listeners below use them.
        autoInjectAllFields(mContentView);

        // Both views share one listener, and onClick tells them apart by identity.
        pickBtn.setOnClickListener(this);
        matchGroup.setOnClickListener(this);
    }

    /**
     * Shows match vo as the index-th match. A null vo leaves the cell as it was.
     */
    public void setData(int index, G3DetailsCallback callback, G3DetailsVO vo, boolean isGuessing) {
        // Index and callback are stored even when vo is null, though the rest of the cell is then
        // left unchanged.
        this.index = index;
        this.callback = callback;
        if (vo == null) {
            return;
        }
        this.vo = vo;
        this.isGuessing = isGuessing;

        // An index outside 1 to 3 leaves the label as it was.
        switch (index) {
            case 1:
                tvIndex.setText("第一场");
                break;
            case 2:
                tvIndex.setText("第二场");
                break;
            case 3:
                tvIndex.setText("第三场");
                break;
            default:
                break;
        }
        tvTime.setText(vo.matchTime);
        redName.setText(vo.matchRedName);
        blueName.setText(vo.matchBlueName);
        ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(vo.matchRedAvatar), redHead, R.mipmap.guess_miss_img_2x, 0);
        ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(vo.matchBlueAvatar), blueHead, R.mipmap.guess_miss_img_2x, 0);

        if (isGuessing) {
            // The picks start empty; setSelectedData fills them once the user has chosen.
            pickBtn.setVisibility(View.VISIBLE);
            // The winner line is hidden while guessing; it only has meaning once results exist.
            tvWinner.setVisibility(View.GONE);
            scoresView.setData(null, null, null);
        } else {
            pickBtn.setVisibility(View.GONE);
            scoresView.setData(vo.matchRoundOne, vo.matchRoundTwo, vo.matchRoundThree);
            // An empty winner, null or "", shows "待开奖".
            if (TextUtils.isEmpty(vo.matchWinner)) {
                tvWinner.setText("待开奖");
            } else {
                tvWinner.setText(vo.matchWinner);
            }
            tvWinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the user's three picks for this match; the button then offers to change them.
     */
    public void setSelectedData(String v1, String v2, String v3) {
        scoresView.setData(v1, v2, v3);
        if (isGuessing) {
            // Only changes in pick mode: an empty first pick shows "竞猜比分", any other value "修改比分".
            pickBtn.setText(TextUtils.isEmpty(v1) ? "竞猜比分" : "修改比分");
        }
    }

    @Override
    public void onClick(View v) {
        // Guards taps made before a match was set or without a callback to report to.
        if (vo == null || callback == null) {
            return;
        }
        if (v == pickBtn) {
            Guess3BettingDialog dialog = new Guess3BettingDialog(mContext, new Guess3BettingDialog.Guess3DialogDismissListener() {
                @Override
                public void onDismiss(int id, String value1, String value2, String value3) {
                    // Forwards the three picks with this cell's index, so the screen knows which
                    // of the three matches they belong to.
                    callback.g3Callback(index, value1, value2, value3);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
            // The dialog receives the match id and a title such as "Red vs Blue", built from the
            // two names.
            dialog.setData(vo.matchRedName + " vs " + vo.matchBlueName, vo.matchId);
        } else if (v == matchGroup) {
            // This cell's index goes in the first parameter, named pageNum in the interface.
            callback.g3OnClickInnerDetails(index, vo.matchId, vo.matchRedName + " vs " + vo.matchBlueName);
        }
    }
}
