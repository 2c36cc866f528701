/*
 * Shows one comment with its nested replies and lets the user reply to, report or delete them. A
 * launcher passes the comment as JSON, plus a type and an object id; onCreate parses the JSON into
 * vo, which the list adapter renders and which reloadComment replaces after each change. Taps from
 * the adapter arrive in reply, which records the target in replyId and opens an action sheet.
 * Sending goes through rePlyComment and deleting through deleteComment. Both post a
 * CommentChangeEvent (+1 or -1), then either reload the comment or, when the top comment itself is
 * deleted, post CommentEvent and close.
 */
package com.dramelor.boxing.find.vc;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.boxerauth.view.CustomActionSheet;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.common.smartrefreshlayout.SmartRefreshLayout;
import com.dramelor.boxing.common.utility.EmojiFontManger;
import com.dramelor.boxing.eventbus.CommentChangeEvent;
import com.dramelor.boxing.eventbus.CommentEvent;
import com.dramelor.boxing.find.adapter.CommentDetailAdapter;
import com.dramelor.boxing.find.interfaceImp.CommentClickToReply;
import com.dramelor.boxing.find.service.CommentsListService;
import com.dramelor.boxing.find.service.ReplyCommentsService;
import com.dramelor.boxing.find.vo.CommentsVO;
import com.dramelor.boxing.find.vo.ReplyInnerResult;
import com.dramelor.boxing.find.vo.UserInfoVO;
import com.dramelor.boxing.login.vo.UserAccountVO;
import android.support.constraint.Constraints;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the adapter's CommentClickToReply callback, so reply and clickHeadImg receive taps from
 * rows of CommentDetailAdapter.
 */
public class CommentDetailsVC extends AppBaseActivity implements CommentClickToReply<ReplyInnerResult> {

    @InjectView(id = R.id.comment_detial_list)
    ListView listView;

    @InjectView(id = R.id.comment_detial_root)
    Constraints rootView;

    @InjectView(id = R.id.comment_et_input_text)
    EditText editText;

    @InjectView(id = R.id.comment_send_to)
    ImageView sendTo;

    private CommentDetailAdapter articalAdapter;

    private SmartRefreshLayout refreshLayout;

    /**
     * The top comment on screen: set from the launch JSON and replaced by each successful reload.
     * Its id is the target of every reload and the fallback reply target; reply, reloadComment and
     * deleteComment read it without a null check, so they need a parsed comment.
     */
    private CommentsVO vo;

    private int pageIndex=1;

    // 专用于回复的评论ID
    private int replyId=-1;

    /**
     * type and objId come from the launch intent and are passed unchanged to the reply, reload and
     * delete services.
     */
    private String type=null;

    private int objId=-1;

    /**
     * Only forwarded, inside each CommentChangeEvent posted here.
     */
    private boolean fromArticle=false;


    /**
     * The extra keys here must match the ones onCreate reads; this overload leaves fromArticle
     * unset, so it reads as false.
     */
    public static void startVC(Context context,String jsonVo,String type,int objId){
        Intent intent=new Intent(context,CommentDetailsVC.class);
        intent.putExtra("JsonStr",jsonVo);
        intent.putExtra("type",type);
        intent.putExtra("ObjId",objId);
        context.startActivity(intent);
    }


    public static void startVC(Context context,String jsonVo,String type,int objId,boolean fromArticle){
        Intent intent=new Intent(context,CommentDetailsVC.class);
        intent.putExtra("JsonStr",jsonVo);
        intent.putExtra("type",type);
        intent.putExtra("ObjId",objId);
        intent.putExtra("fromArticle",fromArticle);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_detail_layout);

        String js=getIntent().getStringExtra("JsonStr");

        type=getIntent().getStringExtra("type");

        objId=getIntent().getIntExtra("ObjId",-1);

        fromArticle=getIntent().getBooleanExtra("fromArticle",false);

        // A null or empty JsonStr makes Gson return null, so vo stays null, the title is not set
        // and no adapter is built in setupListeners.
        Gson gson=new Gson();
        vo=gson.fromJson(js,CommentsVO.class);

        // setupViews must run before setupListeners, because it injects editText, listView and
        // sendTo, which setupListeners uses.
        setupViews();

        setupListeners();

