/*
 * Writes an audit entry after a UserAction runs, with log type 2 and operation type 3. Success
 * comes from isSuccess rather than the message text, and the action's getDelUserIds string becomes
 * the target description. The caller, time, capped IP and capped log text complete the UserLog
 * offered to the buffer.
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
 * 停用用户操作日志保存拦截器.
 * 
 */
public class DeactiveUserLogInterceptor extends AbstractInterceptor {

	protected UserLogBuffer userLogBuffer = UserLogBuffer.getInstance();

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		// The action runs first, so the flag and ids read below reflect its outcome.
		String result = invocation.invoke();
		Object action = invocation.getAction();
		UserAction userAction = (UserAction) action;

		boolean success = userAction.isSuccess();

		IUser user = UserContext.getContext().getCurrentUser();
		UserLog userLog = new UserLog();
		userLog.setLogTm(Calendar.getInstance().getTime());
		userLog.setUsername(user.getUsername());

		userLog.setLogType((short) 2);
		userLog.setOperationType((short) 3);
		userLog.setOperationResult(success ? (short) 1
				: (short) 0);

		String ip = RequestResponseUtils.getIpAddr(ServletActionContext.getRequest());
		if (StringUtils.isNotEmpty(ip)) {
			ip = ip.length() > 120 ? ip.substring(0, 117) + "..." : ip;
			userLog.setIpAddress(ip);
		}
		// This is stored as returned, without the length capping applied to the IP and content.
		userLog.setTargetDesc(userAction.getDelUserIds());
		String content = userAction.getLogContent();
		if (StringUtils.isNotEmpty(content)) {
			// Content over 900 characters keeps 897 plus "...", 900 in total.
			content = content.length() > 900 ? content.substring(0, 897) + "..." : content;
		}
		userLog.setContent(content);
		userLogBuffer.offer(userLog);
		return result;
	}
}
