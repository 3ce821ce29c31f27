/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.core;

import com.sf.framework.base.IPage;

import java.util.Collection;

public class Page<T> implements IPage<T> {
	private final Collection<T> data;
	private final int totalSize;

	public Page(Collection<T> data, int totalSize, int pageSize, int pageIndex) {
		this.data = data;
		this.totalSize = totalSize;
	}

	public Collection<T> getData() {
		return data;
	}

	public int getTotalSize() {
		return totalSize;
	}
}
