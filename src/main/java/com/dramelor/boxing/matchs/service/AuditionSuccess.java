/*
 * Plain holder for a paid application: id, amount, title and times.
 */
package com.dramelor.boxing.matchs.service;

public class AuditionSuccess {
    public String userApplyId;
    public int money;
    public String title;
    public String payTime;
    public String applyTime;
}
