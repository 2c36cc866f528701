/*
 * Holds a BaseResult alongside public code and message strings; the constructor sets only the base
 * result.
 */
package com.dramelor.boxing.common.networktt.requestresult;

import com.dramelor.boxing.common.networktt.baseresult.BaseResult;

public class RequestResult {

    public BaseResult mBaseResult;
    public String code;
    public String message;

    public RequestResult(BaseResult baseResult)
    {
        mBaseResult = baseResult;
    }

}
