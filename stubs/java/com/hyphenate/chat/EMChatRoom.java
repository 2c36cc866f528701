/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMChatRoom (not served by any registry): a chat
 * room of the in-process chat store: its subject, owner, admins, members (neither owner nor
 * admins), announcement and muted users.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMChatRoom {

    private final String id;
    private final String owner;
    private volatile String name;
    private volatile String announcement = "";
    private final Set<String> admins = new LinkedHashSet<>();
    private final Set<String> members = new LinkedHashSet<>();
    /** muted user -> end of the mute in ms since the epoch */
    private final Map<String, Long> mutes = new HashMap<>();

    EMChatRoom(String id, String name, String owner) {
        this.id = id;
        this.name = name;
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getOwner() {
        return owner;
    }

    public synchronized List<String> getAdminList() {
        return new ArrayList<>(admins);
    }

    public synchronized List<String> getMemberList() {
        return new ArrayList<>(members);
    }

    public String getAnnouncement() {
        return announcement;
    }

    void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    synchronized boolean isParticipant(String user) {
        return owner.equals(user) || admins.contains(user) || members.contains(user);
    }

    synchronized boolean isAuthorized(String user) {
        return owner.equals(user) || admins.contains(user);
    }

    synchronized void addMember(String user) {
        if (!isParticipant(user)) {
            members.add(user);
        }
    }

    synchronized boolean removeMember(String user) {
        return members.remove(user) | admins.remove(user);
    }

    synchronized void mute(List<String> users, long until) {
        for (String user : users) {
            mutes.put(user, until);
        }
    }

    synchronized void unMute(List<String> users) {
        for (String user : users) {
            mutes.remove(user);
        }
    }

    synchronized boolean isMuted(String user) {
        Long until = mutes.get(user);
        return until != null && until > System.currentTimeMillis();
    }

    /** Owner, admins and members. */
    synchronized List<String> getEveryone() {
        List<String> all = new ArrayList<>();
        all.add(owner);
        all.addAll(admins);
        all.addAll(members);
        return all;
    }
}
