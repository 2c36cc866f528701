/*
 * Request with four public string fields; even start is sent as text.
 */
package com.dramelor.boxing.common.network.model.request;

public class MyCollectionArticleListRequestDto extends BasePostParam {

    public String uid;
    public String start;
    public String type;
    public String mode;

}
