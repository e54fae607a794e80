// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), which the Maven registry does not serve.
package com.scwang.smartrefresh.layout.constant;

/**
 * States of a pull-down refresh.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    /**
     * Only the refresh-side states; the library's enum also has load-more and finish states.
     */
    Refreshing
}
