/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.geocode): a geocode answer (not asked for by the app). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
