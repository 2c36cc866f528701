/*
 * Builds chat display names by joining nick names looked up in the shared ChatInfoVO user store,
 * skipping any id for which no user is returned.
 */
package com.dramelor.boxing.share.common;

import com.dramelor.boxing.message.vo.ChatInfoVO;
import com.dramelor.boxing.message.vo.ChatUserVO;
import com.hyphenate.chat.EMGroup;

import java.util.List;

public class Common {

    public static String getName(EMGroup group) {
        String userName = "";
        // Only a group still carrying the default name 未命名 is named after its people; e.g. owner A
        // with members A, B and C gives "A,B,C".
        if (!group.getGroupName().equals("未命名")) {
            userName = group.getGroupName();
        } else {
            // unnamed group: join the owner's and members' nick names
            ChatUserVO owner = ChatInfoVO.sharedInstance().getUser(group.getOwner());
            if (owner != null) {
                userName = userName + owner.nick_name;
            }
            for (String memberId : group.getMembers()) {
                // Skips the owner so the owner's nick name is not listed twice.
                if (owner == null || !memberId.equals(owner.user_id)) {
                    ChatUserVO member = ChatInfoVO.sharedInstance().getUser(memberId);
                    if (member != null) {
                        userName = userName + "," + member.nick_name;
                    }
                }
            }
        }
        return userName;
    }

    public static String getName(List<String> members) {
        String userName = "";
        for (String s : members) {
            ChatUserVO vo = ChatInfoVO.sharedInstance().getUser(s);
            if (vo != null) {
                // indexOf finds the first occurrence, so only entries equal to the first id get no
                // leading comma; e.g. ids u1,u2 with nicks A,B give "A,B".
                if(members.indexOf(s) != 0) {
                    userName = userName + ",";
                }
                userName = userName  + vo.nick_name;
            }
        }
        return userName;
    }

}
