/*
 * Runs the second step of an audition sign-up. It reads a serialized ProtocolResult and a
 * serialized apply parameter from the launching intent. The user picks a category and then an item
 * from two grids, or types a style when the category has no items. The user also picks a province
 * and a participation mode, and uploads three photos one at a time. On submit, checkParams checks
 * the form and copies it into param, and applyMatch sends it. A positive fee for the chosen gender
 * leads through payMoneyDialog, createOrder and openWxOrAlipay to the success screen, otherwise it
 * goes there directly. The three photo URLs, the selected item, the province and appliedResult are
 * shared across these steps, and any AuditionEvent on the EventBus closes the screen.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.utility.AndroidKeyboard;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.BoxingUrlService;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.OnOkHttpDataCallBack;
import com.dramelor.boxing.common.network.requestbody.ProgressRequestListener;
import com.dramelor.boxing.common.networktt.baseservice.BaseService;
import com.dramelor.boxing.common.networktt.requestresult.RequestResult;
import com.dramelor.boxing.common.pay.PaymentDriver;
import com.dramelor.boxing.common.utility.ImageUtils;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.ui.MImagePreviewDelActivity;
import com.dramelor.boxing.ui.component.applymatch.adapter.GridVewAdapter;
import com.dramelor.boxing.ui.component.applymatch.adapter.GridVewHeightAdapter;
import com.dramelor.boxing.ui.component.applymatch.service.AuditionAppliedResult;
import com.dramelor.boxing.ui.component.applymatch.service.AuditionApplyService;
import com.dramelor.boxing.ui.component.applymatch.service.AuditionCreateOrderService;
import com.dramelor.boxing.ui.component.applymatch.service.AuditionSuccess;
import com.dramelor.boxing.ui.component.applymatch.service.CreateOrderResult;
import com.dramelor.boxing.ui.component.applymatch.service.ProtocolResult;
import com.dramelor.boxing.ui.component.applymatch.view.WheelSinglePickerDialog;
import com.dramelor.boxing.ui.component.applymatch.vo.GerdenItemVO;
import com.dramelor.boxing.ui.component.applymatch.vo.GerdenVO;
import com.dramelor.boxing.ui.component.base.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.eventbus.AuditionEvent;
import com.dramelor.boxing.ui.dialog.AuditionPayDialog;
import com.dramelor.boxing.ui.dialog.CustomAlertDialog;
import com.dramelor.boxing.ui.dialog.DialogDismissListener;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Acts as the click listener for both grids: matchesClick handles a category tap from
 * GridVewAdapter and itemClick handles an item tap from GridVewHeightAdapter.
 */
public class AuditionSignUpNextActivity extends AppBaseActivity implements GridVewHeightAdapter.ItemClickListener, GridVewAdapter.MatchesClickListener {
    /**
     * Each request code also names a photo slot. The same value goes through
     * startActivityForResult, onActivityResult, upLoadHead and showImgDel to pick the slot that
     * gets updated.
     */
    private static final int REQUEST_CODE_SELECT1 = 1001;
    private static final int REQUEST_CODE_SELECT2 = 1002;
    private static final int REQUEST_CODE_SELECT3 = 1003;

    /**
     * Server URLs of the uploaded photos, filled only by a successful upload. An empty value means
     * the slot is empty: tapping it opens the picker instead of the preview, and checkParams
     * refuses to submit.
     */
    private String strImgPerson;
    private String strImgFace;
    private String strImgBack;

    @InjectView(id = R.id.audition_next_person_pic)
    ImageView personImg;
    @InjectView(id = R.id.audition_next_person_pic_delete)
    ImageView personImgDel;
    @InjectView(id = R.id.audition_next_id_face)
    ImageView faceImg;
    @InjectView(id = R.id.audition_next_id_face_delete)
    ImageView faceImgDel;
    @InjectView(id = R.id.audition_next_id_back)
    ImageView backImg;
    @InjectView(id = R.id.audition_next_id_back_delete)
    ImageView backImgDel;

