package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's geocoding result (address to point); the stand-in does
 * no forward geocoding, so none is ever delivered.
 */
public class GeoCodeResult extends SearchResult {
}
