package com.dramelor.boxing.server;

/**
 * Part of the stand-in of the app's API server (see ApiServer).
 * An account as the stand-in keeps it; seed users come from data/users.json. Both worlds read
 * their own view of it (TT: uid, nickName, phone ...; VC: user_id, nick_name, mobile ...).
 */
public class User {
    public int id;
    public String phone;
    public String password;
    public String nickName;
    public String avatar;
    public String bgAvatar;
    /** 1 male, 2 female, 0 unknown. */
    public int gender;
    /** Milliseconds since the epoch; 0 when not set. */
    public long birthday;
    public String signature;
    public int city;
    public String gradeName;
    public int integral;
    public int targetIntegral;
    /** Coins in the TT wallet. */
    public int balance;
    public int rewardTotal;
    public int rechargeTotal;
    /** Third-party accounts: the TT world's uuid by source, the VC world's openids. */
    public String uuid;
    public int source;
    public String wechatOpenid;
    public String weiboOpenid;
    /** VC profile fields. */
    public String height;
    public String weight;
    public String address;
    public String name;
    public String profession;
    public String alipayAccount;
    public String userType;
    public String identity;
    public String boxerStatus;
    public String title;
    public String nation;
    public int moneyBalance;
    /** A boxer's boxer_info as the VC profile carries it (null for other users). */
    public com.google.gson.JsonObject boxerInfo;
    /** The last location the TT app reported (user/updateLbs). */
    public double latitude;
    public double longitude;
    /** Set by the VC register until the profile step (register_with_user_info) is taken. */
    public boolean profilePending;
    /** The letter the VC contact picker files the user under (the nickname's first letter in pinyin). */
    public String indexLetter;
}
