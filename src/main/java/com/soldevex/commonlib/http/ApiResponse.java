package com.soldevex.commonlib.http;

/**
 * Common part of every backend response: error_code 0 means success, any other value is an error
 * described by reason. RxLifecycleHelper casts every response to this class.
 */
public class ApiResponse {

    public int error_code;
    public String reason;

    public String getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "ApiResponse{error_code=" + error_code + ", reason='" + reason + "'}";
    }
}
