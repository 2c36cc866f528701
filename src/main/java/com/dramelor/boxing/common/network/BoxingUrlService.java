/*
 * Declares the backend's HTTP endpoints as a Retrofit interface. A Retrofit instance builds the
 * implementation, and each method becomes one request resolved against that instance's base URL.
 * Most methods POST a request object, serialized by the instance's converter, and return an RxJava
 * 1 Observable of BaseResponse around a typed payload. A few send form fields, path segments, a
 * query parameter or multipart parts instead. The methods returning Call<ResponseBody> skip
 * payload conversion and hand back the raw body. Nothing is stored here: each call builds its own
 * request, and an Observable sends nothing until it is subscribed.
 */
package com.dramelor.boxing.common.network;

import com.dramelor.boxing.common.network.model.request.AccountApplyReqDto;
import com.dramelor.boxing.common.network.model.request.AddCommentReqDto;
import com.dramelor.boxing.common.network.model.request.AddEventCommRequestDto;
import com.dramelor.boxing.common.network.model.request.ApplyMatchReqDto;
import com.dramelor.boxing.common.network.model.request.ApplyUserInfoReqDto;
import com.dramelor.boxing.common.network.model.request.ArticleListRequestDto;
import com.dramelor.boxing.common.network.model.request.ArticleToMatchIdReqDto;
import com.dramelor.boxing.common.network.model.request.ArticleTypeRequestDto;
import com.dramelor.boxing.common.network.model.request.BasePostParam;
import com.dramelor.boxing.common.network.model.request.BindAccountReqDto;
import com.dramelor.boxing.common.network.model.request.ChargeRequestDto;
import com.dramelor.boxing.common.network.model.request.CheckChargeRequestDto;
import com.dramelor.boxing.common.network.model.request.ClubDetailReqDto;
import com.dramelor.boxing.common.network.model.request.ClubDetailResponseDto;
import com.dramelor.boxing.common.network.model.request.ClubListReqDto;
import com.dramelor.boxing.common.network.model.request.ClubModel;
import com.dramelor.boxing.common.network.model.request.CommentRequestDto;
import com.dramelor.boxing.common.network.model.request.CommonResponseList;
import com.dramelor.boxing.common.network.model.request.EventCommentRequestDto;
import com.dramelor.boxing.common.network.model.request.EventCommentResponseDto;
import com.dramelor.boxing.common.network.model.request.EventDetailRequestDto;
import com.dramelor.boxing.common.network.model.request.EventRequestDto;
import com.dramelor.boxing.common.network.model.request.ForgetPswRequsetDto;
import com.dramelor.boxing.common.network.model.request.GetCaptchaDto;
import com.dramelor.boxing.common.network.model.request.GetUploadSignRequestDto;
import com.dramelor.boxing.common.network.model.request.ItemTypeReqDto;
import com.dramelor.boxing.common.network.model.request.LoginReqDto;
import com.dramelor.boxing.common.network.model.request.MyCollectionArticleListRequestDto;
import com.dramelor.boxing.common.network.model.request.RegisterDto;
import com.dramelor.boxing.common.network.model.request.ReportVideoRequestDto;
import com.dramelor.boxing.common.network.model.request.SaveIntroductionRequestDto;
import com.dramelor.boxing.common.network.model.request.SaveNicknameRequestDto;
import com.dramelor.boxing.common.network.model.request.SearchRequestDto;
import com.dramelor.boxing.common.network.model.request.ShareVideoSuccessRequestDto;
import com.dramelor.boxing.common.network.model.request.SignatureRequestDto;
import com.dramelor.boxing.common.network.model.request.StarReqDto;
import com.dramelor.boxing.common.network.model.request.StarVoteDetailReqDto;
import com.dramelor.boxing.common.network.model.request.StarVoteReqDto;
import com.dramelor.boxing.common.network.model.request.StoreArticleReqDto;
import com.dramelor.boxing.common.network.model.request.UpdateBirthdayRequestDto;
import com.dramelor.boxing.common.network.model.request.UpdateCityReqDto;
import com.dramelor.boxing.common.network.model.request.UpdateGenderRequestDto;
import com.dramelor.boxing.common.network.model.request.UpdateTopCoverRequestDto;
import com.dramelor.boxing.common.network.model.request.UpdateUserIconRequestDto;
import com.dramelor.boxing.common.network.model.request.UserInfoRequestDto;
import com.dramelor.boxing.common.network.model.request.UserPraiseRequestDto;
import com.dramelor.boxing.common.network.model.request.UserRewardRequestDto;
import com.dramelor.boxing.common.network.model.request.UserSortModel;
import com.dramelor.boxing.common.network.model.request.UserVideoRequestDto;
import com.dramelor.boxing.common.network.model.request.VerifyCaptchaDto;
import com.dramelor.boxing.common.network.model.request.VideoCommentReqDto;
import com.dramelor.boxing.common.network.model.request.VideoOperateRequestDto;
import com.dramelor.boxing.common.network.model.request.VideoRewardReqDto;
import com.dramelor.boxing.common.network.model.request.VideoZanRequestDto;
import com.dramelor.boxing.common.network.model.request.WalletDetailReqDto;
import com.dramelor.boxing.common.network.model.response.AccountListResponseDto;
import com.dramelor.boxing.common.network.model.response.AdsListResponseDto;
import com.dramelor.boxing.common.network.model.response.ApplyInfoResDto;
import com.dramelor.boxing.common.network.model.response.ArticleDetailResponseDto;
import com.dramelor.boxing.common.network.model.response.ArticleListResponseDto;
import com.dramelor.boxing.common.network.model.response.ArticleToMatchIdResponseDto;
import com.dramelor.boxing.common.network.model.response.ArticleTypeListResponseDto;
import com.dramelor.boxing.common.network.model.response.BalanceResponseDto;
import com.dramelor.boxing.common.network.model.response.BaseResponse;
import com.dramelor.boxing.common.network.model.response.BigMatchTypeResDto;
import com.dramelor.boxing.common.network.model.response.ChargeResponseDto;
import com.dramelor.boxing.common.network.model.response.CommentResponseDto;
import com.dramelor.boxing.common.network.model.response.EventDetailResponseDto;
import com.dramelor.boxing.common.network.model.response.EventResponseDto;
import com.dramelor.boxing.common.network.model.response.ExtractRecordResponseDto;
import com.dramelor.boxing.common.network.model.response.GradeRuleResponseDto;
import com.dramelor.boxing.common.network.model.response.ItemTypeResDto;
import com.dramelor.boxing.common.network.model.response.LoginResponseDto;
import com.dramelor.boxing.common.network.model.response.MyWalletResponseDto;
import com.dramelor.boxing.common.network.model.response.StarVoteDetailResDto;
import com.dramelor.boxing.common.network.model.response.StoreStatusResponseDto;
import com.dramelor.boxing.common.network.model.response.UploadSignResponseDto;
import com.dramelor.boxing.common.network.model.response.UserInfoRspDto;
import com.dramelor.boxing.common.network.model.response.UserRewardResponseDto;
import com.dramelor.boxing.common.network.model.response.UserVideoResponseDto;
import com.dramelor.boxing.common.network.model.response.VideoListResDto;
import com.dramelor.boxing.common.network.model.response.WalletResponseDto;
import com.dramelor.boxing.ui.component.applymatch.service.ProtocolResult;
import com.dramelor.boxing.ui.component.applymatch.service.RecorderDetailsResult;
import com.dramelor.boxing.ui.component.guess.param.G3ListParam;
import com.dramelor.boxing.ui.component.guess.param.GVrecordParam;
import com.dramelor.boxing.ui.component.guess.param.Guess3BetDto;
import com.dramelor.boxing.ui.component.guess.param.GuessBetDto;
import com.dramelor.boxing.ui.component.guess.param.GuessDetailParam;
import com.dramelor.boxing.ui.component.guess.param.GuessTypeDto;
import com.dramelor.boxing.ui.component.guess.param.GuessTypeResponseDto;
import com.dramelor.boxing.ui.component.guess.result.BettingGVResult;
import com.dramelor.boxing.ui.component.guess.result.G3ListResult;
import com.dramelor.boxing.ui.component.guess.result.GVRecordResult;
import com.dramelor.boxing.ui.component.guess.result.Guess3DetailResult;
import com.dramelor.boxing.ui.component.guess.result.Guess3InnerResult;
import com.dramelor.boxing.ui.component.guess.result.Guess3SuccessResult;
import com.dramelor.boxing.ui.component.guess.result.GuessDetailResult;
import com.dramelor.boxing.ui.component.match.param.MatchDetailParam;
import com.dramelor.boxing.ui.component.match.result.MatchDetailResult;
import com.dramelor.boxing.ui.component.menu.fragment.info.vote.VoteDto;
import com.dramelor.boxing.ui.component.menu.fragment.info.vote.VoteParam;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The Retrofit instance that creates this service needs an RxJava 1 call adapter. Without one,
 * calling any Observable method fails with an IllegalArgumentException, because no adapter matches
 * that return type.
 */
