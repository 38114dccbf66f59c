/*
 * BaseReq subtype whose only field maps string keys to CacheAnswerBean values.
 */
package com.soldevex.zywlandroid.request;

import com.soldevex.zywlandroid.bean.CacheAnswerBean;

import java.util.Map;

public class CacheAnswerReq extends BaseReq {
    public Map<String, CacheAnswerBean> answer;
}
