/*
 * Adapts a subjects list to HttpResultListZywl by returning it from getDataList.
 */
package com.soldevex.zywlandroid.bean;

import com.soldevex.zywlandroid.api.SubjectInfo;
import com.soldevex.zywlandroid.base.HttpResultListZywl;

import java.util.List;

/**
 * @ClassName: HomeListBean
 * @Package: com.soldevex.zywlandroid.bean
 * @Description:
 */

public class HomeListBean extends HttpResultListZywl<SubjectInfo> {


    public List<SubjectInfo> subjects;

    /**
     * Returns the same list reference, or null when subjects was never set.
     */
    @Override
    public List<SubjectInfo> getDataList() {
        return subjects;
    }
}
