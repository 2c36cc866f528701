/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMError (not served by any registry): the error
 * codes the in-process chat store answers with through EMCallBack, EMValueCallBack and
 * HyphenateException.
 */
package com.hyphenate;

public class EMError {

    public static final int EM_NO_ERROR = 0;
    public static final int GENERAL_ERROR = 1;

    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_MUTED = 219;

    public static final int MESSAGE_INVALID = 500;

    public static final int GROUP_INVALID_ID = 600;
    public static final int GROUP_NOT_JOINED = 602;
    public static final int GROUP_PERMISSION_DENIED = 603;
    public static final int GROUP_MEMBERS_FULL = 604;

    public static final int CHATROOM_INVALID_ID = 700;
    public static final int CHATROOM_NOT_JOINED = 702;
    public static final int CHATROOM_PERMISSION_DENIED = 703;
}
