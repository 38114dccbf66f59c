/*
 * Temporary object-storage credentials: STS key id, secret and token, with bucket, endpoint and
 * callback strings.
 */
package com.soldevex.zywlandroid.bean;

/**
 * @ClassName: OssKeyBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class OssKeyBean {

    public String stsAccessKeyId;
    public String bucket;
    public String stsAccessKeySecret;
    public String stsToken;
    public String endpoint;
    public String callback;


}
