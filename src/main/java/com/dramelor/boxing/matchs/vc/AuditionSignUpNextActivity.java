/*
 * Runs the second step of an audition sign-up form. onCreate decodes two Gson JSON extras, the
 * match info and the partly filled ApplyParam. setupViews then injects the views, and
 * setupListeners builds a project grid from the male or female list with, below it, either the
 * chosen project's weight-class grid or a free-text field. The selections, province, entry mode,
 * club name and three photo paths sit in fields until submit, where checkParams copies them into
 * param and applyMatch sends it. A successful apply opens the fee dialog or the success screen,
 * and any AuditionEvent on the default EventBus closes the activity.
 */
package com.dramelor.boxing.matchs.vc;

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

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.appointment.view.EditTitleView;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.AndroidKeyboard;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.wheelpicker.WheelSinglePickerDialog;
import com.dramelor.boxing.eventbus.AuditionEvent;
import com.dramelor.boxing.matchs.adapter.GridVewAdapter;
import com.dramelor.boxing.matchs.adapter.GridVewHeightAdapter;
import com.dramelor.boxing.matchs.service.AuditionAppliedResult;
import com.dramelor.boxing.matchs.service.AuditionApplyService;
import com.dramelor.boxing.matchs.service.AuditionCreateOrderService;
import com.dramelor.boxing.matchs.service.AuditionSuccess;
import com.dramelor.boxing.matchs.service.CreateOrderResult;
import com.dramelor.boxing.matchs.service.ProtocolResult;
import com.dramelor.boxing.matchs.vo.GerdenItemVO;
import com.dramelor.boxing.matchs.vo.GerdenVO;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description：选拔赛报名下一步
 */

public class AuditionSignUpNextActivity extends AppBaseActivity implements GridVewHeightAdapter.ItemClickListener, GridVewAdapter.MatchesClickListener {
    /**
     * Each delete icon sits on its photo slot and is shown only while that slot holds a path, as
     * set by showImgDel.
     */
    @InjectView(id = R.id.audition_next_id_back_delete)
    ImageView backImgDel;                       // 删除资质照
    @InjectView(id = R.id.audition_next_id_face_delete)
    ImageView faceImgDel;                             // 删除个人正脸照
    @InjectView(id = R.id.audition_next_person_pic_delete)
    ImageView personImgDel;             // 删除个人照片


    @InjectView(id = R.id.audition_next_id_back)
    ImageView backImg;                       // 证件背面照
    @InjectView(id = R.id.audition_next_id_face)
    ImageView faceImg;                       // 证件正面照
    @InjectView(id = R.id.audition_next_person_pic)
    ImageView personImg;                     // 个人照片

    @InjectView(id = R.id.audition_next_gridview)
    GridView xiangmu;                   // 项目
    @InjectView(id = R.id.audition_next_gridview_height)
    GridView heightGrid;                   // 重量级
    /**
     * Free-text entry shown in place of the weight-class grid when the chosen project has no
     * classes; checkParams accepts its text as the entry.
     */
    @InjectView(id = R.id.audition_next_menpai)
    EditText wushu;
    @InjectView(id = R.id.sign_up_quanguan)
    EditTitleView editQuanguan;       // 所属拳馆
    @InjectView(id = R.id.audition_radio_geren)
    RadioButton person;               // 个人
    @InjectView(id = R.id.audition_radio_quanguan)
    RadioButton radioQuanguan;        // 拳馆

    @InjectView(id = R.id.btn_province_value)
    TextView provinceValue;       // 从哪个省报名
    @InjectView(id = R.id.btn_province_btn)
    View provinceBtn;       // 从哪个省报名

    @InjectView(id = R.id.audition_sign_up_next2)
    TextView nextBtn;          // 下一步 提交

    /**
     * Request codes for the personal photo, ID front and ID back slots. The same code is sent to
     * the picker, checked in onActivityResult and used by showImgDel to choose which slot to
     * redraw.
     */
    private static final int REQUEST_CODE_SELECT1 = 1001;
    private static final int REQUEST_CODE_SELECT2 = 1002;
    private static final int REQUEST_CODE_SELECT3 = 1003;

