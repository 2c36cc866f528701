/*
 * Shows one entry of the group list: a title and up to four member avatars arranged by member
 * count. setGroup sets the title from the given group and reloads the group from the chat SDK's
 * group manager by id. It puts the owner at the front of that group's member list and passes the
 * list to getMembersFinish. getMembersFinish assigns avatars, builds a fallback title from member
 * names and switches the avatar layout. listIcons holds the four avatar views in slot order, so
 * index i of the member list lands in slot i+1.
 */
package com.dramelor.boxing.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramelor.boxing.R;
import com.dramelor.boxing.ui.component.base.BaseFrameLayout;
import com.dramelor.boxing.ui.component.base.InjectView;
import com.dramelor.boxing.common.control.RoundImageView;
import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的群列表下Item Cell
 */

public class GroupListCell extends BaseFrameLayout {

    private EMGroup group ;

    @InjectView(id = R.id.img_user1)
    private RoundImageView imgUser1 ;
    @InjectView(id = R.id.img_user2)
    private RoundImageView imgUser2 ;
    @InjectView(id = R.id.img_user3)
    private RoundImageView imgUser3 ;
    @InjectView(id = R.id.img_user4)
    private RoundImageView imgUser4 ;
    @InjectView(id = R.id.tv_name)
    private TextView tvName ;

    private ArrayList<RoundImageView> listIcons ;

    public GroupListCell(Context context) {
        this(context , null) ;
    }

    public GroupListCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentView = LayoutInflater.from(context).inflate(R.layout.group_list_cell_layout,this,true);
        autoInjectAllFields(mContentView);
        listIcons = new ArrayList<>(Arrays.asList(imgUser1 , imgUser2 , imgUser3 , imgUser4)) ;
    }

    public void setGroup(EMGroup group){
        this.group = group ;
        // A group named "未命名" gets an empty title here, which getMembersFinish then treats as
        // missing and replaces with the joined member names.
        tvName.setText(group.getGroupName().equals("未命名")?"" : group.getGroupName());
        EMGroup groupInfo = EMClient.getInstance().groupManager().getGroup(group.getGroupId());
        // Member data comes from the group the manager returns for the same id, not from the
        // passed object; the owner is inserted at index 0 so it takes the first avatar slot and
        // leads the joined title.
        List<String> memberslist = groupInfo.getMembers();
        memberslist.add(0, groupInfo.getOwner());
        getMembersFinish(memberslist);
    }

    private void getMembersFinish(List<String> members){
        Log.d("GroupListCell" , "group members: " + members.toString());

        // Stops at four even for larger groups: six members set slots 1 to 4 from the first four
        // ids, owner first.
        for (int i = 0; i < members.size() && i < 4 ; i++) {
            RoundImageView imgView = listIcons.get(i) ;
            String userId = members.get(i) ;
            imgView.setUserId(userId);
        }

        String groupNameString = "";
        // Joins every member's display name, not just the first four, with commas only between
        // names: [owner, a, b] gives "ownerName,aName,bName".
        for (int i = 0; i < members.size(); i++) {
            String username = members.get(i);
            groupNameString += ChatInfoVO.sharedInstance().getUserName(username);
            if (i < members.size() - 1)
                groupNameString += ",";
        }
        // Only replaces an empty or "未命名" title, so a real group name set in setGroup is kept.
        if (tvName.getText().equals("未命名") || tvName.getText().equals(""))
            tvName.setText(groupNameString);

        // Two or fewer: only the top pair shows, centred vertically. Three: the third slot is
        // centred horizontally under them. Four or more: a 2x2 grid.
        if (members.size() <= 2){
            imgUser3.setVisibility(GONE);
            imgUser4.setVisibility(GONE);
            ((RelativeLayout.LayoutParams)imgUser1.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
            ((RelativeLayout.LayoutParams)imgUser2.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        }else if (members.size() <= 3){
            // The count includes the owner added in setGroup, so an owner plus two members lands
            // here. Rules added by the other branches are removed, so calling setGroup again with
            // a different count does not keep the earlier centring.
            imgUser3.setVisibility(VISIBLE);
            imgUser4.setVisibility(GONE);
            ((RelativeLayout.LayoutParams)imgUser1.getLayoutParams()).removeRule(RelativeLayout.CENTER_VERTICAL);
            ((RelativeLayout.LayoutParams)imgUser2.getLayoutParams()).removeRule(RelativeLayout.CENTER_VERTICAL);
            ((RelativeLayout.LayoutParams)imgUser3.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            imgUser3.setVisibility(VISIBLE);
            imgUser4.setVisibility(VISIBLE);
            ((RelativeLayout.LayoutParams)imgUser1.getLayoutParams()).removeRule(RelativeLayout.CENTER_VERTICAL);
            ((RelativeLayout.LayoutParams)imgUser2.getLayoutParams()).removeRule(RelativeLayout.CENTER_VERTICAL);
            ((RelativeLayout.LayoutParams)imgUser3.getLayoutParams()).removeRule(RelativeLayout.CENTER_HORIZONTAL);
        }

    }


}
