/*
 * Lets the user report an item: it loads report reasons into a grid, lets the user pick one, and
 * optionally takes a short remark before sending. startVC passes the item's id and type, and
 * onCreate reads them, sets up views and listeners, and requests the reasons. Picking a reason
 * through itemClick stores its id and shows the remark box only for the other option. The text
 * watcher keeps the submit button and the character count in step with the input. toReport sends
 * the id, reason and remark under the report type.
 */
package com.dramelor.boxing.find.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.find.adapter.ReportAdapter;
import com.dramelor.boxing.find.result.ReportReasonResult;
import com.dramelor.boxing.find.service.ReportReasonService;

public class ReportVC extends AppBaseActivity implements ReportAdapter.ItemClickListener{

    @InjectView(id = R.id.report_gridview)
    GridView gridView;

    @InjectView(id = R.id.report_edit)
    FrameLayout editFrame;

    @InjectView(id = R.id.feedback_msg_edit)
    EditText editText;
    @InjectView(id = R.id.feedback_msg_in_size)
    TextView editin;
    @InjectView(id = R.id.evaluate_btn)
    TextView btn;

    /**
     * Updates the remark counter and caps the remark at 20 characters.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,int count) {
            // Kept so afterTextChanged can read the text length after the edit.
            temp = s;
        }

        public void afterTextChanged(Editable s) {
            // Button state changes here only once a reason has been picked; while reportReasonId
            // is -1 the button stays as setupViews left it, disabled.
            if(reportReasonId >=0) {
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    if (editText.getText().toString().length() >= 0) {
                        btn.setEnabled(true);
                    } else {
                        btn.setEnabled(false);
                    }
                } else {
                    btn.setEnabled(false);
                }
            }
            // Cursor bounds are read before trimming so that the character just before the cursor
            // can be removed.
            editStart = editText.getSelectionStart();
            editEnd = editText.getSelectionEnd();
            int length = temp.length();
            editin.setText(""+length);

            if (temp.length() > 20) {
                Toast toast = Toast.makeText(ReportVC.this, "您输入的字数已经超过了限制！", Toast.LENGTH_SHORT);
                toast.show();
                // Removes the character before the cursor; for example, typing a 21st character at
                // the end gives editStart 21, so delete(20, 21) drops it. setText then runs this
                // watcher again on the shorter text.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                editText.setText(s);
                editText.setSelection(tempSelection);
            }
        }
    };

    private ReportReasonResult reasonResult;
    /**
     * Id of the picked reason, -1 until itemClick sets it.
     */
    private int reportReasonId = -1;

    private String reportType = "";
    private int reportTypeId = -1;

    public static void startVC(Context context, int id, String type) {
        Intent intent = new Intent(context, ReportVC.class);
        intent.putExtra("type", type);
        intent.putExtra("typeId", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_layout);
        reportType = getIntent().getStringExtra("type");
        reportTypeId = getIntent().getIntExtra("typeId", -1);
        setupViews();
        setupListeners();
        getReason();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        editText.addTextChangedListener(mTextWatcher);
        // Disabled until a reason is chosen.
        btn.setEnabled(false);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toReport();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isMovingToWindow) {
            isMovingToWindow = false;
            // Hides the soft keyboard on the first resume only.
            hideKeyBoard(editin);
        }
    }

    private void getReason() {
        ReportReasonService service = new ReportReasonService();
        service.groupTag = this.hashCode();
        service.getReason(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                ReportVC.this.serviceSuccess(service, result);
                reasonResult = (ReportReasonResult) result;

                if (reasonResult != null && reasonResult.results != null
                        && reasonResult.results.size() > 0) {
                    // Sizes the grid for two reasons per row, rounding up: 5 reasons give 3 rows,
                    // and 3 × 45 = 135dp.
                    int heightDp = ((reasonResult.results.size()+1)/2) * 45;
                    ViewGroup.LayoutParams params = gridView.getLayoutParams();
                    params.height = PhoneHelper.dip2px(heightDp);
                    gridView.setLayoutParams(params);
                    // The activity is passed as the click listener, so picks arrive at itemClick.
                    ReportAdapter heightAdapter = new ReportAdapter(ReportVC.this, reasonResult.results, ReportVC.this
                    );
                    gridView.setAdapter(heightAdapter);
                }
            }

            @Override
            public void onServiceFailed(BaseService service, com.android.volley.NetworkResponse response) {
                ReportVC.this.serviceFailed(service, response);
            }
        });
    }

    private void toReport() {
        // Reason id 7 requires a non-blank remark; any other reason is sent with whatever remark
        // was typed, possibly an empty one.
        if(reportReasonId == 7&&editText.getText().toString().trim().length()==0){
            showToast("举报理由是必填项");
        }else{
            ReportReasonService service = new ReportReasonService();
            service.groupTag = this.hashCode();
            ReportReasonService.ReportParam param = new ReportReasonService.ReportParam();
            param.object_id = reportTypeId;
            param.reason = reportReasonId;
            param.remark = editText.getText().toString();
            service.param = param;
            // The report type from the intent is passed alongside, and the screen closes only
            // after a success.
            service.report(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    ReportVC.this.serviceSuccess(service, result);
                    showToast("举报成功");
                    finish();
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse response) {
                    ReportVC.this.serviceFailed(service, response);
                }
            }, reportType);
        }

    }

    @Override
    public void itemClick(String title,int id) {
        reportReasonId = id;
        // Picking the "其他" title opens the remark box and disables the button until text is typed.
        // Any other reason enables the button and hides the box, but text typed earlier stays in
        // the field and is still sent.
        if("其他".equalsIgnoreCase(title)){
            btn.setEnabled(false);
            editFrame.setVisibility(View.VISIBLE);
        }else{
            btn.setEnabled(true);
            editFrame.setVisibility(View.GONE);
        }
    }
}
