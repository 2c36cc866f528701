package com.dramelor.boxing.common.network.baseparam;

/**
 * 无参数
 */
public class NoParamsParam extends BaseParam{

}
