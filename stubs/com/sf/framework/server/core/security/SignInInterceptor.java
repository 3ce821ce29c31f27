/*
 * Stand-in for the sign-in service, which is not rebuilt: the signed-in user's name comes from the
 * request header X-User, with no password check. A request naming no known user gets 401.
 */
package com.sf.framework.server.core.security;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.sf.framework.core.domain.BaseUser;
import com.sf.framework.core.domain.IUser;
import com.sf.framework.server.core.context.UserContext;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class SignInInterceptor extends AbstractInterceptor {
	private static final long serialVersionUID = 1L;

	private HibernateTemplate hibernateTemplate;

	public void setSessionFactory(SessionFactory sessionFactory) {
		hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		String name = ServletActionContext.getRequest().getHeader("X-User");
		List<?> users = name == null ? null
				: hibernateTemplate.find("from " + BaseUser.class.getName() + " where username = ?", name.trim().toLowerCase());
		if (users == null || users.isEmpty()) {
			ServletActionContext.getResponse().sendError(HttpServletResponse.SC_UNAUTHORIZED);
			return Action.NONE;
		}
		UserContext.getContext().setCurrentUser((IUser) users.get(0));
		try {
			return invocation.invoke();
		} finally {
			UserContext.getContext().setCurrentUser(null);
		}
	}
}
