/*
 * Shows the grade rules in a list whose adapter wraps the rules field itself. onCreate builds the
 * adapter before requesting, and the response then refills that same list in place and notifies
 * the adapter.
 */
package com.dramelor.boxing.ui.component.graderule;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.response.GradeRuleResponseDto;
import com.dramelor.boxing.ui.adapter.base.CommonAdapter;
import com.dramelor.boxing.ui.adapter.base.ViewHolder;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Explains the user grades: one row per grade from user/gradeRule with its name, the experience
 * and activity values it needs and its description.
 */
public class GradeRuleActivity extends AppBaseActivity {

    private ListView listView;
    private final List<GradeRuleResponseDto.GradeConfigListBean> rules = new ArrayList<>();
    private CommonAdapter<GradeRuleResponseDto.GradeConfigListBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_rule);
        // Must run before the adapter is attached below, since setupViews is where listView is
        // looked up.
        setupViews();
        setupListeners();
        customNavBar.titleView.setText("等级规则");
        adapter = new CommonAdapter<GradeRuleResponseDto.GradeConfigListBean>(rules, this, R.layout.item_grade_rule) {
            @Override
            public void convert(ViewHolder viewHolder, GradeRuleResponseDto.GradeConfigListBean rule, int position) {
                ((TextView) viewHolder.getView(R.id.tv_grade_name)).setText(rule.getName());
                ((TextView) viewHolder.getView(R.id.tv_grade_value)).setText("经验值 " + rule.getExpValue() + "　活跃度 " + rule.getActivityValue());
                ((TextView) viewHolder.getView(R.id.tv_grade_detail)).setText(rule.getDetial());
            }
        };
        listView.setAdapter(adapter);
        // Requested only after the adapter exists, because onSuccess notifies it.
        getGradeRule();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        listView = (ListView) findViewById(R.id.lv_grade_rule);
    }

    private void getGradeRule() {
        OkHttpUtils.getInstance().getSERVICE().getGradeRule()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<GradeRuleResponseDto>(this, true) {
                    @Override
                    public void onSuccess(GradeRuleResponseDto dto) throws Exception {
                        super.onSuccess(dto);
                        // Cleared first, so a response without a grade list leaves the list empty
                        // instead of keeping old rows.
                        rules.clear();
                        if (dto != null && dto.getGradeConfigList() != null) {
                            rules.addAll(dto.getGradeConfigList());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // On failure the list keeps what it had, which is empty on the first load.
                        showToast(message);
                    }
                });
    }
}