public interface BoxingUrlService {
    /**
     * The name argument is URL-encoded and appended as the query parameter name. Retrofit leaves
     * the parameter out when name is null. The Call must be executed or enqueued by the caller,
     * and its body is returned undecoded.
     */
    @GET("ServerInfo_2.1.3")
    Call<ResponseBody> testDramelor(@Query("name") String name);

    @FormUrlEncoded
    @POST("login")
    Observable<BaseResponse<LoginResponseDto>> login(@Field("os") String os, @Field("deviceModel") String deviceModel, @Field("deviceId") String deviceId, @Field("ip") String ip, @Field("username") String username, @Field("password") String password, @Field("longitude") double longitude, @Field("latitude") double latitude);

    /**
     * Sends only the username as a form field. The order of the two annotations does not matter to
     * Retrofit.
     */
    @POST("logout")
    @FormUrlEncoded
    Observable<BaseResponse<LoginResponseDto>> logOut(@Field("username") String username);
    /**
     * The raw String goes to the registered converter, so its wire form depends on that converter.
     * The same holds for whether it arrives as the exact text the caller built.
     */
    @POST("add")
    Call<ResponseBody> addUser(@Body String gsonStr);
    /**
     * Returns the same LoginResponseDto payload type as both login methods.
     */
    @POST("user/register")
    Observable<BaseResponse<LoginResponseDto>> register(@Body RegisterDto registerDto);

