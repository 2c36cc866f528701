/*
 * Edits an applicant's profile held in reqDto, which arrives as a Parcelable extra from
 * startMethod or starts empty. Each row opens an input dialog, the date picker or the image
 * picker. Every accepted value is written into reqDto, and updateView redraws all rows from it, so
 * the screen keeps no state of its own. The avatar upload runs apart from saving and only stores
 * the returned URL in reqDto.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.R;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.BoxingUrlService;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.OnOkHttpDataCallBack;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.ApplyUserInfoReqDto;
import com.dramelor.boxing.common.network.requestbody.ProgressRequestListener;
import com.dramelor.boxing.common.utility.ImageUtils;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.REGX;
import com.dramelor.boxing.common.utils.TimeUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.dialog.InputNumDialog;
import com.dramelor.boxing.ui.dialog.InputTextDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 填写基本资料: the league profile every application is made with (avatar, name, height, weight,
 * birthday, gym, ID number). Every input writes into reqDto and updateView redraws from it; saving
 * posts it to user/usersInfo and closes the screen, and ApplyInfoActivity reloads it on resume.
 */
public class ApplyUserInfoActivity extends BaseActivity {
    @BindView(R.id.im_avatar)
    ImageView imAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_club)
    TextView tvClub;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;

    /**
     * Request code that onActivityResult matches to recognise the image picker's result.
     */
    private final int REQUEST_CODE_AVATAR = 0x102;//头像上传

    /**
     * Holds every row's value. It is assigned only in onCreate and then changed by the dialogs,
     * the date picker and the avatar upload.
     */
    private ApplyUserInfoReqDto reqDto;
    /**
     * Built once, so reopening it shows the last picked date instead of a fresh one.
     */
    private DatePickerDialog datePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_user_info);
        unbind = ButterKnife.bind(this);

        // A missing extra gives a blank profile, so the getters below never run on a null reqDto.
        reqDto = getIntent().getParcelableExtra("reqDto");
        if (reqDto == null) {
            reqDto = new ApplyUserInfoReqDto();
        }

        // setupViews calls updateView, so reqDto must be set before this point.
        setupViews();
        setupListeners();
        // Runs after reqDto is set because it reads the stored birthday for the start date.
        initDatePicker();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        customNavBar.titleView.setText("基本资料");
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("保存");

        updateView();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitToService();
            }
        });
    }

    /**
     * The picker opens on the stored birthday (or today when none is stored) and allows no day
     * after today.
     */
    private void initDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // The birthday is a millisecond timestamp, with 0 meaning unset: a stored value opens the
        // picker on that day, and 0 opens it on today.
        if (reqDto.getBirthday() != 0) {
            calendar.setTimeInMillis(reqDto.getBirthday());
        }
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are 0-based.
                String birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                try {
                    // The string has no zero padding, e.g. 1990-3-7. If parsing throws, the
                    // birthday stays unchanged and the row is not redrawn.
                    reqDto.setBirthday(TimeUtils.getTimeStampByString(birthday));
                    updateView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The limit is today as of when the dialog is built.
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
    }

    @OnClick({R.id.rl_avatar, R.id.rl_name, R.id.rl_height, R.id.rl_weight, R.id.rl_birthday, R.id.rl_club, R.id.rl_id_card})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_avatar:
                // Limit and crop are set on the shared picker instance before every launch, so
                // settings left by other screens do not carry over.
                ImagePicker.getInstance().setSelectLimit(1);
                ImagePicker.getInstance().setCrop(false);
                Intent picture = new Intent(ApplyUserInfoActivity.this, ImageGridActivity.class);
                startActivityForResult(picture, REQUEST_CODE_AVATAR);
                break;
            case R.id.rl_name:              //姓名
                // Opens preset with the current name; sendText writes the entered text back and
                // redraws.
                new InputTextDialog(this, reqDto.getName(), 10) {
                    @Override
                    public void sendText(String text) {
                        reqDto.setName(text);
                        updateView();
                    }
                }.show();
                break;
            case R.id.rl_height:            //身高
                // Height and weight are kept as strings, and their units are added only on
                // display.
                new InputNumDialog(this, reqDto.getStature(), 3) {
                    @Override
                    public void sendText(String text) {
                        reqDto.setStature(text);
                        updateView();
                    }
                }.show();
                break;
            case R.id.rl_weight:            //体重
                new InputNumDialog(this, reqDto.getWeight(), 3) {
                    @Override
                    public void sendText(String text) {
                        reqDto.setWeight(text);
                        updateView();
                    }
                }.show();
                break;
            case R.id.rl_birthday:          //生日
                // Reuses the one dialog built in initDatePicker.
                datePickerDialog.show();
                break;
            case R.id.rl_club:              //所属拳馆
                new InputTextDialog(this, reqDto.getClub(), 10) {
                    @Override
                    public void sendText(String text) {
                        reqDto.setClub(text);
                        updateView();
                    }
                }.show();
                break;
            case R.id.rl_id_card:           //身份证号
                // Opens preset with the current number so it can be edited in place.
                new InputTextDialog(this, reqDto.getIdCard(), 18) {
                    @Override
                    public void sendText(String text) {
                        // A number that fails REGX.isIdCard is not stored.
                        if (!REGX.isIdCard(text)) {
                            showToast("身份证号码不合法");
                            return;
                        }
                        reqDto.setIdCard(text);
                        updateView();
                    }
                }.show();
                break;
            default:
                break;
        }
    }

    /**
     * Redraws every row from reqDto: set values in dark grey, prompts in light grey.
     */
    private void updateView() {
        // Example: weight "65" shows as "65kg" in dark grey, while an empty weight shows the
        // prompt in light grey.
        showValue(tvName, reqDto.getName(), "", "请输入姓名");
        showValue(tvHeight, reqDto.getStature(), "cm", "请输入身高");
        showValue(tvWeight, reqDto.getWeight(), "kg", "请输入体重");
        // A zero birthday is passed as null, so showValue treats it as unset and shows the prompt.
        showValue(tvBirthday, reqDto.getBirthday() == 0 ? null : TimeUtils.getDataByLong(reqDto.getBirthday(), "yyyy-MM-dd"), "", "请选择生日");
        showValue(tvClub, reqDto.getClub(), "", "请填写拳馆名称");
        showValue(tvIdCard, reqDto.getIdCard(), "", "请输入身份证号");

        // With no avatar URL the image view keeps whatever it currently shows.
        if (!TextUtils.isEmpty(reqDto.getAvatar())) {
            ImageLoader.getInstance().displayOnlineImage(StringUtils.getResourcePath(reqDto.getAvatar()), imAvatar, 0, 0);
        }
    }

    private void showValue(TextView textView, String value, String unit, String hint) {
        // TextUtils.isEmpty covers both null and "", so either one shows the hint.
        if (TextUtils.isEmpty(value)) {
            textView.setText(hint);
            textView.setTextColor(0xffc6c6c6);
        } else {
            textView.setText(value + unit);
            textView.setTextColor(0xff525252);
        }
    }

    /**
     * Checks the rows in screen order (the avatar may stay empty) and shows only the first one
     * missing; otherwise posts the profile.
     */
    private void commitToService() {
        // Only the first missing field is reported: with name and height both empty, the toast
        // asks for the name.
        String msg = null;
        if (TextUtils.isEmpty(reqDto.getName())) {
            msg = "请输入姓名";
        } else if (TextUtils.isEmpty(reqDto.getStature())) {
            msg = "请输入身高";
        } else if (TextUtils.isEmpty(reqDto.getWeight())) {
            msg = "请输入体重";
        } else if (reqDto.getBirthday() == 0) {
            msg = "请选择生日";
        } else if (TextUtils.isEmpty(reqDto.getClub())) {
            msg = "请填写拳馆名称";
        } else if (TextUtils.isEmpty(reqDto.getIdCard())) {
            msg = "请输入身份证号";
        }
        if (msg != null) {
            showToast(msg);
            return;
        }

        // The request runs on an IO thread, and its callbacks come back on the main thread, where
        // they touch the UI.
        OkHttpUtils.getInstance().getSERVICE().usersInfo(reqDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(this, true) {
                    @Override
                    public void onSuccess(Object o) throws Exception {
                        super.onSuccess(o);
                        showToast("保存成功");
                        // No result is set; finish just returns to the previous screen.
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        showToast(message);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks are needed: a cancelled picker returns a different result code, and
        // data may be null.
        if (ImagePicker.RESULT_CODE_ITEMS == resultCode && data != null && requestCode == REQUEST_CODE_AVATAR) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && images.size() > 0) {
                // Only the first image is used, which matches the select limit of 1.
                upLoadHead(images.get(0).path);
            }
        }
    }

    /**
     * Compresses the picked photo, uploads it and keeps the returned photoUrl as the avatar.
     */
    public void upLoadHead(final String localPath) {
        // Creates the download directory first so the compressor has somewhere to write.
        File temp = new File(PhoneHelper.downloadDirectory());
        if (!temp.exists())
            temp.mkdirs();
        // A fixed name, so each upload overwrites the previous compressed picture.
        String targetPath = PhoneHelper.downloadDirectory() + "compressPic.jpg";
        // The upload sends the path that compressImage returns, not targetPath.
        String compressPath = ImageUtils.compressImage(localPath, targetPath, 50);

        File file = new File(compressPath);

        // The form field is named file, and the type and filename sent are fixed whatever the
        // picked image's format.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "cover.png", requestBody);

        BoxingUrlService service = OkHttpUtils.getInstance().getUploadService(BoxingUrlService.class, new ProgressRequestListener() {
            @Override
            public void onRequestProgress(final long bytesWritten, final long contentLength, final boolean done) {

                // Progress arrives off the main thread, so the dialog updates are posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!done) {
                            // Integer percent: 30000 of 120000 bytes gives 3000000 / 120000 = 25%.
                            showMyDialog("头像上传进度: " + (bytesWritten * 100 / contentLength) + "%");
                        } else {
                            dissMissDialog();
                        }
                    }
                });
            }
        });

        service.uploadUserIcon(part).enqueue(new OnOkHttpDataCallBack(this, String.class, true) {
            @Override
            public void onSuccess(String json) throws Exception {
                super.onSuccess(json);

                JSONObject jsonObject = new JSONObject(json);
                // Without photoUrl in the reply, the avatar stays as it was.
                if (jsonObject.has("photoUrl")) {
                    reqDto.setAvatar(jsonObject.getString("photoUrl"));
                    // The preview loads the local file instead of the uploaded copy. updateView is
                    // not called, so the other rows are left untouched.
                    ImageLoader.getInstance().displayImage(localPath, imAvatar, 0, 0);
                }
            }

            @Override
            public void onError(String error) throws Exception {
                super.onError(error);
                // Closes the progress dialog, which stays open when the upload fails before done
                // is reported.
                dissMissDialog();
                showToast(error);
            }
        });
    }

    public static void startMethod(Context context, ApplyUserInfoReqDto reqDto) {
        // reqDto travels as a Parcelable extra under the key that onCreate reads back.
        context.startActivity(new Intent(context, ApplyUserInfoActivity.class).putExtra("reqDto", reqDto));
    }
}
