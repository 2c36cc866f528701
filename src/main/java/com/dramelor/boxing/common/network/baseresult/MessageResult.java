/*
 * Result holding one string, filled by Gson from a reply's "message" field.
 */
package com.dramelor.boxing.common.network.baseresult;

public class MessageResult extends BaseResult{
    public String message;
}
