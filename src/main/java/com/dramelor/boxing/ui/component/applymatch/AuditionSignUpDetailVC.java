/*
 * Shows one audition sign-up record read-only: personal details, event choices, an optional
 * payment block and three photos. The record arrives in one of two ways: as full JSON in the
 * DetailsData extra, parsed in onCreate, or as an id in DetailsId, in which case getDetails
 * fetches it and replaces data. initView copies whatever data holds into the injected KeyValueItem
 * rows and image views, so it runs once at creation and again after a fetch succeeds. Tapping a
 * photo opens a full-screen preview built from the non-empty photo paths.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.MImagePreviewDelActivity;
import com.dramelor.boxing.ui.component.applymatch.service.RecorderDetailsResult;
import com.dramelor.boxing.ui.component.applymatch.vo.RecorderItemVO;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuditionSignUpDetailVC extends AppBaseActivity {


    @InjectView(id = R.id.audition_next_person_pic)
    public ImageView face;
    @InjectView(id = R.id.audition_next_id_face)
    public ImageView idFace;
    @InjectView(id = R.id.audition_next_id_back)
    public ImageView idBack;

    @InjectView(id = R.id.audition_detail_order_id)
    public KeyValueItem orderId;
   //订单号
    @InjectView(id = R.id.audition_detail_name)
    public KeyValueItem name;
    //姓名
    @InjectView(id = R.id.audition_detail_name_nick)
    public KeyValueItem nameNick;
    //昵称
    @InjectView(id = R.id.audition_detail_garden)
    public KeyValueItem garden;
    //性别
    @InjectView(id = R.id.audition_detail_mingzu)
    public KeyValueItem mingzu;
    //民族
    @InjectView(id = R.id.audition_detail_chushengtime)
    public KeyValueItem chuShenTime;
    //出生日期
    @InjectView(id = R.id.audition_detail_height)
    public KeyValueItem height;
    //身高
    @InjectView(id = R.id.audition_detail_weight)
    public KeyValueItem weight;
    //体重

    @InjectView(id = R.id.audition_detail_idnumber)
    public KeyValueItem idNumber;
    //身份证号码

    @InjectView(id = R.id.audition_detail_phone)
    public KeyValueItem phone;
    //手机号
    @InjectView(id = R.id.audition_detail_zhiye)
    public KeyValueItem zhiye;
    //职业

    @InjectView(id = R.id.audition_detail_sign_name)
    public KeyValueItem signName;
    //项目名称

    @InjectView(id = R.id.audition_detail_jibie)
    public KeyValueItem jibie;
    //类别

    @InjectView(id = R.id.audition_detail_pay_money)
    public KeyValueItem payMoney;
    //价格

    @InjectView(id = R.id.audition_detail_baomingxiangmu)
    public KeyValueItem baomingxiangmu;
    //报名项目
    @InjectView(id = R.id.audition_detail_province)
    public KeyValueItem province;
    //省市
    @InjectView(id = R.id.audition_detail_quanguan)
    public KeyValueItem quanguan;
    //拳馆
    @InjectView(id = R.id.audition_detail_style)
    public KeyValueItem fangshi;
    //方式
    @InjectView(id = R.id.audition_detail_pay_time)
    public KeyValueItem payTime;
    //支付时间
    @InjectView(id = R.id.audition_detail_sign_time)
    public KeyValueItem signTime; //报名时间

    @InjectView(id = R.id.audition_detail_order_group)
    public LinearLayout payGroup;

    @InjectView(id = R.id.audition_detail_pay_status)
    public KeyValueItem payStatus;

    /**
     * The record shown; it stays null until parsed from the extra or fetched, and initView and
     * lookBigImg do nothing while it is null.
     */
    private RecorderItemVO data = null;

    /**
     * Set only by startMethodForId; when it is non-empty, onCreate triggers the network fetch.
     */
    private String applyId=null;
    /**
     * Passes a complete record as JSON, so the screen fills without a request.
     */
    public static void startMethod(Context context, String details) {
        Intent intent = new Intent(context, AuditionSignUpDetailVC.class);
        intent.putExtra("DetailsData", details);
        context.startActivity(intent);
    }
    /**
     * Passes only the record id; the screen starts empty and fills once getDetails returns.
     */
    public static void startMethodForId(Context context, String details) {
        Intent intent = new Intent(context, AuditionSignUpDetailVC.class);
        intent.putExtra("DetailsId", details);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_audition_signup_details);
        String dataStr = getIntent().getStringExtra("DetailsData");
         applyId = getIntent().getStringExtra("DetailsId");
        Gson gson = new Gson();
        // An absent or empty DetailsData extra leaves data null. When both extras are sent, the
        // parsed record is shown first and then replaced by the fetched one.
        if(!TextUtils.isEmpty(dataStr)) {
            data = gson.fromJson(dataStr, RecorderItemVO.class);
        }
        setupViews();
        setupListeners();
        // initView needs the injected fields, so it must follow setupViews.
        initView();
        if(!TextUtils.isEmpty(applyId)){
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
            // Height and weight are concatenated with an empty string to turn them into text.
            height.setTextValue("" + data.height);
            weight.setTextValue("" + data.weight);
            phone.setTextValue(data.mobile);
            zhiye.setTextValue(data.job);
            signName.setTextValue(data.name);
            jibie.setTextValue(data.getType());
            baomingxiangmu.setTextValue(data.applyItemName);
            province.setTextValue(data.province);
            idNumber.setTextValue(data.identityNumber);
            // The boxing-gym row is shown only when boxingHouse is non-empty.
            if(TextUtils.isEmpty(data.boxingHouse)){
                quanguan.setVisibility(View.GONE);
            }else{
                quanguan.setVisibility(View.VISIBLE);
                quanguan.setTextValue(data.boxingHouse);
            }

            fangshi.setTextValue(data.personal ? "个人" : "拳馆选送");
            signTime.setTextValue(data.createdTime);

            // The whole payment group is hidden when there is no trade number. Otherwise the
            // amount is formatted by StringUtils.fen2yuan2point with 元 appended, and the status
            // label is prefixed with 支付.
            if(TextUtils.isEmpty(data.tradeNo)){
                payGroup.setVisibility(View.GONE);
            }else{
                payGroup.setVisibility(View.VISIBLE);
                orderId.setTextValue(data.tradeNo);
                payMoney.setTextValue(StringUtils.fen2yuan2point(data.payMoney) + "元");
                payTime.setTextValue(data.payTime);
                payStatus.setTextValue("支付" + data.getStatus());
            }



            // Each photo path goes through StringUtils.getResourcePath before loading.
            ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(data.photo1), face, 0, 0);
            ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(data.photo2), idFace, 0, 0);
            ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(data.photo3), idBack, 0, 0);

        }
    }

    /**
     * Builds the preview list from non-empty photos only, so list positions can differ from the
     * tapped view's index. A position at or past the list size is clamped to the last one; for
     * example, two photos and position 2 open index 1.
     */
    private void lookBigImg(int checkPosition) {
        if (data != null) {
            ArrayList<ImageItem> images = new ArrayList<>();
            if (!TextUtils.isEmpty(data.photo1)) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = StringUtils.getResourcePath(data.photo1);
                images.add(imageItem);
            }

            if (!TextUtils.isEmpty(data.photo2)) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = StringUtils.getResourcePath(data.photo2);
                images.add(imageItem);
            }

            if (!TextUtils.isEmpty(data.photo3)) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = StringUtils.getResourcePath(data.photo3);
                images.add(imageItem);
            }
            MImagePreviewDelActivity.startMethod(AuditionSignUpDetailVC.this, images, checkPosition >= images.size() ? images.size() - 1 : checkPosition,false,0);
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
        // Positions 0, 1 and 2 match the person, ID-front and ID-back images, the same order
        // lookBigImg adds them.
        face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lookBigImg(0);
            }
        });
        idFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lookBigImg(1);
            }
        });
        idBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lookBigImg(2);
            }
        });
    }

    private void getDetails() {
        // The request runs off the main thread, and the result is observed on the main thread,
        // where initView can update views.
        OkHttpUtils.getInstance().getSERVICE().getAuditionDetail(applyId).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<RecorderDetailsResult>(this,false) {
                    @Override
                    public void onSuccess(RecorderDetailsResult recorderDetailsResult) throws Exception {
                        super.onSuccess(recorderDetailsResult);
                        if (recorderDetailsResult != null) {
                            Gson gson=new Gson();
                            // The result is turned into a RecorderItemVO by a Gson round trip,
                            // serializing it and parsing the text back, so only fields present in
                            // both under the same JSON names carry over.
                            data = gson.fromJson(gson.toJson(recorderDetailsResult),RecorderItemVO.class);
                            initView();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        super.onFailure(code, msg);
                        // On failure the server message is shown, and data keeps its earlier
                        // value.
                        showToast(msg);
                    }
                });
    }
}
