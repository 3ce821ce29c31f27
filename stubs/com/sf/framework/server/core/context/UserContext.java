/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.server.core.context;

import com.sf.framework.core.domain.IUser;

/** Holds the signed-in user of the current request thread. */
public class UserContext {
	private static final UserContext CONTEXT = new UserContext();

	private final ThreadLocal<IUser> currentUser = new ThreadLocal<IUser>();

	public static UserContext getContext() {
		return CONTEXT;
	}

	public IUser getCurrentUser() {
		return currentUser.get();
	}

	public void setCurrentUser(IUser user) {
		if (user == null) {
			currentUser.remove();
		} else {
			currentUser.set(user);
		}
	}
}
