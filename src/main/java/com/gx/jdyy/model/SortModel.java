/*
 * Holds an area name and its sort letters, exposed through getName/setName and
 * getSortLetters/setSortLetters.
 */
package com.gx.jdyy.model;

/** 地区名及其排序字母
 */
public class SortModel {
	private String AreaName;
	private String sortLetters;
	
	public String getName() {
		return AreaName;
	}
	public void setName(String name) {
		AreaName = name;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	
}
