/*
 * Writes an audit entry after an AccreditAction runs, with log type 4 and operation type 2. After
 * invoking the action it reads the message and the target user id, and resolves that id to a
 * username through UserCacheBiz. It then offers the filled UserLog, carrying caller, time, IP and
 * capped log text, to the log buffer and returns the action's result.
 */
package com.sf.module.authorization.action.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.sf.framework.core.domain.IUser;
import com.sf.framework.server.core.context.UserContext;
import com.sf.module.authorization.action.AccreditAction;
import com.sf.module.authorization.domain.User;
import com.sf.module.frameworkimpl.biz.UserCacheBiz;
import com.sf.module.frameworkimpl.biz.UserLogBuffer;
import com.sf.module.frameworkimpl.domain.UserLog;
import com.sf.module.frameworkimpl.util.RequestResponseUtils;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

/**
 * 添加授权操作日志保存拦截器.
 * 
 */
public class AddAccreditLogInterceptor extends AbstractInterceptor {

	protected UserLogBuffer userLogBuffer = UserLogBuffer.getInstance();

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		String result = invocation.invoke();
		Object action = invocation.getAction();
		AccreditAction accreditAction = (AccreditAction) action;
		
		// This is read after invoke, so it is the id as the action left it.
		Long accreditUserId = accreditAction.getAccreditUserId();
		boolean success = "true".equals(accreditAction.getMessage());

		IUser user = UserContext.getContext().getCurrentUser();
		UserLog userLog = new UserLog();
		userLog.setLogTm(Calendar.getInstance().getTime());
		userLog.setUsername(user.getUsername());
		
		userLog.setLogType((short) 4);
		userLog.setOperationType((short) 2);
		userLog.setOperationResult(success ? (short) 1
				: (short) 0);

		String ip = RequestResponseUtils.getIpAddr(ServletActionContext.getRequest());
		if (StringUtils.isNotEmpty(ip)) {
			ip = ip.length() > 120 ? ip.substring(0, 117) + "..." : ip;
			userLog.setIpAddress(ip);
		}
		userLog.setTargetId(accreditUserId);
		// The id is logged even when the cache has no such user; in that case the description
		// stays null.
		User targetUser  = UserCacheBiz.getById(accreditUserId);
		userLog.setTargetDesc(targetUser == null ? null : targetUser.getUsername());
		String content = accreditAction.getLogContent();
		if (StringUtils.isNotEmpty(content)) {
			// Text over 900 characters keeps its first 897 plus "...", so 1000 characters are
			// stored as 900.
			content = content.length() > 900 ? content.substring(0, 897) + "..." : content;
		}
		userLog.setContent(content);
		userLogBuffer.offer(userLog);
		return result;
	}
}
