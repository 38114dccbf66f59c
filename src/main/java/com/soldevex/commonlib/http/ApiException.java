package com.soldevex.commonlib.http;

/**
 * @desc 后台接口的异常类
 */
public class ApiException extends RuntimeException {

    /**
     * Static fields: every instance and getErrorCode report the code and message of the most
     * recently constructed ApiException.
     */
    private static String errorMessage;
    private static int errorCode;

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

    public static int getErrorCode() {
        return errorCode;
    }
}
