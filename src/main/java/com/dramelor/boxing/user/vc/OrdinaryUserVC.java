/*
 * Shows one user's profile and a paged list of that user's posts, with follow, chat, blacklist,
 * like, delete and report actions. Every resume, refresh or retry sets page back to 1 and calls
 * getUserInfo. Its success stores the profile in uerInfoResult, updates the title, the bottom bar
 * and the adapter, and then chains getDynamicInfo. getDynamicInfo replaces or extends listResult
 * and calls requestFinish, which hands the list to the adapter. The adapter calls back through
 * PreImgFollowZanInterface for image preview, delete, like and report. Each action that needs an
 * account sends a logged-out user to LoginEntryVC.
 */
package com.dramelor.boxing.user.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.view.CustomActionSheet;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.dialog.NotificationDialog;
import com.dramelor.boxing.eventbus.UserInfoChangeEvent;
import com.dramelor.boxing.find.interfaceImp.PreImgFollowZanInterface;
import com.dramelor.boxing.find.result.HotServiceResult;
import com.dramelor.boxing.find.service.DynamicDeleteService;
import com.dramelor.boxing.find.service.FollowService;
import com.dramelor.boxing.find.service.HotService;
import com.dramelor.boxing.find.service.ZanService;
import com.dramelor.boxing.find.vc.ReportVC;
import com.dramelor.boxing.find.vo.HotVO;
import com.dramelor.boxing.login.vc.LoginEntryVC;
import com.dramelor.boxing.login.vo.UserAccountVO;
import com.dramelor.boxing.message.vc.MySingleChatVC;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.mine.service.BlackListService;
import com.dramelor.boxing.user.adapter.OrdinaryUserAdapter;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.dramelor.boxing.user.service.UerInfoService;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrdinaryUserVC extends AppBaseActivity implements PreImgFollowZanInterface<HotVO> {
    @InjectView(id = R.id.ordinary_user_list)
    ListView boxingList;
    @InjectView(id = R.id.boxing_friday_group)
    FlexboxLayout flexboxLayout;
    @InjectView(id = R.id.dynamic_detail_bottom_chat)
    TextView chatBtn;
    @InjectView(id = R.id.dynamic_detail_bottom_comment)
    TextView followBtn;
    private SmartRefreshLayout refreshLayout;
    private OrdinaryUserAdapter adapter;
    /**
     * Posts loaded so far: a page-1 response replaces it, and each later non-empty page is
     * appended to its results.
     */
    private HotServiceResult listResult;
    /**
     * Null until the first profile response arrives; the follow button and the blacklist menu read
     * it.
     */
    private SpecialUerInfoResult uerInfoResult;
    /**
     * Stays -1 when the intent carries no "UserId" extra.
     */
    private int userId = -1;
    private int page = 1;

    /**
     * The "UserId" extra key must match the one read in onCreate.
     */
    public static void startVC(Context context, int userId) {
        Intent intent = new Intent(context, OrdinaryUserVC.class);
        intent.putExtra("UserId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordinary_user_layout);
        // Read before setupViews and setupListeners, because both compare it with the logged-in
        // user's id.
        userId = getIntent().getIntExtra("UserId", -1);
        setupViews();
        setupListeners();
        Log.e("wwwwww", "OrdinaryUserVC------" + getIntent().getIntExtra("UserId", 0));
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();

        refreshLayout = setupRefreshLayout(true, "没有更多了～", this);
        // Viewing your own profile hides the overflow button; another user's profile, or any
        // profile while logged out, gets the blacklist menu.
        if (UserAccountVO.sharedInstance().isLogin()) {
            if (UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt() == userId) {
                customNavBar.shareImg.setVisibility(View.GONE);
            } else {
                showBlackBtn();
            }
        } else {
            showBlackBtn();
        }
    }

    /**
     * Turns the nav bar's share image into a menu with a single blacklist entry, so the selected
     * index is never checked.
     */
    private void showBlackBtn() {
        customNavBar.shareImg.setVisibility(View.VISIBLE);
        customNavBar.shareImg.setImageResource(R.mipmap.share_dot_icon_3x);
        customNavBar.shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> arrTitles = new ArrayList<>(Arrays.asList("加入黑名单"));
                CustomActionSheet.show(OrdinaryUserVC.this, arrTitles, new CustomActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(int which) {
                        if (UserAccountVO.sharedInstance().isLogin()) {
                            // Before the profile has loaded, choosing the entry does nothing.
                            if (uerInfoResult != null) {
                                addBlack(uerInfoResult.user_id);
                            }
                        } else {
                            LoginEntryVC.startActivity(OrdinaryUserVC.this);
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // The activity is passed both as the context and as the callback interface for row
        // actions.
        adapter = new OrdinaryUserAdapter(this, this);

        // Adds 52dp of empty space after the last row, converted to pixels; it is added before
        // setAdapter, which older Android versions require for footers.
        View view = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PhoneHelper.dip2px(52));
        view.setLayoutParams(params);
        boxingList.addFooterView(view);

        boxingList.setAdapter(adapter);

        followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user whose profile request has not returned yet is also sent to the
                // login screen.
                if (UserAccountVO.sharedInstance().isLogin() && uerInfoResult != null) {
                    // The current is_following flag is passed so follow() knows whether to follow
                    // or unfollow.
                    follow(uerInfoResult.is_following, uerInfoResult.user_id);
                } else {
                    LoginEntryVC.startActivity(OrdinaryUserVC.this);
                }
            }
        });
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserAccountVO.sharedInstance().isLogin()) {
                    // The peer id is userId as text, and the chat title is whatever the nav title
                    // shows, which is the nickname once the profile has loaded.
                    MySingleChatVC.startSingleChatVC(OrdinaryUserVC.this, userId + "", customNavBar.titleView.getText().toString());
                } else {
                    LoginEntryVC.startActivity(OrdinaryUserVC.this);
                }
            }
        });
        // The chat/follow bar is hidden on your own profile; while logged out its visibility is
        // left as the layout sets it.
        if(UserAccountVO.sharedInstance().isLogin()){
            if(userId==UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt()){
                flexboxLayout.setVisibility(View.GONE);
            }else{
                flexboxLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // A retry reloads the profile first, and the posts follow from its success callback.
        getUserInfo();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // Load-more is ignored until a first page has loaded; otherwise it asks for the page after
        // the server's last one, so a stored page 2 requests page 3.
        if (listResult != null) {
            page = listResult.page + 1;
            getDynamicInfo();
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Reset before getUserInfo because the chained getDynamicInfo reads the page field.
        page = 1;
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the profile and page 1 are reloaded after returning from
        // chat, login or report screens.
        page = 1;
        getUserInfo();
    }

    private void getUserInfo() {
        UerInfoService service = new UerInfoService();
        // Every request from this screen is tagged with the activity's hash code.
        service.groupTag = hashCode();
        service.param = new NoParamsParam();
        // The profile id is passed as an argument; the param object carries nothing.
        service.getOrdinaryUerInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult ret) {
                serviceSuccess(service, ret);
                uerInfoResult = (SpecialUerInfoResult) ret;
                // The profile is copied into the shared ChatInfoVO before the null check below.
                ChatInfoVO.sharedInstance().updateUserInfo(uerInfoResult);
                if (uerInfoResult != null) {
                    customNavBar.titleView.setText(uerInfoResult.nick_name);

                    if (UserAccountVO.sharedInstance().isLogin()) {
                        if (userId == UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt()) {
                            flexboxLayout.setVisibility(View.GONE);
                        } else {
                            flexboxLayout.setVisibility(View.VISIBLE);
                            // The button label reflects the server's follow state.
                            if (uerInfoResult.is_following) {
                                followBtn.setText("已关注");
                            } else {
                                followBtn.setText("+关注");
                            }
                        }
                    }
                    adapter.setUserInfo(uerInfoResult);
                    adapter.notifyDataSetChanged();
                }
                // Posts are requested after every profile success, even when the result is null,
                // so the profile always loads before the list.
                getDynamicInfo();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        }, userId);
    }

    private void getDynamicInfo() {
        HotService service = new HotService();

        final HotService.DynamicForUserParam param = new HotService.DynamicForUserParam();
        service.groupTag = hashCode();
        param.user_id = userId;
        param.page = page;
        service.param = param;
        service.getDynamicForUserId(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult ret) {
                serviceSuccess(service, ret);
                // Reads the activity's page field at response time, not the value that was sent,
                // to decide between replacing and appending.
                if (OrdinaryUserVC.this.page == 1) {
                    listResult = (HotServiceResult) ret;
                } else {
                    HotServiceResult tempResult = (HotServiceResult) ret;
                    // An empty later page leaves next, page and the results unchanged.
                    if (tempResult != null && tempResult.results != null && tempResult.results.size() > 0) {
                        listResult.next = tempResult.next;
                        listResult.page = tempResult.page;
                        listResult.results.addAll(tempResult.results);
                    }
                }
                requestFinish(true);
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
                requestFinish(false);
            }
        });
    }

    @Override
    protected void requestFinish(boolean isOk) {
        // True only when some posts have loaded and the server's last response said more exist.
        hasLoadMore = listResult != null && listResult.next;
        super.requestFinish(isOk);
        // A failed request or a finishing activity leaves the adapter's current list untouched.
        if (!isFinishing() && isOk) {

            if (listResult != null && listResult.results != null && listResult.results.size() != 0) {
                adapter.setList(listResult.results);
            } else {
                // An empty result clears the adapter with null instead of an empty list.
                adapter.setList(null);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * isFollowed is sent to the service to pick follow or unfollow. On success the local flag is
     * flipped instead of reloading the profile: for example, false becomes true and the label
     * "已关注" is shown.
     */
    private void follow(final boolean isFollowed, int userId) {
        FollowService service = new FollowService();
        service.groupTag = hashCode();
        FollowService.FollowParam param = new FollowService.FollowParam();
        param.user_id = userId;
        service.param = param;
        service.getFollow(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult ret) {
                serviceSuccess(service, ret);

                uerInfoResult.is_following = !isFollowed;
                if (uerInfoResult.is_following) {
                    followBtn.setText("已关注");
                    Toast toast = NotificationDialog.make(OrdinaryUserVC.this, R.mipmap.app_icon, "关注成功");
                    toast.show();
                } else {
                    followBtn.setText("+关注");
                    Toast toast = NotificationDialog.make(OrdinaryUserVC.this, R.mipmap.app_icon, "取消关注");
                    toast.show();
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        }, isFollowed);

    }

    @Override
    public void showImg(HotVO hotVO, int position) {
        // Opens the post's images starting at the tapped index; a null post is ignored.
        if (hotVO != null) {
            lookBigImg(hotVO.images, position);
        }
    }

    @Override
    public void clickFollow(HotVO hotVO, boolean isCanDelete, int position) {
        if (UserAccountVO.sharedInstance().isLogin()) {
            if (hotVO != null) {
                if (isCanDelete) {

                    CustomAlertDialog alertDialog = new CustomAlertDialog(this, "温馨提示", "你确定要删除这条动态？", "再想想", "我确定", new DialogDismissListener() {
                        @Override
                        public void onDismiss() {
                            // onDismiss is the confirm path that deletes the post by its id.
                            deleteDynamic(hotVO.id);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    alertDialog.show();
                }
            }

        } else {
            LoginEntryVC.startActivity(this);
        }


    }

    @Override
    public void clickZan(final HotVO hotVO, final int position) {
        if (UserAccountVO.sharedInstance().isLogin()) {
            // The post's is_like flag decides whether the tap unlikes or likes.
            if (hotVO.is_like) {
                deleteZan(hotVO, position);
            } else {
                toZan(hotVO, position);
            }
        } else {
            LoginEntryVC.startActivity(OrdinaryUserVC.this);
        }

    }

    @Override
    public void report(final HotVO hotVO) {
        if (UserAccountVO.sharedInstance().isLogin()) {
            ArrayList<String> arrTitles = new ArrayList<>(Arrays.asList("举报"));
            CustomActionSheet.show(this, arrTitles, new CustomActionSheet.ActionSheetListener() {
                @Override
                public void onDismiss(int which) {
                    ReportVC.startVC(OrdinaryUserVC.this, hotVO.id, "messages");
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            LoginEntryVC.startActivity(OrdinaryUserVC.this);
        }

    }

    /**
     * On success the whole screen reloads through onRefresh, so the list drops the deleted post
     * and restarts at page 1.
     */
    private void deleteDynamic(int dynamicId) {
        DynamicDeleteService service = new DynamicDeleteService();
        service.groupTag = hashCode();
        service.param = new NoParamsParam();
        service.dynamicDelete(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult ret) {
                serviceSuccess(service, ret);
                showToast("动态已删除");
                onRefresh();
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
            }
        }, dynamicId);
    }


    /**
     * After the server confirms, the post is marked liked and its count goes up by one, and only
     * that row is redrawn through its list position.
     */
    private void toZan(final HotVO hotVO, final int position) {


        if (hotVO != null) {
            ZanService service = new ZanService();
            service.groupTag = hashCode();
            service.param = new NoParamsParam();
            service.toZan(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult ret) {
                    serviceSuccess(service, ret);
                    hotVO.is_like = true;
                    hotVO.like_count += 1;
                    adapter.notifyDataSetChanged(hotVO, boxingList, position);
                    Toast toast = NotificationDialog.make(OrdinaryUserVC.this, R.mipmap.app_icon, "点赞成功");
                    toast.show();
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse response) {
                    serviceFailed(service, response);
                }
            }, hotVO.id);
        }
    }

    private void deleteZan(final HotVO hotVO, final int position) {
        if (hotVO != null) {
            ZanService service = new ZanService();
            service.groupTag = hashCode();
            service.param = new NoParamsParam();
            service.deleteZan(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult ret) {
                    serviceSuccess(service, ret);
                    // The count is lowered only while it is positive, so a post at 0 stays at 0
                    // and is not redrawn, but the toast still shows.
                    if (hotVO.like_count > 0) {
                        hotVO.is_like = false;
                        hotVO.like_count -= 1;
                        adapter.notifyDataSetChanged(hotVO, boxingList, position);
                    }
                    Toast toast = NotificationDialog.make(OrdinaryUserVC.this, R.mipmap.app_icon, "取消点赞");
                    toast.show();
                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse response) {
                    serviceFailed(service, response);
                }
            }, hotVO.id);
        }
    }

    /**
     * Shows a toast whether the request succeeds or fails.
     */
    private void addBlack(final int userId) {
        BlackListService service = new BlackListService();
        service.groupTag = hashCode();
        service.param = new NoParamsParam();
        service.addBlack(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult ret) {
                serviceSuccess(service, ret);
                showToast("加入黑名单成功");
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);
                showToast("加入黑名单失败");
            }
        }, userId);
    }

    /**
     * Empty-state text and image for this screen's post list.
     */
    @Override
    public String noResultTipText() {
        return "暂无动态";
    }

    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_dynamic_2x;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangeEvent(UserInfoChangeEvent event) {
        //刷新用户信息
        if (event != null && UserAccountVO.sharedInstance().isLogin() && UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt() == userId) {
            getUserInfo();
        }
    }
}