    /**
     * Match info decoded from the "data" extra, supplying the title, the male and female project
     * lists, the province names and the fee for each gender. It is null when the extra is absent,
     * since Gson returns null for null input.
     */
    private ProtocolResult data;
    private String strImgPerson;    // 证件照地址
    /**
     * Each photo path stays empty until set, and the delete buttons reset it to null; checkParams
     * refuses to submit while any of the three is empty.
     */
    private String strImgFace;
    private String strImgBack;
    private String gardenDesc = ""; // 性别字符(男) (女)
    /**
     * Starts as an empty string and is set to null when a new project is picked; TextUtils.isEmpty
     * treats both alike, so either means no weight class is chosen.
     */
    private String itemApplyId = "";    // 当前item的id

    /**
     * Null until a province is picked in the wheel dialog; checkParams requires it.
     */
    private String province = null;
    /**
     * Label of the chosen weight class, cleared on each project click and later used in the
     * success title.
     */
    private String matchesWeight = null;
    /**
     * Partly filled apply request from the previous step, decoded from the "param" extra. Its male
     * flag chooses which project list and fee apply, and checkParams fills in the remaining fields
     * before submission.
     */
    AuditionApplyService.ApplyParam param;

    private GridVewAdapter adapter;
    private GridVewHeightAdapter heightAdapter;

    private AuditionSuccess success = null;
    private AuditionAppliedResult appliedResult = null; // 申请报名成功返回 的结果

    private CreateOrderResult orderResult;


