/*
 * Data holder for one user in a follow or fan list; getIdentity turns the identity string into a
 * numeric code.
 */
package com.dramelor.boxing.find.vo;

public class FollowFansVO {

    public int id;
    public String title;
    public String avatar;
    public boolean gender;
    public String address;
    public String bio;
    public String nick_name;
    public String boxer_status;
    public String user_type;
    public String identity;
    public boolean is_following;

    /**
     * Matching ignores case, so "Boxer" gives 4; null or any other string gives 0, because
     * equalsIgnoreCase called on a literal accepts null.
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
