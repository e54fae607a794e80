/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi): a detail answer (not asked for by the app). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
