package com.torrerel.retrofit.response;

/**
 * The envelope every API answer comes in: {"code":200,"message":"...","data":...}.
 * Code 200 means success; any other code is an error that ResponseTransformer turns into an ApiException.
 */
public class Response<T> {
    private int code;
    private String message;
    private T data;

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
