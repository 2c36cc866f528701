package com.dramelor.boxing.ui.component.applymatch.vo;

/**
 * Holds one audition entry; applyId is sent when applying and userApplyId refers to the user's own
 * application.
 */
public class AuditionLIstVO {
    public String applyId, name, picture, endTime, startTime, userApplyId;
    public boolean applied;
    /**
     * 	"data": [{
     applyId: '基本信息表的id，报名时使用',
     name : '赛事名称',
     picture: '赛事图片',
     endTime: '结束时间',
     startTime: '开始时间',
     userApplyId: '用户报名表的id',
     applied: false
     }]
     */
}
