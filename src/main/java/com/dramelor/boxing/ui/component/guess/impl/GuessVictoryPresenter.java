/*
 * Supplies the RecyclerView adapter for a list of head-to-head guess items and does no loading
 * itself. Each row shows the match name and type, a coloured status, both fighters' names and
 * avatars, the player count and pool amount, and a win badge when a winner is set. Tapping a row
 * opens the guess detail screen with that row's guessId.
 */
package com.dramelor.boxing.ui.component.guess.impl;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.guess.GuessDetailVC;
import com.dramelor.boxing.ui.component.guess.result.GuessListDto;
import com.google.common.base.Preconditions;

import java.util.ArrayList;

public class GuessVictoryPresenter implements GuessVictoryContract.Presenter {
    @NonNull
    private GuessVictoryContract.View articleListView;

    /**
     * Rejects a null view with a NullPointerException; the view supplies the Activity used for
     * context, resources and navigation.
     */
    public GuessVictoryPresenter(@NonNull GuessVictoryContract.View menuView) {
        articleListView = Preconditions.checkNotNull(menuView, "tasksView cannot be null!");
    }

    @Override
    public RcyCommonAdapter<GuessListDto.GuessListVO> getAdapter(RecyclerView rvMain) {
        return new RcyCommonAdapter<GuessListDto.GuessListVO>(articleListView.getBaseActivity(), new ArrayList<>(), true, rvMain) {

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_guess_victory_list;
            }

            // Reads the tapped row straight from the adapter's list; a null entry is skipped
            // instead of opening the detail screen.
            @Override
            public void onItemClickListener(int position) {
                super.onItemClickListener(position);
                GuessListDto.GuessListVO bean = mDatas.get(position);
                if (bean != null) {
                    GuessDetailVC.startVC(articleListView.getBaseActivity(), bean.guessId);
                }
            }

            @Override
            public void convert(RcyViewHolder holder, GuessListDto.GuessListVO bean, int position) {
                TextView title = holder.getView(R.id.guess_victory_titles);
                TextView status = holder.getView(R.id.guess_victory_status);
                ImageView iconHeadRed = holder.getView(R.id.guess_victory_red_img);
                ImageView winRed = holder.getView(R.id.guess_victory_red_win);
                TextView nameRed = holder.getView(R.id.guess_victory_red_name);
                ImageView iconHeadBlue = holder.getView(R.id.guess_victory_blue_img);
                ImageView winBlue = holder.getView(R.id.guess_victory_blue_win);
                TextView nameBlue = holder.getView(R.id.guess_victory_blue_name);
                TextView people = holder.getView(R.id.guess_victory_guess_people);
                TextView douzi = holder.getView(R.id.guess_victory_wandou);


                // The title joins match name and type with a hyphen; for example, name A and type
                // B give "A-B".
                title.setText(bean.matchName + "-" + bean.matchType);
                status.setText(bean.getStatusText());
                // getStatusColor yields a color resource id, which is resolved through the
                // Activity's resources.
                status.setTextColor(articleListView.getBaseActivity().getResources().getColor(bean.getStatusColor()));
                nameBlue.setText(bean.blueName);
                nameRed.setText(bean.redName);
                people.setText(bean.playerCount + "人");
                douzi.setText(bean.poolAmount);
                // Avatar paths go through StringUtils.getResourcePath before being loaded into the
                // red and blue image views.
                ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(bean.redAvatar), iconHeadRed, 0, 0);
                ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(bean.blueAvatar), iconHeadBlue, 0, 0);
                // Winner rules: null or empty hides both badges; "red" in any letter case shows
                // the red badge; any other non-empty value shows the blue badge. Both badges are
                // set in every branch because holders are reused.
                if (TextUtils.isEmpty(bean.winner)) {
                    winBlue.setVisibility(View.GONE);
                    winRed.setVisibility(View.GONE);
                } else {
                    if ("red".equalsIgnoreCase(bean.winner)) {
                        winRed.setVisibility(View.VISIBLE);
                        winBlue.setVisibility(View.GONE);
                    } else {
                        winBlue.setVisibility(View.VISIBLE);
                        winRed.setVisibility(View.GONE);
                    }
                }
            }
        };
    }
}
