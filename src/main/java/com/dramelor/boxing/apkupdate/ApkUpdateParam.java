package com.dramelor.boxing.apkupdate;

import com.dramelor.boxing.common.network.baseparam.BaseParam;

/**
 * The version check sends no values of its own.
 */
public class ApkUpdateParam extends BaseParam {
}
