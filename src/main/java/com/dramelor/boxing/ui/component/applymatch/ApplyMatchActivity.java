/*
 * Collects a match registration. The match and user ids arrive through the intent from
 * startMethod. The user picks main, secondary and team events in separate child screens and
 * uploads one medical-report image, and every choice accumulates in reqDto. onActivityResult
 * routes each child result by request code into reqDto and updates the matching label. Submitting
 * needs the agreement box ticked and an empty message from reqDto.checkSelf(); it then posts
 * reqDto and closes on success. The image is compressed to a fixed file and sent as multipart
 * while a progress dialog shows, and the returned photoUrl becomes the health field.
 */
package com.dramelor.boxing.ui.component.applymatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import com.dramelor.boxing.common.network.model.request.ApplyMatchReqDto;
import com.dramelor.boxing.common.network.requestbody.ProgressRequestListener;
import com.dramelor.boxing.common.utility.ImageUtils;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.ui.component.base.BaseActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 报名比赛（必须填写好基本资料）
 */
public class ApplyMatchActivity extends BaseActivity {
    @BindView(R.id.tv_game_time)
    TextView tvGameTime;
    @BindView(R.id.tv_game_location)
    TextView tvGameLocation;
    @BindView(R.id.tv_main_game)
    TextView tvMainGame;
    @BindView(R.id.tv_sub_game)
    TextView tvSubGame;
    @BindView(R.id.tv_team_game)
    TextView tvTeamGame;
    @BindView(R.id.im_picture)
    ImageView imPicture;
    @BindView(R.id.cb)
    CheckBox cb;
    /**
     * These request codes must stay distinct, because onActivityResult tells the child screens
     * apart only by these values.
     */
    private final int REQUEST_CODE_MAIN = 0x123;//主赛项申请
    private final int REQUEST_CODE_SUB = 0x456;//辅赛项申请
    private final int REQUEST_CODE_TEAM = 0x789;//团体赛申请
    private final int REQUEST_CODE_PICTURE = 0x101;//体检报告上传
    /**
     * Passed on to the main and secondary event screens; it is 0 when the intent lacks it.
     */
    private long matchTypeId;
    /**
     * name, weight and idCard come from the profile through the intent, and all three must be
     * non-empty before the team screen opens. agreement is passed unchanged to
     * MatchAgreementActivity.
     */
    private String name, weight, idCard,agreement;
    /**
     * Built once per activity and filled piece by piece. maid and uiid are set in setupViews,
     * event choices and the team in onActivityResult, and health after a successful upload.
     */
    ApplyMatchReqDto reqDto = new ApplyMatchReqDto();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_match);
        unbind = ButterKnife.bind(this);

        setupViews();
        setupListeners();

        // The agreement box starts ticked, so the commit check passes unless the user unticks it.
        cb.setChecked(true);
    }

    @Override
    protected void setupViews() {
        super.setupViews();


        Intent intent = getIntent();
        if (intent != null) {
            // These keys must match those written by startMethod; a missing long extra reads as 0.
            reqDto.setMaid(intent.getLongExtra("maid", 0));
            matchTypeId= intent.getLongExtra("matchTypeId", 0);
            reqDto.setUiid(intent.getLongExtra("uiid", 0));
            tvGameTime.setText(intent.getStringExtra("startTime"));
            tvGameLocation.setText(intent.getStringExtra("location"));

            name = intent.getStringExtra("name");
            weight = intent.getStringExtra("weight");
            idCard = intent.getStringExtra("idCard");
            agreement = intent.getStringExtra("agreement");
        } else {
            showToast("参数错误");
            finish();
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

    }

    @OnClick({R.id.rl_main_game, R.id.rl_sub_game, R.id.rl_team_game, R.id.tv_picture, R.id.im_picture, R.id.tv_agreement, R.id.tv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_main_game:
                if (reqDto != null) {
                    // The child screen receives the match type and the user id, and its answer
                    // comes back through onActivityResult under REQUEST_CODE_MAIN.
                    MainMatchApplyActivity.startMethod(ApplyMatchActivity.this,matchTypeId, reqDto.getUiid(), REQUEST_CODE_MAIN);
                }
                break;
            case R.id.rl_sub_game:
                if (reqDto != null) {
                    SubMatchApplyActivity.startMethod(ApplyMatchActivity.this,matchTypeId, reqDto.getUiid(), REQUEST_CODE_SUB);
                }
                break;
            case R.id.rl_team_game:
                // The team screen needs the profile's name, weight and ID card. If any of them is
                // empty, only an error toast appears.
                if (reqDto != null && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(weight) && !TextUtils.isEmpty(idCard)) {
                    TeamMatchApplyActivity.startMtehod(ApplyMatchActivity.this, name, weight, idCard, REQUEST_CODE_TEAM);
                } else {
                    showToast("参数错误");
                }
                break;
            case R.id.tv_picture:
            case R.id.im_picture:
                // Limits the picker to a single uncropped image; the result returns under
                // REQUEST_CODE_PICTURE.
                ImagePicker.getInstance().setSelectLimit(1);
                ImagePicker.getInstance().setCrop(false);
                Intent picture = new Intent(ApplyMatchActivity.this, ImageGridActivity.class);
                startActivityForResult(picture, REQUEST_CODE_PICTURE);
                break;
            case R.id.tv_agreement:
                MatchAgreementActivity.startMethod(ApplyMatchActivity.this,agreement);
                break;
            case R.id.tv_commit:
                commitApplyToService();
                break;
            default:
                break;
        }
    }


    private void commitApplyToService() {
        // Checks run in order. The agreement box comes first, then any non-empty message from
        // checkSelf is shown. The request is sent only when both pass.
        if (!cb.isChecked()) {
            showToast("请先查看并同意用户协议");
        } else {
            String result = reqDto.checkSelf();
            if (!TextUtils.isEmpty(result)) {
                showToast(result);
            } else {
                // Sent on an IO thread with callbacks on the main thread. On success the activity
                // finishes, which returns the user to the previous screen.
                OkHttpUtils.getInstance().getSERVICE().applyMatch(reqDto).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ResponseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object eventResponseDto) throws Exception {
                        super.onSuccess(eventResponseDto);
                        showToast("报名成功");
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        showToast(message);
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports through its own result code rather than RESULT_OK, so it is checked
        // apart from the child screens, and only the first picked path is uploaded.
        if (ImagePicker.RESULT_CODE_ITEMS == resultCode && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && images.size() > 0) {
                upLoadHead(images.get(0).path);
            }
        }

        // The event screens answer with RESULT_OK. Ids default to 0 when an extra is missing, and
        // the chosen name replaces the placeholder label in a darker text color.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_MAIN:
                    reqDto.setMainItemId(data.getIntExtra("mainItemId", 0));
                    reqDto.setMainSubItemId(data.getIntExtra("mainSubItemId", 0));
                    tvMainGame.setText(data.getStringExtra("mainItemName"));
                    tvMainGame.setTextColor(getResources().getColor(R.color.c525252));
                    break;
                case REQUEST_CODE_SUB:
                    reqDto.setSubItemId(data.getIntExtra("subItemId", 0));
                    reqDto.setSubSubItemId(data.getIntExtra("subSubItemId", 0));
                    tvSubGame.setText(data.getStringExtra("subItemName"));
                    tvSubGame.setTextColor(getResources().getColor(R.color.c525252));
                    // The secondary event result also carries a partner object, which is stored as
                    // the cooperation part of the request.
                    reqDto.setMatchCooperate( (ApplyMatchReqDto.MatchCooperateBean) data.getParcelableExtra("partner"));
                    break;
                case REQUEST_CODE_TEAM:
                    reqDto.setMatchTeam((ApplyMatchReqDto.MatchTeamBean) data.getParcelableExtra("teamData"));
                    // The label reads the team name back from the stored team, so the result must
                    // include teamData.
                    tvTeamGame.setText(reqDto.getMatchTeam().getTeamName());
                    tvTeamGame.setTextColor(getResources().getColor(R.color.c525252));
                    break;
            }
        }
    }

    public void upLoadHead(final String localPath) {
        // Creates the download directory if needed, since the compressed copy is written there.
        File temp = new File(PhoneHelper.downloadDirectory());
        if (!temp.exists())
            temp.mkdirs();
        // A fixed file name, so each upload overwrites the previous compressed copy.
        String targetPath = PhoneHelper.downloadDirectory() + "compressPic.jpg";
        String compressPath = ImageUtils.compressImage(localPath, targetPath, 50);

        // The upload uses the path returned by compressImage rather than targetPath.
        File file = new File(compressPath);

        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        // The image is sent as form field "file" with the file name "cover.png".
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", "cover.png", requestBody);

        BoxingUrlService service = OkHttpUtils.getInstance().getUploadService(BoxingUrlService.class, new ProgressRequestListener() {
            @Override
            public void onRequestProgress(final long bytesWritten, final long contentLength, final boolean done) {

                // Progress is reported while the body is written, so dialog changes are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!done) {
                            // Multiplying before dividing keeps integer division from truncating.
                            // For example, 512 of 2048 bytes gives 512*100/2048 = 25, so the
                            // dialog shows 25%.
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
                // health is stored and the preview shown only when the reply has photoUrl. The
                // preview loads the original local path, not the compressed copy or the returned
                // URL.
                if (jsonObject.has("photoUrl")) {
                    reqDto.setHealth(jsonObject.getString("photoUrl"));
                    ImageLoader.getInstance().displayImage(localPath,
                            imPicture, 0, 0);
                    imPicture.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(String error) throws Exception {
                super.onError(error);
                // On error the progress dialog is closed explicitly before the message is shown.
                dissMissDialog();
                showToast(error);
            }
        });
    }


    /**
     * Launch entry point. The extras written here are exactly the keys that setupViews reads:
     * maid, matchTypeId and uiid as longs, and the rest as strings.
     */
    public static void startMethod(Context context, long maid, long matchTypeId, long uiid, String startTime,String location,String name,String weight,String idCard,String agreement) {
        context.startActivity(new Intent(context, ApplyMatchActivity.class).putExtra("maid", maid).putExtra("matchTypeId",matchTypeId).putExtra("startTime", startTime)
        .putExtra("location",location).putExtra("name",name).putExtra("weight",weight).putExtra("idCard",idCard).putExtra("agreement",agreement)
                .putExtra("uiid", uiid));
    }

}
