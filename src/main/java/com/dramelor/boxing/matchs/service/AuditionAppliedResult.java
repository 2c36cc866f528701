/*
 * Server reply to an audition application: creation time and application id.
 */
package com.dramelor.boxing.matchs.service;

import com.dramelor.boxing.common.network.baseresult.BaseResult;

public class AuditionAppliedResult extends BaseResult{

    public String createdTime;
    public String userApplyId;
}
