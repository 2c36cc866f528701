/*
 * Contract for enums that expose a typed code and a message text.
 */
package com.dramelor.boxing.common.network.model.e;

public interface BaseEnum<T> {

    T getCode();

    String getMsg();

}
