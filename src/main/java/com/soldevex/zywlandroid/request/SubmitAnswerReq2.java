/*
 * BaseReq subtype mapping keys to CacheAnswerBean values, plus a source string.
 */
package com.soldevex.zywlandroid.request;

import com.soldevex.zywlandroid.bean.CacheAnswerBean;

import java.util.Map;

public class SubmitAnswerReq2 extends BaseReq {
    public Map<String, CacheAnswerBean> answer;
    public String source;
}