    @InjectView(id = R.id.audition_radio_geren)
    RadioButton person;
    @InjectView(id = R.id.audition_radio_quanguan)
    RadioButton radioQuanguan;

    /**
     * Shown only while radioQuanguan is checked; checkParams requires its text in that mode and
     * copies it to boxingHouse.
     */
    @InjectView(id = R.id.sign_up_quanguan)
    EditTitle editQuanguan;

    @InjectView(id = R.id.audition_sign_up_next2)
    TextView nextBtn;

    /**
     * Free-text alternative to the item grid, visible only when the selected category has no
     * items. Its text becomes param.martialArts and is cleared whenever an item grid is shown or
     * an item is tapped.
     */
    @InjectView(id = R.id.audition_next_menpai)
    EditText wushu;

    /**
     * Deserialized from the "param" extra. Its male flag chooses the category list, the label
     * suffix and the fee, and checkParams fills in the remaining fields before applyMatch sends
     * it.
     */
    AuditionApplyService.ApplyParam param;
    private GridVewAdapter adapter;
    private ProtocolResult data;
    @InjectView(id = R.id.audition_next_gridview)
    GridView xiangmu;
    @InjectView(id = R.id.audition_next_gridview_height)
    GridView heightGrid;
    private GridVewHeightAdapter heightAdapter;
    /**
     * Label suffix handed to the item adapter; it stays empty when param or data is null.
     */
    private String gardenDesc = "";
    /**
     * Id of the tapped item. It is reset to null on every category change, and checkParams accepts
     * either this or typed text in wushu.
     */
    private String itemApplyId = "";
    /**
     * Set only by the province picker callback; checkParams requires it.
     */
    private String province = null;
    /**
     * Text of the tapped item, used only to build the success title; cleared on every category
     * change.
     */
    private String matchesWeight = null;

    private CreateOrderResult orderResult;
    private AuditionSuccess success = null;
    /**
     * Set by applyMatch on success. createOrder and getSuccess read it, so they only work after a
     * successful apply.
     */
    private AuditionAppliedResult appliedResult = null;

