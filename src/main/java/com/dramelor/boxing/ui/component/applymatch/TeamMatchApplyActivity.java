/*
 * Collects a four-member team entry for a match application and returns it to the screen that
 * opened it. Member 1 arrives prefilled through intent extras. The team name and members 2 to 4
 * are entered one field at a time through text or number dialogs. Each accepted value is written
 * into reqDto, and then updateView redraws the placeholder rows from reqDto. Pressing the nav
 * bar's right button asks reqDto.checkSelf for an error message. With no message, reqDto is sent
 * back as the "teamData" extra with RESULT_OK and the screen closes.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.network.model.request.ApplyMatchReqDto;
import com.dramelor.boxing.common.utils.REGX;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.dialog.InputNumDialog;
import com.dramelor.boxing.ui.dialog.InputTextDialog;

public class TeamMatchApplyActivity extends BaseActivity {

    @BindView(R.id.tv_team_name)
    TextView tvTeamName;
    @BindView(R.id.tv_partner2_name)
    TextView tvPartner2Name;
    @BindView(R.id.tv_partner2_weight)
    TextView tvPartner2Weight;
    @BindView(R.id.tv_partner2_ic)
    TextView tvPartner2Ic;
    @BindView(R.id.tv_partner3_name)
    TextView tvPartner3Name;
    @BindView(R.id.tv_partner3_weight)
    TextView tvPartner3Weight;
    @BindView(R.id.tv_partner3_ic)
    TextView tvPartner3Ic;
    @BindView(R.id.tv_partner4_name)
    TextView tvPartner4Name;
    @BindView(R.id.tv_partner4_weight)
    TextView tvPartner4Weight;
    @BindView(R.id.tv_partner4_ic)
    TextView tvPartner4Ic;
    @BindView(R.id.tv_partner1_name)
    TextView tvPartner1Name;
    @BindView(R.id.tv_partner1_weight)
    TextView tvPartner1Weight;
    @BindView(R.id.tv_partner1_ic)
    TextView tvPartner1Ic;

    /**
     * The single store for the entered data. The text views only mirror it and are never read
     * back, so any new field must be set here to reach the result.
     */
    private ApplyMatchReqDto.MatchTeamBean reqDto = new ApplyMatchReqDto.MatchTeamBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, or the @BindView ids have no views
        // to resolve against. The returned binding is kept in the inherited unbind field.
        this.setContentView(R.layout.activity_team_match_apply);
        this.unbind = ButterKnife.bind(this);
        // setupViews runs first because it ends in updateView, which writes to the bound views.
        // The listener setup only touches the nav bar button.
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        customNavBar.titleView.setText("战队赛报名");
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("确定");

        // Member 1's fields come only from the extras that startMtehod puts in. Its rows are
        // missing from the @OnClick list, so they cannot be edited here.
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String weight = intent.getStringExtra("weight");
        String idCard = intent.getStringExtra("idCard");
        tvPartner1Name.setText(name);
        // The "KG" suffix is added only to the displayed text. reqDto keeps the bare weight
        // string, matching how the dialog-entered weights are stored.
        tvPartner1Weight.setText(weight + "KG");
        tvPartner1Ic.setText(idCard);
        reqDto.setCooperateName1(name);
        reqDto.setCooperateWeight1(weight);
        reqDto.setIdCard1(idCard);

        // updateView covers the team name and members 2 to 4 but not member 1, which is why member
        // 1's views were set directly above.
        updateView();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkSelf reports a problem as a message string. TextUtils.isEmpty treats both
                // null and "" as success, so either value lets submission go ahead.
                String tempMsg = reqDto.checkSelf();
                if(!TextUtils.isEmpty(tempMsg)){
                    showToast(tempMsg);
                    return;
                }

                // The whole reqDto object is attached as the result. The caller reads it back
                // under "teamData" in its activity-result callback, matching the request code
                // given to startMtehod.
                Intent intent = new Intent();
                intent.putExtra("teamData", reqDto);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Each listed row opens a dialog seeded with that field's current value, so reopening a row
     * edits rather than clears it. A dialog's sendText callback runs when the user submits, and
     * each callback ends with updateView so the row shows the new value.
     */
    @OnClick({R.id.rl_team_name, R.id.rl_partner2_name, R.id.rl_partner2_weight, R.id.rl_partner2_ic, R.id.rl_partner3_name, R.id.rl_partner3_weight, R.id.rl_partner3_ic, R.id.rl_partner4_name, R.id.rl_partner4_weight, R.id.rl_partner4_ic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_team_name:
                InputTextDialog dialog = new InputTextDialog(this, reqDto.getTeamName(), 10) {
                    @Override
                    public void sendText(String text) {
                        reqDto.setTeamName(text);
                        updateView();
                    }
                };
                dialog.show();
                break;
            case R.id.rl_partner2_name:
                // dialog is not redeclared here. A local declared in one case stays in scope for
                // the rest of the switch block, so later cases just reassign it.
                dialog = new InputTextDialog(this, reqDto.getCooperateName2(), 10) {
                    @Override
                    public void sendText(String text) {
                        reqDto.setCooperateName2(text);
                        updateView();
                    }
                };
                dialog.show();
                break;
            case R.id.rl_partner2_weight:
                InputNumDialog numDialog = new InputNumDialog(this, reqDto.getCooperateWeight2(), 3) {
                    @Override
                    public void sendText(String text) {
                        // Only 10 to 300 inclusive is accepted. For example, "9" gives h = 9 and
                        // fails h <= 9, "300" passes, and "301" fails h >= 301. On rejection the
                        // toast shows and the earlier weight in reqDto stays as it was.
                        int h = StringUtils.stringToInt(text);
                        if (h <= 9 || h >= 301) {
                            showToast("输入不合法");
                            return;
                        }
                        // The original text is stored, not the parsed h. Input "075" passes as 75
                        // but is kept and shown as "075KG".
                        reqDto.setCooperateWeight2(text);
                        updateView();
                    }
                };
                numDialog.show();
                break;
            case R.id.rl_partner2_ic:
                dialog = new InputTextDialog(this, reqDto.getIdCard2(), 18) {
                    @Override
                    public void sendText(String text) {
                        // An ID number that REGX.isIdCard rejects is never stored, and the toast
                        // names which member failed. Members 3 and 4 repeat this same pattern
                        // below.
                        if(!REGX.isIdCard(text)){
                            showToast("队员2身份证号码不合法");
                            return;
                        }
                        reqDto.setIdCard2(text);
                        updateView();
                    }
                };
                dialog.show();
                break;
            case R.id.rl_partner3_name:
                dialog = new InputTextDialog(this, reqDto.getCooperateName3(), 10) {
                    @Override
                    public void sendText(String text) {
                        reqDto.setCooperateName3(text);
                        updateView();
                    }
                };
                dialog.show();
                break;
            case R.id.rl_partner3_weight:
                // numDialog was declared in the member-2 weight case and is reused here by the
                // same switch-scope rule. The 10 to 300 check is duplicated in each weight case,
                // so a range change must be made in all three.
                numDialog = new InputNumDialog(this, reqDto.getCooperateWeight3(), 3) {
                    @Override
                    public void sendText(String text) {
                        int h = StringUtils.stringToInt(text);
                        if (h <= 9 || h >= 301) {
                            showToast("输入不合法");
                            return;
                        }
                        reqDto.setCooperateWeight3(text);
                        updateView();
                    }
                };
                numDialog.show();
                break;
            case R.id.rl_partner3_ic:
                dialog = new InputTextDialog(this, reqDto.getIdCard3(), 18) {
                    @Override
                    public void sendText(String text) {
                        if(!REGX.isIdCard(text)){
                            showToast("队员3身份证号码不合法");
                            return;
                        }
                        reqDto.setIdCard3(text);
                        updateView();
                    }
                };
                dialog.show();
                break;
            case R.id.rl_partner4_name:
                dialog = new InputTextDialog(this, reqDto.getCooperateName4(), 10) {
                    @Override
                    public void sendText(String text) {
                        reqDto.setCooperateName4(text);
                        updateView();
                    }
                };
                dialog.show();
                break;
            case R.id.rl_partner4_weight:
                numDialog = new InputNumDialog(this, reqDto.getCooperateWeight4(), 3) {
                    @Override
                    public void sendText(String text) {
                        // Same bounds as members 2 and 3: a value is accepted only when 10 <= h <=
                        // 300.
                        int h = StringUtils.stringToInt(text);
                        if (h <= 9 || h >= 301) {
                            showToast("输入不合法");
                            return;
                        }
                        reqDto.setCooperateWeight4(text);
                        updateView();
                    }
                };
                numDialog.show();
                break;
            case R.id.rl_partner4_ic:
                dialog = new InputTextDialog(this, reqDto.getIdCard4(), 18) {
                    @Override
                    public void sendText(String text) {
                        if(!REGX.isIdCard(text)){
                            showToast("队员4身份证号码不合法");
                            return;
                        }
                        reqDto.setIdCard4(text);
                        updateView();
                    }
                };
                dialog.show();
                break;
        }
    }

    /**
     * Each field follows one rule. An empty or null value shows a prompt in light grey (ARGB
     * 0xFFC6C6C6, fully opaque), and a filled value shows itself in dark grey (0xFF525252).
     * Because the whole screen is redrawn from reqDto every time, the order of edits never leaves
     * a row stale.
     */
    private void updateView() {
        if (TextUtils.isEmpty(reqDto.getTeamName())) {
            tvTeamName.setText("未填写");
            tvTeamName.setTextColor(0xFFC6C6C6);
        } else {
            tvTeamName.setText(reqDto.getTeamName());
            tvTeamName.setTextColor(0xFF525252);
        }

        if(TextUtils.isEmpty(reqDto.getCooperateName2())){
            tvPartner2Name.setText("请输入姓名");
            tvPartner2Name.setTextColor(0xFFC6C6C6);
        } else {
            tvPartner2Name.setText(reqDto.getCooperateName2());
            tvPartner2Name.setTextColor(0xFF525252);
        }
        if(TextUtils.isEmpty(reqDto.getCooperateWeight2())){
            tvPartner2Weight.setText("请输入体重");
            tvPartner2Weight.setTextColor(0xFFC6C6C6);
        } else {
            // The weight is shown with "KG" appended, while reqDto keeps the bare number text.
            tvPartner2Weight.setText(reqDto.getCooperateWeight2() + "KG");
            tvPartner2Weight.setTextColor(0xFF525252);
        }
        if(TextUtils.isEmpty(reqDto.getIdCard2())){
            tvPartner2Ic.setText("请输入身份证号码");
            tvPartner2Ic.setTextColor(0xFFC6C6C6);
        } else {
            tvPartner2Ic.setText(reqDto.getIdCard2());
            tvPartner2Ic.setTextColor(0xFF525252);
        }

        if(TextUtils.isEmpty(reqDto.getCooperateName3())){
            tvPartner3Name.setText("请输入姓名");
            tvPartner3Name.setTextColor(0xFFC6C6C6);
        } else {
            tvPartner3Name.setText(reqDto.getCooperateName3());
            tvPartner3Name.setTextColor(0xFF525252);
        }
        if(TextUtils.isEmpty(reqDto.getCooperateWeight3())){
            tvPartner3Weight.setText("请输入体重");
            tvPartner3Weight.setTextColor(0xFFC6C6C6);
        } else {
            tvPartner3Weight.setText(reqDto.getCooperateWeight3() + "KG");
            tvPartner3Weight.setTextColor(0xFF525252);
        }
        if(TextUtils.isEmpty(reqDto.getIdCard3())){
            tvPartner3Ic.setText("请输入身份证号码");
            tvPartner3Ic.setTextColor(0xFFC6C6C6);
        } else {
            tvPartner3Ic.setText(reqDto.getIdCard3());
            tvPartner3Ic.setTextColor(0xFF525252);
        }

        if(TextUtils.isEmpty(reqDto.getCooperateName4())){
            tvPartner4Name.setText("请输入姓名");
            tvPartner4Name.setTextColor(0xFFC6C6C6);
        } else {
            tvPartner4Name.setText(reqDto.getCooperateName4());
            tvPartner4Name.setTextColor(0xFF525252);
        }
        if(TextUtils.isEmpty(reqDto.getCooperateWeight4())){
            tvPartner4Weight.setText("请输入体重");
            tvPartner4Weight.setTextColor(0xFFC6C6C6);
        } else {
            tvPartner4Weight.setText(reqDto.getCooperateWeight4() + "KG");
            tvPartner4Weight.setTextColor(0xFF525252);
        }
        if(TextUtils.isEmpty(reqDto.getIdCard4())){
            tvPartner4Ic.setText("请输入身份证号码");
            tvPartner4Ic.setTextColor(0xFFC6C6C6);
        } else {
            tvPartner4Ic.setText(reqDto.getIdCard4());
            tvPartner4Ic.setTextColor(0xFF525252);
        }
    }

    /**
     * Intended entry point. The extra keys "name", "weight" and "idCard" must match the ones
     * setupViews reads. The screen is started for a result, so the caller receives the team under
     * requestCode.
     */
    public static void startMtehod(Activity activity, String name, String weight, String idCard, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TeamMatchApplyActivity.class).putExtra("name", name).putExtra("weight", weight).putExtra("idCard", idCard), requestCode);
    }
}
