/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMGroupManager (not served by any registry): the
 * group part of the in-process chat store. Groups are made by the logged-in user, who becomes their
 * owner; only the owner may rename, remove members or destroy the group, and the owner cannot leave
 * it. The calls answer at once, on the calling thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {

    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    private String loggedInUser() throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "no user is logged in");
        }
        return user;
    }

    private synchronized EMGroup existing(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "group " + groupId + " does not exist");
        }
        return group;
    }

    private EMGroup joined(String groupId, String user) throws HyphenateException {
        EMGroup group = existing(groupId);
        if (!group.isMember(user)) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, user + " is not in group " + groupId);
        }
        return group;
    }

    private EMGroup owned(String groupId, String user) throws HyphenateException {
        EMGroup group = joined(groupId, user);
        if (!group.getOwner().equals(user)) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "only the owner of group " + groupId + " may do this");
        }
        return group;
    }

    /** The group when the logged-in user is in it (owner or member), else null. */
    public synchronized EMGroup getGroup(String groupId) {
        String user = client.getCurrentUser();
        EMGroup group = groupId == null ? null : groups.get(groupId);
        return group != null && user != null && group.isMember(user) ? group : null;
    }

    /** The groups the logged-in user is in. */
    public synchronized List<EMGroup> getAllGroups() {
        List<EMGroup> list = new ArrayList<>();
        String user = client.getCurrentUser();
        if (user != null) {
            for (EMGroup group : groups.values()) {
                if (group.isMember(user)) {
                    list.add(group);
                }
            }
        }
        return list;
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        loggedInUser();
        return getAllGroups();
    }

    /** The group with its members; fails when there is no such group. */
    public EMGroup getGroupFromServer(String groupId, boolean fetchMembers) throws HyphenateException {
        loggedInUser();
        return existing(groupId);
    }

    /**
     * Makes a group owned by the logged-in user. The given members join at once unless
     * options.inviteNeedConfirm, in which case they are only invited. Fails with GROUP_MEMBERS_FULL
     * when owner and members are more than options.maxUsers.
     */
    public void asyncCreateGroup(String groupName, String desc, String[] allMembers, String reason,
                                 EMGroupOptions options, EMValueCallBack<EMGroup> callback) {
        EMGroup group;
        try {
            group = createGroup(groupName, desc, allMembers, reason, options);
        } catch (HyphenateException e) {
            callback.onError(e.getErrorCode(), e.getDescription());
            return;
        }
        callback.onSuccess(group);
    }

    /**
     * desc and reason are dropped in this stub; the SDK keeps desc as the group's description and
     * sends reason along with the invitations.
     */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                               EMGroupOptions options) throws HyphenateException {
        String owner = loggedInUser();
        Set<String> invited = new LinkedHashSet<>();
        if (allMembers != null) {
            for (String member : allMembers) {
                if (member != null && !member.isEmpty() && !member.equals(owner)) {
                    invited.add(member);
                }
            }
        }
        if (invited.size() + 1 > options.maxUsers) {
            throw new HyphenateException(EMError.GROUP_MEMBERS_FULL, "a group holds at most " + options.maxUsers + " users");
        }
        EMGroup group = new EMGroup(String.valueOf(nextId.incrementAndGet()), groupName, owner, options);
        for (String member : invited) {
            if (options.inviteNeedConfirm) {
                group.addInvitee(member);
            } else {
                group.addMember(member);
            }
        }
        synchronized (this) {
            groups.put(group.getGroupId(), group);
        }
        return group;
    }

    /**
     * Adds users to the group; the logged-in user must be the owner of an owner-invite group, or a
     * member of any other group, and the group must have room for them.
     */
    public void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
        String user = loggedInUser();
        EMGroup group = joined(groupId, user);
        if (group.getStyle() == EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite && !group.getOwner().equals(user)) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "only the owner may add members to group " + groupId);
        }
        synchronized (group) {
            Set<String> adding = new LinkedHashSet<>();
            for (String member : newMembers) {
                if (member != null && !member.isEmpty() && !group.isMember(member)) {
                    adding.add(member);
                }
            }
            if (group.getMemberCount() + adding.size() > group.getMaxUsers()) {
                throw new HyphenateException(EMError.GROUP_MEMBERS_FULL, "group " + groupId + " holds at most " + group.getMaxUsers() + " users");
            }
            for (String member : adding) {
                group.addMember(member);
            }
        }
    }

    /** The owner removes a member. */
    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        EMGroup group = owned(groupId, loggedInUser());
        if (!group.removeMember(username)) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, username + " is not a member of group " + groupId);
        }
    }

    /** A member leaves; the owner cannot (he destroys the group instead). */
    public void leaveGroup(String groupId) throws HyphenateException {
        String user = loggedInUser();
        EMGroup group = joined(groupId, user);
        if (group.getOwner().equals(user)) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner cannot leave group " + groupId);
        }
        group.removeMember(user);
    }

    /** The owner ends the group; the conversations with it stay. */
    public void destroyGroup(String groupId) throws HyphenateException {
        owned(groupId, loggedInUser());
        synchronized (this) {
            groups.remove(groupId);
        }
    }

    /** The owner renames the group. */
    public void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        owned(groupId, loggedInUser()).setGroupName(changedGroupName);
    }

    /**
     * One page of the members (owner not included): cursor null or empty for the first page, then
     * the cursor of the page before; the last page has an empty cursor.
     */
    public void asyncFetchGroupMembers(String groupId, String cursor, int pageSize, EMValueCallBack<EMCursorResult<String>> callback) {
        EMGroup group;
        try {
            group = joined(groupId, loggedInUser());
        } catch (HyphenateException e) {
            callback.onError(e.getErrorCode(), e.getDescription());
            return;
        }
        List<String> members = group.getMembers();
        int start = 0;
        if (cursor != null && !cursor.isEmpty()) {
            try {
                start = Integer.parseInt(cursor);
            } catch (NumberFormatException e) {
                callback.onError(EMError.GENERAL_ERROR, "bad cursor " + cursor);
                return;
            }
        }
        start = Math.min(start, members.size());
        int end = Math.min(members.size(), start + Math.max(pageSize, 0));
        String next = end < members.size() ? String.valueOf(end) : "";
        callback.onSuccess(new EMCursorResult<String>(new ArrayList<>(members.subList(start, end)), next));
    }

    /** Who gets a message sent by sender to the group: everyone in it. */
    List<String> receiversOf(String groupId, String sender) throws HyphenateException {
        return joined(groupId, sender).getEveryone();
    }
}
