/*
 * Runtime exception carrying a backend error code and message; getMessage returns the message
 * given to the constructor, and two fixed codes, 100 and 101, are defined.
 */
package com.soldevex.commonlib.http;

/**
 * @desc 后台接口的异常类
 */
public class ApiException extends RuntimeException {

    private final String errorMessage;
    private final int errorCode;

    public static final int USER_NOT_EXIST = 100;
    public static final int WRONG_PASSWORD = 101;

    public ApiException(int code, String message) {
        super(message);
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