    /**
     * With BaseResponse<Object> the payload is decoded without a target type, so only the envelope
     * fields have a known shape. The same applies to every method below that returns
     * BaseResponse<Object>.
     */
    @POST("user/updatePass")
    Observable<BaseResponse<Object>> updatePassword(@Body ForgetPswRequsetDto forgetPswRequsetDto);

    /**
     * Posts to the same path as getSearchResultList further down. The request object type is the
     * only difference between the two calls.
     */
    @POST("article/index")
    Observable<BaseResponse<ArticleListResponseDto>> getArticleList(@Body ArticleListRequestDto articleListRequestDto);

    @POST("article/commentList")
    Observable<BaseResponse<CommentResponseDto>> commentList(@Body CommentRequestDto commentRequestDto);

    @POST("article/articleType")
    Observable<BaseResponse<ArticleTypeListResponseDto>> getArticleTypeList(@Body ArticleTypeRequestDto articleTypeRequestDto);

    @POST("user/selectedMainMatch")
    Observable<BaseResponse<ItemTypeResDto>> selectedMainMatch(@Body ItemTypeReqDto itemTypeReqDto);

    @POST("upload/sign")
    Observable<BaseResponse<UploadSignResponseDto>> getUploadSign(@Body GetUploadSignRequestDto getUploadSignRequestDto);

    @POST("user/videoReport")
    Observable<BaseResponse<Object>> videoReport(@Body ReportVideoRequestDto reportVideoRequestDto);

    @POST("video/addVideo")
    Observable<BaseResponse<UserVideoResponseDto>> addVideo(@Body UserVideoRequestDto userVideoRequestDto);

    /**
     * Takes the same UserVideoRequestDto as addVideo, so a field change to that class affects both
     * requests.
     */
    @POST("video/editVideo")
    Observable<BaseResponse<Object>> editVideo(@Body UserVideoRequestDto userVideoRequestDto);

