/*
 * One request body for several video actions, holding a paging offset, a target user id, a target
 * video id and a reward amount. Fields that are left unset stay at 0 or 0.0 and remain part of the
 * object.
 */
package com.dramelor.boxing.common.network.model.request;

public class VideoOperateRequestDto extends BasePostParam {

    private int start; // 从第几个视频开始

    private int targetUid; // 要操作的userId

    private int targetVideoId; // 要操作的videoId

    /**
     * A double can hold fractions but cannot represent every decimal amount exactly.
     */
    private double rewardMoney; // 打赏多少金额（ 转账接口）

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(int targetUid) {
        this.targetUid = targetUid;
    }

    public int getTargetVideoId() {
        return targetVideoId;
    }

    public void setTargetVideoId(int targetVideoId) {
        this.targetVideoId = targetVideoId;
    }

    public double getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(double rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    @Override
    public String toString() {
        // Leaves out start and the inherited base parameters.
        return "VideoOperateRequestDto{" +
                "targetUid=" + targetUid +
                ", targetVideoId=" + targetVideoId +
                ", rewardMoney=" + rewardMoney +
                '}';
    }
}
