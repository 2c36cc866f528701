/*
 * Takes a group id and the group's current name from the intent, shows the name for editing, and
 * on save sends the trimmed name to the chat SDK's group manager. The blocking call runs on a new
 * thread and its outcome comes back to the UI thread. There the loading state ends, and the screen
 * either closes or stays open for another try.
 */
package com.dramelor.boxing.message.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.eventbus.ChatGroupChangeEvent;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import org.greenrobot.eventbus.EventBus;

/**
 * Renames a chat group (owner only; the caller checks that). On success ChatGroupChangeEvent tells
 * the group's chat and detail screens to reread the name.
 */
public class ModifyGroupNameVC extends AppBaseActivity {

    @InjectView(id = R.id.et_group_name)
    private EditText etGroupName;

    /**
     * Only the id is kept; the old name is read from the intent again in setupViews().
     */
    private String groupId;

    public static void startActivity(Context context, String groupId, String groupName) {
        Intent intent = new Intent(context, ModifyGroupNameVC.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_group_name_vc);
        // Read before setupViews() and setupListeners(), because save() needs it.
        groupId = getIntent().getStringExtra("groupId");
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        customNavBar.titleView.setText("修改群名称");
        customNavBar.btnRight.setVisibility(View.VISIBLE);
        customNavBar.btnRight.setText("保存");
        String groupName = getIntent().getStringExtra("groupName");
        // The placeholder name of an unnamed group is not offered for editing.
        if (!TextUtils.isEmpty(groupName) && !groupName.equals("未命名")) {
            etGroupName.setText(groupName);
            etGroupName.setSelection(groupName.length());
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
        final String name = etGroupName.getText().toString().trim();
        // As in the chat room editor, text of only spaces is refused once trimmed.
        if (TextUtils.isEmpty(name)) {
            showToast("群名称不能为空");
            return;
        }
        hideKeyBoard(etGroupName);
        showCommitLoading();
        // changeGroupName blocks until the server answers, so it runs on a worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts as true, and only a HyphenateException from changeGroupName sets it to
                // false.
                boolean success = true;
                try {
                    EMClient.getInstance().groupManager().changeGroupName(groupId, name);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    success = false;
                }
                // Copied into a final local because the inner Runnable can capture only
                // effectively final values, and success is reassigned above.
                final boolean ret = success;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideCommitLoading();
                        if (ret) {
                            // Posted before finish(), so subscribers such as the message list
                            // refresh while this screen closes.
                            EventBus.getDefault().post(new ChatGroupChangeEvent());
                            showToast("修改成功");
                            finish();
                        } else {
                            showToast("修改失败");
                        }
                    }
                });
            }
        }).start();
    }
}
