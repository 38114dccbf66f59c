package com.soldevex.zywlandroid.base;

import com.soldevex.commonlib.http.ApiResponse;

/**
 * A response whose payload is under "result".
 */
public class HttpResultZywl<T> extends ApiResponse {
    public T result;

    @Override
    public String toString() {
        return "HttpResultZywl{error_code=" + error_code + ", reason='" + reason + "', result=" + result + "}";
    }
}
