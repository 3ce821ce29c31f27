/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.core.domain;

public enum UserStatus {
	ROOT, ENABLE, DISABLE, FORBIDDEN, NONE
}
