/*
 * Writes an audit entry after an AccreditAction runs, with log type 4 and operation type 4. The
 * selected ids string is parsed as a single Long target id, and no target description is set. The
 * UserLog with caller, time, capped IP and capped content goes to the buffer, and the action's
 * result is returned.
 */
package com.sf.module.authorization.action.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.sf.framework.core.domain.IUser;
import com.sf.framework.server.core.context.UserContext;
import com.sf.module.authorization.action.AccreditAction;
import com.sf.module.frameworkimpl.biz.UserLogBuffer;
import com.sf.module.frameworkimpl.domain.UserLog;
import com.sf.module.frameworkimpl.util.RequestResponseUtils;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

/**
 * 更新授权操作日志保存拦截器.
 * 
 */
public class EditAccreditLogInterceptor extends AbstractInterceptor {

	protected UserLogBuffer userLogBuffer = UserLogBuffer.getInstance();

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		String result = invocation.invoke();
		Object action = invocation.getAction();
		AccreditAction accreditAction = (AccreditAction) action;
		
		String selectUserIds = accreditAction.getSelectUserIds();
		// Success means the message is exactly "true".
		boolean success = "true".equals(accreditAction.getMessage());

		IUser user = UserContext.getContext().getCurrentUser();
		UserLog userLog = new UserLog();
		userLog.setLogTm(Calendar.getInstance().getTime());
		userLog.setUsername(user.getUsername());
		
		userLog.setLogType((short) 4);
		userLog.setOperationType((short) 4);
		userLog.setOperationResult(success ? (short) 1
				: (short) 0);

		String ip = RequestResponseUtils.getIpAddr(ServletActionContext.getRequest());
		if (StringUtils.isNotEmpty(ip)) {
			ip = ip.length() > 120 ? ip.substring(0, 117) + "..." : ip;
			userLog.setIpAddress(ip);
		}
		// selectUserIds must be one decimal number such as "42". A null, empty or comma-separated
		// value makes parseLong throw after the action has already run, and then no entry is
		// queued.
		userLog.setTargetId(Long.parseLong(selectUserIds));
		String content = accreditAction.getLogContent();
		if (StringUtils.isNotEmpty(content)) {
			content = content.length() > 900 ? content.substring(0, 897) + "..." : content;
		}
		userLog.setContent(content);
		userLogBuffer.offer(userLog);
		return result;
	}
}
