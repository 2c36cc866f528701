package com.dramelor.boxing.common.network.model.request;

/**
 * Request for the article type list; it carries only the common parameters.
 */
public class ArticleTypeRequestDto extends BasePostParam {
}
