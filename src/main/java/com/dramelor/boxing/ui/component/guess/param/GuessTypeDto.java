/*
 * Adds no fields to BasePostParam, so it carries only the inherited ones.
 */
package com.dramelor.boxing.ui.component.guess.param;

import com.dramelor.boxing.common.network.model.request.BasePostParam;

public class GuessTypeDto extends BasePostParam {
}
