/*
 * Profile response for one user: names, follow counts and follow relations, personal details,
 * balance, boxer details and the boxer status. getIdentity turns the identity string into a
 * numeric code, so callers can compare numbers instead of strings.
 */
package com.dramelor.boxing.user.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.login.vo.BoxerInfoVO;

public class SpecialUerInfoResult extends BaseResult {

    public String nick_name;
    public int user_id;
    public int following_count;
    public int followers_count;

    public boolean has_hotvideo;
    public boolean is_following;
    public boolean is_following_each_other;

    public String title;
    public String mobile;
    public String profession;
    public String bio;
    public String avatar;
    public String name;
    public int money_balance;
    public String identity;   //用户身份, friday官方 boxing拳赛 hot_video 火爆视频 boxer拳手

    public boolean gender;
    public BoxerInfoVO boxer_info;


    //用户类型
    public String user_type;

    //拳手认证状态
    public String boxer_status;

    public String height;
    public String weight;
    public String nation;

    public String address;      //地址
    public String birthday;     //生日
    public boolean has_album;   //是否有相册

    public String  alipay_account;





    /**
     * 1为官方账号，2为拳赛账号，3视频账号，4拳手，其他为0。
     */
    public int getIdentity(){
        // Matching ignores case, and a null identity matches no branch and yields 0; for example
        // "Hot_Video" gives 3 and "coach" gives 0.
        if("friday".equalsIgnoreCase(identity)){
            return 1;
        }else if("boxing".equalsIgnoreCase(identity)){
            return 2;
        }else if("hot_video".equalsIgnoreCase(identity)){
            return 3;
        }else if("boxer".equalsIgnoreCase(identity)){
            return 4;
        }
        return 0;
    }

}
