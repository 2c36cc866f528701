/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMGroupOptions (not served by any registry): the
 * settings a group of the in-process chat store is made with.
 */
package com.hyphenate.chat;

public class EMGroupOptions {

    /** Most people in the group, owner included. */
    public int maxUsers = 200;

    /** When true, invited users are only invited and do not become members by the invitation. */
    public boolean inviteNeedConfirm = true;

    /** Who may add people: only the owner for EMGroupStylePrivateOnlyOwnerInvite, any member otherwise. */
    public EMGroupManager.EMGroupStyle style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
}
