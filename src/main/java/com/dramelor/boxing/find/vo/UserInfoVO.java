/*
 * Compact user record embedded in many of the data holders here; getIdentity maps the identity
 * string to a numeric code.
 */
package com.dramelor.boxing.find.vo;

public class UserInfoVO {

    public int id;
    public String title;
    public String avatar;
    public String nick_name;
    public String user_type;
    public String identity;
    public boolean is_following;

    /**
     * Uses the same mapping as FollowFansVO: friday 1, boxing 2, hot_video 3, boxer 4, ignoring
     * case; null or unknown strings give 0.
     */
    public int getIdentity() {
        if ("friday".equalsIgnoreCase(identity)) {
            return 1;
        } else if ("boxing".equalsIgnoreCase(identity)) {
            return 2;
        } else if ("hot_video".equalsIgnoreCase(identity)) {
            return 3;
        } else if ("boxer".equalsIgnoreCase(identity)) {
            return 4;
        }
        return 0;
    }
}
