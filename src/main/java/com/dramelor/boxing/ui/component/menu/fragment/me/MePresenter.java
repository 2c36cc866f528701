/*
 * Runs the profile screen's network work and hands results to the view. getIntiInfo fetches user
 * info and passes it to showData; saveNickname sends a new name and reports the outcome;
 * upLoadTopCover posts an image as multipart data, then commitBgCover sends the returned photoUrl
 * in a second request. The Rx requests run on the io scheduler and deliver on the main thread, and
 * upload progress is posted to the UI thread before it touches the dialog.
 */
package com.dramelor.boxing.ui.component.menu.fragment.me;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dramelor.boxing.common.network.BoxingUrlService;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.OnOkHttpDataCallBack;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.request.SaveNicknameRequestDto;
import com.dramelor.boxing.common.network.model.request.UpdateTopCoverRequestDto;
import com.dramelor.boxing.common.network.model.request.UserInfoRequestDto;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.common.network.requestbody.ProgressRequestListener;
import com.google.common.base.Preconditions;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MePresenter implements MeContract.Presenter {


    private final MeContract.View meView;

    public MePresenter(@NonNull MeContract.View view) {

        // A null view fails here with a NullPointerException carrying the message; the
        // setPresenter call is what gives MeFragment its presenter, so this object must be built
        // before the fragment resumes.
        meView = Preconditions.checkNotNull(view, "startview cannot be null");
        meView.setPresenter(this);
    }

    @Override
    public void getIntiInfo(final Activity activity) {
        UserInfoRequestDto userInfoRequestDto = new UserInfoRequestDto();
        userInfoRequestDto.setStart(0);

        // subscribeOn runs the request on io and observeOn delivers on the main thread, so
        // showData can touch views.
        OkHttpUtils.getInstance().getSERVICE()
                .getUserInfo(userInfoRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<UserInfoRspDto>(activity, true) {
                    @Override
                    public void onSuccess(UserInfoRspDto userInfoResponseDto) throws Exception {
                        super.onSuccess(userInfoResponseDto);

                        userInfoResponseDto.getBgAvatar();
                        userInfoResponseDto.getNickName();
                        userInfoResponseDto.getRewardTotal();
                        userInfoResponseDto.getPraiseTotal();
                        meView.showData(userInfoResponseDto);
                    }

                    // Failure handling is left entirely to ResponseSubscriber; the view is not
                    // told.
                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                    }
                });
    }

    @Override
    public void saveNickname(Activity activity, String newNickname) {
        SaveNicknameRequestDto saveNicknameRequestDto = new SaveNicknameRequestDto();
        saveNicknameRequestDto.setNickName(newNickname);

        OkHttpUtils.getInstance().getSERVICE()
                .saveNickname(saveNicknameRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(activity, true) {
                    @Override
                    public void onSuccess(Object o) throws Exception {
                        super.onSuccess(o);
                        meView.showResultToast("昵称修改成功");
                        meView.setNewNickname(newNickname);
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        // Code and message are joined with no separator, e.g. 401 and "denied"
                        // show "401denied".
                        meView.showResultToast(code + message);
                    }
                });
    }

    @Override
    public void upLoadTopCover(String path) {
        File thumbnail = new File(path);

        // The file is always sent as image/png under form field "file" with the name cover.png,
        // whatever the path's own file name.
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), thumbnail);
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", "cover.png", body);
        // The upload service reports bytes written as the body streams; the callback may run off
        // the UI thread, so dialog changes are posted with runOnUiThread.
        BoxingUrlService service = OkHttpUtils.getInstance().getUploadService(BoxingUrlService.class, new ProgressRequestListener() {
            @Override
            public void onRequestProgress(final long bytesWritten, final long contentLength, final boolean done) {
                meView.getBaseActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!done) {
                            // Multiplying before dividing keeps integer precision: 51200 of 204800
                            // bytes gives 5120000 / 204800 = 25, whereas dividing first would give
                            // 0.
                            meView.getBaseActivity().showMyDialog("封面上传进度: "+(100 * bytesWritten / contentLength)+"%");
                        } else {
                            // The dialog closes once the body has been written, before the
                            // server's answer arrives.
                            meView.getBaseActivity().dissMissDialog();
                        }
                    }
                });
            }
        });

        service.uploadTopCover(photo).enqueue(new OnOkHttpDataCallBack(meView.getBaseActivity(), String.class, false) {
            @Override
            public void onSuccess(String resultEntity) throws Exception {
                super.onSuccess(resultEntity);
                Log.i("------------->>>>>", resultEntity);
                JSONObject jsonObject = new JSONObject(resultEntity);
                // Without a photoUrl key the flow ends silently, with no commit and no toast.
                if (jsonObject.has("photoUrl")) {
                    String photoUrl = jsonObject.getString("photoUrl");
                    commitBgCover(photoUrl);
                }
            }

            @Override
            public void onError(String error) throws Exception {
                super.onError(error);
                // The progress dialog may still be open if the error came before done was
                // reported, so it is closed here.
                meView.getBaseActivity().dissMissDialog();
                Log.i("------------->>>>>", error);
                meView.showResultToast(error);
            }
        });
    }

    /**
     * Second step of the cover change: stores the uploaded image's URL as bgAvatar and reports
     * success or the server message as a toast.
     */
    private void commitBgCover(String photoUrl) {
        UpdateTopCoverRequestDto uploadTopCoverRequestDto = new UpdateTopCoverRequestDto();
        uploadTopCoverRequestDto.setBgAvatar(photoUrl);

        OkHttpUtils.getInstance().getSERVICE()
                .updateTopCover(uploadTopCoverRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(meView.getBaseActivity(), true) {
                    @Override
                    public void onSuccess(Object o) throws Exception {
                        super.onSuccess(o);
                        meView.showResultToast("修改成功");
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        meView.showResultToast(message);
                    }
                });
    }
}
