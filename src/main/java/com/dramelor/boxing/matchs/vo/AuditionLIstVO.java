/*
 * Public-field holder for one audition entry, its time window and applied flag.
 */
package com.dramelor.boxing.matchs.vo;

public class AuditionLIstVO {
    public boolean applied;
    public String applyId;
    public String endTime;
    public String name;

    public String picture;
    public String startTime;
    public String userApplyId;
}
