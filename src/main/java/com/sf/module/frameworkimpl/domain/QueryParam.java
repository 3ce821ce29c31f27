package com.sf.module.frameworkimpl.domain;

import java.util.Map;

/**
 * The request parameters of a paged query: filters by name, and the paging parameters pageSize,
 * pageIndex (0-based), sort (a property path) and dir ("ASC" or "DESC"), which BaseGridAction
 * binds under the same names.
 */
public class QueryParam {
	private final Map<String, String[]> params;

	public QueryParam(Map<String, String[]> params) {
		this.params = params;
	}

	/** The first value of the parameter, trimmed; null when it is absent. */
	public String getQueryValue(String key) {
		String[] values = params == null ? null : params.get(key);
		return values == null || values.length == 0 || values[0] == null ? null : values[0].trim();
	}

	public int getPageSize() {
		return intValue("pageSize", 20);
	}

	public int getPageIndex() {
		return intValue("pageIndex", 0);
	}

	public String getSortField() {
		return getQueryValue("sort");
	}

	public boolean isAsc() {
		return !"DESC".equalsIgnoreCase(getQueryValue("dir"));
	}

	private int intValue(String key, int defaultValue) {
		String value = getQueryValue(key);
		return value == null || value.length() == 0 ? defaultValue : Integer.parseInt(value);
	}
}
