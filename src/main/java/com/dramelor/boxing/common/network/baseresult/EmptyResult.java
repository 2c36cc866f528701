/*
 * Result with no fields; Gson parsing into it ignores every reply field.
 */
package com.dramelor.boxing.common.network.baseresult;

public class EmptyResult extends BaseResult {

    public EmptyResult() {

    }
}
