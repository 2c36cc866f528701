/*
 * Lets the user change the chat room's name or notice through ChatRoomVO and hands the new text
 * back to the screen that opened it. The mode chosen in startVC sets the title and hint, how the
 * box is filled, and which ChatRoomVO setter save() calls. Both success and error callbacks end in
 * saveFinish, which clears the loading state on the UI thread.
 */
package com.dramelor.boxing.message.vc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.message.vo.ChatRoomVO;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;

/**
 * Edits the chat room's name (mode 0) or notice (mode 1). A saved value goes back to the caller
 * with the mode as result code and the text under "content"; the room is then reloaded so other
 * screens see the change through ChatRoomUpdateEvent.
 */
public class EditChatRoomVC extends AppBaseActivity {

    /**
     * These values also serve as request and result codes, so callers compare onActivityResult
     * codes against them.
     */
    public static final int MODE_NAME = 0;
    public static final int MODE_NOTIFICATION = 1;

    @InjectView(id = R.id.et_chat_room_content)
    private EditText etContent;

    /**
     * Falls back to MODE_NAME when the intent carries no mode; any value other than MODE_NAME is
     * handled as the notice.
     */
    private int mode = MODE_NAME;

    /**
     * The mode doubles as request code, and the result code echoes it.
     */
    public static void startVC(Activity activity, int mode) {
        Intent intent = new Intent(activity, EditChatRoomVC.class);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_chat_room_vc);
        // The mode is read before setupViews(), which branches on it.
        mode = getIntent().getIntExtra("mode", MODE_NAME);
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // etContent is injected here, so this must come before any use of it below.
        autoInjectAllFields();
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("保存");
        if (mode == MODE_NAME) {
            customNavBar.titleView.setText("聊天室名称");
            etContent.setHint("请输入聊天室名称");
            etContent.setText(ChatRoomVO.getInstance().getChatRoomName());
            // The cursor goes to the end of the current name, so typing appends to it.
            etContent.setSelection(etContent.getText().length());
        } else {
            customNavBar.titleView.setText("聊天室公告");
            etContent.setHint("请输入聊天室公告");
            // The notice is fetched from the room, so the box fills in once it arrives.
            ChatRoomVO.getInstance().getNotification(new EMValueCallBack<String>() {
                @Override
                public void onSuccess(final String notification) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The box is filled only if the user has not typed yet, so a late
                            // reply never overwrites their edits.
                            if (TextUtils.isEmpty(etContent.getText())) {
                                etContent.setText(notification);
                                etContent.setSelection(etContent.getText().length());
                            }
                        }
                    });
                }

                @Override
                public void onError(int error, String errorMsg) {

                }
            });
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // The text is trimmed first, so input of only spaces counts as empty: "   " becomes "" and
        // the toast shows.
        final String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(mode == MODE_NAME ? "聊天室名称不能为空" : "聊天室公告不能为空");
            return;
        }
        // The keyboard is hidden and loading shown only after validation passes, so an empty input
        // leaves the screen editable.
        hideKeyBoard(etContent);
        showCommitLoading();
        if (mode == MODE_NAME) {
            ChatRoomVO.getInstance().setName(content, new EMValueCallBack<EMChatRoom>() {
                @Override
                public void onSuccess(EMChatRoom chatRoom) {
                    saveFinish(true, content);
                }

                @Override
                public void onError(int error, String errorMsg) {
                    saveFinish(false, content);
                }
            });
        } else {
            ChatRoomVO.getInstance().setNotification(content, new EMCallBack() {
                @Override
                public void onSuccess() {
                    saveFinish(true, content);
                }

                @Override
                public void onError(int code, String error) {
                    saveFinish(false, content);
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        }
    }

    /**
     * Chat callbacks may come off the main thread. On success the room is reloaded on a worker
     * thread, because ChatRoomVO.update() blocks while it fetches.
     */
    private void saveFinish(final boolean success, final String content) {
        if (success) {
            // The reload starts only after the change succeeded. It runs on a plain thread not
            // tied to this activity, so it may finish after the screen has closed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ChatRoomVO.getInstance().update();
                }
            }).start();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideCommitLoading();
                if (success) {
                    Intent data = new Intent();
                    data.putExtra("content", content);
                    // The result code is the mode, so a caller that opens both modes can tell from
                    // resultCode alone which value came back.
                    setResult(mode, data);
                    finish();
                } else {
                    // On failure the screen stays open with the text intact, so the user can try
                    // again.
                    showToast("保存失败");
                }
            }
        });
    }
}
