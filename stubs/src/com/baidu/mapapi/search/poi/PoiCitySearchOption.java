/* Stand-in for the Baidu search SDK (com.baidu.mapapi.search.poi): what a city search asks. */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    String city = "";
    String keyword = "";
    int pageCapacity = 10;
    int pageNum;
    boolean cityLimit = true;
    int scope = 1;

    public PoiCitySearchOption city(String city) { this.city = city; return this; }

    public PoiCitySearchOption keyword(String keyword) { this.keyword = keyword; return this; }

    public PoiCitySearchOption pageCapacity(int pageCapacity) { this.pageCapacity = pageCapacity; return this; }

    /** the page, from 0 */
    public PoiCitySearchOption pageNum(int pageNum) { this.pageNum = pageNum; return this; }

    public PoiCitySearchOption cityLimit(boolean cityLimit) { this.cityLimit = cityLimit; return this; }

    /** 1 basic, 2 detailed information (the same here) */
    public PoiCitySearchOption scope(int scope) { this.scope = scope; return this; }
}
