/*
 * Shows one saved audition sign-up read-only. The record comes either from a RecorderItemVO passed
 * as JSON in "DetailsData" or from AuditionDetailService, called with the id in "DetailsId".
 * onCreate parses any passed JSON, injects the views, wires the image clicks and renders once,
 * then starts the fetch when an id is present; the fetched result replaces data and the page is
 * rendered again. Tapping any of the three pictures opens a full-size preview of the photos that
 * are not empty.
 */
package com.dramelor.boxing.matchs.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.MImagePreviewDelActivity;
import com.dramelor.boxing.matchs.service.AuditionDetailService;
import com.dramelor.boxing.matchs.view.KeyValueItem;
import com.dramelor.boxing.matchs.vo.RecorderItemVO;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class AuditionSignUpDetailVC extends AppBaseActivity {

    @InjectView(id = R.id.audition_next_person_pic)
    public ImageView face;
    @InjectView(id = R.id.audition_detail_name)
    public KeyValueItem name;
    @InjectView(id = R.id.audition_detail_name_nick)
    public KeyValueItem nameNick;
    @InjectView(id = R.id.audition_detail_garden)
    public KeyValueItem garden;
    @InjectView(id = R.id.audition_detail_mingzu)
    public KeyValueItem mingzu;
    @InjectView(id = R.id.audition_detail_chushengtime)
    public KeyValueItem chuShenTime;
    @InjectView(id = R.id.audition_detail_height)
    public KeyValueItem height;

    @InjectView(id = R.id.audition_detail_weight)
    public KeyValueItem weight;

    @InjectView(id = R.id.audition_detail_phone)
    public KeyValueItem phone;

    @InjectView(id = R.id.audition_detail_zhiye)
    public KeyValueItem zhiye;

    @InjectView(id = R.id.audition_detail_sign_name)
    public KeyValueItem signName;

    @InjectView(id = R.id.audition_detail_jibie)
    public KeyValueItem jibie;

    @InjectView(id = R.id.audition_detail_baomingxiangmu)
    public KeyValueItem baomingxiangmu;

    @InjectView(id = R.id.audition_detail_province)
    public KeyValueItem province;

    @InjectView(id = R.id.audition_detail_idnumber)
    public KeyValueItem idNumber;

    @InjectView(id = R.id.audition_detail_quanguan)
    public KeyValueItem quanguan;

    @InjectView(id = R.id.audition_detail_style)
    public KeyValueItem fangshi;

    @InjectView(id = R.id.audition_detail_sign_time)
    public KeyValueItem signTime;

    @InjectView(id = R.id.audition_detail_pay_time)
    public KeyValueItem payTime;

    @InjectView(id = R.id.audition_detail_pay_money)
    public KeyValueItem payMoney;

    @InjectView(id = R.id.audition_detail_pay_status)
    public KeyValueItem payStatus;

    @InjectView(id = R.id.audition_detail_order_id)
    public KeyValueItem orderId;

    @InjectView(id = R.id.audition_detail_order_group)
    public LinearLayout payGroup;

    @InjectView(id = R.id.audition_next_id_face)
    public ImageView idFace;
    @InjectView(id = R.id.audition_next_id_back)
    public ImageView idBack;


    /**
     * Set from the intent JSON or from the fetch result; while it is null, nothing is rendered and
     * image taps do nothing.
     */
    private RecorderItemVO data = null;
    /**
     * Non-empty only when the screen is opened through startMethodForId, and then it triggers
     * getDetails.
     */
    private String applyId = null;

    /**
     * Expects a RecorderItemVO as JSON; startMethodForId instead passes an id and lets the screen
     * load the record.
     */
    public static void startMethod(Context context, String data) {
        Intent intent = new Intent(context, AuditionSignUpDetailVC.class);
        intent.putExtra("DetailsData", data);
        context.startActivity(intent);
    }

    public static void startMethodForId(Context context, String applyId) {
        Intent intent = new Intent(context, AuditionSignUpDetailVC.class);
        intent.putExtra("DetailsId", applyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audition_signup_details);

        String json = getIntent().getStringExtra("DetailsData");
        applyId = getIntent().getStringExtra("DetailsId");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(json)) {
            data = gson.fromJson(json, RecorderItemVO.class);
        }

        setupViews();
        setupListeners();
        // initView must follow setupViews, which injects the fields it writes to.
        initView();

        // The fetch also starts when DetailsData was supplied, and its result overwrites the
        // passed data.
        if (!TextUtils.isEmpty(applyId)) {
            getDetails();
        }
    }

    private void initView() {
        if (data != null) {


            name.setTextValue(data.userName);
            nameNick.setTextValue(data.nickName);
            garden.setTextValue(data.male ? "男" : "女");
            mingzu.setTextValue(data.nation);
            chuShenTime.setTextValue(data.birthday);
            height.setTextValue(data.height+"");
            weight.setTextValue(data.weight+"");
            phone.setTextValue(data.mobile);
            zhiye.setTextValue(data.job);
            signName.setTextValue(data.name);
            jibie.setTextValue(data.getType());
            baomingxiangmu.setTextValue(data.applyItemName);
            province.setTextValue(data.province);
            idNumber.setTextValue(data.identityNumber);

            // The boxing-house row is hidden when there is no value, so an empty row is not shown.
            if (TextUtils.isEmpty(data.boxingHouse)) {
                quanguan.setVisibility(View.GONE);
            } else {
                quanguan.setVisibility(View.VISIBLE);
                quanguan.setTextValue(data.boxingHouse);
            }
            fangshi.setTextValue(data.personal ? "个人" : "拳馆选送");
            signTime.setTextValue(data.createdTime);

            // tradeNo alone decides whether the payment group is visible. The amount goes through
            // StringUtils.fen2yuan2point and gets a 元 suffix, and the status text is prefixed with
            // 支付.
            if (TextUtils.isEmpty(data.tradeNo)) {
                payGroup.setVisibility(View.GONE);
            } else {
                payGroup.setVisibility(View.VISIBLE);
                orderId.setTextValue(data.tradeNo);
                payMoney.setTextValue(StringUtils.fen2yuan2point(data.payMoney+"")+"元");
                payTime.setTextValue(data.payTime);
                payStatus.setTextValue("支付"+data.getStatus());
            }

            // The page shows thumbnails built by imageThumbUrl, while lookBigImg opens URLs built
            // by fullApiUrl.
            ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(data.photo1), face, 0, 0);
            ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(data.photo2), idFace, 0, 0);
            ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(data.photo3), idBack, 0, 0);
        }
    }

    /**
     * Collects only the non-empty photos, in photo1, photo2, photo3 order, so a photo's list index
     * shifts when an earlier one is missing. The requested position is clamped to the last entry.
     * Example: tapping idBack (2) when only photo1 and photo3 exist gives a size of 2 and position
     * 1, which shows photo3.
     */
    private void lookBigImg(int position) {
        if (data != null) {
            ArrayList<ImageItem> imageItemArrayList = new ArrayList<>();
            if (!TextUtils.isEmpty(data.photo1)) {
                ImageItem item = new ImageItem();
                item.path = StringUtils.fullApiUrl(data.photo1);
                imageItemArrayList.add(item);
            }
            if (!TextUtils.isEmpty(data.photo2)) {
                ImageItem item = new ImageItem();
                item.path = StringUtils.fullApiUrl(data.photo2);
                imageItemArrayList.add(item);
            }
            if (!TextUtils.isEmpty(data.photo3)) {
                ImageItem item = new ImageItem();
                item.path = StringUtils.fullApiUrl(data.photo3);
                imageItemArrayList.add(item);
            }
            int currentPosition = position >= imageItemArrayList.size() ? imageItemArrayList.size() - 1 : position;
            MImagePreviewDelActivity.startMethod(this, imageItemArrayList, currentPosition, false, 0);
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Each image passes its fixed slot index, and lookBigImg maps it onto the filtered list.
        face.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                lookBigImg(0);
            }
        });
        idFace.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                lookBigImg(1);
            }
        });
        idBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                lookBigImg(2);
            }
        });
    }

    /**
     * Loads the detail for applyId. On success the base serviceSuccess runs before the page is
     * rendered again; a failure goes only to serviceFailed and leaves any existing data on screen.
     */
    private void getDetails() {
        AuditionDetailService service = new AuditionDetailService();
        service.groupTag = hashCode();
        service.getAuditionDetail(applyId, new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);
                Gson gson = new Gson();
                // The result is serialized to JSON and parsed again, so fields with matching names
                // are copied into a new RecorderItemVO.
                data = gson.fromJson(gson.toJson(result), RecorderItemVO.class);
                initView();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        });
    }
}
