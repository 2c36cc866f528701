/*
 * Shows a boxer's record page: a list of matches under a header view holding ability values and a
 * share button. On activity creation it reads the user id from the arguments and starts two
 * independent requests: one for basic user info, kept for the share dialog, and a chain that
 * fetches ability values, then match records, and only then builds the list in initData. A refresh
 * event repeats both requests. initData reuses the adapter, header and footer once created, so
 * repeated loads update data without stacking duplicate views.
 */
package com.dramelor.boxing.user.vc;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.approot.AppBaseFragment;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.utility.PhoneHelper;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.dialog.ShareDialog;
import com.dramelor.boxing.eventbus.BoxerUserVCRefreshEvent;
import com.dramelor.boxing.find.vo.UserInfoVO;
import com.dramelor.boxing.user.adapter.BoxerUserRecordAdapter;
import com.dramelor.boxing.user.result.BoxerMatchResult;
import com.dramelor.boxing.user.result.BoxerUerAbilityResult;
import com.dramelor.boxing.user.result.SpecialUerInfoResult;
import com.dramelor.boxing.user.service.UerInfoService;
import com.dramelor.boxing.user.view.BoxerRecordHeaderView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoxerUserRecordFragment extends AppBaseFragment {


    @InjectView(id = R.id.boxer_user_record_list)
    ListView listv;

    BoxerRecordHeaderView headerView;
    View viewFooter;
    private boolean sendEvent=false;
    BoxerUserRecordAdapter userRecordAdapter;
    /**
     * Stays -1 when the fragment has no arguments, and that value is then sent with every request.
     */
    private int userId=-1;

    /**
     * Set only when getBoxerInfo succeeds; until then the share dialog receives null.
     */
    private UserInfoVO userInfoVO;

    /**
     * Stores the id under "UserId", the key onActivityCreated reads back.
     */
    public static BoxerUserRecordFragment getFragment(int userId) {
        BoxerUserRecordFragment fragment = new BoxerUserRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("UserId",userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        mContentView = View.inflate(getActivity(), R.layout.boxer_user_record_layout, null);
        // Views are injected before listeners are attached because setupListeners uses the
        // injected listv.
        setupViews();
        setupListeners();
        return mContentView;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Populates the @InjectView fields, including listv, which every later method uses.
        autoInjectAllFields();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        listv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // oldVisibleItem holds the first visible position from the previous callback;
                // comparing it with the new one tells scroll direction before it is overwritten
                // for the next call.
                if (firstVisibleItem > oldVisibleItem) {
                    //向下滚动
                }
                if (firstVisibleItem <= oldVisibleItem) {
                    //向上滚动
                }
                oldVisibleItem = firstVisibleItem;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without arguments, userId keeps its -1 default.
        if(getArguments()!=null){
            userId=getArguments().getInt("UserId");
        }
        // Pull-to-refresh is switched off here; reloading goes through the refresh event handler
        // below.
        refreshLayout = setupRefreshLayout(false, this);
        refreshLayout.setEnableRefresh(false);

        // The two calls do not wait on each other; match records are fetched only after ability
        // values succeed.
        getBoxerAbility();
        getBoxerInfo();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBoxerUserVCRefreshEvent(BoxerUserVCRefreshEvent event) {
        getBoxerAbility();
        getBoxerInfo();
    }

    /**
     * Called only from the match callback, with the ability result stored by the preceding ability
     * callback.
     */
    private void initData(BoxerUerAbilityResult abilityResult, BoxerMatchResult matchResult) {
        /*************列表**************/
        if(userRecordAdapter==null){
            BoxerMatchHeadClickListener listener =new BoxerMatchHeadClickListener();
            userRecordAdapter = new BoxerUserRecordAdapter(getActivity(),listener);
        }

        // A null result or list leaves the adapter's previous list in place.
        if (matchResult != null && matchResult.results != null){
            userRecordAdapter.setList(matchResult.results);
        }

        if (headerView == null) {
            headerView = new BoxerRecordHeaderView(getActivity());
            headerView.setShareListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // userInfoVO is read at click time, so the dialog gets whatever getBoxerInfo
                    // last stored.
                    ShareDialog dialog = new ShareDialog((AppBaseActivity) getActivity(), userInfoVO, false);
                    dialog.show();
                }
            });
        }

        // Header data is refreshed on every call, whether or not the header is already attached.
        headerView.setIdForImgURL(userId);
        headerView.setData(abilityResult, matchResult);

        // Once one header is attached, later calls skip adding it again.
        if (listv.getHeaderViewsCount() < 1) {
            AbsListView.LayoutParams compatLayoutParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(compatLayoutParams);
            listv.addHeaderView(headerView);
        }

        // A blank 48dp spacer, added once on the first call whose match list is non-empty; an
        // empty or null list adds none.
        if(viewFooter==null &&
                matchResult!=null&&matchResult.results!=null&&matchResult.results.size()>0){
            viewFooter = new View(getActivity());
            AbsListView.LayoutParams compatLayoutParamsFoot = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, PhoneHelper.dip2px(48));
            viewFooter.setLayoutParams(compatLayoutParamsFoot);
            listv.addFooterView(viewFooter);
        }

        // The adapter is set again on each call, after any header or footer has been attached.
        listv.setAdapter(userRecordAdapter);
    }

    /**
     * 获取拳手能力值，成功后再获取比赛记录
     */
    private void getBoxerAbility() {

        // Each request builds a fresh service with empty params; the user id is passed as a
        // separate argument.
        UerInfoService service = new UerInfoService();
        service.param = new NoParamsParam();
        service.getBoxerAbility(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {

                serviceSuccess(service, result);
                // Stored in a field so the later match callback can hand it to initData.
                abilityResult = (BoxerUerAbilityResult) result;

                // Chained so initData gets this round's ability result; if the ability request
                // fails, match records are never requested and the list is not built.
                getBoxerMatchList();

            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {

                serviceFailed(service, response);
            }
        }, userId);
    }
    /**
     * Written by the ability callback and read by the match callback.
     */
    private BoxerUerAbilityResult abilityResult;

    /**
     * 获取拳手比赛记录
     */
    private void getBoxerMatchList() {

        UerInfoService service = new UerInfoService();
        service.param = new NoParamsParam();
        service.getBoxerMatch(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {

                serviceSuccess(service, result);
                BoxerMatchResult matchResult = (BoxerMatchResult) result;
                initData(abilityResult, matchResult);

            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {

                serviceFailed(service, response);
            }
        }, userId);
    }


    /**
     * 获取普通用户信息
     */
    public void getBoxerInfo() {
        UerInfoService service = new UerInfoService();
        // No param is set on this service, unlike the other two requests.
        service.getOrdinaryUerInfo(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {

                SpecialUerInfoResult ret = (SpecialUerInfoResult) result;
                // Each success replaces any earlier UserInfoVO with a new one built from the
                // response.
                userInfoVO = new UserInfoVO();
                userInfoVO.avatar = ret.avatar;
                userInfoVO.nick_name = ret.nick_name;
                userInfoVO.id = ret.user_id;
                userInfoVO.user_type = ret.user_type;

            }


            // Failure is ignored, so userInfoVO keeps its previous value, possibly null.
            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {


            }
        },userId);
    }


    /**
     * Given to the adapter; the clicked view's tag holds a boxer id as text.
     */
    private class BoxerMatchHeadClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            String id = view.getTag().toString();
            int clickBoxerId= StringUtils.valueOfInt(id);
            // Tapping the boxer this page already shows does nothing; any other id is passed to
            // clickNameJumpTo with 0 as the first argument.
            if(userId!=clickBoxerId)
                clickNameJumpTo(0,clickBoxerId);
        }
    }
}
