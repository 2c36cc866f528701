/*
 * Holds one user found by search, with profile fields, follow counts, balance and optional boxer
 * details. getIdentity turns the free-form identity text into a numeric code.
 */
package com.dramelor.boxing.search.vo;

import com.dramelor.boxing.login.vo.BoxerInfoVO;

public class SearchUserVO {

    public int user_id;
    public String user_type;
    public String identity;
    public String nick_name;
    public int following_count;
    public int followers_count;
    public String title;
    public String mobile;
    public String address;
    public boolean has_hotvideo;
    public boolean boxer_status;
    public BoxerInfoVO boxer_info;
    public String alipay_account;
    public String money_balance;
    public String name;
    public boolean gender;
    public String avatar;
    public boolean is_following;
    public String bio;
    public String weight;
    public String nation;
    public boolean profession;
    public String nick_name_index_letter;
    public String birthday;
    public String height;

    /**
     * Matching ignores case: friday gives 1, boxing 2, hot_video 3, boxer 4, and anything else,
     * null included, gives 0; e.g. "BOXER" gives 4.
     */
    public int getIdentity() {
        if ("friday".equalsIgnoreCase(identity)) {
            return 1;
        } else if ("boxing".equalsIgnoreCase(identity)) {
            return  2;
        } else if ("hot_video".equalsIgnoreCase(identity)) {
            return 3;
        } else if ("boxer".equalsIgnoreCase(identity)){
            return 4;
        }
        return 0;
    }
}
