/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.core.domain;

import com.sf.framework.base.domain.BaseEntity;

import java.util.Collection;

public abstract class BaseModule extends BaseEntity implements IModule {
	private static final long serialVersionUID = 1L;

	private String code;

	private Collection<? extends IModule> children;

	public abstract IModule getParent();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Collection<? extends IModule> getChildren() {
		return children;
	}

	public void setChildren(Collection<? extends IModule> children) {
		this.children = children;
	}
}
