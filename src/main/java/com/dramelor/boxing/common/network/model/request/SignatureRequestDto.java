/*
 * Body with setters only, holding one text field, null until setSignature is called.
 */
package com.dramelor.boxing.common.network.model.request;

/**
 * Saves the user's signature.
 */
public class SignatureRequestDto extends BasePostParam {

    private String signature; // 个性签名

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
