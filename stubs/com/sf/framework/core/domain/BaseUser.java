/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.core.domain;

import com.sf.framework.base.domain.BaseEntity;

public abstract class BaseUser extends BaseEntity implements IUser {
	private static final long serialVersionUID = 1L;
}
