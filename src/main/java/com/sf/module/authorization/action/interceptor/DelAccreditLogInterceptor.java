/*
 * Writes an audit entry after an AccreditAction runs, with log type 4 and operation type 3.
 * Success means the message equals "true". The action's getSelectUserIds string becomes the target
 * description as is, and no target id is set. The UserLog with caller, time, capped IP and capped
 * content is then offered to the buffer.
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
 * 删除授权操作日志保存拦截器.
 * 
 */
public class DelAccreditLogInterceptor extends AbstractInterceptor {

	protected UserLogBuffer userLogBuffer = UserLogBuffer.getInstance();

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		String result = invocation.invoke();
		Object action = invocation.getAction();
		AccreditAction accreditAction = (AccreditAction) action;
		
		String selectUserIds = accreditAction.getSelectUserIds();
		// A null message counts as failure, since equals on the literal never throws.
		boolean success = "true".equals(accreditAction.getMessage());

		IUser user = UserContext.getContext().getCurrentUser();
		UserLog userLog = new UserLog();
		userLog.setLogTm(Calendar.getInstance().getTime());
		userLog.setUsername(user.getUsername());
		
		userLog.setLogType((short) 4);
		userLog.setOperationType((short) 3);
		userLog.setOperationResult(success ? (short) 1
				: (short) 0);

		String ip = RequestResponseUtils.getIpAddr(ServletActionContext.getRequest());
		if (StringUtils.isNotEmpty(ip)) {
			// An address over 120 characters keeps 117 plus "...", so 200 characters become 120.
			ip = ip.length() > 120 ? ip.substring(0, 117) + "..." : ip;
			userLog.setIpAddress(ip);
		}
		// Unlike EditAccreditLogInterceptor, this string is not parsed, so any form of it is
		// accepted.
		userLog.setTargetDesc(selectUserIds);
		String content = accreditAction.getLogContent();
		if (StringUtils.isNotEmpty(content)) {
			content = content.length() > 900 ? content.substring(0, 897) + "..." : content;
		}
		userLog.setContent(content);
		userLogBuffer.offer(userLog);
		return result;
	}
}
