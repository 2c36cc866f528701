/*
 * Lets the user filter a list of cities by typing and returns the chosen city name to the calling
 * screen. The full list is read once in onCreate into cityBeanList. Each text change runs
 * setRcyData, which rebuilds two parallel lists: mData for the adapter and dataList for the
 * matching CityBean objects. A tap uses the same position in both lists to save the city into a
 * preference-backed history of at most three entries. It then returns the name under the "city"
 * extra with RESULT_OK, while the back icon returns RESULT_CANCELED.
 */
package com.dramelor.boxing.ui.component.search.searchcity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.response.CityBean;
import com.dramelor.boxing.common.utils.FileIOUtils;
import com.dramelor.boxing.common.utils.JsonUtils;
import com.dramelor.boxing.common.utils.PreferencesHelper;
import com.dramelor.boxing.common.utility.SoftInputUtil;
import com.dramelor.boxing.ui.adapter.SearchCityAdapter;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SearchCityActivity extends BaseActivity implements SearchCityAdapter.OnRecyclerViewItemClickListener, View.OnClickListener {
    public final static int RESULT_SEARCH = 55;
    @BindView(R.id.search_city_et)
    EditText search_city_et;

    @BindView(R.id.rcy)
    RecyclerView recyclerView;

    private SearchCityAdapter adapter;
    /**
     * Names shown by the adapter; setRcyData refills this list in place and then calls
     * notifyDataSetChanged on the adapter built from it.
     */
    private List<String> mData = new ArrayList<>();
    /**
     * Kept index-aligned with mData, so a clicked position finds the matching CityBean here.
     */
    private List<CityBean> dataList = new ArrayList<>();
    private List<CityBean> cityBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        unbind = ButterKnife.bind(this);
        
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SearchCityAdapter(this, mData);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        search_city_et.addTextChangedListener(textWatcher);

        // Loaded once; the list stays empty on screen until the first text change, because only
        // afterTextChanged calls setRcyData.
        cityBeanList.addAll(FileIOUtils.readCityTxt());
        ImageView back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(this);
    }

    //添加监听
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            setRcyData();
        }
    };


    private void setRcyData() {
        // The keyword is trimmed and lowercased, and String.contains("") is true, so clearing the
        // field lists every city. For example, typing "Bei " gives "bei", which matches any city
        // whose pinyin contains "bei".
        String keyword = search_city_et.getText().toString().trim().toLowerCase();
        // Both lists are cleared and refilled together so their indexes stay paired.
        mData.clear();
        dataList.clear();
        for (CityBean bean : cityBeanList) {
            if (bean.getName().contains(keyword) || bean.getPinyin().contains(keyword)) {
                mData.add(bean.getName());
                dataList.add(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * recyclerview  点击
     */
    @Override
    public void onItemClick(View view, int position) {
        // The position is valid for both dataList and mData because setRcyData adds to them in the
        // same step.
        saveData(dataList.get(position));
        SoftInputUtil.closeSoftInput(this);
        Intent intent = new Intent();
        intent.putExtra("city", mData.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }

    }


    private void saveData(CityBean newCity) {
        // The history is stored as a JSON array of CityBean under "HISTORY_JSON" in the
        // "TB_CITY_CHANGE" preferences.
        PreferencesHelper preferencesHelper = new PreferencesHelper(this, "TB_CITY_CHANGE");
        String json = preferencesHelper.getValue("HISTORY_JSON", "");
        List<CityBean> list = JsonUtils.getListFromJSON(CityBean.class, json);
        // If the city is already in the history, nothing is written and the order is left
        // unchanged.
        if (!list.contains(newCity)) {
            if (list.size() >= 3) {
                // This drops the third entry before the new one goes in front. For example,
                // [A,B,C] plus D becomes [D,A,B].
                list.remove(2);
            }
            list.add(0, newCity);
            preferencesHelper.setValue("HISTORY_JSON", new Gson().toJson(list));
        }
    }
}
