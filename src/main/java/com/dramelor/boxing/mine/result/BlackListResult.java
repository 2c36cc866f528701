/*
 * Response for one page of blacklist entries: the page number, whether another page follows, and
 * the entries.
 */
package com.dramelor.boxing.mine.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;
import com.dramelor.boxing.mine.vo.BlackListVO;

import java.util.ArrayList;

/**
 * 黑名单数据返回
 */
public class BlackListResult extends BaseResult {
    public boolean next;
    public int page;
    public ArrayList<BlackListVO> result;
}
