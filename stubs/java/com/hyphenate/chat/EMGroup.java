/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMGroup (not served by any registry): a group of
 * the in-process chat store, with its owner and its members (the owner is not among them).
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMGroup {

    private final String groupId;
    private final String owner;
    private final int maxUsers;
    private final EMGroupManager.EMGroupStyle style;
    private volatile String groupName;
    private final Set<String> members = new LinkedHashSet<>();
    private final Set<String> invitees = new LinkedHashSet<>();

    EMGroup(String groupId, String groupName, String owner, EMGroupOptions options) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        this.maxUsers = options.maxUsers;
        this.style = options.style;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOwner() {
        return owner;
    }

    /** The members without the owner, in the order they joined (a new list each call). */
    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    /** Owner and members. */
    public synchronized int getMemberCount() {
        return members.size() + 1;
    }

    int getMaxUsers() {
        return maxUsers;
    }

    EMGroupManager.EMGroupStyle getStyle() {
        return style;
    }

    synchronized boolean isMember(String user) {
        return owner.equals(user) || members.contains(user);
    }

    synchronized void addMember(String user) {
        if (!owner.equals(user)) {
            invitees.remove(user);
            members.add(user);
        }
    }

    synchronized void addInvitee(String user) {
        if (!isMember(user)) {
            invitees.add(user);
        }
    }

    synchronized boolean removeMember(String user) {
        return members.remove(user);
    }

    /** Owner and members. */
    synchronized List<String> getEveryone() {
        List<String> all = new ArrayList<>();
        all.add(owner);
        all.addAll(members);
        return all;
    }
}
