/*
 * A BaseParam subclass that declares no fields or methods of its own.
 */
package com.dramelor.boxing.ui.component.mine.apkupdate;

import com.dramelor.boxing.common.networktt.baseparam.BaseParam;

public class ApkUpdateParam extends BaseParam
{
}
