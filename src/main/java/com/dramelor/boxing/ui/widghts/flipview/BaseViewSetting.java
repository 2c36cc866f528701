/*
 * Declares no methods or constants; implementing it adds no behavior.
 */
package com.dramelor.boxing.ui.widghts.flipview;

public interface BaseViewSetting {

}
