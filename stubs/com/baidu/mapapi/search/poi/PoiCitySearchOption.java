package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu search SDK's keyword search in a city: the city, the keyword and the
 * page wanted.
 */
public class PoiCitySearchOption {
	String city = "";
	String keyword = "";
	int pageCapacity = 10;
	int pageNum = 0;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public PoiCitySearchOption pageCapacity(int pageCapacity) {
		this.pageCapacity = pageCapacity;
		return this;
	}

	public PoiCitySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}
}
