package com.jaltavex.zhong.Request;

/**
 * Reply envelope {"code":int,"message":String,"data":T}. Code 0 (also when absent) is success,
 * -1 means the session ended.
 */
public class ResponseBean<T> {
    private int code;
    private String message;
    private T data;

    public boolean isCodeValid() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