    @POST("user/updateUserIcon")
    Observable<BaseResponse<Object>> updateUserIcon(@Body UpdateUserIconRequestDto updateUserIconRequestDto);

    @POST("user/updateBgAvatar")
    Observable<BaseResponse<Object>> updateTopCover(@Body UpdateTopCoverRequestDto updateUserIconRequestDto);

    /**
     * Both reward calls return MyWalletResponseDto, even though they take different request types.
     */
    @POST("user/userReward")
    Observable<BaseResponse<MyWalletResponseDto>> rewardUser(@Body UserRewardRequestDto userRewardRequestDto);

    @POST("user/userRewardVideo")
    Observable<BaseResponse<MyWalletResponseDto>> rewardVideo(@Body VideoRewardReqDto userRewardRequestDto);

    @POST("user/userPraise")
    Observable<BaseResponse<Object>> praiseUser(@Body UserPraiseRequestDto userPraiseRequestDto);

    @POST("user/userVideoPraise")
    Observable<BaseResponse<Object>> zanVideo(@Body VideoZanRequestDto videoZanRequestDto);

    /**
     * VideoOperateRequestDto is the body for six endpoints here: play, share, favorite,
     * unfavorite, fetch by id and delete. Changing its fields changes what all six send.
     */
    @POST("video/playVideo")
    Observable<BaseResponse<Object>> playVideo(@Body VideoOperateRequestDto videoOperateRequestDto);

    @POST("video/shareVideo")
    Observable<BaseResponse<Object>> shareVideo(@Body VideoOperateRequestDto videoOperateRequestDto);

    @POST("video/comment")
    Observable<BaseResponse<Object>> commentVideo(@Body VideoCommentReqDto videoCommentReqDto);

    @POST("video/favoriteVideo")
    Observable<BaseResponse<Object>> favoriteVideo(@Body VideoOperateRequestDto videoOperateRequestDto);

    @POST("video/unFavoriteVideo")
    Observable<BaseResponse<Object>> unFavoriteVideo(@Body VideoOperateRequestDto videoOperateRequestDto);

    @POST("video/getVideoById")
    Observable<BaseResponse<UserVideoResponseDto>> getVideoById(@Body VideoOperateRequestDto videoOperateRequestDto);

    @POST("video/deleteVideo")
    Observable<BaseResponse<Object>> deleteVideo(@Body VideoOperateRequestDto videoOperateRequestDto);

    /**
     * getVideoList and getStarList both take StarReqDto and return VideoListResDto; only the path
     * differs.
     */
    @POST("video/list")
    Observable<BaseResponse<VideoListResDto>> getVideoList(@Body StarReqDto starReqDto);

    @POST("user/getUserInfo")
    Observable<BaseResponse<UserInfoRspDto>> getUserInfo(@Body UserInfoRequestDto userInfoRequestDto);

    @POST("user/userStar")
    Observable<BaseResponse<VideoListResDto>> getStarList(@Body StarReqDto starReqDto);

    @POST("user/updateGender")
    Observable<BaseResponse<Object>> updateGender(@Body UpdateGenderRequestDto updateGenderRequestDto);

    @POST("user/updateSummary")
    Observable<BaseResponse<Object>> saveIntroduction(@Body SaveIntroductionRequestDto saveIntroductionRequestDto);

    @POST("user/updateCity")
    Observable<BaseResponse<Object>> updateCity(@Body UpdateCityReqDto updateCityReqDto);

    @POST("user/updateResume")
    Observable<BaseResponse<Object>> updateSignature(@Body SignatureRequestDto signatureRequestDto);

    @POST("user/updateBirthday")
    Observable<BaseResponse<Object>> updateBirthday(@Body UpdateBirthdayRequestDto updateBirthdayRequestDto);

    @POST("user/updateNickName")
    Observable<BaseResponse<Object>> saveNickname(@Body SaveNicknameRequestDto saveNicknameRequestDto);

