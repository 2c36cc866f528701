package com.dramelor.boxing.common.network.model.response;

/**
 * The article types.
 */
public class ArticleTypeListResponseDto {
}
