package com.soldevex.zywlandroid.bean;

import java.util.List;

/**
 * @ClassName: HollandMiniListBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class HollandMiniListBean {

    /**
     * The list field is record, unlike the records field used by the paged beans.
     */
    public List<MiniBean> record;

}
