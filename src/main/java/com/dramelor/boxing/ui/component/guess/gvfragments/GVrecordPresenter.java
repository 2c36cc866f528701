/*
 * Fetches a user's guess records ten at a time from the network service, feeds them to the view,
 * and builds the adapter that draws each record. The last good response is kept in results, so a
 * load-more asks for that page plus one, while a refresh asks for the page it is given. The
 * request runs on an IO thread and its callbacks run on the main thread, where the view gets the
 * records with an expected total or, on failure, the message. Tapping a row opens the detail
 * screen for that record's guessId.
 */
package com.dramelor.boxing.ui.component.guess.gvfragments;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.TtsdStringUtils;
import com.dramelor.boxing.ui.adapter.base.RcyCommonAdapter;
import com.dramelor.boxing.ui.adapter.base.RcyViewHolder;
import com.dramelor.boxing.ui.component.guess.GuessDetailVC;
import com.dramelor.boxing.ui.component.guess.param.GVrecordParam;
import com.dramelor.boxing.ui.component.guess.result.GVRecordResult;
import com.dramelor.boxing.ui.component.guess.vo.GvRecordVO;
import com.google.common.base.Preconditions;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 竞猜记录
 */
public class GVrecordPresenter implements GVrecordContract.Presenter {
    /**
     * Also supplies the Activity for requests and resources, and the current rows for sizing and
     * taps.
     */
    private final GVrecordContract.View starSubView;
    /**
     * Last good response, replaced by both refreshes and load-mores; it is null until one arrives.
     */
    private GVRecordResult results;



    public GVrecordPresenter(@NonNull GVrecordContract.View subView) {
        // A null view fails at once with a NullPointerException that carries this message.
        starSubView = Preconditions.checkNotNull(subView, "starSubView cannot be null");
        this.starSubView.setPresenter(this);
    }


    @Override
    public void getInitData(boolean isRefresh, String type, int state) {
        GVrecordParam params = new GVrecordParam();
        params.pageNo = state;
        params.pageSize = 10;
        params.status = type;
        // For a load-more, if the last result was page 2 the request asks for page 3; before any
        // result it asks for page 1.
        if (!isRefresh) {
            if (results != null) {
                params.pageNo = results.page + 1;
            } else {
                params.pageNo = 1;
            }
        }
        OkHttpUtils.getInstance().getSERVICE()
                .postMyGuessList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<GVRecordResult>(starSubView.getBaseActivity(), false) {
                    @Override
                    public void onSuccess(GVRecordResult value) throws Exception {
                        super.onSuccess(value);
                        // A null body changes neither results nor the list.
                        if (value != null) {
                            results = value;
                            // Expected size: current list length plus a page of 10 when
                            // hasNextPage, e.g. 20 loaded with more to come gives 30. The list
                            // length is read before the new records are added; a refresh replaces
                            // the list, so it counts no old rows.
                            int size = 0;
                            if (value.hasNextPage) {
                                size += value.pageSize;
                            }
                            // When records is null the current length is left out, so size is only
                            // the page size, or 0 with no next page.
                            if (value.records != null && !isRefresh) {
                                size += starSubView.getList().size();
                            }
                            if (isRefresh) {
                                starSubView.refresh(value.records, size);
                            } else {
                                starSubView.loadMore(value.records, size);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // The view stops its spinner, shows the message as a toast and shows the
                        // hint view.
                        starSubView.showResultToast(message);
                    }
                });
    }


    /**
     * 竞猜记录列表适配器
     */
    @Override
    public RcyCommonAdapter<GvRecordVO> getAdapter(RecyclerView recyclerView) {
        return new RcyCommonAdapter<GvRecordVO>(starSubView.getBaseActivity(), new ArrayList<GvRecordVO>(), true, recyclerView) {
            @Override
            public void convert(RcyViewHolder holder, GvRecordVO bean, int position) {
                TextView status = (TextView) holder.getView(R.id.guess_record_list_status);
                TextView title = (TextView) holder.getView(R.id.guess_record_list_title);
                TextView timeBegin = (TextView) holder.getView(R.id.guess_record_list_time);
                TextView money = (TextView) holder.getView(R.id.guess_record_list_money);
                TextView odds = (TextView) holder.getView(R.id.guess_record_list_odds);
                TextView lastOdds = (TextView) holder.getView(R.id.guess_record_list_last_peilv);
                TextView timesJoin = (TextView) holder.getView(R.id.guess_record_join_time);

                TextView winMoney = (TextView) holder.getView(R.id.guess_record_win_money);


                title.setText(bean.getTitle());
                timeBegin.setText(bean.startedTime);
                String tagJoin = "参与时间：" ;
                // The join time is shown behind its label, while the start time is shown bare.
                timesJoin.setText(tagJoin + bean.joinedTime);

                money.setText(bean.getBetAmount());
                odds.setText(bean.betOdds);

                // An empty final odds shows a placeholder until the result is published.
                if (TextUtils.isEmpty(bean.finalOdds)) {
                    lastOdds.setText("竞猜结束后公布");
                } else {
                    lastOdds.setText(bean.finalOdds);
                }

                // The win line is set only when winAmount is a positive number; otherwise it is
                // cleared.
                if (!TextUtils.isEmpty(bean.winAmount) && TtsdStringUtils.valueOfInt(bean.winAmount) > 0) {
                    // The amount is formatted as currency and given a leading plus sign.
                    winMoney.setText("+" + StringUtils.currencyFormatUniform(bean.winAmount));
                } else {
                    winMoney.setText("");
                }

                status.setText(bean.getStatusText());
                // getStatusTextColor gives a colour resource id, which is resolved through the
                // Activity's resources.
                status.setTextColor(starSubView.getBaseActivity().getResources().getColor(bean.getStatusTextColor()));
            }

            @Override
            public int getLayoutId(int position) {
                return R.layout.guess_victory_record_list_item_layout;
            }

            @Override
            public void onItemClickListener(int position) {
                super.onItemClickListener(position);
                // The record is looked up by position in the view's list; any exception, such as a
                // position out of range, is caught, and the tap then does nothing.
                try {
                    GuessDetailVC.startVC(starSubView.getBaseActivity(),starSubView.getList().get(position).guessId );
                }catch (Exception e){

                }
            }
        };
    }
}
