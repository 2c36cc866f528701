/*
 * Reward request holding puid, vid, a payment type code and an amount, all plain numbers with no
 * range checks; money is a whole long, unlike the double amount in VideoOperateRequestDto.
 */
package com.dramelor.boxing.common.network.model.request;

public class VideoRewardReqDto extends BasePostParam{

    private long puid;
    private int payType;
    private long money;
    private long vid;

    public long getPuid() {
        return puid;
    }

    public void setPuid(long puid) {
        this.puid = puid;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public long getMoney() {
        return money;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }
}
