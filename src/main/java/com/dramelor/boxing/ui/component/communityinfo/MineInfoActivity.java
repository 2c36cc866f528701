/*
 * Shows and edits the signed-in user's community profile: nickname, avatar, gender, birthday, city
 * and signature. initData fills the views from the UserInfo singleton. Each tap in onClick opens a
 * dialog, a picker or a child activity, and the choice comes back through a listener or
 * onActivityResult to CommunityInfoPresenter, which is built with this activity as its view. The
 * CommunityInfoContract.View methods such as setNickname and setHead then refresh the views and
 * write the new value into UserInfo. A gender change is held in the gender field until back
 * navigation, where updateGender asks for confirmation before sending it.
 */
package com.dramelor.boxing.ui.component.communityinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.R;
import com.dramelor.boxing.common.control.CustomNavBarWhite;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.response.CityBean;
import com.dramelor.boxing.common.utils.DataString;
import com.dramelor.boxing.common.utils.FileIOUtils;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.common.utils.TimeUtils;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.dramelor.boxing.ui.component.selectcity.SelectMyCityActivity;
import com.dramelor.boxing.ui.dialog.AlertCommonDialog;
import com.dramelor.boxing.ui.dialog.InputTextDialog;
import com.dramelor.boxing.ui.widghts.ImagePickerImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.dramelor.boxing.common.utility.SystemBarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MineInfoActivity extends BaseActivity implements CommunityInfoContract.View {

    /**
     * Result code a city-search screen returns; onActivityResult only handles it when the request
     * code is MY_CITY_REQUEST.
     */
    public static final int SEARCH_CITY_RESULT = 99;
    private static final int MY_CITY_REQUEST = 66;
    /**
     * Request code for MineAbstractVC; its reply is accepted only with result code 111 and carries
     * the text under "ABS".
     */
    public static final int Abstract_CHange = 110;
    /**
     * Request code for the ImageGridActivity avatar picker, checked against
     * ImagePicker.RESULT_CODE_ITEMS replies.
     */
    private static final int REQUEST_CODE_SELECT = 1004;
    @BindView(R.id.iv_icon_comm)
    ImageView ivIconComm;
    @BindView(R.id.tv_nickname_comm)
    TextView tvNicknameComm;
    @BindView(R.id.tv_garden_comm)
    TextView genderTV;
    /**
     * Gender chosen on this screen, which may differ from the saved value in UserInfo until
     * updateGender sends it; "1" is shown as male, "2" as female, anything else as unset.
     */
    public String gender;
    @BindView(R.id.tv_birth_comm)
    TextView tvBirthComm;
    @BindView(R.id.tv_signature_comm)
    TextView tvSignatureComm;
    @BindView(R.id.tv_city_comm)
    TextView tvCity;
    @BindView(R.id.nav_bar_whitebar)
    CustomNavBarWhite barWhite;

    /**
     * Set only in sendText and read back in setNickname, so the label shows the text that was
     * sent.
     */
    private String Signature;
    private String nickname;
    /**
     * Birthday as a timestamp from TimeUtils, sent to the presenter and stored in UserInfo as a
     * string by setBirthday.
     */
    private long timeStamp;
    private String birthday;
    private String localPath;
    private DatePickerDialog datePickerDialog;
    private CommunityInfoPresenter communityInfoPresenter;

    /**
     * City id read from the application when the activity is created; city updates are sent only
     * when a new id differs from it, and it is then overwritten.
     */
    private int oldCityId = MyApplication.getAppInstance().changeCity.getId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_community);
        // initData has to run before initDatePicker, because the dialog takes its starting date
        // from mYear, mMonth and mDay and its listener uses the presenter that initData creates.
        unbind = ButterKnife.bind(this);
        initData();

        initBar();
        initDatePicker();
        initImagePicker();
    }

    private void initBar() {
        // The custom back button goes through the same gender check as the hardware back key
        // instead of closing straight away.
        barWhite.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateGender();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SystemBarUtils.setStatusTextColor(true, this);
    }

    /**
     * The month is 1-based after initData, read with the "MM" pattern, but onDateSet stores the
     * 0-based month from the picker; each reader adjusts for this.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private void initDatePicker() {
        // Sends a new birthday to the presenter; the view is updated later in setBirthday.
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;

                // Builds an unpadded date, for example year 1990, month index 4 and day 7 give
                // "1990-5-7".
                birthday = mYear + "-" + (mMonth + 1) + "-" + mDay;

                try {
                    // A failed age calculation is only logged, so the timestamp is still computed
                    // and sent.
                    UserInfo.getInstance().setAge(""+TimeUtils.getAge(birthday, "yyyy-MM-dd"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    timeStamp = TimeUtils.getTimeStampByString(birthday);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                communityInfoPresenter.updateBirthday(timeStamp);// 保存生日
            }
        }, mYear, mMonth - 1, mDay);

        //设置时间
        try {
            // The picker's earliest date is the parsed start of 1970, and a parse failure leaves
            // no minimum set.
            long millionSeconds = new SimpleDateFormat("yyyyMMddhhmmss", Locale.CHINA) //设置时间格式
                    .parse("19700101000000").getTime();//毫秒
            //最小时间
            datePickerDialog.getDatePicker().setMinDate(millionSeconds);
        } catch (Exception e) {
        }
        //最大时间
        Calendar.getInstance().getTimeInMillis();
        // The latest date is now, so a birthday in the future can't be picked.
        datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
    }

    private void initData() {
        communityInfoPresenter = new CommunityInfoPresenter(this);
        UserInfo info = UserInfo.getInstance();

        // An empty name shows the grey prompt; any saved name is shown in the normal text colour.
        if (TextUtils.isEmpty(info.getName())) {
            tvNicknameComm.setText("请输入名称");
            tvNicknameComm.setTextColor(getResources().getColor(R.color.cC6C6C6));
        } else {
            tvNicknameComm.setText(info.getName());
            tvNicknameComm.setTextColor(getResources().getColor(R.color.c525252));
        }

        //生日
        mYear = Integer.parseInt(TimeUtils.getStringTimeByString(info.getBirthday(), "yyyy"));
        // Year, month and day are cut out of the stored birthday by format pattern and parsed as
        // ints, so a value that yields no digits would throw NumberFormatException here.
        mMonth = Integer.parseInt(TimeUtils.getStringTimeByString(info.getBirthday(), "MM"));
        mDay = Integer.parseInt(TimeUtils.getStringTimeByString(info.getBirthday(), "dd"));

        // The month here is already 1-based, so it goes to getConstellation unchanged.
        String constellation = DataString.getConstellation(mMonth, mDay);
        tvBirthComm.setText(mYear + "-" + mMonth + "-" + mDay + " " + constellation);

        gender = info.getGender();
        genderTV.setTextColor(getResources().getColor(R.color.c525252));
        // Same mapping as in the gender result branch of onActivityResult: "1" is male, "2"
        // female, and anything else, null included, shows the grey prompt.
        if (gender != null && gender.equals("1")) {
            genderTV.setText("男");
        } else if (gender != null && gender.equals("2")) {
            genderTV.setText("女");
        } else {
            genderTV.setText("请选择性别");
            genderTV.setTextColor(getResources().getColor(R.color.cC6C6C6));
        }

        //头像

        ImageLoader.getInstance().displayCircleImage(StringUtils.getResourcePath(info.getAvatar()),
                ivIconComm,R.mipmap.icon_default_boy);
        //个性签名
        if (TextUtils.isEmpty(info.getSummary())) {
            tvSignatureComm.setText("请输入");
            tvSignatureComm.setTextColor(getResources().getColor(R.color.cC6C6C6));
        } else {
            tvSignatureComm.setText(info.getSummary());
            tvSignatureComm.setTextColor(getResources().getColor(R.color.c525252));
        }
        //城市
        String city = info.getCity();
        // The stored city is a code; a code with no name in FileIOUtils shows the grey prompt.
        String cityName = FileIOUtils.getCityNameByCode(city);
        if (TextUtils.isEmpty(cityName)) {
            tvCity.setText("请选择所在地");
            tvCity.setTextColor(getResources().getColor(R.color.cC6C6C6));
        } else {
            tvCity.setText(cityName);
            tvCity.setTextColor(getResources().getColor(R.color.c525252));
        }

    }

    /**
     * After the upload, the circle view loads the local file picked earlier while UserInfo keeps
     * the photo value passed in.
     */
    @Override
    public void setHead(String photo) {
        ImageLoader.getInstance().displayCircleImage(localPath,ivIconComm,R.mipmap.icon_default_boy_circle);
        UserInfo.getInstance().setAvatar(photo);
    }

    @Override
    public void saveIntroduction(String introduction) {
        tvSignatureComm.setText(introduction);
        tvSignatureComm.setTextColor(getResources().getColor(R.color.c525252));
        UserInfo.getInstance().setSummary(introduction);
    }

    /**
     * Progress may arrive off the UI thread, so the dialog is changed through runOnUiThread.
     */
    @Override
    public void onRequestProgress(final long bytesWritten, final long contentLength, final boolean done) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!done) {
                    // Integer percent, for example 512 of 2048 bytes gives 51200 / 2048 = 25%.
                    showMyDialog("头像上传进度: " + bytesWritten * 100 / contentLength + "%");
                } else {
                    dissMissDialog();
                }
            }
        });
    }

    @Override
    public void setNickname() {
        tvNicknameComm.setText(nickname);
        UserInfo.getInstance().setName(nickname);
    }

    /**
     * Only called once a gender change is sent from updateGender, so saving it also closes the
     * screen.
     */
    @Override
    public void setGender() {
        UserInfo.getInstance().setGender(gender);
        finish();
    }

    @Override
    public void setBirthday() {
        // mMonth holds the 0-based month from the picker at this point, so 1 is added before the
        // constellation lookup.
        tvBirthComm.setText(birthday + "  " + DataString.getConstellation(mMonth + 1, mDay));
        UserInfo.getInstance().setBirthday(timeStamp+"");
    }

    @Override
    public void showResultToast(String result) {
        showToast(result);
    }

    @Override
    public BaseActivity getBaseActivity() {

        return this;
    }

    @Override
    public void setPresenter(CommunityInfoContract.Presenter presenter) {
    }

    @OnClick({R.id.tv_nickname_comm, R.id.iv_icon_comm, R.id.tv_garden_comm_btn,
            R.id.tv_birth_comm, R.id.tv_city_comm, R.id.tv_signature_comm_ly})
    public void onClick(View v) {
        // This local reads the saved gender and hides the field, so the one-time check below
        // ignores any choice not yet sent.
        String gender = UserInfo.getInstance().getGender();
        switch (v.getId()) {
            case R.id.tv_nickname_comm://昵称
                InputTextDialog dialog = new InputTextDialog(this, tvNicknameComm.getText().toString(), 7) {
                    @Override
                    public void sendText(String text) {
                        nickname = text;
                        communityInfoPresenter.updateNickname(text);
                    }
                };
                dialog.show();
                break;
            case R.id.iv_icon_comm://头像
                ImagePicker.getInstance().setSelectLimit(1);
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                break;
            case R.id.tv_garden_comm_btn://性别
                // A saved gender other than empty or "0" means it has been set before, and the
                // gender screen is not opened again.
                if (!StringUtils.isEmpty(gender) && !gender.equals("0")) {
                    showToast("你已经修改过性别");
                } else {
                    Intent intent = new Intent(this, MineGenderVC.class);
                    startActivityForResult(intent, GERDEN_CHange);
                }
                break;
            case R.id.tv_birth_comm://生日
                datePickerDialog.show();
                break;
            case R.id.tv_city_comm://城市
                Intent intent2 = new Intent(this, SelectMyCityActivity.class);
                startActivityForResult(intent2, MY_CITY_REQUEST);
                break;
            case R.id.tv_signature_comm_ly:
                Intent intent4 = new Intent(this, MineAbstractVC.class);
                startActivityForResult(intent4, Abstract_CHange);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            updateGender();
        }
        return false;
    }

    /**
     * Called on back: leaves at once when nothing is saved or the choice equals the saved value,
     * otherwise asks to confirm the one-time change.
     */
    private void updateGender() {

        String mGender = UserInfo.getInstance().getGender();

        // A null saved gender skips the dialog, so a choice made from the unset state is not sent
        // on leaving.
        if (mGender == null || mGender.equals(gender)) {
            finish();
        } else {

                new AlertCommonDialog(this, "性别只能修改一次，确认修改？", "确认", "取消") {
                    @Override
                    public void onPositiveClick() {
                        super.onPositiveClick();
                        // On confirm the screen stays open until the presenter's setGender
                        // callback finishes it.
                        communityInfoPresenter.updateGender(gender);
                    }

                    @Override
                    public void onNegativeClick() {
                        super.onNegativeClick();
                        finish();
                    }
            }.show();
        }

    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setCrop(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);

        // With COMPLEX_UNIT_PX applyDimension returns the pixel value unchanged, so width is the
        // screen width in pixels.
        int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                ScreenUtils.getScreenWidth(MyApplication.getAppInstance()), getResources().getDisplayMetrics());
        int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                ScreenUtils.dpToPix(400, MyApplication.getAppInstance()), getResources().getDisplayMetrics());

        // Crop frame and output are both width by width, for example 1080 by 1080 on a 1080 px
        // wide screen.
        imagePicker.setFocusWidth(width);
        imagePicker.setFocusHeight(width);

        imagePicker.setOutPutX(width);
        imagePicker.setOutPutY(width);
        imagePicker.setImageLoader(new ImagePickerImageLoader());
        imagePicker.setMultiMode(false);
    }

    public static final int GERDEN_CHange = 200;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on the result code first, then checks the matching request code inside each
        // case.
        switch (resultCode) {
            case Activity.RESULT_OK:
                // Any child that replies RESULT_OK, whatever the request, leads to a check of the
                // application's current city.
                changeMyCity();
                break;
            case SEARCH_CITY_RESULT://选择城市返回
                if (data != null && requestCode == MY_CITY_REQUEST) {
                    String city = data.getStringExtra("city");
                    if (city != null && !StringUtils.isEmpty(city)) {
                        // The name is turned into a code by FileIOUtils, and the update is sent
                        // only when that code differs from oldCityId.
                        if (oldCityId != FileIOUtils.getCityCodeByName(city)) {
                            oldCityId = FileIOUtils.getCityCodeByName(city);
                            tvCity.setText(city);
                            communityInfoPresenter.updateCity("" + oldCityId);
                        }
                    }
                }
                break;
            // Reply from MineGenderVC with the code under "TAG"; it only changes the pending
            // gender field, and updateGender sends it later.
            case 201://性别界面返回数据
                if (data != null && requestCode == GERDEN_CHange) {

                    gender = data.getStringExtra("TAG");
                    genderTV.setTextColor(getResources().getColor(R.color.c525252));
                    if (gender != null && gender.equals("1")) {
                        genderTV.setText("男");
                    } else if (gender != null && gender.equals("2")) {
                        genderTV.setText("女");
                    } else {
                        genderTV.setText("请选择性别");
                        genderTV.setTextColor(getResources().getColor(R.color.cC6C6C6));
                    }
                }
                break;
            case ImagePicker.RESULT_CODE_ITEMS://选择照片
                if (data != null && requestCode == REQUEST_CODE_SELECT) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (images != null && images.size() > 0) {
                        // The select limit is 1, so only the first item's path is used; it is kept
                        // in localPath for setHead.
                        localPath = images.get(0).path;
                        communityInfoPresenter.upLoadHead(localPath);
                    }
                }
                break;
            case 111://个性签名
                if (data != null && requestCode == Abstract_CHange) {
                    String abs = data.getStringExtra("ABS");
                    // An empty signature is ignored; a filled one is shown only after the
                    // presenter calls saveIntroduction.
                    if (!TextUtils.isEmpty(abs)) {
                        communityInfoPresenter.updateResume(abs);
                    }
                }
                break;
        }
    }

    /**
     * Sends the application's current city when its id differs from oldCityId, so repeated
     * RESULT_OK replies with the same city send nothing.
     */
    private void changeMyCity() {

        CityBean changeCity = MyApplication.getAppInstance().changeCity;

        if(oldCityId != changeCity.getId()){
            oldCityId = changeCity.getId();
            tvCity.setText(changeCity.getName());
            communityInfoPresenter.updateCity("" + oldCityId);
        }
    }
}
