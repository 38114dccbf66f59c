/*
 * Holds an ApiResponse whose typed payload is read from the data field; toString prints the error
 * code, reason and payload together.
 */
package com.soldevex.zywlandroid.base;

import com.soldevex.commonlib.http.ApiResponse;

/**
 * A response whose payload is under "data".
 */
public class HttpResultResultOther<T> extends ApiResponse {
    public T data;

    @Override
    public String toString() {
        return "HttpResultResultOther{error_code=" + error_code + ", reason='" + reason + "', data=" + data + "}";
    }
}
