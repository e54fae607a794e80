// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), which the Maven registry does not serve.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when the user releases a pull that went past the header's height.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
