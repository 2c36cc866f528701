/*
 * Lets the user pick contacts for a chat group in one of three modes (create a group, add users,
 * remove users), chosen by the "mode" and "groupId" extras that startVC and startVCForResult put
 * in the intent. In create and add modes the contacts come from ContactService; onServiceSuccess
 * then filters out anyone in the public static groupMembers list, marks letter headers and fills
 * the adapter. In remove mode the members are read from the local Hyphenate group and resolved
 * through ChatInfoVO. Tapping a row toggles its selection and refreshes the count on the right nav
 * button. Pressing that button posts a SelectContactVOEvent on EventBus and finishes, after a
 * confirm dialog in remove mode.
 */
package com.dramelor.boxing.message.vc;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.dramelor.boxing.R;
import com.dramelor.boxing.approot.AppBaseActivity;
import com.dramelor.boxing.approot.AppSimpleAdapter;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.CustomAlertDialog;
import com.dramelor.boxing.common.control.DialogDismissListener;
import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.common.network.baseservice.BaseService;
import com.dramelor.boxing.eventbus.SelectContactVOEvent;
import com.dramelor.boxing.message.service.ContactService;
import com.dramelor.boxing.message.view.LetterView;
import com.dramelor.boxing.message.view.MyContactListCell;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.dramelor.boxing.message.vo.ContactVO;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddUserToChatGroupVC extends AppBaseActivity implements BaseService.Listener, AppSimpleAdapter.Delegate, LetterView.onWordsChangeListener {

    /**
     * Holds the list the adapter shows, since setList receives contactResult.results itself, so a
     * row position is also an index into results.
     */
    private ContactService.ContactResult contactResult;
    @InjectView(id = R.id.rv_list)
    private ListView listView;
    @InjectView(id = R.id.tv_my_funs)
    private TextView tvMyFuns;

    @InjectView(id = R.id.tv_letter)
    private TextView tvLetter;

    @InjectView(id = R.id.letter_view)
    private LetterView letterView;

    @InjectView(id = R.id.container)
    private RelativeLayout container;

    @InjectView(id = R.id.tv_select_letter)
    private TextView tvSelectLetter;

    /**逗趣群成员*/
    public static List<String> groupMembers = null;

    /**
     * Only hides the letter overlay after a delay, and wordsChange clears its queue first so each
     * new letter restarts the 500 ms timer.
     */
    private Handler handler = new Handler();

    private AppSimpleAdapter<ContactVO> mContactListAdapter;

    /**
     * Starts as CreateGroup and is replaced in onCreate before any view setup reads it.
     */
    private int mode = AddUserToChatGroupVC.CreateGroup;

    /**
     * These mode values (0, 1, 2) are compared with == and travel through the "mode" intent extra.
     */
    public static int CreateGroup = 0;
    public static int AddUserToGroup = 1;
    public static int RemoveUserFromGroup = 2;

    private String groupId;

    /**
     * Passes an empty groupId, which suits create mode because no group exists yet.
     */
    public static void startVC(Context context, int mode) {
        startVC(context, mode, "");
    }
    public static void startVC(Context context, int mode, String groupId){
        Intent intent = new Intent(context, AddUserToChatGroupVC.class);
        intent.putExtra("mode", mode);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    /**
     * Starts the screen for a result, but the code here reports the selection by posting a
     * SelectContactVOEvent, not through an activity result.
     */
    public static void startVCForResult(Activity context, int mode, int reqCode, String groupId){
        Intent intent = new Intent(context, AddUserToChatGroupVC.class);
        intent.putExtra("mode", mode);
        intent.putExtra("groupId", groupId);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_user_to_chat_group_vc_layout);

        // Both extras must be read before setupViews, which picks the title and hides the letter
        // index according to mode; a missing extra falls back to CreateGroup.
        mode = getIntent().getIntExtra("mode", CreateGroup);
        groupId = getIntent().getStringExtra("groupId");

        setupViews();
        setupListeners();
        // Create and add modes load contacts from the server asynchronously, while remove mode
        // reads the group members synchronously from the local client and hides the fans header.
        if(mode == CreateGroup || mode == AddUserToGroup){
            showCommitLoading();
            getContacts();
        }else{
            getGroupMembers();
            tvMyFuns.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static list so this launch's members don't filter the contact list of the
        // next launch.
        groupMembers = null;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Must run before any @InjectView field is touched, which includes the adapter binding
        // below and every listener set up afterwards.
        autoInjectAllFields();
        // The adapter starts with no list, and this activity acts as its delegate, building and
        // binding every row.
        mContactListAdapter = new AppSimpleAdapter<ContactVO>(null, this);
        listView.setAdapter(mContactListAdapter);
        if(mode == CreateGroup)
            customNavBar.titleView.setText("发起群聊");
        else if(mode == AddUserToGroup)
            customNavBar.titleView.setText("添加用户");
        else
            customNavBar.titleView.setText("移除用户");

        letterView.setOnWordsChangeListener(this);

        customNavBar.btnRight.setVisibility(View.VISIBLE);
        // The label shows the selected count, and updateSelectNum rewrites it after each tap.
        customNavBar.btnRight.setText("确定(0)");

        // Members built in getMembersFinish get no index_letter, so the side index and the header
        // letter have nothing to show in remove mode.
        if(mode == RemoveUserFromGroup){
            letterView.setVisibility(View.GONE);
            tvLetter.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // For example, tapping row 3 flips results.get(3).isSelected, redraws the list and
                // recounts, so "确定(0)" becomes "确定(1)".
                ContactVO VO = contactResult.results.get(position);
                VO.isSelected = !VO.isSelected;
                mContactListAdapter.notifyDataSetChanged();
                updateSelectNum();
            }
        });

        customNavBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ArrayList<ContactVO> arrMembers = new ArrayList<>();
                if(contactResult != null && contactResult.results != null)
                for(ContactVO item : contactResult.results){
                    if(item.isSelected){
                        arrMembers.add(item);
                    }
                }

                if(arrMembers.size() <= 0){
                    showToast("请选择成员");
                }else{
                    // In create mode the existing members are appended to the selection; any id
                    // that ChatInfoVO cannot resolve is skipped, and a non-numeric user_id makes
                    // Integer.parseInt throw NumberFormatException.
                    if(mode == CreateGroup && groupMembers != null){
                        ArrayList<ContactVO> members = new ArrayList<>();
                        for(String userId : groupMembers){
                            ChatUserVO VO = ChatInfoVO.sharedInstance().getUser(userId);
                            if(VO != null){
                                ContactVO contactVO = new ContactVO();
                                contactVO.id = Integer.parseInt(VO.user_id);
                                contactVO.nick_name = VO.nick_name;
                                contactVO.avatar = VO.avatar;
                                members.add(contactVO);
                            }
                        }
                        arrMembers.addAll(members);
                    }

                    // Removal waits for confirmation: the event is posted only from the dialog's
                    // onDismiss callback, and onCancel leaves the screen open with the selection
                    // intact.
                    if(mode == RemoveUserFromGroup){
                        CustomAlertDialog alertDialog = new CustomAlertDialog(AddUserToChatGroupVC.this, "温馨提示", "确定删除该成员?", "取消", "确定", new DialogDismissListener() {
                            @Override
                            public void onDismiss() {
                                SelectContactVOEvent event = new SelectContactVOEvent();
                                event.arrContacts = arrMembers;
                                // Always false in this branch, because mode is RemoveUserFromGroup
                                // here.
                                event.isAddMembers = (mode == AddUserToGroup);
                                event.groupId = groupId;
                                EventBus.getDefault().post(event);
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        alertDialog.show();
                        // GrowingIO tracking hooks for the shown dialog
                        boolean tracked = false;
                        // Each check tests a different base class, and the tracked flag stops the
                        // chain at the first match, so at most one hook runs for the dialog.
                        if (VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/app/Dialog")) {
                            VdsAgent.showDialog((Dialog) (Object) alertDialog);
                            tracked = true;
                        }
                        if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/widget/Toast")) {
                            VdsAgent.showToast((Toast) (Object) alertDialog);
                            tracked = true;
                        }
                        if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
                            VdsAgent.showDialog((TimePickerDialog) (Object) alertDialog);
                            tracked = true;
                        }
                        if (!tracked && VdsAgent.isRightClass("com/dramelor/boxing/common/control/CustomAlertDialog", "show", "()V", "android/widget/PopupMenu")) {
                            VdsAgent.showPopupMenu((PopupMenu) (Object) alertDialog);
                        }
                    }else{
                        // In create and add modes the event goes out at once; isAddMembers is true
                        // only in add mode, which is how subscribers tell it apart from creation.
                        SelectContactVOEvent event = new SelectContactVOEvent();
                        event.arrContacts = arrMembers;
                        event.isAddMembers = (mode == AddUserToGroup);
                        event.groupId = groupId;
                        EventBus.getDefault().post(event);
                        finish();
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Keeps the header letter and the side index in step with the first visible row,
                // and the size check skips positions past the end of a shorter or empty list.
                if(contactResult != null && contactResult.results.size() > firstVisibleItem) {
                    ContactVO item = contactResult.results.get(firstVisibleItem);
                    tvLetter.setText(item.index_letter);
                    letterView.setTouchIndex(item.index_letter);
                }
            }
        });
    }


    /**获取逗趣群成员*/
    private void getGroupMembers(){
        // A null group leaves contactResult null and never calls requestFinish, so neither an
        // empty view nor an error view appears.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);

        if(group != null){
            EMGroup _group = EMClient.getInstance().groupManager().getGroup(group.getGroupId());

            List<String> members =  _group.getMembers();

            getMembersFinish(members);
        }
    }

    private void getMembersFinish(List<String> members){

        Log.d("chatgroup", "group members: " + members.toString());

        // Builds a fresh result from the member ids, dropping any member that ChatInfoVO cannot
        // resolve, so the list may end up shorter than the group.
        contactResult = new ContactService.ContactResult();

        ArrayList<ContactVO> list = new ArrayList<ContactVO>();
        contactResult.results = list;

        for(String item : members){

            ChatUserVO userVO = ChatInfoVO.sharedInstance().getUser(item);

            if(userVO != null) {
                ContactVO VO = new ContactVO();

                VO.id = Integer.parseInt(userVO.user_id);
                VO.avatar = userVO.avatar;
                VO.nick_name = userVO.nick_name;

                list.add(VO);
            }
        }

        mContactListAdapter.setList(contactResult.results);
        mContactListAdapter.notifyDataSetChanged();

        // If every member was dropped, this shows the no-result view, because requestFinish checks
        // for an empty list.
        requestFinish(true);
    }

    private void getContacts() {
        showCommitLoading();
        ContactService service = new ContactService();
        ContactService.ContactParam param = new ContactService.ContactParam();
        service.param = param;
        service.getMyContacts(this);
    }

    private void getMuteList(){
    }

    private void processResult() {
        // Takes out contacts whose id, compared as a string, is already in groupMembers;
        // collecting them first and calling removeAll afterwards avoids changing the list while
        // the loop walks it.
        if((mode == AddUserToGroup || mode == CreateGroup) && groupMembers != null){
            ArrayList<ContactVO> arrDel = new ArrayList<>();
            for (ContactVO contactVO : contactResult.results) {
                if (isUserExist("" + contactVO.id)) {
                    arrDel.add(contactVO);
                }
            }
            contactResult.results.removeAll(arrDel);
        }

        // Flags the first item of each run of letters: for letters A, A, B the flags come out
        // true, false, true. An empty or null letter is stored as "#", so later items with an
        // empty letter each show a header, except one at the very start, which matches the initial
        // "".
        String letter = "";
        for(int i = 0; i < contactResult.results.size(); ++i){
            ContactVO item = contactResult.results.get(i);

            if(letter.equals(item.index_letter)){
                item.isShowLetter = false;
            }else{
                item.isShowLetter = true;
                letter = item.index_letter;
                if(TextUtils.isEmpty(letter))
                    letter = "#";
            }
        }
    }

    private boolean isUserExist(String userId){
        // Needs groupMembers to be non-null, which processResult checks before calling this.
        return groupMembers.contains(userId);
    }

    @Override
    public void onServiceSuccess(BaseService service, BaseResult result) {
        // The order matters: the result is filtered and flagged before the adapter receives it,
        // and the full contact result is then handed to ChatInfoVO.updateUserInfo.
        serviceSuccess(service, result);
        ContactService.ContactResult tmpResult = (ContactService.ContactResult)result;
        contactResult = tmpResult;
        processResult();
        mContactListAdapter.setList(contactResult.results);
        mContactListAdapter.notifyDataSetChanged();
        ChatInfoVO.sharedInstance().updateUserInfo(contactResult);
        requestFinish(true);
    }

    @Override
    public void onServiceFailed(BaseService service, NetworkResponse response) {
        serviceFailed(service, response);
        requestFinish(false);
    }

    @Override
    protected void requestFinish(boolean success) {
        super.requestFinish(success);
        // Skips the view changes when the activity is already closing.
        if(isFinishing()) return;

        // Only a missing or empty list changes the screen: the container is hidden, and success
        // shows the no-result view while failure shows the error view. A non-empty list leaves the
        // screen as it is.
        if(contactResult == null || contactResult.results == null || contactResult.results.size() <= 0) {
            if(success) {
                container.setVisibility(View.GONE);
                showEmbedNoResultView();
            }else {
                container.setVisibility(View.GONE);
                showEmbedErrorView();
            }
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Repeats the loading path of onCreate, and makes the container visible again because
        // requestFinish hid it.
        if(mode == CreateGroup || mode == AddUserToGroup) {
            container.setVisibility(View.VISIBLE);
            showCommitLoading();
            getContacts();
        }else
            getGroupMembers();
    }

    @Override
    public boolean showExtraBtn() {
        return false;
    }

    @Override
    public int noResultTipImageID() {
        return R.mipmap.no_record_default_2x;
    }

    @Override
    public String noResultTipText() {
        return "没有粉丝!";
    }

    @Override
    public View buildView(int position) {
        // Each row gets a new MyContactListCell, whatever the position, and bindViewData then
        // fills it from the ContactVO at that position.
        return new MyContactListCell(this);
    }

    @Override
    public void bindViewData(View view, Object data, int position) {
        MyContactListCell cell = (MyContactListCell)view;
        cell.setContactVO((ContactVO) data);
    }

    private void updateSelectNum(){
        int _count = 0;
        // Recounts by scanning the whole list on every tap rather than keeping a running total.
        for(ContactVO item : contactResult.results){
            if(item.isSelected){
                ++_count;
            }
        }
        customNavBar.btnRight.setText("确定(" + _count + ")");
    }

    @Override
    public void wordsChange(String words) {
        // Called by LetterView, it scrolls to the first contact whose index_letter matches the
        // touched letter and leaves the list in place if none matches; the large letter overlay
        // shows for 500 ms either way.
        mLogger.d(words);
        if(contactResult != null && contactResult.results != null)
        for(int i = 0; i < contactResult.results.size(); ++i){
            ContactVO item = contactResult.results.get(i);
            if(words.equals(item.index_letter)){
                listView.smoothScrollToPosition(i);
                break;
            }
        }
        tvSelectLetter.setText(words);
        tvSelectLetter.setVisibility(View.VISIBLE);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvSelectLetter.setVisibility(View.GONE);
            }
        }, 500);
    }

    public void setSelectContactsResult(){

    }
}
