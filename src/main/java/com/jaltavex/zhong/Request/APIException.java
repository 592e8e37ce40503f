/*
 * Unchecked error for a failed server result; resultMsg becomes its message.
 */
package com.jaltavex.zhong.Request;

public class APIException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public APIException() {}

    public APIException(int resultCode, String resultMsg) {
        super(resultMsg);
    }

}
