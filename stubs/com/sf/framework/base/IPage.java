/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.base;

import java.util.Collection;

public interface IPage<T> {
	Collection<T> getData();

	int getTotalSize();
}
