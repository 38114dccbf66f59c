package com.soldevex.zywlandroid.base;

import com.soldevex.commonlib.http.ApiResponse;

/**
 * A response whose payload is under "result".
 */
public class HttpResultResult<T> extends ApiResponse {
    public T result;

    @Override
    public String toString() {
        return "HttpResultResult{error_code=" + error_code + ", reason='" + reason + "', result=" + result + "}";
    }
}
