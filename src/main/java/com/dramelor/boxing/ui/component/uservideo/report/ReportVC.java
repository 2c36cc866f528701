/*
 * Lets the user report a video for one reason. The video id comes from the "ID" extra, and the
 * reason list is built from every E_Tip_Offs value. A row tap records that reason's code and text.
 * The toolbar confirm button sends the code with the video id, and the screen closes once the
 * server accepts it.
 */
package com.dramelor.boxing.ui.component.uservideo.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.e.E_Tip_Offs;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.ReportVideoRequestDto;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportVC extends AppBaseActivity {
    @InjectView(id = R.id.report_listview)
    ListView listView;
    /**
     * Code and text of the last tapped reason; reportStr stays null until a row is tapped, which
     * the confirm button checks.
     */
    private int reportId;
    private String reportStr;
    private int videoId;
    private List<ReportItem> list;

    /**
     * Puts the video id under "ID", the key onCreate reads; a missing extra yields video id 0.
     */
    public static void startVC(Context context, int id) {
        Intent intent = new Intent(context, ReportVC.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_report_layout);
        this.videoId = getIntent().getIntExtra("ID", 0);
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Fills @InjectView fields such as listView, so it has to run before the list view is used
        // below.
        autoInjectAllFields();
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("确定");

        list = new ArrayList<>();

        E_Tip_Offs[] e_tip_offses = E_Tip_Offs.values();
        // Rows follow the enum's declaration order, each with its code and message.
        for (E_Tip_Offs e_tip_offs : e_tip_offses) {
            list.add(
                    new ReportItem(e_tip_offs.getCode(), e_tip_offs.getMsg())
            );
        }

        ReportAdapter adapter = new ReportAdapter(this , list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built from this same list, so the position indexes it directly; a
                // later tap replaces the earlier choice.
                reportId = list.get(position).id;
                reportStr = list.get(position).content;
            }
        });
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no row was tapped, reportStr is still null, so the user is asked to choose
                // a reason first.
                if (reportStr == null) {
                    showToast("请选择举报原因");
                    return;
                }
                toReport(reportId,reportStr);
            }
        });
    }

    private void toReport(int index , String content) {
        ReportVideoRequestDto requestDto = new ReportVideoRequestDto();
        // The request carries only the reason code and the video id.
        requestDto.setIndex(index);
        requestDto.setVid(videoId);
        OkHttpUtils.getInstance().getSERVICE().videoReport(requestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(this, false) {
                    @Override
                    public void onSuccess(Object responseDto) throws Exception {
                        super.onSuccess(responseDto);
                        showToast("举报成功");
                        // After a successful report the screen closes; on failure it stays open so
                        // the user can confirm again.
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        showToast(message);
                    }
                });
    }

    /**
     * Pairs the reason code sent to the server with the text shown, which the confirm check also
     * relies on.
     */
    class ReportItem {
        public int id;
        public String content;
        public ReportItem(int id, String content) {
            this.id = id;
            this.content = content;
        }
    }

}
