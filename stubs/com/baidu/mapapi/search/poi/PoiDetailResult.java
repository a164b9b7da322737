package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's POI detail result; the stand-in never delivers one.
 */
public class PoiDetailResult extends SearchResult {
}