    /**
     * Parses both extras before setupViews and setupListeners run, because the listeners read data
     * and param to build the grids.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audition_sign_up_next_layout);
        AndroidKeyboard.assistActivity(this);

        String json = getIntent().getStringExtra("data");
        String paramJson = getIntent().getStringExtra("param");
        Gson gson = new Gson();
        data = gson.fromJson(json, ProtocolResult.class);
        param = gson.fromJson(paramJson, AuditionApplyService.ApplyParam.class);
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Fills the @InjectView fields; every view used later in setupListeners depends on this
        // having run first.
        autoInjectAllFields();

        // Without match info the title falls back to the generic sign-up label.
        if (data != null) {
            customNavBar.titleView.setText(data.name);
        } else {
            customNavBar.titleView.setText("报名");

        }
    }


    @Override
    protected void setupListeners() {
        super.setupListeners();

        // Stays null when param is null, in which case the project grid gets a null list and no
        // default selection is made.
        ArrayList<GerdenVO> list = null;
        if (param != null) {
            // 设置项目
            if(data != null){
                if (param.male) {
                    gardenDesc = "(男)";
                    list = data.male;
                } else {
                    gardenDesc = "(女)";
                    list = data.female;
                }
            }else{
                list = new ArrayList<>();
            }


            // Sizes the grid for rows of two cells at 50 dp each, rounding an odd count up: 5
            // projects give (5+1)/2 = 3 rows, so 150 dp converted to pixels.
            int h = ((list.size() + 1) / 2) * 50;
            ViewGroup.LayoutParams params = xiangmu.getLayoutParams();
            params.height = PhoneHelper.dip2px(h);
            xiangmu.setLayoutParams(params);
        }

        // 项目
        adapter = new GridVewAdapter(this, list, this);
        xiangmu.setAdapter(adapter);
        // With at least one project, the first one is treated as selected, and its weight classes
        // decide whether the class grid or the free-text field shows.
        if (list != null && list.size() > 0) {

            //　组别
            ArrayList<GerdenItemVO> itemList = adapter.getDataAtPosition(0); // 默认选中第一个
            // An empty class list means the project takes a free-text entry instead, so the grid
            // is hidden and the field is shown.
            if (itemList != null && itemList.size() > 0) {
                heightGrid.setVisibility(View.VISIBLE);
                wushu.setVisibility(View.GONE);
                int h = ((itemList.size() + 1) / 2) * 50;
                ViewGroup.LayoutParams params = heightGrid.getLayoutParams();
                params.height = PhoneHelper.dip2px(h);
                heightGrid.setLayoutParams(params);
                // gardenDesc is the gender suffix set above, handed on to the class adapter.
                heightAdapter = new GridVewHeightAdapter(this, itemList, gardenDesc, this);
                heightGrid.setAdapter(heightAdapter);
            } else {
                heightGrid.setVisibility(View.GONE);
                wushu.setVisibility(View.VISIBLE);
            }
        }

        // 报名省份
        provinceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog reports the chosen row; only its text is kept, as province, and the
                // label switches to the picked-value colour.
                WheelSinglePickerDialog dialog = new WheelSinglePickerDialog(AuditionSignUpNextActivity.this) {
                    @Override
                    public void getValue(int value, String valueDesc) {
                        province = valueDesc;
                        provinceValue.setText(province);
                        provinceValue.setTextColor(getResources().getColor(R.color.cDDDDEC));
                    }
                };
                // Rows are set after show(), and reloadAllRows then refreshes the wheel with the
                // province names.
                dialog.show();
                dialog.setTitles(data.provinces);
                dialog.reloadAllRows();
            }
        });


        imgUpLoadListener();

        // Each radio listener acts only when its button becomes checked: personal hides the club
        // field and club shows it. The field's text is left as it is, and checkParams requires it
        // only when club is checked.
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


        // 提交
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless checkParams passes, and that call is also what copies the
                // form into param.
                if (checkParams()) {
                    applyMatch();
                }
            }
        });
    }

    /**
     * Called by the project adapter when a project cell is tapped. A new project voids any weight
     * class picked before, so matchesWeight and itemApplyId are cleared. The class grid is then
     * resized and reloaded with the new project's classes, or hidden in favour of the free-text
     * field when the project has none.
     */
    @Override
    public void matchesClick(String item, int position) {
        matchesWeight = null;
        // gridView的点击事件
        if (adapter != null) {
            itemApplyId = null;
            ArrayList<GerdenItemVO> itemList = adapter.getDataAtPosition(position);
            if (itemList != null && itemList.size() > 0) {
                heightGrid.setVisibility(View.VISIBLE);
                wushu.setVisibility(View.GONE);
                // Clearing the text leaves the grid as the only way of naming the entry for this
                // project.
                wushu.setText("");

                int h = ((itemList.size() + 1) / 2) * 50;
                ViewGroup.LayoutParams params = heightGrid.getLayoutParams();
                params.height = PhoneHelper.dip2px(h);
                heightGrid.setLayoutParams(params);

                // The class adapter is created here on first need, for the case where the first
                // project shown had no classes and setupListeners never built one.
                if (heightAdapter == null) {
                    heightAdapter = new GridVewHeightAdapter(this, itemList, gardenDesc, this);
                    heightGrid.setAdapter(heightAdapter);
                }
                heightAdapter.setData(itemList);
                heightAdapter.notifyDataSetChanged();

            } else {
                heightGrid.setVisibility(View.GONE);
                wushu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Called by the class adapter when a weight class is tapped. It records the label and the id
     * the adapter maps to that position, and clears the free-text field. It does nothing until a
     * class adapter exists.
     */
    @Override
    public void itemClick(String item, int position) {
        // gridView的点击事件
        if (heightAdapter != null) {
            matchesWeight = item;
            itemApplyId = heightAdapter.getDataAtPosition(position);
            wushu.setText("");
        }
    }

    /**
     * Wires the three photo slots alike. Tapping an empty slot opens the image picker for one
     * uncropped image under that slot's request code. Each delete button clears its slot's path
     * and lets showImgDel restore the placeholder.
     */
    private void imgUpLoadListener() {
        // 个人照片
        personImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(strImgPerson)) {
                    // The picker settings live on a shared singleton, so they are set again before
                    // every launch.
                    ImagePicker.getInstance().setSelectLimit(1);  // 选择一个图片
                    ImagePicker.getInstance().setCrop(false);// 设置不裁切
                    Intent intent = new Intent(AuditionSignUpNextActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT1);
                } else {
                    // 查看大图
                    lookBigImg(0);
                }
            }
        });

