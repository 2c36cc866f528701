/*
 * Response carrying no fields beyond those inherited from BaseResult.
 */
package com.dramelor.boxing.find.result;

import com.dramelor.boxing.common.network.baseresult.BaseResult;

public class MessageResult extends BaseResult {
}
