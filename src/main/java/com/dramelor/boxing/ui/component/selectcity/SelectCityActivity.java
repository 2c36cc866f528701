/*
 * Shows a city picker: a sticky-header list of cities read from a text file, below a header row.
 * The header holds the located city, an "all" entry, up to three recent picks and six common
 * cities. A pick goes back to the caller as the Intent extra "city", with a result code for its
 * source: 77 for a list row, 88 for a header label, 99 when forwarded from the search screen. List
 * picks are also pushed onto a three-entry history stored as JSON in preferences, which onCreate
 * reads back into the header.
 */
package com.dramelor.boxing.ui.component.selectcity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.response.CityBean;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.common.utils.FileIOUtils;
import com.dramelor.boxing.common.utils.JsonUtils;
import com.dramelor.boxing.common.utils.PreferencesHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.adapter.StickyHeadAdapter;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.search.searchcity.SearchCityActivity;
import com.google.gson.Gson;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements StickyHeadAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {

    /**
     * Result codes sent with setResult, so the caller can tell where the chosen city came from.
     */
    public final static int CITY_LIST_RESULT = 77;
    public final static int HISTORY_CITY_RESULT = 88;
    private final static int RESULT_SEARCH = 55;
    public final static int SEARCH_CITY_RESULT = 99;

    /**
     * Used to launch the search screen and matched again in onActivityResult.
     */
    public final int REQUEST_CODE = 0x123;

    @BindView(R.id.rcy)
    RecyclerView recyclerView;

    @BindView(R.id.search_city_tv)
    TextView searchCityTv;

    @BindView(R.id.back_iv)
    ImageView backIv;

    private List<String> strings = new ArrayList<>();

    /**
     * Full city list in display order, shared with the adapter. onItemClick reads index position -
     * 1 because adapter position 0 is the header.
     */
    private ArrayList<CityBean> mDatas = new ArrayList<>();

    private StickyHeadAdapter adapter;

    /**
     * The three recent-city labels in history order, newest first, so label i shows stored entry
     * i.
     */
    private List<TextView> tvList = new ArrayList<>();

    private HeadViewHolder mHeadViewHolder = null;

    private List<TextView> headTvList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        unbind = ButterKnife.bind(this);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Filled before the adapter is given this same list, so the first layout already has every
        // city.
        mDatas.addAll(FileIOUtils.readCityTxt());

        // The header is built before the adapter, which takes it. initSelectedCityTV and
        // getCityFromShare below also read its views, so they must come after this line.
        mHeadViewHolder = getHeadViewHolder();
        adapter = new StickyHeadAdapter(this, mDatas, mHeadViewHolder);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The decoration asks the adapter for section headers and keeps the current one pinned
        // while scrolling.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);

        // Must run before getCityFromShare, which writes into tvList by index.
        initSelectedCityTV();

        TextView search_city_tv = (TextView) findViewById(R.id.search_city_tv);
        search_city_tv.setOnClickListener(this);
        ImageView back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        getCityFromShare();
    }

    /**
     * Receives the screen's own buttons and also every header label, because HeadViewHolder
     * registers this activity as their click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.search_city_tv:
                Intent intent = new Intent(this, SearchCityActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;

            case R.id.ll_gps_city:
                setResultCity(R.id.gps_city_tv);
                break;
            // setResultCity only finishes when the label has text, so this extra finish closes the
            // screen even when the label is blank.
            case R.id.tv_all:
                setResultCity(R.id.tv_all);
                finish();
                break;
            case R.id.selected_city_tv1:
                setResultCity(R.id.selected_city_tv1);
                break;
            case R.id.selected_city_tv2:
                setResultCity(R.id.selected_city_tv2);
                break;
            case R.id.selected_city_tv3:
                setResultCity(R.id.selected_city_tv3);
                break;
            case R.id.common_city_tv1:
                setResultCity(R.id.common_city_tv1);
                break;
            case R.id.common_city_tv2:
                setResultCity(R.id.common_city_tv2);
                break;
            case R.id.common_city_tv3:
                setResultCity(R.id.common_city_tv3);
                break;
            case R.id.common_city_tv4:
                setResultCity(R.id.common_city_tv4);
                break;
            case R.id.common_city_tv5:
                setResultCity(R.id.common_city_tv5);
                break;
            case R.id.common_city_tv6:
                setResultCity(R.id.common_city_tv6);
                break;

        }
    }


    /**
     * Inflated with the list as parent but not attached, so layout params fit the list while the
     * adapter places the view.
     */
    private HeadViewHolder getHeadViewHolder() {
        return new HeadViewHolder(LayoutInflater.from(this).inflate(R.layout.item_rcy_head, recyclerView, false));
    }

    /**
     * Inner class so its constructor can add to headTvList and pass the activity as click
     * listener.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout selected_city_ll;
        public TextView gps_city_tv, selected_city_tv1, selected_city_tv2, selected_city_tv3, common_city_tv1, common_city_tv2, common_city_tv3, common_city_tv4, common_city_tv5, common_city_tv6;

        public HeadViewHolder(View itemView) {
            super(itemView);
            selected_city_ll = (LinearLayout) itemView.findViewById(R.id.selected_city_ll);
            gps_city_tv = (TextView) itemView.findViewById(R.id.gps_city_tv);
            selected_city_tv1 = (TextView) itemView.findViewById(R.id.selected_city_tv1);
            selected_city_tv2 = (TextView) itemView.findViewById(R.id.selected_city_tv2);
            selected_city_tv3 = (TextView) itemView.findViewById(R.id.selected_city_tv3);
            common_city_tv1 = (TextView) itemView.findViewById(R.id.common_city_tv1);
            common_city_tv2 = (TextView) itemView.findViewById(R.id.common_city_tv2);
            common_city_tv3 = (TextView) itemView.findViewById(R.id.common_city_tv3);
            common_city_tv4 = (TextView) itemView.findViewById(R.id.common_city_tv4);
            common_city_tv5 = (TextView) itemView.findViewById(R.id.common_city_tv5);
            common_city_tv6 = (TextView) itemView.findViewById(R.id.common_city_tv6);

            headTvList.add(selected_city_tv1);
            headTvList.add(selected_city_tv2);
            headTvList.add(selected_city_tv3);
            headTvList.add(common_city_tv1);
            headTvList.add(common_city_tv2);
            headTvList.add(common_city_tv3);
            headTvList.add(common_city_tv4);
            headTvList.add(common_city_tv5);
            headTvList.add(common_city_tv6);

            // The located city name is read once, when the holder is built.
            gps_city_tv.setText(MyApplication.getAppInstance().locateCity.getCity());
            itemView.findViewById(R.id.ll_gps_city).setOnClickListener(SelectCityActivity.this);
            itemView.findViewById(R.id.tv_all).setOnClickListener(SelectCityActivity.this);
            selected_city_tv1.setOnClickListener(SelectCityActivity.this);
            selected_city_tv2.setOnClickListener(SelectCityActivity.this);
            selected_city_tv3.setOnClickListener(SelectCityActivity.this);
            common_city_tv1.setOnClickListener(SelectCityActivity.this);
            common_city_tv2.setOnClickListener(SelectCityActivity.this);
            common_city_tv3.setOnClickListener(SelectCityActivity.this);
            common_city_tv4.setOnClickListener(SelectCityActivity.this);
            common_city_tv5.setOnClickListener(SelectCityActivity.this);
            common_city_tv6.setOnClickListener(SelectCityActivity.this);
        }
    }

    /**
     * Order tv1, tv2, tv3 matches the history order, because saveHistoryCity inserts each new city
     * at index 0.
     */
    private void initSelectedCityTV() {
        tvList.add(mHeadViewHolder.selected_city_tv1);
        tvList.add(mHeadViewHolder.selected_city_tv2);
        tvList.add(mHeadViewHolder.selected_city_tv3);
    }

    /**
     * Clicks on position 0, the header, are ignored. Position 1 returns mDatas[0]'s name with code
     * 77, then records that city in the history before closing.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position > 0) {
            DebugLog.toast(mDatas.get(position - 1).getName());
            Intent intent = new Intent();
            intent.putExtra("city", mDatas.get(position - 1).getName());
            setResult(CITY_LIST_RESULT, intent);

            saveHistoryCity(mDatas.get(position - 1));
            finish();
        }
    }

    /**
     * Reads the label's trimmed text from the header by view id. Blank text returns nothing and
     * keeps the screen open; otherwise the name goes back with code 88.
     */
    private void setResultCity(int id) {
        String cityName = ((TextView) mHeadViewHolder.itemView.findViewById(id)).getText().toString().trim();
        if (!StringUtils.isEmpty(cityName)) {
            Intent intent = new Intent();
            intent.putExtra("city", cityName);
            setResult(HISTORY_CITY_RESULT, intent);
            finish();
        }
    }

    /**
     * Keeps at most three cities, newest first. Example: stored [A, B, C] and pick D: index 2 (C)
     * is removed, D is inserted at 0, giving [D, A, B]. A city already present returns early and
     * keeps its place; what counts as present depends on CityBean's equals.
     */
    private void saveHistoryCity(CityBean newCity) {
        PreferencesHelper helper = new PreferencesHelper(this, "TB_CITY_CHANGE");
        List<CityBean> list = JsonUtils.getListFromJSON(CityBean.class, helper.getValue("HISTORY_JSON", ""));
        if (list.contains(newCity)) {
            return;
        }
        // Drop the oldest entry before inserting so the list never exceeds three.
        if (list.size() >= 3) {
            list.remove(2);
        }
        list.add(0, newCity);
        helper.setValue("HISTORY_JSON", new Gson().toJson(list));
        getData(list);
    }

    /**
     * Writes names into the labels by index, so the list must hold no more than the three labels
     * in tvList.
     */
    private void getData(List<CityBean> list) {
        for (int i = 0; i < list.size(); i++) {
            tvList.get(i).setText(list.get(i).getName());
        }
    }

    /**
     * Hides the history row first. It shows the row and each filled label only when stored history
     * exists, so labels without an entry stay invisible. An exception is printed and leaves the
     * row as far as it got.
     */
    private void getCityFromShare() {
        PreferencesHelper helper = new PreferencesHelper(this, "TB_CITY_CHANGE");
        List<CityBean> list = JsonUtils.getListFromJSON(CityBean.class, helper.getValue("HISTORY_JSON", ""));
        setGone();
        try {
            if (list.size() > 0) {
                mHeadViewHolder.selected_city_ll.setVisibility(View.VISIBLE);
                for (int i = 0; i < list.size(); i++) {
                    tvList.get(i).setText(list.get(i).getName());
                    tvList.get(i).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * INVISIBLE keeps each label's space inside the row, while GONE removes the whole row from
     * layout.
     */
    private void setGone() {
        mHeadViewHolder.selected_city_ll.setVisibility(View.GONE);
        mHeadViewHolder.selected_city_tv1.setVisibility(View.INVISIBLE);
        mHeadViewHolder.selected_city_tv2.setVisibility(View.INVISIBLE);
        mHeadViewHolder.selected_city_tv3.setVisibility(View.INVISIBLE);
    }

    /**
     * Only an OK result from the search launched with REQUEST_CODE is handled. Its Intent is
     * passed on unchanged with code 99 and this screen closes; any other result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            setResult(SEARCH_CITY_RESULT, data);
            finish();
        }
    }
}
