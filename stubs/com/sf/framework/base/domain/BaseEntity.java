/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.base.domain;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