    @InjectView(id = R.id.btn_province_btn)
    View provinceBtn;
    @InjectView(id = R.id.btn_province_value)
    TextView provinceValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_audition_sign_up_next_layout);
        AndroidKeyboard.assistActivity(this);

        // Both extras are JSON strings written by startMethod, and they are parsed straight into
        // the typed results.
        String json = getIntent().getStringExtra("data");
        String paramJson = getIntent().getStringExtra("param");
        Gson gson = new Gson();
        data = gson.fromJson(json, ProtocolResult.class);
        param = gson.fromJson(paramJson,AuditionApplyService.ApplyParam.class);

        // The view fields must be ready before setupListeners reads them, so setupViews runs
        // first.
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        this.autoInjectAllFields();
        // Without protocol data the title falls back to a fixed sign-up label.
        if (data != null) {
            customNavBar.titleView.setText(data.name);
        } else {
            customNavBar.titleView.setText("报名");
        }

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // lst stays null when param is null, so the grid height is left alone and the adapter
        // receives null.
        ArrayList<GerdenVO> lst = null;
        if (param != null) {
            if (data != null) {
                if (param.male) {
                    gardenDesc = "(男)";
                    lst = data.male;
                } else {
                    gardenDesc = "(女)";
                    lst = data.female;
                }
            } else {
                lst = new ArrayList<>();
            }

            // two columns, 50dp per row
            int h = ((lst.size() + 1) / 2) * 50;
            ViewGroup.LayoutParams params2 = xiangmu.getLayoutParams();
            params2.height = PhoneHelper.dip2px(h);
            xiangmu.setLayoutParams(params2);
        }

        adapter = new GridVewAdapter(this, lst, this);
        xiangmu.setAdapter(adapter);

        // The item grid first shows the items of category 0. itemApplyId stays empty until the
        // user taps an item, so an untouched form still fails validation.
        if (lst != null && lst.size() > 0) {
            ArrayList<GerdenItemVO> cc = adapter.getDataAtPosition(0);
            if (cc != null && cc.size() > 0) {
                heightGrid.setVisibility(View.VISIBLE);
                wushu.setVisibility(View.GONE);

                int h1 = ((cc.size() + 1) / 2) * 50;
                ViewGroup.LayoutParams params1 = heightGrid.getLayoutParams();
                params1.height = PhoneHelper.dip2px(h1);
                heightGrid.setLayoutParams(params1);
                // heightAdapter is created only here or lazily in matchesClick, and itemClick
                // ignores taps while it is null.
                heightAdapter = new GridVewHeightAdapter(this, cc, this.gardenDesc, this);
                heightGrid.setAdapter(heightAdapter);
            } else {
                heightGrid.setVisibility(View.GONE);
                wushu.setVisibility(View.VISIBLE);
            }
        }

        provinceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the picker reads data.provinces, so this button relies on data having
                // been parsed.
                WheelSinglePickerDialog dialog = new WheelSinglePickerDialog(AuditionSignUpNextActivity.this);
                dialog.show(new WheelSinglePickerDialog.CallBack() {
                    @Override
                    public void invoke(int index, String text) {
                        province = text;
                        provinceValue.setText(province);
                        provinceValue.setTextColor(getResources().getColor(R.color.cDDDDEC));
                    }
                });
                // The titles are set after show(), and reloadAllRows is what makes the new rows
                // appear.
                dialog.setTitles(data.provinces);
                dialog.reloadAllRows();

            }
        });

        imgUpLoadListener();

        // Each listener reacts only when its button becomes checked. Choosing the individual
        // option hides the gym field, and choosing the other option shows it.
        person.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editQuanguan.setVisibility(View.GONE);
                }
            }
        });
        radioQuanguan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editQuanguan.setVisibility(View.VISIBLE);
                }
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkParams both validates the form and writes into param, so applyMatch only
                // ever sends a fully populated param.
                if (checkParams()) {
                    applyMatch();
                }
            }
        });

    }

    /**
     * A category change clears matchesWeight and itemApplyId, so an item from the previous
     * category cannot be submitted. For example, a category with 3 items gives (3+1)/2 = 2 rows,
     * which is 100dp. When the category has no items the text field is shown instead and
     * itemApplyId stays null, so the user must type a style.
     */
    @Override
    public void matchesClick(String descprition, int number) {
        matchesWeight = null;
        if (adapter != null) {
            itemApplyId = null;
            ArrayList<GerdenItemVO> cc = adapter.getDataAtPosition(number);
            if (cc != null && cc.size() > 0) {
                heightGrid.setVisibility(View.VISIBLE);
                wushu.setVisibility(View.GONE);
                wushu.setText("");

                int h = ((cc.size() + 1) / 2) * 50;
                ViewGroup.LayoutParams params2 = heightGrid.getLayoutParams();
                params2.height = PhoneHelper.dip2px(h);
                heightGrid.setLayoutParams(params2);
                // The adapter is missing here if category 0 had no items; it is built now and its
                // data is then replaced.
                if (heightAdapter == null) {
                    heightAdapter = new GridVewHeightAdapter(this, cc, this.gardenDesc, this);
                    heightGrid.setAdapter(heightAdapter);
                }
                heightAdapter.setData(cc);
                heightAdapter.notifyDataSetChanged();
            } else {
                heightGrid.setVisibility(View.GONE);
                wushu.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void itemClick(String text, int number) {
        // Keeps the label and id of the tapped item and clears typed text, so martialArts is sent
        // empty once an item is chosen.
        if (heightAdapter != null) {
            matchesWeight = text;
            itemApplyId = heightAdapter.getDataAtPosition(number);
            wushu.setText("");
        }
    }

    /**
     * Wires the three photo slots in the same way. Tapping an empty slot opens the single-image
     * picker with its own request code, and tapping a filled slot opens the preview. Each delete
     * button clears its URL and refreshes its slot.
     */
    private void imgUpLoadListener() {
        personImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(strImgPerson)){
                    // The ImagePicker settings live on a shared instance, so the limit and crop
                    // flag are set again before each launch.
                    ImagePicker.getInstance().setSelectLimit(1);
                    ImagePicker.getInstance().setCrop(false);
                    Intent intent1 = new Intent(AuditionSignUpNextActivity.this, ImageGridActivity.class);
                    AuditionSignUpNextActivity.this.startActivityForResult(intent1, REQUEST_CODE_SELECT1);
                }
                else{
                    lookBigImg(0);
                }
            }
        });

        personImgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strImgPerson = null;
                showImgDel(REQUEST_CODE_SELECT1);
            }
        });

        faceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(strImgFace)){
                    ImagePicker.getInstance().setSelectLimit(1);
                    ImagePicker.getInstance().setCrop(false);
                    Intent intent1 = new Intent(AuditionSignUpNextActivity.this, ImageGridActivity.class);
                    AuditionSignUpNextActivity.this.startActivityForResult(intent1, REQUEST_CODE_SELECT2);
                }
                else{
                    lookBigImg(1);
                }
            }
        });

        faceImgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strImgFace = null;
                showImgDel(REQUEST_CODE_SELECT2);
            }
        });

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(strImgBack)){
                    ImagePicker.getInstance().setSelectLimit(1);
                    ImagePicker.getInstance().setCrop(false);
                    Intent intent1 = new Intent(AuditionSignUpNextActivity.this, ImageGridActivity.class);
                    AuditionSignUpNextActivity.this.startActivityForResult(intent1, REQUEST_CODE_SELECT3);
                }
                else{
                    lookBigImg(2);
                }
            }
        });

        backImgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strImgBack = null;
                showImgDel(REQUEST_CODE_SELECT3);
            }
        });

    }

    /**
     * Builds the preview list from the filled slots only, in the order person, face, back. The
     * requested index is clamped to the last entry. For example, with the person slot empty and
     * both ID sides filled, tapping the back photo (num 2) gives a list of size 2, so index 1 is
     * shown, which is the back photo.
     */
    private void lookBigImg(int num) {

        ArrayList<ImageItem> list = new ArrayList<>();
        if(!TextUtils.isEmpty(strImgPerson)) {
            ImageItem item = new ImageItem();
            item.path = StringUtils.getResourcePath(strImgPerson);
            list.add(item);
        }
        if(!TextUtils.isEmpty(strImgFace)) {
            ImageItem item = new ImageItem();
            item.path = StringUtils.getResourcePath(strImgFace);
            list.add(item);
        }
        if(!TextUtils.isEmpty(strImgBack)) {
            ImageItem item = new ImageItem();
            item.path = StringUtils.getResourcePath(strImgBack);
            list.add(item);
        }

        // The list is never empty here, because callers only preview a slot whose URL is set.
        MImagePreviewDelActivity.startMethod(this, list, (num >= list.size()) ? list.size() - 1 : num, false, 0);
    }

    /**
     * Brings one slot's view in line with its URL. An empty URL shows the placeholder and hides
     * the delete button; a set URL loads the image with the same placeholder and shows the delete
     * button.
     */
    private void showImgDel(int index) {
        switch (index){
            case REQUEST_CODE_SELECT1:
                if (TextUtils.isEmpty(strImgPerson)) {
                    personImgDel.setVisibility(View.GONE);
                    personImg.setImageResource(R.mipmap.audition_person_face_pic);
                }
                else {
                    personImgDel.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(strImgPerson), personImg, R.mipmap.audition_person_face_pic, 0);
                }
                break;
            case REQUEST_CODE_SELECT2:
                if (TextUtils.isEmpty(strImgFace)) {
                    faceImgDel.setVisibility(View.GONE);
                    faceImg.setImageResource(R.mipmap.audition_person_id_face);
                }
                else {
                    faceImgDel.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(strImgFace), faceImg, R.mipmap.audition_person_id_face, 0);
                }
                break;
            case REQUEST_CODE_SELECT3:
                if (TextUtils.isEmpty(strImgBack)) {
                    backImgDel.setVisibility(View.GONE);
                    backImg.setImageResource(R.mipmap.audition_person_id_back);
                }
                else {
                    backImgDel.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(StringUtils.getResourcePath(strImgBack), backImg, R.mipmap.audition_person_id_back, 0);
                }
                break;

            default:
                break;

        }
    }

    /**
     * Checks run in a fixed order: item or typed style, province, participation mode, gym name in
     * gym mode, then all three photos. The first failure shows a toast and returns false with
     * param untouched. Only when every check passes are the choices copied into param.
     */
    private boolean checkParams() {
        boolean next = false;

        String applyTypeId = null;
        if (adapter != null) {
            // The category id comes from the grid adapter and is null when there is no adapter.
            applyTypeId = adapter.getApplyTypeId();
        }

        if (TextUtils.isEmpty(itemApplyId) && TextUtils.isEmpty(wushu.getText())) {
            showToast("请输入或选择报名项目");
        }
        else if (TextUtils.isEmpty(province)) {
            showToast("请选择比赛省份");
        }
        else if (!person.isChecked() && !radioQuanguan.isChecked()) {
            showToast("请选择参赛方式");
        }
        else {
            // The gym text is read whichever mode is chosen and is copied to boxingHouse either
            // way.
            String strw = editQuanguan.getEditTextValue();
            if (radioQuanguan.isChecked() && TextUtils.isEmpty(strw)) {
                showToast("请输入所属拳馆");
            }
            else if (TextUtils.isEmpty(strImgPerson) || TextUtils.isEmpty(strImgFace) || TextUtils.isEmpty(strImgBack)) {
                showToast("请根据提示上传3张证件照");
            }
            else {
                param.applyTypeId = applyTypeId;
                param.applyItemId = itemApplyId;
                param.province = province;
                param.personal = person.isChecked();
                param.boxingHouse = strw;
                param.martialArts = wushu.getText().toString();
                param.photo1 = strImgPerson;
                param.photo2 = strImgFace;
                param.photo3 = strImgBack;
                next = true;
            }
        }

        return next;
    }

    /**
     * Serializes the summary for the success screen. applyTime comes from appliedResult, payTime
     * is the argument, and the fee follows the gender flag. The title joins name, category and
     * item label with the typed style. For example, name "Open", category "Adult", item "60kg" and
     * an empty style give "Open/Adult/60kg". As a side effect, an empty matchesWeight is set to
     * "".
     */
    public String getSuccess(String time) {
        success = new AuditionSuccess();
        success.applyTime = appliedResult.createdTime;
        success.userApplyId = appliedResult.userApplyId;
        if (param.male) {
            success.money = data.maleApplyAmount;
        }
        else {
            success.money = data.femaleApplyAmount;
        }
        String applyType = "";
        if (adapter != null) {
            applyType = adapter.getApplyTypeName();
        }
        if (TextUtils.isEmpty(matchesWeight)) {
            matchesWeight = "";
        }
        success.title = data.name + "/" + applyType + "/"+ matchesWeight + param.martialArts;
        success.payTime = time;
        Gson gson = new Gson();
        String json = gson.toJson(success);
        return json;
    }

    /**
     * Asks before leaving a filled form. The activity finishes only when the dialog reports
     * onDismiss; onCancel leaves it open.
     */
    private void showWarn() {
        CustomAlertDialog dialog = new CustomAlertDialog(this,
                "温馨提示",
                "您已填写报名相关信息，此时返回将不保存您填写的内容。\n是否确定返回？",
                "取消", "确定", new DialogDismissListener() {
            @Override
            public void onDismiss() {
                AuditionSignUpNextActivity.this.finish();
            }

            @Override
            public void onCancel() {}
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on the result code, so only picker results carrying items are handled, and
        // only for the three photo request codes. Here data is the result intent and hides the
        // field of the same name.
        switch (resultCode) {
            case ImagePicker.RESULT_CODE_ITEMS:
                if (data != null && (requestCode == REQUEST_CODE_SELECT1 || requestCode == REQUEST_CODE_SELECT2 || requestCode == REQUEST_CODE_SELECT3)){
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images != null && images.size() > 0){
                        // Only the first returned image is uploaded, matching the select limit of
                        // 1.
                        upLoadHead(images.get(0).path, requestCode);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compresses the picked image into one fixed file in the download directory, so every upload
     * reuses that path. The file is then sent as the multipart part "file". Progress is shown in a
     * dialog, and a successful response carrying photoUrl fills the slot named by index and
     * refreshes its view. A response without photoUrl leaves the slot unchanged.
     */
    public void upLoadHead(String head, final int index){
        //压缩照片
        File temp = new File(PhoneHelper.downloadDirectory());
        // The compressed file is written into this directory, so it is created first if needed.
        if (!temp.exists()) {
            temp.mkdirs();
        }

        String strCompFilePath = PhoneHelper.downloadDirectory() + "compressPic.jpg";
        String strHead = ImageUtils.compressImage(head, strCompFilePath, 50);

        File thumbnail = new File(strHead);
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), thumbnail);

        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", "cover.png", body);

        BoxingUrlService uploadService = OkHttpUtils.getInstance().getUploadService(BoxingUrlService.class, new ProgressRequestListener() {
            @Override
            public void onRequestProgress(final long bytesWrite, final long contentLength, final boolean done) {
                // Progress callbacks may arrive off the main thread, so dialog updates are posted
                // to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!done) {
                            // Multiplying before dividing keeps integer precision. For example,
                            // 30000 of 120000 bytes gives 3000000/120000 = 25%.
                            showMyDialog("上传进度: " + (bytesWrite * 100 / contentLength) + "%");
                        } else {
                            dissMissDialog();
                        }
                    }
                });
            }
        });
        uploadService.uploadUserIcon(photo).enqueue(new OnOkHttpDataCallBack(AuditionSignUpNextActivity.this, String.class, true) {
            @Override
            public void onSuccess(String json) throws Exception {
                super.onSuccess(json);
                JSONObject object = new JSONObject(json);
                if(object.has("photoUrl")){
                    String url = object.getString("photoUrl");
                    switch (index){
                        case REQUEST_CODE_SELECT1:
                            strImgPerson = url;
                            break;
                        case REQUEST_CODE_SELECT2:
                            strImgFace = url;
                            break;
                        case REQUEST_CODE_SELECT3:
                            strImgBack = url;
                            break;
                    }
                    showImgDel(index);
                }
            }

            @Override
            public void onError(String json) throws Exception {
                super.onError(json);
                // The progress dialog may still be open on failure, so it is closed before the
                // server message is shown.
                AuditionSignUpNextActivity.this.dissMissDialog();
                AuditionSignUpNextActivity.this.showToast(json);
            }
        });
    }

    /**
     * Submits param. A result without userApplyId counts as failure. Otherwise the gender's fee
     * decides the next step: a positive fee opens the payment dialog, and a zero fee goes straight
     * to the success screen with the creation time as payTime.
     */
    private void applyMatch() {
        AuditionApplyService service = new AuditionApplyService();
        service.param = this.param;
        // Tags the request with this activity's hash code, the same tag createOrder uses.
        service.groupTag = this.hashCode();
        service.getAuditionApply(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                serviceSuccess(service, result);
                // appliedResult must be stored here, because createOrder and getSuccess read it
                // later.
                appliedResult = (AuditionAppliedResult) result.mBaseResult;
                if (appliedResult != null && !TextUtils.isEmpty(appliedResult.userApplyId)) {
                    if (AuditionSignUpNextActivity.this.param.male && data.maleApplyAmount > 0) {
                        payMoneyDialog(data.maleApplyAmount);
                    }
                    else if (!AuditionSignUpNextActivity.this.param.male && data.femaleApplyAmount > 0) {
                        payMoneyDialog(data.femaleApplyAmount);
                    }
                    else {
                        AuditionSignUpSuccessVC.startMethod(AuditionSignUpNextActivity.this, getSuccess(appliedResult.createdTime));
                    }
                }
                else{
                    showToast("报名失败");
                }
            }

            @Override
            public void onServiceFailed(BaseService service, int code, String msg) {
                serviceFailed(code, msg);
            }
        });
    }

    /**
     * Creates a payment order for the stored application. The dialog's "AliPay" and "WxPay" map to
     * "ALIPAY" and "WECHAT", and any other type leaves payType unset. On success the returned
     * order is passed to the matching payment SDK.
     */
    private void createOrder(final String payType) {

        showCommitLoading();

        AuditionCreateOrderService service = new AuditionCreateOrderService();
        AuditionCreateOrderService.CreateOrderParam params = new AuditionCreateOrderService.CreateOrderParam();
        params.userApplyId = appliedResult.userApplyId;
        if ("AliPay".equals(payType)) {
            params.payType = "ALIPAY";
        } else if ("WxPay".equals(payType)) {
            params.payType = "WECHAT";
        }
        service.groupTag = this.hashCode();
        service.param = params;
        service.getCreateOrder(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, RequestResult result) {
                serviceSuccess(service, result);
                orderResult = (CreateOrderResult) result.mBaseResult;
                if (orderResult != null) {
                    openWxOrAlipay(orderResult, payType);
                } else {
                    showToast("报名失败");
                }
            }

            @Override
            public void onServiceFailed(BaseService service, int code, String msg) {
                serviceFailed(code, msg);
            }
        });
    }

    /**
     * Hands the signed order to the matching payment SDK. Success shows the success screen with
     * the current time as payTime; failure only shows a toast, so the user stays on this form.
     */
    private void openWxOrAlipay(final CreateOrderResult orderResult, String payType) {
        PaymentDriver.PayResultCallBack resultCallBack = new PaymentDriver.PayResultCallBack() {
            @Override
            public void paySuccess() {
                AuditionSignUpNextActivity.this.showToast("支付成功");
                AuditionSignUpSuccessVC.startMethod(AuditionSignUpNextActivity.this, getSuccess(StringUtils.getDateTime()));
            }

            @Override
            public void payFailure() {
                AuditionSignUpNextActivity.this.showToast("支付失败");
            }
        };
        PaymentDriver pt = new PaymentDriver(this, resultCallBack, true);
        if ("AliPay".equals(payType)) {
            pt.aliPaySdkInvoke((String) orderResult.getAlipaySignature(), orderResult.getTradeNo());
        } else if ("WxPay".equals(payType)) {
            pt.wxPaySdkInvoke(orderResult.getTenpayAppSignInfo(), orderResult.getTradeNo());
        }
    }

    /**
     * Amounts below 1 show nothing. The dialog reports the chosen pay type, which is all
     * createOrder needs; the amount it reports back is not used.
     */
    private void payMoneyDialog(int money) {
        if (money >= 1) {
            AuditionPayDialog dialog = new AuditionPayDialog(this, money) {
                @Override
                public void getMoney(String type, int money) {
                    createOrder(type);
                }
            };
            dialog.show();
        }
    }

    /**
     * Both strings must be JSON that onCreate can parse: json as ProtocolResult and param as
     * AuditionApplyService.ApplyParam.
     */
    public static void startMethod(Context context, String json, String param) {
        Intent intent = new Intent(context, AuditionSignUpNextActivity.class);
        intent.putExtra("data", json);
        intent.putExtra("param", param);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens only while the inherited isMovingToWindow flag is set, and the
        // isRegistered check stops a second registration. onDestroy undoes it.
        if (isMovingToWindow) {
            isMovingToWindow = false;
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any AuditionEvent posted while registered closes this screen.
     */
    @Subscribe
    public void Audition(AuditionEvent event){
        finish();
    }
}
