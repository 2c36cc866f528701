/*
 * Loads pages of match-guess items from the network and supplies the RecyclerView adapter that
 * draws them. getIntiInfo posts a paged request and, on the main thread, hands the records and a
 * load size to the view's refresh or load-more method. The last response is kept in results, which
 * sets the next page number and gates item clicks. The adapter binds each card with three match
 * slots and a collapsible team group, and opens a detail screen when a row is tapped.
 */
package com.dramelor.boxing.ui.component.guess.impl;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.guess.Guess3DetailVC;
import com.dramelor.boxing.ui.component.guess.param.G3ListParam;
import com.dramelor.boxing.ui.component.guess.result.G3ListResult;
import com.dramelor.boxing.ui.component.guess.vo.G3VO;
import com.google.common.base.Preconditions;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Guess3Presenter implements Guess3Contract.Presenter {


    /**
     * Set once in the constructor and used for both the callbacks and the Activity that supplies
     * context, resources and navigation.
     */
    @NonNull
    private Guess3Contract.View articleListView;
    /**
     * Most recent successful page response; load-more derives the next page number from it, and
     * item clicks are ignored while it is still null.
     */
    private G3ListResult results;

    /**
     * Fails fast with a NullPointerException from Guava's checkNotNull if no view is given.
     */
    public Guess3Presenter(@NonNull Guess3Contract.View menuView) {
        articleListView = Preconditions.checkNotNull(menuView, "tasksView cannot be null!");
    }

    /**
     * Requests one page of ten items for the given type id. On a refresh the caller's pageIndex is
     * sent as is; on load-more the page number is recomputed from the last response, so pageIndex
     * is then ignored.
     */
    @Override
    public void getIntiInfo(int pageIndex, int id, boolean isRefresh) {
        G3ListParam param = new G3ListParam();
        param.pageNo = pageIndex;
        param.typeId = id;
        param.pageSize = 10;
        // Example: if the last response had page 3, load-more asks for page 4; with no earlier
        // response it starts from page 1.
        if (!isRefresh) {
            if (results != null) {
                param.pageNo = results.page + 1;
            } else {
                param.pageNo = 1;
            }
        }
        // Callbacks are observed on the Android main thread, which the view updates made inside
        // them need.
        OkHttpUtils.getInstance().getSERVICE().postG3ListData(param)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<G3ListResult>(articleListView.getBaseActivity(), false) {
                    // A null result is dropped without telling the view. Otherwise it replaces
                    // results before the view is called, so a later load-more continues from this
                    // page.
                    @Override
                    public void onSuccess(G3ListResult result) throws Exception {
                        super.onSuccess(result);
                        if (result != null) {
                            results = result;

                            // loadSize adds one extra page size when the server reports more
                            // pages. Ten records with hasNextPage gives 20, while a final page of
                            // 4 records gives 4. Null records count as 0 and are still passed on
                            // to the view.
                            int size = 0;
                            if (result.hasNextPage) {
                                size = result.pageSize;
                            }
                            if (result.records != null) {
                                size += result.records.size();
                            }

                            // isRefresh is captured from the enclosing call, so the view method
                            // chosen matches the kind of request that was made.
                            if (isRefresh) {
                                articleListView.toRefresh(result.records, size);
                            } else {
                                articleListView.toLoadMore(result.records, size);
                            }
                        }
                    }

                    // Failures leave results untouched, so the next load-more asks for the same
                    // page again; the server message is shown as a toast after the base handling.
                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        articleListView.showResultToast(message);
                    }
                });
    }

    /**
     * Builds an adapter that starts with an empty list and uses one layout for every position;
     * both clicks and binding read rows from its mDatas list.
     */
    @Override
    public RcyCommonAdapter<G3VO> getAdapter(RecyclerView rvMain) {
        return new RcyCommonAdapter<G3VO>(articleListView.getBaseActivity(), new ArrayList<>(), true, rvMain) {

            @Override
            public int getLayoutId(int position) {
                return R.layout.item_guess_3_list;
            }

            // Opens the detail screen for the tapped row with its match id and match name, but
            // only once at least one page has loaded.
            @Override
            public void onItemClickListener(int position) {
                super.onItemClickListener(position);
                if (results != null) {
                    // results only holds the last loaded page, so read from the adapter's full list
                    G3VO bean = mDatas.get(position);
                    int id = bean.matchId;
                    String title = bean.matchName;
                    Guess3DetailVC.startVC(articleListView.getBaseActivity(), id, title);
                }
            }

            // Binds one card: header, status, total amount and caption, then three fixed match
            // slots from matchDetail, then the collapsible team group. It reads indexes 0 to 2
            // directly, so each item must carry at least three match details; fewer would throw
            // IndexOutOfBoundsException.
            @Override
            public void convert(RcyViewHolder holder, G3VO bean, int position) {
                final LinearLayout group = holder.getView(R.id.guess_3_group_team);

                TextView topTitle = holder.getView(R.id.guess_3_top_title);
                TextView status = holder.getView(R.id.guess_3_status);
                TextView desc = holder.getView(R.id.guess_3_desc);
                TextView douzi = holder.getView(R.id.guess_3_total_douzi);
                TextView guessBtn = holder.getView(R.id.guess_3_btn);
                TextView joinPeople = holder.getView(R.id.guess_3_join_people);


                topTitle.setText(bean.matchName);
                status.setText(bean.getStatusText());
                // getStatusTextColor yields a color resource id, which is resolved through the
                // Activity's resources.
                status.setTextColor(articleListView.getBaseActivity().getResources().getColor(bean.getStatusTextColor()));
                douzi.setText(StringUtils.currencyFormatUniform(bean.sumAmount));
                // OPEN items show the payout-total caption; any other status shows the other fixed
                // caption.
                if ("OPEN".equalsIgnoreCase(bean.status)) {
                    desc.setText("竞猜赔付总额(拳豆)");
                } else {
                    desc.setText("连中9个回合最高可得1亿拳豆");
                }
                // Only GUESSING items show the guess button; every other status shows the
                // participant count instead. Both views are set in each branch because holders are
                // reused across rows.
                if ("GUESSING".equalsIgnoreCase(bean.status)) {
                    guessBtn.setVisibility(View.VISIBLE);
                    joinPeople.setVisibility(View.GONE);
                } else {
                    guessBtn.setVisibility(View.GONE);
                    joinPeople.setVisibility(View.VISIBLE);
                    joinPeople.setText(bean.sumUsers + "人参与了竞猜");
                }

                TextView title1 = holder.getView(R.id.guess_3_1_title);
                TextView vs1 = holder.getView(R.id.guess_3_1_vs);
                ImageView redWin1 = holder.getView(R.id.guess_3_1_red_win);
                ImageView red1 = holder.getView(R.id.guess_3_1_red_img);
                ImageView blueWin1 = holder.getView(R.id.guess_3_1_blue_win);
                ImageView blue1 = holder.getView(R.id.guess_3_1_blue_img);
                // Slot one. Slots two and three below repeat the same logic with indexes 1 and 2
                // and their own view ids.
                title1.setText("第一场：" + bean.matchDetail.get(0).matchType);
                vs1.setText(bean.matchDetail.get(0).getVSText());
                // For OPEN items the red_win2x and blue_win2x backgrounds are used and exactly one
                // win badge shows: red when isRedWin is true, blue otherwise. Any other status
                // uses the plain match icons, hides both badges and colours the vs text white.
                if ("OPEN".equalsIgnoreCase(bean.status)) {
                    red1.setBackgroundResource(R.mipmap.red_win2x);
                    blue1.setBackgroundResource(R.mipmap.blue_win2x);
                    if (bean.matchDetail.get(0).isRedWin()) {
                        redWin1.setVisibility(View.VISIBLE);
                        blueWin1.setVisibility(View.GONE);
                    } else {
                        redWin1.setVisibility(View.GONE);
                        blueWin1.setVisibility(View.VISIBLE);
                    }
                    vs1.setTextColor(articleListView.getBaseActivity().getResources().getColor(R.color.c89898a));
                } else {
                    red1.setBackgroundResource(R.mipmap.icon_match_red);
                    blue1.setBackgroundResource(R.mipmap.icon_match_blue);
                    redWin1.setVisibility(View.GONE);
                    blueWin1.setVisibility(View.GONE);
                    vs1.setTextColor(articleListView.getBaseActivity().getResources().getColor(R.color.white));
                }

                // Slot two mirrors slot one, using matchDetail index 1.
                TextView title2 = holder.getView(R.id.guess_3_2_title);
                TextView vs2 = holder.getView(R.id.guess_3_2_vs);
                ImageView redWin2 = holder.getView(R.id.guess_3_2_red_win);
                ImageView red2 = holder.getView(R.id.guess_3_2_red_img);
                ImageView blueWin2 = holder.getView(R.id.guess_3_2_blue_win);
                ImageView blue2 = holder.getView(R.id.guess_3_2_blue_img);
                title2.setText("第二场：" + bean.matchDetail.get(1).matchType);
                vs2.setText(bean.matchDetail.get(1).getVSText());
                if ("OPEN".equalsIgnoreCase(bean.status)) {

                    red2.setBackgroundResource(R.mipmap.red_win2x);
                    blue2.setBackgroundResource(R.mipmap.blue_win2x);
                    if (bean.matchDetail.get(1).isRedWin()) {
                        redWin2.setVisibility(View.VISIBLE);
                        blueWin2.setVisibility(View.GONE);
                    } else {
                        redWin2.setVisibility(View.GONE);
                        blueWin2.setVisibility(View.VISIBLE);
                    }
                    vs2.setTextColor(articleListView.getBaseActivity().getResources().getColor(R.color.c89898a));

                } else {
                    red2.setBackgroundResource(R.mipmap.icon_match_red);
                    blue2.setBackgroundResource(R.mipmap.icon_match_blue);
                    redWin2.setVisibility(View.GONE);
                    blueWin2.setVisibility(View.GONE);
                    vs2.setTextColor(articleListView.getBaseActivity().getResources().getColor(R.color.white));
                }

                // Slot three mirrors slot one, using matchDetail index 2.
                TextView title3 = holder.getView(R.id.guess_3_3_title);
                TextView vs3 = holder.getView(R.id.guess_3_3_vs);
                ImageView redWin3 = holder.getView(R.id.guess_3_3_red_win);
                ImageView red3 = holder.getView(R.id.guess_3_3_red_img);
                ImageView blueWin3 = holder.getView(R.id.guess_3_3_blue_win);
                ImageView blue3 = holder.getView(R.id.guess_3_3_blue_img);
                title3.setText("第三场：" + bean.matchDetail.get(2).matchType);
                vs3.setText(bean.matchDetail.get(2).getVSText());
                if ("OPEN".equalsIgnoreCase(bean.status)) {
                    red3.setBackgroundResource(R.mipmap.red_win2x);
                    blue3.setBackgroundResource(R.mipmap.blue_win2x);
                    if (bean.matchDetail.get(2).isRedWin()) {
                        redWin3.setVisibility(View.VISIBLE);
                        blueWin3.setVisibility(View.GONE);
                    } else {
                        redWin3.setVisibility(View.GONE);
                        blueWin3.setVisibility(View.VISIBLE);
                    }
                    vs3.setTextColor(articleListView.getBaseActivity().getResources().getColor(R.color.c89898a));
                } else {
                    red3.setBackgroundResource(R.mipmap.icon_match_red);
                    blue3.setBackgroundResource(R.mipmap.icon_match_blue);
                    redWin3.setVisibility(View.GONE);
                    blueWin3.setVisibility(View.GONE);
                    vs3.setTextColor(articleListView.getBaseActivity().getResources().getColor(R.color.white));
                }
                // Every bind collapses the team group, so a recycled holder does not carry an
                // expanded group over to the new row.
                group.setVisibility(View.GONE);

                FrameLayout upDownBtn = holder.getView(R.id.guess_3_up_down_btn);
                final TextView opentv = holder.getView(R.id.guess_3_btn_tv);
                final ImageView openImg = holder.getView(R.id.guess_3_btn_img);
                // The toggle flips the group between shown and hidden and swaps the label and
                // arrow to match. The state lives only in the views, so it is reset when the row
                // is bound again.
                upDownBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (group.getVisibility() == View.VISIBLE) {
                            group.setVisibility(View.GONE);
                            opentv.setText("展开");
                            openImg.setBackgroundResource(R.mipmap.guess_arrow_down2x);
                        } else {
                            group.setVisibility(View.VISIBLE);
                            opentv.setText("收起");
                            openImg.setBackgroundResource(R.mipmap.guess_arrow_up2x);
                        }
                    }
                });

            }
        };
    }
}
