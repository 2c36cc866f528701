/*
 * Wraps every answer's code, message and typed payload. Success is decided only by comparing the
 * string code with "0".
 */
package com.dramelor.boxing.common.network.model.response;

/**
 * The TT server's envelope: {"code":"0","message":"...","data":...}. code travels as a JSON
 * string; "0" means success, anything else is an error whose text is in message.
 */
public class BaseResponse<T> {

    public static final String CODE_SUCCESS = "0";

    private String code;

    private String message;

    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Calling equals on the constant avoids an exception on a null code and gives false instead;
     * any other code, such as "1", also gives false.
     */
    public boolean isSuccess() {
        return CODE_SUCCESS.equals(code);
    }

    @Override
    public String toString() {
        // data is printed through its own toString, so this output shows only as much as the
        // payload's toString gives.
        return "BaseResponse{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