    /**
     * getCaptcha and getForgetCaptcha send the same GetCaptchaDto to different paths.
     */
    @POST("user/sendCaptcha")
    Observable<BaseResponse<Object>> getCaptcha(@Body GetCaptchaDto getCaptchaDto);

    @POST("user/verifyCaptcha")
    Observable<BaseResponse<Object>> verifyCaptcha(@Body VerifyCaptchaDto verifyCaptchaDto);

    @POST("user/sendForgetPWDCaptcha")
    Observable<BaseResponse<Object>> getForgetCaptcha(@Body GetCaptchaDto getCaptchaDto);

    @POST("user/walletFlow")
    Observable<BaseResponse<WalletResponseDto>> walletDetail(@Body WalletDetailReqDto walletDetailReqDto);

    /**
     * ApplyUserInfoReqDto is also the body of updateUsersInfo further down, so both requests
     * change together if it does.
     */
    @POST("user/usersInfo")
    Observable<BaseResponse<Object>> usersInfo(@Body ApplyUserInfoReqDto applyUserInfoReqDto);

    /**
     * Reuses the request type of praiseUser, but returns a typed UserRewardResponseDto.
     */
    @POST("user/userRewardMoney")
    Observable<BaseResponse<UserRewardResponseDto>> userRewardMoney(@Body UserPraiseRequestDto userPraiseRequestDto);

    /**
     * BasePostParam is the only body for seven methods here: this one, recordList, myWallet,
     * getAdsList, getUsersInfo, heartPing and logOut2.
     */
    @POST("extract/account/getAccountList")
    Observable<BaseResponse<AccountListResponseDto>> getAccountList(@Body BasePostParam basePostParam);

    /**
     * Binding and updating an account take the same BindAccountReqDto and both return the nested
     * AccountListResponseDto.ListBean.
     */
    @POST("extract/account/bind")
    Observable<BaseResponse<AccountListResponseDto.ListBean>> bindAccount(@Body BindAccountReqDto bindAccountReqDto);

    @POST("extract/account/update")
    Observable<BaseResponse<AccountListResponseDto.ListBean>> updateAccount(@Body BindAccountReqDto bindAccountReqDto);

    @POST("extract/alipay/apply")
    Observable<BaseResponse<Object>> extractApply(@Body AccountApplyReqDto accountApplyReqDto);

    @POST("extract/recordList")
    Observable<BaseResponse<ExtractRecordResponseDto>> recordList(@Body BasePostParam basePostParam);

    @POST("user/wallet")
    Observable<BaseResponse<MyWalletResponseDto>> myWallet(@Body BasePostParam basePostParam);

    @POST("article/ads")
    Observable<BaseResponse<AdsListResponseDto>> getAdsList(@Body BasePostParam basePostParam);

    /**
     * The aid value is URL-encoded into the path segment. A null aid makes Retrofit throw
     * IllegalArgumentException before any request is sent.
     */
    @GET("article/detailDown/{aid}")
    Observable<BaseResponse<ArticleDetailResponseDto>> getArticleDetailBottom(@Path("aid") String aid);

    /**
     * Uses the same oid-in-path pattern as the article variant above and returns the same
     * ArticleDetailResponseDto.
     */
    @GET("officialMatch/officialMatchDown/{oid}")
    Observable<BaseResponse<ArticleDetailResponseDto>> getEventDetailBottom(@Path("oid") String oid);

    @POST("user/getUsersInfo")
    Observable<BaseResponse<ApplyInfoResDto>> getUsersInfo(@Body BasePostParam basePostParam);

    /**
     * collectArticle, unCollectArticle and getStoreArticleStatus all take StoreArticleReqDto.
     */
    @POST("article/collectArticle")
    Observable<BaseResponse<Object>> collectArticle(@Body StoreArticleReqDto storeArticleReqDto);

    @POST("article/cancelCollectArticle")
    Observable<BaseResponse<Object>> unCollectArticle(@Body StoreArticleReqDto storeArticleReqDto);

    @POST("article/collections")
    Observable<BaseResponse<ArticleListResponseDto>> getCollectionArticleList(@Body MyCollectionArticleListRequestDto myCollectionArticleListRequestDto);

