/*
 * Shows one dynamic post with its comment list, and handles liking, following, deleting,
 * commenting, reporting and sharing it. setupData creates the adapter and listeners and sends the
 * detail and first comment-page requests; setupViews then attaches the injected views. Each
 * request reports back through a BaseService.Listener inner class. These listeners share hotVO,
 * comments, page and commentsChanged. Most success paths change hotVO in place, post a
 * CommentZanEvent on EventBus and redraw the header through updateHead. Comment pages are appended
 * to one list, so a refresh must clear it and reset page first.
 */
package com.dramelor.boxing.find.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.view.CustomActionSheet;
import com.dramelor.boxing.common.network.baseparam.NoParamsParam;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.dialog.ShareDialog;
import com.dramelor.boxing.eventbus.CommentZanEvent;
import com.dramelor.boxing.find.adapter.DynamicDetailAdapter;
import com.dramelor.boxing.find.interfaceImp.PreImgFollowZanInterface;
import com.dramelor.boxing.find.result.CommentsListResult;
import com.dramelor.boxing.find.service.CommentsListService;
import com.dramelor.boxing.find.service.CommentsService;
import com.dramelor.boxing.find.service.DynamicDeleteService;
import com.dramelor.boxing.find.service.FollowService;
import com.dramelor.boxing.find.service.HotService;
import com.dramelor.boxing.find.service.ZanService;
import com.dramelor.boxing.find.view.DynamicInfoItem;
import com.dramelor.boxing.find.view.FindListView;
import com.dramelor.boxing.find.view.NoCommentItem;
import com.dramelor.boxing.find.vo.CommentsVO;
import com.dramelor.boxing.find.vo.HotVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DynamicDetailVC extends AppBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, PreImgFollowZanInterface<HotVO> {
    // groupTag values that tell like and dislike requests apart
    private static final int ZAN_SERVICE_GROUP_TAG_LIKE = 0;
    private static final int ZAN_SERVICE_GROUP_TAG_DISLIKE = 1;

    /**
     * Reset to false by startVCForDynamicId; while it is true, each onResume does a full refresh.
     * Nothing in this class sets it true, so other code must.
     */
    public static boolean dirty = false;
    private int userId = -1;
    /**
     * Read from the "dynamicId" extra. It is used for the detail and comment requests, while like,
     * follow, delete and comment requests use hotVO.id.
     */
    private int dynamicId = -1;

    // start a vc for a dynamic
    public static void startVCForDynamicId(Context c, int id) {
        dirty = false;
        Intent intent = new Intent(c, DynamicDetailVC.class);
        intent.putExtra("dynamicId", id);
        c.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(dirty){
            onRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.dynamic_detail_layout);
        // setupData must run before setupViews, because it creates the adapter that setupViews
        // passes to the list view.
        setupData();
        setupViews();
        setupListeners();
    }

    private int page = 1;

    private void setupData() {
        arrayTitles = Arrays.asList("举报");
        comments = new ArrayList<>();
        adapter = new DynamicDetailAdapter(this, this);
        actionSheetListener = new ActionSheetListener();
        commentListener = new CommentListener();
        dynamicListener = new DynamicListener();
        commentsListener = new CommentsListener();
        likeListener = new LikeListener();
        followListener = new FollowListener();
        deleteListener = new DeleteListener();

        // Becomes -1 when the extra is missing, and that value is still sent in both requests
        // below.
        dynamicId = getIntent().getIntExtra("dynamicId", -1);
        // Footer shown by showNoRecordIfNeeded when the comment list is empty.
        noRecordView = new NoCommentItem(this);

        getDynamicInfo(dynamicId);
        getCommentsInfo(dynamicId);
    }

    @InjectView(id = R.id.comment_send_to)
    ImageView commentBtn;
    @InjectView(id = R.id.comment_et_input_text)
    EditText commentInput;
    @InjectView(id = R.id.dynamic_info)
    DynamicInfoItem infoItem;

    @InjectView(id = R.id.lv_dynamic_detail)
    FindListView dynamicDetail;

    @Override
    protected void setupViews() {
        super.setupViews();
        // Fills the @InjectView fields; every use of commentBtn, commentInput, infoItem or
        // dynamicDetail must come after this call.
        autoInjectAllFields();
        customNavBar.noStatusbarHolder();

        refreshLayout = setupRefreshLayout(this);
        refreshLayout.setNestedScrollingEnabled(true); //支持NestedScroll

        customNavBar.shareImg.setVisibility(View.VISIBLE);
        customNavBar.shareImg.setImageResource(R.mipmap.share_dot_icon_3x);

        customNavBar.shareImg2.setVisibility(View.VISIBLE);
        customNavBar.shareImg2.setImageResource(R.mipmap.share_white_3x);

        dynamicDetail.setAdapter(adapter);
        // infoItem gets this activity as its PreImgFollowZanInterface, so its image, follow, like
        // and report taps land in showImg, clickFollow, clickZan and report.
        infoItem.setListener(this);

    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Reloads the post and restarts the comments from page 1. Both responses call
        // requestFinish, so one refresh calls it twice.
        refreshHead();
        refreshComments();

    }

    private void refreshHead() {
        getDynamicInfo(dynamicId);
    }

    private void refreshComments() {
        // CommentsListener appends each page with addAll, so without this clear a refresh would
        // show every comment twice.
        comments.clear();
        page = 1;
        // Only a starting value; the next successful page replaces it with the server's next flag.
        hasLoadMore = true;
        getCommentsInfo(dynamicId);
    }

    private void shareView() {
        // hotVO stays null until the detail request succeeds, so a tap before then does nothing.
        if (hotVO != null) {
            ShareDialog dialog = new ShareDialog(this, hotVO, false);
            dialog.show();
        }


    }

    private void showPopMenu() {
        CustomActionSheet.show(this, arrayTitles, actionSheetListener);

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        commentBtn.setOnClickListener(this);
        customNavBar.shareImg.setOnClickListener(this);
        customNavBar.shareImg2.setOnClickListener(this);

        dynamicDetail.setOnScrollListener(this);

    }

    /*** 获取动态详情 */
    private void getDynamicInfo(int dynamicId) {
        HotService hotService = new HotService();
        hotService.groupTag = hashCode();
        hotService.param = new NoParamsParam();
        hotService.getSingleDynamicForId(dynamicListener, dynamicId);
    }

    /*** 获取评论列表 */
    private void getCommentsInfo( int dynamicId) {
        CommentsListService commentsListService = new CommentsListService();
        CommentsListService.CommentListParam commentListParam = new CommentsListService.CommentListParam();
        // page is 1 after a refresh and goes up by one on each onLoadMore; for example, two
        // load-mores after a refresh ask for page 3.
        commentListParam.page = page;
        commentsListService.param = commentListParam;
        commentsListService.getCommentList(commentsListener,"messages", dynamicId);
    }

    /*** 评论 */
    private void comment() {
        if (hotVO != null) {
            String content = commentInput.getText().toString();
            // Only an empty string is rejected; text made only of spaces is still sent.
            if (TextUtils.isEmpty(content)) {
                showToast("评论内容不能为空");
                return;
            }
            CommentsService commentsService = new CommentsService();
            CommentsService.ReplyParam replyParam = new CommentsService.ReplyParam();
            replyParam.content = content;
            commentsService.param = replyParam;
            // The comment is posted against hotVO.id; the "messages" type matches the one used for
            // the comment list and for reports.
            commentsService.comments(commentListener, "messages",hotVO.id);
        }
    }

    @Override
    protected void addKeyboardListener() {

    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        // page is advanced before the request, and neither CommentsListener path changes it again.
        page += 1;
        getCommentsInfo( dynamicId);
    }

    @Override
    public void onClick(View v) {
        // Routes taps by view id; the ids in the cases are the only ones handled, and any other
        // view is ignored.
        switch (v.getId()) {
            case R.id.comment_send_to:
                comment();
                break;
            case R.id.nav_right_img_btn:
                showPopMenu();
                break;
            case R.id.nav_right_share_btn:
                shareView();
                break;
            case R.id.ll_like_area:
                likeClick();
                break;

            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // infoItem works as a pinned copy of the header. When position 0 (the header row) is on
        // screen, firstVisibleItem is 0 and infoItem is hidden; once the list scrolls to 1 or
        // more, it is shown.
        if (firstVisibleItem >= 1) {
            infoItem.setVisibility(View.VISIBLE);
        } else {
            infoItem.setVisibility(View.GONE);
        }
    }

    @Override
    public void showImg(HotVO vo, int position) {
        lookBigImg(vo.images, position);
    }

    @Override
    public void clickFollow(HotVO vo, boolean isDelete, int position) {
        // One callback serves two buttons: isDelete true deletes the post, false follows or
        // unfollows its author.
        if (isDelete) {
            deleteAction();
        } else {
            followAction();
        }
    }

    @Override
    public void clickZan(HotVO vo, int position) {
        // The choice reads vo.is_like, but like() and disLike() always act on hotVO. With is_like
        // true, disLike sends deleteZan tagged ZAN_SERVICE_GROUP_TAG_DISLIKE.
        if (vo.is_like) {
            disLike();
        } else {
            like();
        }
    }

    @Override
    public void report(HotVO vo) {
        ReportVC.startVC(this, vo.id, "messages");
    }


    /********************* action method *********************/

    public void followAction() {
        FollowService followService = new FollowService();
        FollowService.FollowParam param = new FollowService.FollowParam();
        // Reads hotVO.user, so it depends on the detail request having succeeded. The current
        // is_following value is passed to getFollow along with the author id.
        param.user_id = hotVO.user.id;
        followService.param = param;
        followService.getFollow(followListener, hotVO.user.is_following);
    }

    public void like() {
        ZanService zanService = new ZanService();
        // The group tag is the only thing LikeListener checks to choose between likeSuccess and
        // disLikeSuccess.
        zanService.groupTag = ZAN_SERVICE_GROUP_TAG_LIKE;
        zanService.toZan(likeListener, hotVO.id);
    }

    public void disLike() {
        ZanService zanService = new ZanService();
        zanService.groupTag = ZAN_SERVICE_GROUP_TAG_DISLIKE;
        zanService.deleteZan(likeListener, hotVO.id);
    }

    public void likeClick() {
        // Goes through clickZan with hotVO, which picks like or dislike from hotVO.is_like; the
        // position argument is not read there.
        clickZan(hotVO, 0);
    }




    /******************** relay method ********************/

    private void likeSuccess() {
        showToast("点赞成功");
        // The screen is updated locally without reloading: is_like flips and like_count moves by
        // one, so 5 likes become 6.
        hotVO.is_like = true;
        hotVO.like_count++;
        // The false flag marks a plain update; only DeleteListener posts the event with true.
        EventBus.getDefault().post(new CommentZanEvent(false, hotVO));
        updateHead();
    }

    private void disLikeSuccess() {
        showToast("取消点赞");
        hotVO.is_like = false;
        hotVO.like_count--;
        EventBus.getDefault().post(new CommentZanEvent(false, hotVO));
        updateHead();
    }

    private void followSuccess() {
        showToast("关注成功");
        // FollowListener has already flipped this flag before calling here, so this assignment
        // repeats the same value.
        hotVO.user.is_following = true;
        EventBus.getDefault().post(new CommentZanEvent(false, hotVO));
        updateHead();
    }

    private void unFollowSuccess() {
        showToast("取消关注");
        hotVO.user.is_following = false;
        EventBus.getDefault().post(new CommentZanEvent(false, hotVO));
        updateHead();
    }



    /********************** view update *********************/

    private void updateHead() {
        // Sends hotVO to both the list header and the pinned infoItem, so the two copies stay the
        // same.
        adapter.setHeadVO(hotVO);
        infoItem.setData(hotVO);
        adapter.notifyDataSetChanged();
    }

    private void updateComments() {
        adapter.setList(comments);
        adapter.notifyDataSetChanged();
        // Scrolls only when a newly posted comment set commentsChanged; showNoRecordIfNeeded then
        // adjusts the footer.
        scrollToComments();
        showNoRecordIfNeeded();
    }

    private View noRecordView;
    private void showNoRecordIfNeeded() {
        // The footer is removed first, so repeated calls never add it twice. Load-more is turned
        // back on and is disabled again only when the list is empty.
        dynamicDetail.removeFooterView(noRecordView);
        refreshLayout.setEnableLoadMore(true);
        if (comments.size() == 0) {
            dynamicDetail.addFooterView(noRecordView);
            refreshLayout.setEnableLoadMore(false);
        }


    }

    private boolean commentsChanged;

    /**
     * The flag is cleared after one scroll to position 1, the first comment below the header.
     * Later page loads therefore do not jump the list.
     */
    private void scrollToComments() {
        if(commentsChanged){
            dynamicDetail.smoothScrollToPositionFromTop(1,
                    0);
            commentsChanged = false;
        }
    }


    private void deleteAction() {
        DynamicDeleteService dynamicDeleteService = new DynamicDeleteService();
        dynamicDeleteService.dynamicDelete(deleteListener, hotVO.id);
    }







    /******************** network callback ********************/

    @Override
    public void serviceFailed(BaseService sender, NetworkResponse error) {
        // Only a 404 shows a message; every other failure ends here with no message.
        if (error.statusCode == 404) {
            showToast("数据跑偏了，刷新试试~");
        }
    }

    private class LikeListener implements BaseService.Listener {

        @Override
        public void onServiceSuccess(BaseService sender, BaseResult result) {
            // serviceSuccess runs before the group tag is checked; a tag other than the two
            // constants changes nothing else.
            serviceSuccess(sender, result);
            switch (sender.groupTag) {
                case ZAN_SERVICE_GROUP_TAG_LIKE: // 点赞
                    likeSuccess();
                    break;
                case ZAN_SERVICE_GROUP_TAG_DISLIKE: // 取消赞
                    disLikeSuccess();
                    break;
                default:
                    break;

            }
        }

        @Override
        public void onServiceFailed(BaseService sender, NetworkResponse error) {
            serviceFailed(sender, error);

        }
    }

    private class FollowListener implements BaseService.Listener {
        @Override
        public void onServiceSuccess(BaseService sender, BaseResult result) {
            // The local follow state is flipped before choosing the message. For example, false
            // becomes true, which leads to followSuccess.
            hotVO.user.is_following=!hotVO.user.is_following;
            if (hotVO.user.is_following) {
                followSuccess();
            } else {
                unFollowSuccess();
            }
        }

        @Override
        public void onServiceFailed(BaseService sender, NetworkResponse error) {
        }
    }

    // 删除
    private class DeleteListener implements BaseService.Listener {

        @Override
        public void onServiceSuccess(BaseService sender, BaseResult result) {
            serviceSuccess(sender, result);
            showToast("动态已删除");
            // The true flag marks the post as deleted; the activity then closes itself with
            // finish.
            EventBus.getDefault().post(new CommentZanEvent(true, hotVO));
            finish();
        }

        @Override
        public void onServiceFailed(BaseService sender, NetworkResponse error) {

        }
    }




    BaseService.Listener deleteListener;

    BaseService.Listener followListener;

    BaseService.Listener likeListener;
    // 发表评论成功
    private class CommentListener implements BaseService.Listener {

        @Override
        public void onServiceSuccess(BaseService sender, BaseResult result) {
            serviceSuccess(sender, result);
            // On success, the keyboard is hidden, the input is cleared and comment_count goes up
            // by one. refreshComments then reloads from page 1 so the new comment shows, and
            // commentsChanged makes that reload scroll to it.
            hideKeyBoard(getWindow().getDecorView());
            commentInput.setText("");
            commentsChanged = true;
            hotVO.comment_count++;
            EventBus.getDefault().post(new CommentZanEvent(false, hotVO));
            updateHead();
            refreshComments();
        }

        @Override
        public void onServiceFailed(BaseService sender, NetworkResponse error) {
            serviceFailed(sender, error);
        }
    }

    BaseService.Listener dynamicListener;

    // 获取动态详情成功
    private class DynamicListener implements BaseService.Listener {

        @Override
        public void onServiceSuccess(BaseService sender, BaseResult result) {
            serviceSuccess(sender, result);
            // Each successful load replaces hotVO with a new object, so changes made in place to
            // the old one are discarded.
            hotVO = (HotVO) result;
            EventBus.getDefault().post(new CommentZanEvent(false, hotVO));
            updateHead();
            requestFinish(true);
        }

        @Override
        public void onServiceFailed(BaseService sender, NetworkResponse error) {
            serviceFailed(sender, error);
            requestFinish(false);
        }
    }

    BaseService.Listener commentsListener;

    // 获取评论列表成功
    private class CommentsListener implements BaseService.Listener {

        @Override
        public void onServiceSuccess(BaseService sender, BaseResult result) {
            serviceSuccess(sender, result);
            CommentsListResult ret = (CommentsListResult) result;
            // The page is appended after earlier pages; ret.next decides whether load-more can ask
            // for another page.
            comments.addAll(ret.results);
            hasLoadMore = ret.next;
            updateComments();
            requestFinish(true);
        }

        @Override
        public void onServiceFailed(BaseService sender, NetworkResponse error) {
            serviceFailed(sender, error);
            requestFinish(false);
        }
    }

    private class ActionSheetListener implements CustomActionSheet.ActionSheetListener {

        @Override
        public void onDismiss(int index) {
            // The only sheet entry is the report item, so any index opens the report screen once
            // hotVO has loaded.
            if (hotVO != null) {
                ReportVC.startVC(DynamicDetailVC.this, hotVO.id, "messages");
            }
        }

        @Override
        public void onCancel() {

        }
    }

    List<String> arrayTitles;

    DynamicDetailAdapter adapter;
    List<CommentsVO> comments;
    /**
     * Null until DynamicListener first succeeds; shareView, comment and the action sheet check for
     * this before using it.
     */
    private HotVO hotVO;
    ActionSheetListener actionSheetListener;
    BaseService.Listener commentListener;

}
