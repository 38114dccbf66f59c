// Stand-in for SmartRefreshLayout's listener.OnLoadmoreListener (com.scwang.smartrefresh.layout, not served here).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {

    void onLoadmore(RefreshLayout refreshlayout);
}