        // 删除照片
        personImgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strImgPerson = null;
                showImgDel(REQUEST_CODE_SELECT1);
            }
        });

        // 正脸照片
        faceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(strImgFace)) {
                    ImagePicker.getInstance().setSelectLimit(1);  // 选择一个图片
                    ImagePicker.getInstance().setCrop(false);// 设置不裁切
                    Intent intent = new Intent(AuditionSignUpNextActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT2);
                } else {
                    // 查看大图
                    lookBigImg(1);
                }
            }
        });

        // 删除照片
        faceImgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strImgFace = null;
                showImgDel(REQUEST_CODE_SELECT2);
            }
        });


        // 背面照片
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(strImgBack)) {
                    ImagePicker.getInstance().setSelectLimit(1);  // 选择一个图片
                    ImagePicker.getInstance().setCrop(false);// 设置不裁切
                    Intent intent = new Intent(AuditionSignUpNextActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT3);
                } else {
                    // 查看大图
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


    // 收集已上传的照片，用于查看大图
    private void lookBigImg(int currentItem) {

        ArrayList<ImageItem> imageItemList = new ArrayList<>();
        if (!TextUtils.isEmpty(strImgPerson)) {
            ImageItem item = new ImageItem();
            item.path = StringUtils.fullApiUrl(strImgPerson);
            imageItemList.add(item);
        }

        if (!TextUtils.isEmpty(strImgFace)) {
            ImageItem item = new ImageItem();
            item.path = StringUtils.fullApiUrl(strImgFace);
            imageItemList.add(item);
        }

        if (!TextUtils.isEmpty(strImgBack)) {
            ImageItem item = new ImageItem();
            item.path = StringUtils.fullApiUrl(strImgBack);
            imageItemList.add(item);
        }
        if (currentItem >= imageItemList.size()) {
            currentItem = imageItemList.size() - 1;
        }
    }

    /**
     * Redraws one photo slot from its path. An empty path shows the placeholder and hides the
     * delete button. Otherwise the delete button shows and the thumbnail URL built from the path
     * is loaded, with the slot's placeholder passed to the loader.
     */
    private void showImgDel(int requestCode) {

        switch (requestCode) {
            case REQUEST_CODE_SELECT1:
                if (TextUtils.isEmpty(strImgPerson)) {
                    personImgDel.setVisibility(View.GONE);
                    personImg.setImageResource(R.mipmap.audition_person_face_pic);
                } else {
                    personImgDel.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(strImgPerson),
                            personImg, R.mipmap.audition_person_face_pic, 0);
                }
                break;
            case REQUEST_CODE_SELECT2:
                if (TextUtils.isEmpty(strImgFace)) {
                    faceImgDel.setVisibility(View.GONE);
                    faceImg.setImageResource(R.mipmap.audition_person_id_face);
                } else {
                    faceImgDel.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(strImgFace),
                            faceImg, R.mipmap.audition_person_id_face, 0);
                }
                break;

            case REQUEST_CODE_SELECT3:
                if (TextUtils.isEmpty(strImgBack)) {
                    backImgDel.setVisibility(View.GONE);
                    backImg.setImageResource(R.mipmap.audition_person_id_back);
                } else {
                    backImgDel.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(strImgBack),
                            backImg, R.mipmap.audition_person_id_back, 0);
                }
                break;

            default:
                break;
        }
    }

    // 检查提交的参数是否有空的  包装参数
    private boolean checkParams() {
        boolean result = false;
        String applyTypeId = null;
        if (adapter != null) {
            applyTypeId = adapter.getApplyTypeId();
        }

        // Either source names the entry, a class picked in the grid or text typed in the free-text
        // field, and one of them is enough.
        if (TextUtils.isEmpty(itemApplyId) && TextUtils.isEmpty(wushu.getText())) {
            showToast("请输入或选择报名项目");
        } else if (TextUtils.isEmpty(province)) {
            showToast("请选择比赛省份");
        } else if (!person.isChecked() && !radioQuanguan.isChecked()) {
            showToast("请选择参赛方式");
        } else {
            String strw = editQuanguan.getEditTextValue();
            if (radioQuanguan.isChecked() && TextUtils.isEmpty(strw)) {
                showToast("请输入所属拳馆");
            } else if (TextUtils.isEmpty(strImgPerson) || TextUtils.isEmpty(strImgFace) || TextUtils.isEmpty(strImgBack)) {
                showToast("请根据提示上传3张证件照");
            } else {

                // applyTypeId is the project the adapter reports as selected, or null when no
                // adapter exists.
                param.applyTypeId = applyTypeId;    //　项目的id
                param.applyItemId = itemApplyId;
                param.province = province;
                param.personal = person.isChecked();
                // boxingHouse receives the club text even for personal entries, since the check
                // above requires it only for club entries.
                param.boxingHouse = strw;
                param.martialArts = wushu.getText().toString();

                param.photo1 = strImgPerson;
                param.photo2 = strImgFace;
                param.photo3 = strImgBack;
                result = true;
            }
        }
        return result;
    }

    // 成功返回的json字符串
    public String getSuccess(String payTime) {
        success = new AuditionSuccess();
        success.applyTime = appliedResult.createdTime;
        success.userApplyId = appliedResult.userApplyId;
        if (param.male) {
            success.money = data.maleApplyAmount;
        } else {
            success.money = data.femaleApplyAmount;
        }

        String typeName = "";
        if (adapter != null) {
            typeName = adapter.getApplyTypeName();
        }

        // A project without classes leaves matchesWeight null, which would otherwise appear as the
        // word null in the title.
        if(TextUtils.isEmpty(matchesWeight)){
            matchesWeight = "";
        }
        success.title = data.name + "/" + typeName + "/" + matchesWeight + param.martialArts;
        success.payTime = payTime;
        Gson gson = new Gson();
        return gson.toJson(success);
    }

    private void showWarn() {
        CustomAlertDialog dialog = new CustomAlertDialog(this,
                "温馨提示",
                "您已填写报名相关信息，此时返回将不保存您填写的内容。\n是否确定返回？",
                "取消",
                "确定",
                new DialogDismissListener() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.show();
    }

    /**
     * Switches on the result code, not the request code, so only ImagePicker's items result is
     * handled, and only for the three photo request codes. The first image is taken, since each
     * launch allows one, and its local path goes to upLoadHead with the request code naming the
     * slot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case ImagePicker.RESULT_CODE_ITEMS:
                if (data != null && (requestCode == REQUEST_CODE_SELECT1 || requestCode == REQUEST_CODE_SELECT2 || requestCode == REQUEST_CODE_SELECT3)) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images != null && images.size() > 0) {
                        upLoadHead(images.get(0).path, requestCode);
                    }
                }
                break;
        }
    }

    public void upLoadHead(String localPath, final int requestCode) {        // localPath	要上传的文件本地路径
    }

    // 报名比赛
    private void applyMatch() {
        AuditionApplyService service = new AuditionApplyService();
        service.param = param;
        service.groupTag = hashCode();
        service.getAuditionApply(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                // The base class success handler runs before the result is inspected.
                serviceSuccess(service, result);

                appliedResult = (AuditionAppliedResult) result;    //　报名结果
                if (appliedResult != null && !TextUtils.isEmpty(appliedResult.userApplyId)) {
                    // 需要支付
                    if (param.male && data.maleApplyAmount > 0) {
                        payMoneyDialog(data.maleApplyAmount);
                    } else if (!param.male && data.femaleApplyAmount > 0) {
                        payMoneyDialog(data.femaleApplyAmount);
                    } else {
                        // 不需要支付
                        AuditionSignUpSuccessVC.startMethod(AuditionSignUpNextActivity.this, getSuccess(appliedResult.createdTime));
                    }
                } else {
                    showToast("报名失败");
                }

            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse result) {
                serviceFailed(service, result);
            }
        });
    }

    // 创建订单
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

        service.groupTag = hashCode();
        service.param = params;
        service.getCreateOrder(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);

                orderResult = (CreateOrderResult) result;
                if (orderResult != null) {
                    // 调起支付
                    openWxOrAlipay(orderResult, payType);
                } else {
                    showToast("报名失败");
                }

            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse result) {
                serviceFailed(service, result);
            }
        });
    }

    private void openWxOrAlipay(CreateOrderResult result, String payType) {


    }


    private void payMoneyDialog(int moneys) {
    }

    /**
     * Both strings must be Gson JSON, data for a ProtocolResult and param for an
     * AuditionApplyService.ApplyParam; onCreate reads them back under the same keys.
     */
    public static void startMethod(Context context, String data, String param) {
        Intent intent = new Intent(context, AuditionSignUpNextActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("param", param);
        context.startActivity(intent);
    }

    /**
     * Registers with the default EventBus on the resume where the base-class flag isMovingToWindow
     * is set, and clears the flag so later resumes skip this step. The isRegistered check prevents
     * a second registration.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isMovingToWindow) {
            isMovingToWindow = false;

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * Unregisters here so the bus keeps no reference to the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any AuditionEvent posted on the default bus closes this screen, whatever the event holds.
     */
    @Subscribe
    public void Audition(AuditionEvent event) {
        finish();
    }
}
