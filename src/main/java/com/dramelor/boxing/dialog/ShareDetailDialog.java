/*
 * Shows a full-screen confirmation for forwarding one piece of content to chosen chat targets,
 * with an optional comment, and hands the outcome to a ShareListener. Callers set the targets and
 * the content before the first show(), because show() triggers onCreate, which inflates the
 * layout, binds the @InjectView fields by reflection and then fills the views from that state. A
 * single target gets an avatar and name: either a user from the local chat cache, or a group whose
 * member avatars load asynchronously. Several targets each get a ShareDetailDialogTargetCell
 * instead. If targets or content are missing, the dialog dismisses itself right after showing, and
 * a global layout listener resizes the root view when the soft keyboard opens or closes.
 */
package com.dramelor.boxing.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.MyApplication;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.common.imageLoader.ImageLoader;
import com.dramelor.boxing.common.utils.ScreenUtils;
import com.dramelor.boxing.common.utility.StringUtils;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.share.common.Common;
import com.dramelor.boxing.share.view.ShareDetailDialogTargetCell;
import com.dramelor.boxing.share.vo.ShareContentVO;
import com.dramelor.boxing.share.vo.ShareSelectionItemVO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ShareDetailDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept as an Activity so the group-member callback can post its view updates with
     * runOnUiThread.
     */
    private Activity context;
    public ShareDetailDialog(@NonNull AppBaseActivity context) {
        super(context);
        this.context = context;
    }

    public ShareDetailDialog(@NonNull AppBaseActivity context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected ShareDetailDialog(@NonNull AppBaseActivity context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Both callbacks run from onClick just before the dialog dismisses itself; onShare receives
     * the dialog's own target list, not a copy.
     */
    public interface ShareListener {
        void onShare(List<ShareSelectionItemVO> vo, ShareContentVO content, String comment);
        void onCancel();
    }

    /**
     * Each annotated field is filled by autoInjectAllFields from the view with the given id, and
     * stays null if that id is absent from share_detail_dialog_layout.
     */
    @InjectView(id = R.id.tv_positive)
    private TextView positiveBtn;
    @InjectView(id = R.id.tv_negative)
    private TextView negativeBtn;
    @InjectView(id = R.id.iv_target_avatar)
    private RoundImageView targetHead;
    @InjectView(id = R.id.tv_target_name)
    private TextView targetName;
    @InjectView(id = R.id.tv_content)
    private TextView content;
    @InjectView(id = R.id.et_comment)
    private EditText comment;
    @InjectView(id = R.id.ll_targets)
    private LinearLayout targetsFrame;
    @InjectView(id = R.id.ll_target)
    private LinearLayout targetHeadAndName;
    @InjectView(id = R.id.fl_cover)
    private FrameLayout coverFrame;
    @InjectView(id = R.id.iv_cover)
    private ImageView coverImg;
    @InjectView(id = R.id.iv_head1)
    private RoundImageView head1;
    @InjectView(id = R.id.iv_head2)
    private RoundImageView head2;
    @InjectView(id = R.id.iv_head3)
    private RoundImageView head3;
    @InjectView(id = R.id.iv_head4)
    private RoundImageView head4;
    @InjectView(id = R.id.rl_group_icon)
    private RelativeLayout groupIcon;
    @InjectView(id = R.id.tv_sender_name)
    private TextView senderName;
    @InjectView(id = R.id.iv_play_btn)
    private ImageView playBtn;



    private List<ShareSelectionItemVO> voList;
    private ShareListener listener;
    private ShareContentVO shareContentVO;
    private boolean multiple;
    /**
     * Starts true and is cleared by setData when there are no targets or no content; show() then
     * dismisses at once.
     */
    private boolean readyToShare = true;
    /** 用于检测软键盘弹出关闭 */
    private int availableNow;
    private View contentView;
    /**
     * Slots for up to four group member avatars, filled in the same order as the fetched member
     * list.
     */
    private RoundImageView[] imageViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // The no-title feature has to be requested before setContentView, or the window call
        // throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.share_detail_dialog_layout, null);
        this.setContentView(contentView);
        window.setBackgroundDrawableResource(R.color.albumTransparent);
        // The attributes object is changed in place so the window covers the whole screen with no
        // margins.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils.getScreenWidth(MyApplication.getAppContext());
        attributes.height = ScreenUtils.getScreenHeight(MyApplication.getAppContext());
        attributes.gravity = Gravity.CENTER;
        attributes.horizontalMargin = 0;
        attributes.verticalMargin = 0;
        // Order matters: views must be bound before listeners attach to them, and setData needs
        // the bound views plus targets and content set before show().
        setupViews();
        setupListeners();
        setData();
    }

    /**
     * Must run after setContentView, since injection looks views up with findViewById on the
     * dialog.
     */
    public void setupViews () {
        autoInjectAllFields();
        imageViews = new RoundImageView[]{head1, head2, head3, head4};
    }

    /**
     * Must be called before the first show(), because setData reads it during onCreate.
     */
    public void setShareContentVO (ShareContentVO vo) {
        shareContentVO = vo;
    }

    private void setupListeners () {
        positiveBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
        setListener();
    }

    private void setData () {
        // A null or empty target list marks the dialog not ready and nothing else is filled in.
        if (voList == null || voList.size() == 0) {
            readyToShare = false;
        } else {
            // With two or more targets the single avatar-and-name row is hidden and one cell per
            // target is added; with exactly one, the list container is hidden.
            multiple = voList.size() > 1;
            if (multiple) {
                targetHeadAndName.setVisibility(View.GONE);
            } else {
                targetsFrame.setVisibility(View.GONE);
            }
            // Missing content also marks the dialog not ready, after the row or list visibility
            // has already been set.
            if (shareContentVO == null) {
                readyToShare = false;
            } else {
                if (multiple) {
                    for (ShareSelectionItemVO vo : voList) {
                        ShareDetailDialogTargetCell cell = new ShareDetailDialogTargetCell(getContext());
                        cell.setVO(vo);
                        targetsFrame.addView(cell);
                    }
                } else {
                    setupChatView();
                }
                setupContentView();
            }
        }
    }

    protected void autoInjectAllFields () {
        // Only fields declared directly on the runtime class are scanned, so fields inherited from
        // a superclass are not bound.
        Class<?> clazz = this.getClass();

        Field[] fields = clazz.getDeclaredFields();
        for (Field field: fields) {
            if (field.isAnnotationPresent(InjectView.class)) {
                InjectView inject = field.getAnnotation(InjectView.class);
                int id = inject.id();

                // An id of zero or less is skipped; a failure to set one field is printed, leaves
                // that field null, and the loop goes on.
                if (id > 0) {
                    field.setAccessible(true);
                    try {
                        field.set(this, this.findViewById(id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier targets with the given ones in their order, duplicates included; it
     * must run before the first show() for setData to see them.
     */
    public void setTargets (List<ShareSelectionItemVO> targets) {
        if (voList == null) {
            voList = new ArrayList<>();
        }
        voList.clear();

        voList.addAll(targets);
    }

    @Override
    public void show() {
        // The first super.show() runs onCreate and so setData, which decides readyToShare before
        // it is checked here.
        super.show();
        if (!readyToShare) {
            Log.e("leee", "not ready to share");
            dismiss();
        }
    }

    @Instrumented
    public void onClick(View view) {
        // Without a listener a tap on either button only closes the dialog; every click routed
        // here ends with dismiss.
        if (listener != null) {
            switch (view.getId()) {
                case R.id.tv_positive:
                    // The comment is passed exactly as typed, possibly as an empty string.
                    this.listener.onShare(voList, shareContentVO, comment.getText().toString());
                    break;
                case R.id.tv_negative:
                    listener.onCancel();
                    break;
            }
        }
        dismiss();
    }

    /**
     * Can be set at any time before a button is tapped; the no-argument setListener() called from
     * setupListeners is the keyboard listener, not this one.
     */
    public void setListener (ShareListener listener) {
        this.listener = listener;
    }

    /**
     * 设置转发目标头像等视图
     */
    public void setupChatView () {
        // Only the first target is used; a target type other than Chat or GroupChat leaves the row
        // as laid out.
        ShareSelectionItemVO vo = voList.get(0);
        switch (vo.type) {
            case Chat:
                setupChatHead(vo.id);
                break;
            case GroupChat:
                setupGroupHead(vo.id);
                break;
        }
    }

    /** 设定转发目标为一个好友 */
    private void setupChatHead (String id) {
        /** 显示头像 */
        targetHead.setVisibility(View.VISIBLE);
        // Hides the group avatar grid so that only the single user avatar shows.
        groupIcon.setVisibility(View.GONE);
        /** 显示名字 */
        ChatUserVO vo = ChatInfoVO.sharedInstance().getUser(id);
        targetHead.setVisibility(View.VISIBLE);
        // The user is looked up in the ChatInfoVO cache by id, and the avatar is keyed by that
        // user's id and user type.
        targetHead.setUserId(vo.user_id);
        targetHead.setUserType(vo.user_type);
        targetName.setText(vo.nick_name);
    }

    /** 设定转发目标为群聊 */
    private void setupGroupHead (String id) {

        // The group is read from the local group manager and captured for the callback, which puts
        // its owner at the front of the member list.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(id);
        // Fetches at most four member ids starting from an empty cursor; the callback can arrive
        // off the main thread, so all view changes are posted to the activity's UI thread.
        EMClient.getInstance().groupManager().asyncFetchGroupMembers(id, "", 4, new EMValueCallBack<EMCursorResult<String>>() {
            @Override
            public void onSuccess(EMCursorResult<String> emCursorResult) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        /** 显示群头像 */
                        targetHead.setVisibility(View.GONE);
                        /** 显示群名 */
                        List<String> members = emCursorResult.getData();
                        // With the owner first the list can hold five ids, of which only the first
                        // four get avatars; for example, two fetched members plus the owner give
                        // three ids and three avatars.
                        members.add(0, group.getOwner());
                        targetName.setText(Common.getName(members));
                        /** 显示最多四个人的头像 */
                        for (int i = 0; i < members.size() && i < imageViews.length; i++) {
                            imageViews[i].setUserId(members.get(i));
                            imageViews[i].setVisibility(View.VISIBLE);
                        }
                        /** 若是三人，则布局不同*/
                        if (members.size() == 3) {
                            // With exactly three members the fourth slot is hidden, and the third
                            // avatar drops its left alignment and is centred horizontally.
                            head4.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) head3.getLayoutParams();
                            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            head3.setLayoutParams(params);
                        }
                    }
                });
            }

            // On error nothing changes, so the target name and group avatars stay as the layout
            // defines them.
            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /** 重置头像显示布局 */
    public void resetHead (ImageView v, int index) {
        // Adds corner rules to the view's existing params in place for a 2x2 grid: 0 top-left, 1
        // top-right, 2 bottom-left, 3 bottom-right; any other index adds nothing, rules already
        // present are kept, and setLayoutParams is not called.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        switch (index) {
            case 0:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 1:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 3:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
        }
    }

    private void setupContentView () {
        /** 根据类型显示 */
        switch (shareContentVO.type) {
            // Text shares hide the cover; images load a thumbnail and hide the play button; videos
            // load a thumbnail and keep the play button. Any other type leaves the cover frame as
            // laid out.
            case "shareText":
                coverFrame.setVisibility(View.GONE);
                break;
            case "shareImage":
                ImageLoader.getInstance().displayImage(StringUtils.imageThumbUrl(shareContentVO.image), coverImg, R.mipmap.no_img_defalut_2x, 0);
                playBtn.setVisibility(View.GONE);
                break;
            case "shareVideo":
                ImageLoader.getInstance().displayImage(StringUtils.videoThumbUrl(shareContentVO.video), coverImg, R.mipmap.no_img_defalut_2x, 0);
                break;
        }
        /* 若内容为空则不显示 */
        if (TextUtils.isEmpty(shareContentVO.content)) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(shareContentVO.content);
        }
        /* 转发人信息 */
        ChatUserVO userVO = ChatInfoVO.sharedInstance().getUser(shareContentVO.senderId);
        // The sender must be in the chat user cache; ShareDialog adds that user before opening the
        // selection screen that leads here.
        senderName.setText("@" + userVO.nick_name);
    }

    /**
     * 设置软键盘监听
     */
    private void setListener () {
        // Runs on every layout pass, using the root view height as the reference: a change in
        // visible height larger than a quarter of it counts as the keyboard opening or closing.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                int usableHeightSansKeyboard = contentView.getRootView().getHeight();
                int available = computeUsableHeight();
                int heightDifference = Math.abs(availableNow - available);
                // Example: a root height of 1920 gives a threshold of 480; if the visible frame
                // drops from 1850 to 1050 as the keyboard opens, the difference of 800 resizes the
                // view to 1050. Because availableNow starts at 0, the first pass whose visible
                // height is above the threshold also resizes.
                if (heightDifference > (usableHeightSansKeyboard / 4)) {
                    ViewGroup.LayoutParams params = contentView.getLayoutParams();
                    params.height = computeUsableHeight();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    contentView.setLayoutParams(params);
                    contentView.requestLayout();
                    // Recording the new height means smaller later changes are ignored until the
                    // next large jump.
                    availableNow = available;
                }
            }
        });
    }

    private int computeUsableHeight() {
        // The visible display frame leaves out what the status bar and soft keyboard cover, so its
        // height shrinks while the keyboard is up.
        Rect r = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

}
