/*
 * Shows the same city picker layout, but a pick is stored in the application-wide changeCity field
 * instead of being returned as a name. List rows, header labels and the located-city row each
 * resolve to a CityBean. That bean is saved to changeCity and to the three-entry preferences
 * history, and the screen finishes with RESULT_OK. The "all" entry stores an empty CityBean and
 * closes with no result code. A city chosen on the search screen is forwarded as code 99 with that
 * screen's Intent. The header holder must be built before initSelectedCityTV and getCityFromShare,
 * which read its views.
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
import com.dramelor.boxing.common.utility.BaiDuMapManager;
import com.dramelor.boxing.common.utils.DebugLog;
import com.dramelor.boxing.common.utils.FileIOUtils;
import com.dramelor.boxing.common.utils.JsonUtils;
import com.dramelor.boxing.common.utils.PreferencesHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.adapter.StickyHeadAdapter;
import com.dramelor.boxing.ui.adapter.StickyMyHeadAdapter;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.search.searchcity.SearchCityActivity;
import com.google.gson.Gson;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectMyCityActivity extends BaseActivity implements StickyHeadAdapter.OnRecyclerViewItemClickListener, View.OnClickListener, StickyMyHeadAdapter.OnRecyclerViewItemClickListener {

    /**
     * Used only when forwarding a search-screen result. Every other pick finishes with RESULT_OK
     * or no result code.
     */
    public final static int SEARCH_CITY_RESULT = 99;

    /**
     * Used to launch the search screen and checked again in onActivityResult.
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
     * Full city list shared with the adapter. List rows index it at position - 1, and
     * getCityBeanByName scans it to turn header text back into a city.
     */
    private ArrayList<CityBean> mDatas = new ArrayList<>();

    private StickyMyHeadAdapter adapter;

    /**
     * The three recent-city labels, newest first, matching stored history order.
     */
    private List<TextView> tvList = new ArrayList<>();

    private MyHeadViewHolder mHeadViewHolder = null;

    private List<TextView> headTvList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        unbind = ButterKnife.bind(this);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Must be filled before any header click, since name lookups scan this list.
        mDatas.addAll(FileIOUtils.readCityTxt());

        // Built before the adapter, which takes the holder. Later setup steps read its views.
        mHeadViewHolder = getMyHeadViewHolder();
        adapter = new StickyMyHeadAdapter(this, mDatas, mHeadViewHolder);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);

        // Must precede getCityFromShare, which indexes tvList.
        initSelectedCityTV();

        TextView search_city_tv = (TextView) findViewById(R.id.search_city_tv);
        search_city_tv.setOnClickListener(this);
        ImageView back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
        getCityFromShare();
    }

    /**
     * Handles the screen's buttons and all header labels, which MyHeadViewHolder wires to this
     * activity.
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

            // The located-city row goes through the same name lookup, so it only closes the screen
            // when the located name matches a listed city.
            case R.id.ll_gps_city:
                setResultCity(R.id.gps_city_tv);
                break;
            case R.id.tv_all:
                // A new CityBean rather than null is stored, and the screen closes without setting
                // a result code.
                MyApplication.getAppInstance().changeCity = new CityBean();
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


    private MyHeadViewHolder getMyHeadViewHolder() {
        return new MyHeadViewHolder(LayoutInflater.from(this).inflate(R.layout.item_rcy_head, recyclerView, false));
    }

    /**
     * Inner class so it can fill headTvList and use the activity as the listener for every header
     * view.
     */
    public class MyHeadViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout selected_city_ll;
        public TextView gps_city_tv, selected_city_tv1, selected_city_tv2, selected_city_tv3, common_city_tv1, common_city_tv2, common_city_tv3, common_city_tv4, common_city_tv5, common_city_tv6;

        public MyHeadViewHolder(View itemView) {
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

            // The located name comes from the BaiDuMapManager singleton, read once when the header
            // is built.
            gps_city_tv.setText(BaiDuMapManager.getInstance().getCity());
            itemView.findViewById(R.id.ll_gps_city).setOnClickListener(SelectMyCityActivity.this);
            itemView.findViewById(R.id.tv_all).setOnClickListener(SelectMyCityActivity.this);
            selected_city_tv1.setOnClickListener(SelectMyCityActivity.this);
            selected_city_tv2.setOnClickListener(SelectMyCityActivity.this);
            selected_city_tv3.setOnClickListener(SelectMyCityActivity.this);
            common_city_tv1.setOnClickListener(SelectMyCityActivity.this);
            common_city_tv2.setOnClickListener(SelectMyCityActivity.this);
            common_city_tv3.setOnClickListener(SelectMyCityActivity.this);
            common_city_tv4.setOnClickListener(SelectMyCityActivity.this);
            common_city_tv5.setOnClickListener(SelectMyCityActivity.this);
            common_city_tv6.setOnClickListener(SelectMyCityActivity.this);
        }
    }

    /**
     * Order matches history order, because saveHistoryCity inserts at index 0.
     */
    private void initSelectedCityTV() {
        tvList.add(mHeadViewHolder.selected_city_tv1);
        tvList.add(mHeadViewHolder.selected_city_tv2);
        tvList.add(mHeadViewHolder.selected_city_tv3);
    }

    /**
     * Position 0 is the header and is ignored. Position 3, for example, stores mDatas[2] as
     * changeCity, saves it to history, and finishes with RESULT_OK.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position > 0) {
            DebugLog.toast(mDatas.get(position - 1).getName());

            // No Intent is returned, so the caller must read the choice from this shared
            // application field.
            MyApplication.getAppInstance().changeCity = mDatas.get(position - 1);

            saveHistoryCity(mDatas.get(position - 1));
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Header labels hold only names, so the name is turned back into a CityBean. Blank text, or a
     * name that no city matches, leaves the screen open.
     */
    private void setResultCity(int id) {
        String cityName = ((TextView) mHeadViewHolder.itemView.findViewById(id)).getText().toString().trim();
        CityBean city = getCityBeanByName(cityName);
        if (!StringUtils.isEmpty(cityName) && city != null) {
            MyApplication.getAppInstance().changeCity = city;

            saveHistoryCity(MyApplication.getAppInstance().changeCity);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Returns the first city in list order whose name contains the text or is contained in it, or
     * null if none does. Example: label "Springfield City" matches a bean named "Springfield" by
     * the first test; label "Spring" matches it by the second. An empty text is contained in every
     * name and would match the first city, so the caller's emptiness check is what rejects it.
     */
    private CityBean getCityBeanByName(String cityName){
        for (CityBean bean : mDatas) {
            if (cityName.contains(bean.getName()) || bean.getName().contains(cityName)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Keeps at most three cities, newest first. Example: stored [A, B, C] and pick D gives [D, A,
     * B]. A city already present returns early and keeps its place; detection depends on
     * CityBean's equals. Called for both list and header picks.
     */
    private void saveHistoryCity(CityBean newCity) {
        PreferencesHelper helper = new PreferencesHelper(this, "TB_CITY_CHANGE");
        List<CityBean> list = JsonUtils.getListFromJSON(CityBean.class, helper.getValue("HISTORY_JSON", ""));
        if (list.contains(newCity)) {
            return;
        }
        // Drop the oldest entry before inserting so the list stays at three.
        if (list.size() >= 3) {
            list.remove(2);
        }
        list.add(0, newCity);
        helper.setValue("HISTORY_JSON", new Gson().toJson(list));
        getData(list);
    }

    /**
     * Writes names into the labels by index, so the list must hold at most the three labels in
     * tvList.
     */
    private void getData(List<CityBean> list) {
        for (int i = 0; i < list.size(); i++) {
            tvList.get(i).setText(list.get(i).getName());
        }
    }

    /**
     * Hides the history row, then shows it and each filled label only when stored history exists;
     * unused labels stay invisible. An exception is printed and leaves the row as far as it got.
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
     * Only an OK result from the search launched with REQUEST_CODE is forwarded, with its own
     * Intent and code 99. changeCity and the history are not updated on this path.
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
