/*
 * Shows either the chat room's member list or its mute list, chosen by the boolean "edit" extra.
 * On the mute list the user can pick members and lift their mutes in one request. setupViews reads
 * the extra, takes the matching list from the ChatRoomVO singleton and hands it to a simple
 * adapter, which calls back into buildView and bindViewData for each row. Taps fill the selected
 * list; bindViewData reads it to check rows and updateBtnRight reads it to label the nav bar
 * button, which sends the selection to ChatRoomVO.
 */
package com.dramelor.boxing.message.vc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.approot.AppSimpleAdapter;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.message.view.ChatRoomMoreMemberCell;
import com.dramelor.boxing.message.vo.ChatRoomVO;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室更多成员
 */

public class ChatRoomMoreMemberVC extends AppBaseActivity implements AppSimpleAdapter.Delegate {

    @InjectView(id = R.id.lv_more_member)
    private ListView listView;
    private boolean edit;  //true：禁言列表  false: 成员列表

    /**
     * This is the same list object the adapter displays, so row positions from the list view index
     * straight into it.
     */
    private List<String> members;
    /**
     * Holds the users picked for unmuting; it starts empty on each launch and is read by both row
     * binding and the nav bar button.
     */
    private List<String> selected;

    private AppSimpleAdapter<String> adapter;

    /**
     * Pass true to open the mute list with selection and unmuting enabled, or false for a member
     * list where taps do nothing.
     */
    public static void startVC(Context context, boolean edit) {
        Intent intent = new Intent(context, ChatRoomMoreMemberVC.class);
        intent.putExtra("edit", edit);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_more_member_vc);
        setupViews();
        setupListeners();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        autoInjectAllFields();
        // A missing extra falls back to the member list.
        edit = getIntent().getBooleanExtra("edit", false);
        customNavBar.titleView.setText(edit ? "禁言列表" : "成员列表");
        members = edit ? ChatRoomVO.getInstance().getMutes() : ChatRoomVO.getInstance().getMembers();
        selected = new ArrayList<>();
        adapter = new AppSimpleAdapter<String>(members, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Only the mute list selects. Tapping toggles the user in and out of the
                // selection; a user can never appear twice in selected.
                if (!edit) return;
                String user = members.get(position);
                if (selected.contains(user))
                    selected.remove(user);
                else
                    selected.add(user);
                // Redrawing makes bindViewData re-read selected, so the tapped row's check mark
                // flips.
                adapter.notifyDataSetChanged();
                updateBtnRight();
            }
        });

        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sends the whole current selection in one call; once updateBtnRight has run, the
                // button is only visible while at least one user is selected.
                ChatRoomVO.getInstance().unMuteList(selected, new BaseService.Listener() {
                    @Override
                    public void onServiceSuccess(BaseService service, BaseResult result) {
                        showToast("解除禁言成功");
                        // After a successful unmute, asks ChatRoomVO to refresh its room data and
                        // then closes this screen; on failure the selection is kept so the user
                        // can press the button again.
                        ChatRoomVO.getInstance().update();
                        finish();
                    }

                    @Override
                    public void onServiceFailed(BaseService service, NetworkResponse error) {
                        showToast("解除禁言失败");
                    }
                });
            }
        });
    }

    @Override
    public View buildView(int position) {
        return new ChatRoomMoreMemberCell(this);
    }

    @Override
    public void bindViewData(View view, Object data, int position) {
        String user = (String) data;
        ChatRoomMoreMemberCell cell = (ChatRoomMoreMemberCell) view;
        // Rows are selectable only in mute-list mode; member-list rows stay unchecked because taps
        // never add to selected there.
        cell.setSelectable(edit);
        cell.setUser(user);
        if (selected.contains(user))
            cell.setChecked(true);
        else
            cell.setChecked(false);
    }

    /**
     * Hides the button when nothing is selected and otherwise shows the count, e.g. two picked
     * users give "解除禁言(2)".
     */
    public void updateBtnRight() {
        customNavBar.btnRight.setVisibility(selected.size() == 0 ? View.INVISIBLE : View.VISIBLE);
        customNavBar.btnRight.setText("解除禁言(" + selected.size() + ")");
    }
}
