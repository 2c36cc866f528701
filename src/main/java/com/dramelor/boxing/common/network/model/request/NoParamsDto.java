package com.dramelor.boxing.common.network.model.request;

/**
 * 什么参数都没有的请求
 */
public class NoParamsDto extends BasePostParam {
}
