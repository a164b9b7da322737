package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu search SDK's result base: whether the search found anything.
 */
public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, SEARCH_SERVER_INTERNAL_ERROR
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
