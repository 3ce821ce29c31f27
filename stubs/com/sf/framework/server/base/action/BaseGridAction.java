/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.server.base.action;

import com.opensymphony.xwork2.ActionSupport;
import com.sf.framework.core.domain.IUser;
import com.sf.framework.server.core.context.UserContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Grid actions: the request parameters id, pageSize and pageIndex (0-based) are bound here;
 * QueryParam reads the same names.
 */
public class BaseGridAction<T> extends ActionSupport {
	private static final long serialVersionUID = 1L;

	protected final Log log = LogFactory.getLog(getClass());

	private Long id;

	private int pageSize = 20;

	private int pageIndex = 0;

	public IUser getCurrentUser() {
		return UserContext.getContext().getCurrentUser();
	}

	public Long getUserId() {
		IUser user = getCurrentUser();
		return user == null ? null : user.getId();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