        if(vo!=null){
            replyId=vo.id;
            String title="回复";
            // E.g. replies.count 3 gives the title "3条回复"; with no replies object, or a count of
            // 0, the plain reply title stays.
            if(vo.replies!=null&&vo.replies.count>0){
                title=vo.replies.count+"条回复";
            }
            customNavBar.titleView.setText(title);
        }

    }




    @Override
    protected void onBackAction() {
        onBackPressed();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        customNavBar.noStatusbarHolder();
        EmojiFontManger.setFontsTypeface(editText);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        sendTo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                rePlyComment();
            }
        });

        // Pull-to-refresh is switched off right after; the list is reloaded only by reloadComment
        // after a reply or a delete.
        refreshLayout=setupRefreshLayout(false,"没有更多了～",this);

        refreshLayout.setEnableRefresh(false);

        // The adapter is made here only when the comment has a replies object; otherwise
        // reloadComment creates it.
        if(vo!=null&&vo.replies!=null){
            articalAdapter=new CommentDetailAdapter(this,vo,this);
            listView.setAdapter(articalAdapter);
        }

    }

    @Override
    public void clickHeadImg(UserInfoVO userInfoVO) {

}


    /**
     * isTop selects the top comment (vo) as the target, else the tapped nested reply. thisUserId
     * follows the same choice and decides whether the delete option is added. E.g. a logged-in
     * user whose id equals result.user.id sees three options, index 2 being delete; anyone else
     * sees two.
     */
    @Override
    public void reply(final ReplyInnerResult result, int thisIndex, final boolean isTop) {
        int thisUserId=vo.user.id;
        if (isTop){
            replyId=vo.id;
        }else {
            replyId=result.id;
            thisUserId=result.user.id;
        }

        ArrayList<String> arrTitles=new ArrayList<String>(Arrays.asList("回复","举报"));

        if(UserAccountVO.sharedInstance().isLogin()&&thisUserId==UserAccountVO.sharedInstance().getPersonalInfo().getUserIdForInt()){
            arrTitles=new ArrayList<String>(Arrays.asList("回复","举报","删除"));
        }

        CustomActionSheet.show(this, arrTitles, new CustomActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(int index) {

                // Index 0 only prepares the input: it clicks the field and sets a hint naming the
                // target. The reply itself is sent from the send button, using replyId.
                if(index==0){

                    editText.performClick();

                    if(isTop){
                        editText.setHint("回复:"+vo.user.nick_name);
                    }else {
                        editText.setHint("回复:"+result.user.nick_name);
                    }

                }else if(index==1){
                    // Reports whichever id replyId now holds: the top comment or the nested reply.
                    ReportVC.startVC(CommentDetailsVC.this,replyId,"comments");
                }else {
                    // Any other index is delete, which is offered only to the author. A nested
                    // item whose to_user has a positive id is worded as a reply; anything else is
                    // worded as a comment.
                    String cont="您确定要删除这条评论？";

                    if(!isTop){

                        if(result.to_user!=null&&result.to_user.id>0)
                            cont="您确定要删除这条回复？";
                        else
                            cont="您确定要删除这条评论？";

                    }

                    CustomAlertDialog alertDialog=new CustomAlertDialog(CommentDetailsVC.this, "温馨提示", cont, "再想想", "我确定", new DialogDismissListener() {
                        @Override
                        public void onDismiss() {
                            // isReply repeats the wording check so the success toast matches it.
                            // id picks the top comment or the nested item; deleting the top
                            // comment closes the screen.
                            boolean isReply=false;
                            if (!isTop){
                                if(result.to_user!=null&&result.to_user.id>0)
                                    isReply=true;
                            }
                            int id=vo.id;
                            if (!isTop){
                                id=result.id;
                            }

                            deleteComment(id,isReply);

                        }

                        @Override
                        public void onCancel() {
                        }
                    });

                    alertDialog.show();
                    // Each isRightClass check asks the analytics agent whether this show() call
                    // matches the given framework type. The first match is reported to the agent,
                    // and shown stops the later checks.
                    boolean shown = false;
                    if (VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/app/Dialog")) {
                        VdsAgent.showDialog((Dialog) (Object) alertDialog);
                        shown = true;
                    }
                    if (!shown && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/widget/Toast")) {
                        VdsAgent.showToast((Toast) (Object) alertDialog);
                        shown = true;
                    }
                    if (!shown && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
                        VdsAgent.showDialog((TimePickerDialog) (Object) alertDialog);
                        shown = true;
                    }
                    if (!shown && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/widget/PopupMenu")) {
                        VdsAgent.showPopupMenu((PopupMenu) (Object) alertDialog);
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }


    private void rePlyComment(){
        String replyStr=editText.getText().toString();
        // Input of only whitespace is rejected, but the text that is sent is not trimmed.
        if(TextUtils.isEmpty(replyStr.trim())){
            showToast("内容不能为空");

        }else {
            ReplyCommentsService service = new ReplyCommentsService();
            // Tags the request with this activity's hash code, as every service call in this
            // activity does.
            service.groupTag = hashCode();
            ReplyCommentsService.ReplyParam param = new ReplyCommentsService.ReplyParam();
            param.content = editText.getText().toString();

            service.param = param;
            // type, objId and replyId (as a string) follow the listener as request arguments.
            service.commentsReply(new BaseService.Listener() {
                @Override
                public void onServiceSuccess(BaseService service, BaseResult result) {
                    serviceSuccess(service, result);

                    editText.setText("");
                    showToast("回复成功");
                    // +1 marks an added comment; the delete path posts -1.
                    EventBus.getDefault().post(new CommentChangeEvent(1,fromArticle));

                    reloadComment();

                }

                @Override
                public void onServiceFailed(BaseService service, NetworkResponse response) {
                    serviceFailed(service, response);

                }
            }, type, objId, replyId+"");
        }

     }

    private void reloadComment(){

        // The static dirty flag is set before the request, so it stays set even if the reload
        // fails.
        DynamicDetailVC.dirty=true;

        CommentsListService service = new CommentsListService();
        service.groupTag = hashCode();
        service.getCommentForId(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);

                // The result replaces vo, so later replies, deletes and reloads use the fresh
                // comment.
                vo=(CommentsVO)result;

                // The adapter may not exist yet if the launch comment had no replies object;
                // otherwise the existing adapter is given the new data.
                if(articalAdapter==null){
                    articalAdapter=new CommentDetailAdapter(CommentDetailsVC.this,vo,CommentDetailsVC.this);
                    listView.setAdapter(articalAdapter);
                }else {
                    articalAdapter.setCommentsVO(vo);
                }

                articalAdapter.notifyDataSetChanged();

                String title="回复";
                if(vo!=null&&vo.replies!=null&&vo.replies.count>0){
                    title=vo.replies.count+"条回复";
                }

                hideKeyBoard(editText);

                // Posted after every successful reload; deleteComment also posts it before
                // closing.
                EventBus.getDefault().post(new CommentEvent());

                customNavBar.titleView.setText(title);

            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);

            }
        },type,objId,vo.id);
    }


    private void deleteComment(int deleteID,boolean isReply){

        CommentsListService service = new CommentsListService();
        service.groupTag = hashCode();
        service.deleteCommentForId(new BaseService.Listener() {
            @Override
            public void onServiceSuccess(BaseService service, BaseResult result) {
                serviceSuccess(service, result);

                // Resets the reply target to the top comment, so a later send no longer points at
                // the deleted item.
                replyId=vo.id;


                if(isReply)
                    showToast("回复已删除");
                else
                    showToast("评论已删除");

                EventBus.getDefault().post(new CommentChangeEvent(-1,fromArticle));


                // Deleting the top comment (deleteID equals vo.id) posts CommentEvent and closes
                // the screen; deleting a nested reply reloads the comment instead.
                if(deleteID==vo.id){
                    EventBus.getDefault().post(new CommentEvent());
                    finish();
                }else {
                    reloadComment();
                }
            }

            @Override
            public void onServiceFailed(BaseService service, NetworkResponse response) {
                serviceFailed(service, response);

            }
        },type,objId,deleteID);
    }


    @Override
    public void onBackPressed() {
        // Any non-empty text, even only spaces, triggers a discard confirmation. Confirming
        // finishes the activity; cancelling keeps the screen.
        String currentComment=editText.getText().toString();
        if(!TextUtils.isEmpty(currentComment)){
            CustomAlertDialog alertDialog=new CustomAlertDialog(CommentDetailsVC.this, "温馨提示", "是否放弃评论？", "取消", "放弃", new DialogDismissListener() {
                @Override
                public void onDismiss() {
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
            alertDialog.show();
            boolean shown = false;
            if (VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) (Object) alertDialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) alertDialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) alertDialog);
                shown = true;
            }
            if (!shown && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) alertDialog);
            }
        }else {
            // Calls the base onBackAction, not this class's override, which calls onBackPressed
            // and would recurse.
            super.onBackAction();
        }
    }

    // 不监听软键盘
    @Override
    protected void addKeyboardListener(){

    }
}
