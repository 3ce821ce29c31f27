/*
 * Writes an audit entry after a UserAction runs. The action executes first. Its message, target
 * name and log text are then copied into a UserLog along with the current user, the time and the
 * client IP, and the entry is offered to the log buffer. The action's result is returned
 * unchanged.
 */
package com.sf.module.authorization.action.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.sf.framework.core.domain.IUser;
import com.sf.framework.server.core.context.UserContext;
import com.sf.module.authorization.action.UserAction;
import com.sf.module.frameworkimpl.biz.UserLogBuffer;
import com.sf.module.frameworkimpl.domain.UserLog;
import com.sf.module.frameworkimpl.util.RequestResponseUtils;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

/**
 * 启用用户操作日志保存拦截器.
 * 
 */
public class ActiveUserLogInterceptor extends AbstractInterceptor {

	protected UserLogBuffer userLogBuffer = UserLogBuffer.getInstance();

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		// The action is invoked first so the fields read below hold what it set; if it throws,
		// nothing is logged.
		String result = invocation.invoke();
		Object action = invocation.getAction();
		UserAction userAction = (UserAction) action;

		String targetUsername = userAction.getAddUserName();
		// Only the exact string "true" counts as success; a null or any other message logs result
		// 0.
		boolean success = "true".equals(userAction.getMessage());

		IUser user = UserContext.getContext().getCurrentUser();
		UserLog userLog = new UserLog();
		userLog.setLogTm(Calendar.getInstance().getTime());
		userLog.setUsername(user.getUsername());

		userLog.setLogType((short) 2);
		userLog.setOperationType((short) 2);
		userLog.setOperationResult(success ? (short) 1
				: (short) 0);

		String ip = RequestResponseUtils.getIpAddr(ServletActionContext.getRequest());
		if (StringUtils.isNotEmpty(ip)) {
			// A 150-character address becomes its first 117 characters plus "...", exactly 120; an
			// empty address leaves the field unset.
			ip = ip.length() > 120 ? ip.substring(0, 117) + "..." : ip;
			userLog.setIpAddress(ip);
		}
		userLog.setTargetDesc(targetUsername);
		String content = userAction.getLogContent();
		if (StringUtils.isNotEmpty(content)) {
			content = content.length() > 900 ? content.substring(0, 897) + "..." : content;
		}
		userLog.setContent(content);
		userLogBuffer.offer(userLog);
		return result;
	}
}
