package com.soldevex.zywlandroid.base;

import com.soldevex.commonlib.http.ApiResponse;

import java.util.List;

/**
 * A response that carries a list; each subclass says where its list is.
 */
public abstract class HttpResultListZywl<T> extends ApiResponse {

    public abstract List<T> getDataList();
}