    @POST("article/isConnectArticle")
    Observable<BaseResponse<StoreStatusResponseDto>> getStoreArticleStatus(@Body StoreArticleReqDto storeArticleReqDto);

    @POST("article/comment")
    Observable<BaseResponse<Object>> addComment(@Body AddCommentReqDto commentRequestDto);

    /**
     * The parameter shares its name with its type; Retrofit does not care. bigMatchList further
     * down takes the same EventRequestDto.
     */
    @POST("match/list")
    Observable<BaseResponse<EventResponseDto>> getEventList(@Body EventRequestDto EventRequestDto);

    @POST("match/detail")
    Observable<BaseResponse<MatchDetailResult>> postMatchData(@Body MatchDetailParam matchDetailParam);

    @POST("officialMatch/list")
    Observable<BaseResponse<EventDetailResponseDto>> getEventDetailList(@Body EventDetailRequestDto eventDetailRequestDto);

    @POST("officialMatch/commentList")
    Observable<BaseResponse<EventCommentResponseDto>> eventCommentList(@Body EventCommentRequestDto eventCommentRequestDto);

    @POST("officialMatch/comment")
    Observable<BaseResponse<Object>> addEventComment(@Body AddEventCommRequestDto eventCommentRequestDto);

    @POST("user/heartPing")
    Observable<BaseResponse<Object>> heartPing(@Body BasePostParam basePostParam);

    /**
     * Posts under loginV2 with a single body object, while the older login above sends separate
     * form fields.
     */
    @POST("loginV2/login")
    Observable<BaseResponse<LoginResponseDto>> login2(@Body LoginReqDto loginReqDto);

    /**
     * The loginV2 counterpart of logOut. It sends a BasePostParam body instead of a username form
     * field.
     */
    @POST("loginV2/logout")
    Observable<BaseResponse<Object>> logOut2(@Body BasePostParam basePostParam);



    /**
     * The guess endpoints take parameter and result types from the guess UI package rather than
     * from the network model package.
     */
    @POST("guess/types")
    Observable<BaseResponse<GuessTypeResponseDto>> getGuessTypeList(@Body GuessTypeDto guessTypeDto);

    @POST("guess/detail")
    Observable<BaseResponse<GuessDetailResult>> postGuessDetails(@Body GuessDetailParam guessDetailParam);

    @POST("guess/bet")
    Observable<BaseResponse<BettingGVResult>> postBet(@Body GuessBetDto guessBetDto);

    @POST("guess/myGuess")
    Observable<BaseResponse<GVRecordResult>> postMyGuessList(@Body GVrecordParam gVrecordParam);

    @POST("match/bigMatchList")
    Observable<BaseResponse<BigMatchTypeResDto>> bigMatchList(@Body EventRequestDto eventRequestDto);

    @POST("triple-guess-match/list")
    Observable<BaseResponse<G3ListResult>> postG3ListData(@Body G3ListParam g3ListParam);

    /**
     * The int id is written as its decimal string, so an id of 42 requests
     * triple-guess-match/42/detail. getGuess3InnerDetails below inserts its id after item/
     * instead.
     */
    @GET("triple-guess-match/{id}/detail")
    Observable<BaseResponse<Guess3DetailResult>> getGuess3Details(@Path("id") int id);

    @POST("triple-guess-match/bet")
    Observable<BaseResponse<Guess3SuccessResult>> postBet3(@Body Guess3BetDto guess3BetDto);

    @GET("triple-guess-match/item/{id}/detail")
    Observable<BaseResponse<Guess3InnerResult>> getGuess3InnerDetails(@Path("id") int id);

    @POST("article/starVote")
    Observable<BaseResponse<Object>> starVote(@Body StarVoteReqDto starVoteReqDto);

    @POST("article/starVoteDetail")
    Observable<BaseResponse<StarVoteDetailResDto>> starVoteDetail(@Body StarVoteDetailReqDto starVoteDetailReqDto);

    @POST("share/success")
    Observable<BaseResponse<Object>> shareVideoSuccess(@Body ShareVideoSuccessRequestDto shareVideoSuccessRequestDto);

