/*
 * Implements the profile presenter by sending each edit to a remote service as an RxJava
 * observable. Each request runs on the io scheduler, and its result is handled on the Android main
 * thread. On success a handler toasts a message, refreshes the matching view field and, for most
 * fields, writes the new value into the shared UserInfo singleton; on failure it toasts the server
 * message. The avatar change has two steps: upLoadHead compresses the image and uploads it as
 * multipart data while reporting progress to the view, then commitHead sends the returned photoUrl
 * to the service.
 */
package com.dramelor.boxing.ui.component.communityinfo;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dramelor.boxing.common.network.BoxingUrlService;
import com.dramelor.boxing.common.network.OkHttpUtils;
import com.dramelor.boxing.common.network.OnOkHttpDataCallBack;
import com.dramelor.boxing.common.network.ResponseSubscriber;
import com.dramelor.boxing.common.network.model.UserInfo;
import com.dramelor.boxing.common.network.model.request.SaveIntroductionRequestDto;
import com.dramelor.boxing.common.network.model.request.SaveNicknameRequestDto;
import com.dramelor.boxing.common.network.model.request.UpdateBirthdayRequestDto;
import com.dramelor.boxing.common.network.model.request.UpdateCityReqDto;
import com.dramelor.boxing.common.network.model.request.UpdateGenderRequestDto;
import com.dramelor.boxing.common.network.model.request.UpdateUserIconRequestDto;
import com.dramelor.boxing.common.network.requestbody.ProgressRequestListener;
import com.dramelor.boxing.common.utility.ImageUtils;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.google.common.base.Preconditions;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityInfoPresenter implements CommunityInfoContract.Presenter {

    /**
     * Receives every result callback; it is non-null and set once in the constructor.
     */
    private final CommunityInfoContract.View commView;

    public CommunityInfoPresenter(@NonNull CommunityInfoContract.View commView) {
        this.commView = Preconditions.checkNotNull(commView, "commView cannot be null");
        // Hands this presenter back to the view only after the null check, so a null view fails
        // fast with the given message instead of a NullPointerException here.
        this.commView.setPresenter(this);
    }

    @Override
    public void getInitData() {

    }

    @Override
    public void updateHead(String newHead) {

    }

    @Override
    public void updateNickname(final String nickname) {
        SaveNicknameRequestDto saveNicknameRequestDto = new SaveNicknameRequestDto();
        saveNicknameRequestDto.setNickName(nickname);
        // subscribeOn puts the network call on the io scheduler, and observeOn delivers results on
        // the main thread so the handlers can touch views; the order of the two calls does not
        // change this split.
        OkHttpUtils.getInstance().getSERVICE().saveNickname(saveNicknameRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(commView.getBaseActivity(),true) {
                    @Override
                    public void onSuccess(Object o) throws Exception {
                        super.onSuccess(o);
                        // The toast, the view refresh and the cache write happen only after the
                        // server accepts the change, so a failure leaves UserInfo untouched.
                        commView.showResultToast("昵称修改成功");
                        commView.setNickname();
                        // Appending an empty string turns a null nickname into the text "null"
                        // rather than storing null.
                        UserInfo.getInstance().setName(nickname +"");
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        commView.showResultToast(message);
                    }
                });
    }

    @Override
    public void updateGender(final String gender) {
        UpdateGenderRequestDto updateGenderRequestDto = new UpdateGenderRequestDto();
        updateGenderRequestDto.setGender(gender);
        OkHttpUtils.getInstance().getSERVICE().updateGender(updateGenderRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(commView.getBaseActivity(),true) {
                    @Override
                    public void onSuccess(Object o) throws Exception {
                        super.onSuccess(o);
                        commView.showResultToast("性别修改成功");
                        commView.setGender();
                        UserInfo.getInstance().setGender(gender +"");
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        commView.showResultToast(message);
                    }
                });
    }

    @Override
    public void updateBirthday(long oldBirthday) {
        long birthday = oldBirthday;
        // Any value below 1 gets 28802000 added before sending; for example 0 is sent as
        // "28802000", while 1500000000 is sent unchanged.
        if (oldBirthday < 1) { //如果是默认时间.....
            birthday = oldBirthday + 28802000;
        }
        UpdateBirthdayRequestDto updateBirthday = new UpdateBirthdayRequestDto();
        updateBirthday.setBirthday(birthday+"");
        // The cache keeps the original argument, not the adjusted value, so for input 0 the server
        // receives 28802000 but UserInfo stores "0".
        final long mbirthday = oldBirthday;
        OkHttpUtils.getInstance().getSERVICE().updateBirthday(updateBirthday)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(commView.getBaseActivity(),true) {
                    @Override
                    public void onSuccess(Object o) throws Exception {
                        super.onSuccess(o);
                        commView.showResultToast("生日修改成功");
                        commView.setBirthday();
                        UserInfo.getInstance().setBirthday(mbirthday +"");
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        commView.showResultToast(message);
                    }
                });

    }

    @Override
    public void updateResume(final String resume) {
        // When StringUtils.isEmpty reports the summary empty, only a toast is shown and no request
        // is made.
        if (StringUtils.isEmpty(resume)) {
            commView.showResultToast("简介不能为空");
        } else {
            SaveIntroductionRequestDto saveIntroductionRequestDto = new SaveIntroductionRequestDto();
            saveIntroductionRequestDto.setSummary(resume);
            OkHttpUtils.getInstance().getSERVICE().saveIntroduction(saveIntroductionRequestDto)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResponseSubscriber<Object>(commView.getBaseActivity(),true) {
                        @Override
                        public void onSuccess(Object articleListResponseDto) throws Exception {
                            super.onSuccess(articleListResponseDto);
                            commView.showResultToast("简介保存成功");
                            // Only the view receives the saved summary; unlike the other
                            // successful updates, UserInfo is not written here.
                            commView.saveIntroduction(resume);
                        }

                        @Override
                        public void onFailure(int code, String message) throws Exception {
                            super.onFailure(code, message);
                            // The code and message are joined with no separator, so code 500 with
                            // message "error" shows "500error".
                            commView.showResultToast(code +message);
                        }
                    });


        }
    }

    @Override
    public void upLoadHead(String path) {
        // Creates the download directory and any missing parents before the compressed copy is
        // written into it; the result of mkdirs is not checked.
        File temp = new File(PhoneHelper.downloadDirectory());
        if (!temp.exists()) {
            temp.mkdirs();
        }
        // The file name is fixed, so each upload overwrites the previous compressed copy. The path
        // is built by plain concatenation, so the directory string must end with a separator for
        // the file to land inside it.
        String headPath = PhoneHelper.downloadDirectory()+"compressPic.jpg";
        // The path returned by compressImage, not headPath, is the file that gets uploaded.
        String newPath = ImageUtils.compressImage(path, headPath,50);
        File file = new File(newPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        // Sends the file as the multipart part "file" with the file name "cover.png" and the type
        // image/png.
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", "cover.png", requestBody);
        // Builds the upload service with a listener that forwards byte counts and the done flag
        // straight to the view for progress display.
        BoxingUrlService service = OkHttpUtils.getInstance().getUploadService(BoxingUrlService.class, new ProgressRequestListener() {
            @Override
            public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
                commView.onRequestProgress(bytesWritten, contentLength,done);
            }
        });
        // Parses the response as a JSON object and starts commitHead only when it has a photoUrl
        // key; without that key nothing further happens and no toast is shown.
        service.uploadUserIcon(photo).enqueue(new OnOkHttpDataCallBack(commView.getBaseActivity(),String.class,true) {
            @Override
            public void onSuccess(String response) throws Exception {
                super.onSuccess(response);
                Log.i("------------->>>>>",response);
                JSONObject json = new JSONObject(response);
                if (json.has("photoUrl")) {
                    commitHead(json.getString("photoUrl"));
                }
            }

            @Override
            public void onError(String message) throws Exception {
                super.onError(message);
                // Dismisses the activity's dialog explicitly before logging and toasting the error
                // message.
                commView.getBaseActivity().dissMissDialog();
                Log.i("------------->>>>>",message);
                commView.showResultToast(message);
            }
        });
    }


    /**
     * 调用接口把头像地址给到后台去
     */
    private void commitHead(final String head) {
        // Gets the service through getUrlService with the interface class, whereas the other
        // updates use getSERVICE.
        BoxingUrlService service = OkHttpUtils.getInstance().getUrlService(BoxingUrlService.class);
        UpdateUserIconRequestDto updateUserIconRequestDto = new UpdateUserIconRequestDto();
        updateUserIconRequestDto.setAvatar(head);
        service.updateUserIcon(updateUserIconRequestDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>(commView.getBaseActivity(),true) {
                    @Override
                    public void onSuccess(Object o) throws Exception {
                        super.onSuccess(o);
                        commView.showResultToast("修改成功");
                        // The view and the cache receive the remote URL returned by the upload,
                        // not the local file path.
                        commView.setHead(head);
                        UserInfo.getInstance().setAvatar(head + "");
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        commView.showResultToast(message);
                    }
                });
    }

    @Override
    public void updateCity(final String city) {
        UpdateCityReqDto updateCityReqDto = new UpdateCityReqDto();
        updateCityReqDto.setCity(city);
        OkHttpUtils.getInstance().getSERVICE().updateCity(updateCityReqDto)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ResponseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) throws Exception {
                        super.onSuccess(o);
                        commView.showResultToast("所在地修改成功");
                        // Stores the city as given, without appending an empty string, and does
                        // not ask the view to refresh any field.
                        UserInfo.getInstance().setCity(city);
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        super.onFailure(code, message);
                        commView.showResultToast(message);
                    }
                });
    }
}
