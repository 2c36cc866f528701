/*
 * Profile body that can be built empty, copied from the server's ApplyInfoResDto or rebuilt from a
 * Parcel, then changed through setters. uiid tells the two save calls apart. It stays 0 for a new
 * profile unless set, and it carries the server's id after the copy constructor. Height and weight
 * stay as text, and birthday as a long.
 */
package com.dramelor.boxing.common.network.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.dramelor.boxing.common.network.model.response.ApplyInfoResDto;

/**
 * The user's league profile to save (user/usersInfo for a new one, user/updateUsersInfo for an
 * existing one, which has a uiid). Passed to the profile form in an Intent, so it is Parcelable;
 * the field order in writeToParcel and the Parcel constructor must match.
 */
public class ApplyUserInfoReqDto extends BasePostParam implements Parcelable {

    private long uiid; // 报名资料id
    private String name; // 姓名
    private String stature; // 身高(cm)
    private String weight; // 体重(kg)
    private long birthday; // 生日
    private String club; // 所属拳馆
    private String avatar; // 头像
    private String idCard; // 身份证号

    public ApplyUserInfoReqDto() {
    }

    /**
     * Starts from the profile the server holds, for editing it.
     */
    public ApplyUserInfoReqDto(ApplyInfoResDto resDto) {
        // Reads resDto for every field, so a null argument throws NullPointerException.
        this.uiid = resDto.getUiid();
        this.name = resDto.getName();
        this.stature = resDto.getStature();
        this.weight = resDto.getWeight();
        this.birthday = resDto.getBirthday();
        this.club = resDto.getClub();
        this.avatar = resDto.getAvatar();
        this.idCard = resDto.getIdCard();
    }

    public long getUiid() {
        return uiid;
    }

    public void setUiid(long uiid) {
        this.uiid = uiid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStature() {
        return stature;
    }

    public void setStature(String stature) {
        this.stature = stature;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getClub() {
        return club;
    }

    public void setClub(String club) {
        this.club = club;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order uiid, name, stature, weight, birthday, club, avatar, idCard.
        // writeString accepts null, so unset text fields come back as null.
        dest.writeLong(this.uiid);
        dest.writeString(this.name);
        dest.writeString(this.stature);
        dest.writeString(this.weight);
        dest.writeLong(this.birthday);
        dest.writeString(this.club);
        dest.writeString(this.avatar);
        dest.writeString(this.idCard);
    }

    protected ApplyUserInfoReqDto(Parcel in) {
        // Reads back in the write order. Reading a long where a string was written would shift
        // every later field.
        this.uiid = in.readLong();
        this.name = in.readString();
        this.stature = in.readString();
        this.weight = in.readString();
        this.birthday = in.readLong();
        this.club = in.readString();
        this.avatar = in.readString();
        this.idCard = in.readString();
    }

    /**
     * The Creator that the Parcelable contract needs to rebuild instances from an Intent's extras;
     * it only calls the Parcel constructor.
     */
    public static final Creator<ApplyUserInfoReqDto> CREATOR = new Creator<ApplyUserInfoReqDto>() {
        @Override
        public ApplyUserInfoReqDto createFromParcel(Parcel source) {
            return new ApplyUserInfoReqDto(source);
        }

        @Override
        public ApplyUserInfoReqDto[] newArray(int size) {
            // Used for typed arrays, whose slots start as null.
            return new ApplyUserInfoReqDto[size];
        }
    };
}