    /**
     * nearPersonList, clubList and updateLbs share ClubListReqDto. The two list calls wrap their
     * rows in the generic CommonResponseList.
     */
    @POST("user/lbsList")
    Observable<BaseResponse<CommonResponseList<UserSortModel>>> nearPersonList(@Body ClubListReqDto clubListReqDto);

    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * segment of the base URL. The other paths here have no leading slash and are resolved
     * relative to the base URL.
     */
    @POST("/club/list")
    Observable<BaseResponse<CommonResponseList<ClubModel>>> clubList(@Body ClubListReqDto clubListReqDto);

    @POST("user/updateLbs")
    Observable<BaseResponse<Object>> updateLbs(@Body ClubListReqDto clubListReqDto);

    @POST("club/detail")
    Observable<BaseResponse<ClubDetailResponseDto>> clubDetail(@Body ClubDetailReqDto clubDetailReqDto);


    /**
     * Has the same leading-slash resolution as clubList. The String id goes into the path, and
     * Retrofit throws IllegalArgumentException when it is null.
     */
    @GET("/apply/user-apply/detail/{id}")
    Observable<BaseResponse<RecorderDetailsResult>> getAuditionDetail(@Path("id") String id);

    /**
     * Also resolved from the host root because of the leading slash. Its id follows the same null
     * rule.
     */
    @GET("/apply/apply-detail/{id}")
    Observable<BaseResponse<ProtocolResult>> getProtocalDetal(@Path("id") String id);


    @POST("article/votes")
    Observable<BaseResponse<VoteDto>> voteList(@Body VoteParam voteParam);

    /**
     * Shares the article/index path with getArticleList, but sends a SearchRequestDto body.
     */
    @POST("article/index")
    Observable<BaseResponse<ArticleListResponseDto>> getSearchResultList(@Body SearchRequestDto starReqDto);


    /**
     * Each map entry becomes its own part, named by its key, and the fileName body is added as the
     * part named message. All of them are posted to the same path as the JSON addVideo.
     */
    @Multipart
    @POST("video/addVideo")
    Call<ResponseBody> upload(@PartMap Map<String, RequestBody> params,
                              @Part("message") RequestBody fileName);

    @Multipart
    @POST("upload/uploadUserVideo")
    Call<ResponseBody> uploadPart(@Part MultipartBody.Part file);

    @Multipart
    @POST("upload/uploadUserVideoCover")
    Call<ResponseBody> uploadUserVideoCover(@Part MultipartBody.Part file);

    @Multipart
    @POST("upload/uploadUserIcon")
    Call<ResponseBody> uploadUserIcon(@Part MultipartBody.Part file);

    @Multipart
    @POST("upload/uploadUserBgImage")
    Call<ResponseBody> uploadTopCover(@Part MultipartBody.Part file);

    /**
     * Takes an ArticleToMatchIdReqDto and returns its id wrapped in ArticleToMatchIdResponseDto.
     */
    @POST("officialMatch/officialMatchIdByAid")
    Observable<BaseResponse<ArticleToMatchIdResponseDto>> aidToMatchId(@Body ArticleToMatchIdReqDto articleToMatchIdReqDto);

    @POST("user/applyMatch")
    Observable<BaseResponse<Object>> applyMatch(@Body ApplyMatchReqDto applyMatchReqDto);

    @POST("user/updateUsersInfo")
    Observable<BaseResponse<Object>> updateUsersInfo(@Body ApplyUserInfoReqDto applyUserInfoReqDto);

    /**
     * A GET with no parameters, so the request carries nothing beyond what the Retrofit client
     * adds.
     */
    @GET("user/gradeRule")
    Observable<BaseResponse<GradeRuleResponseDto>> getGradeRule();


    /**
     * charge returns a ChargeResponseDto. checkRecharge below posts to the sub-path query and
     * returns a BalanceResponseDto.
     */
    @POST("system/recharge")
    Observable<BaseResponse<ChargeResponseDto>> charge(@Body ChargeRequestDto chargeRequestDto);

    @POST("system/recharge/query")
    Observable<BaseResponse<BalanceResponseDto>> checkRecharge(@Body CheckChargeRequestDto checkChargeRequestDto);

}
