// Stand-in for the Baidu map SDK's PoiDetailResult, which no registry serves: written from its callers here.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
