/*
 * It has only the default constructor, so callers fill contacts and groupId, and isAddMembers
 * starts as false.
 */
package com.dramelor.boxing.eventbus;

import com.dramelor.boxing.message.vo.ContactVO;

import java.util.ArrayList;

public class SelectContactVOEvent {
    public ArrayList<ContactVO> arrContacts;
    public String groupId;
    public boolean isAddMembers = false;
}
