/*
 * Writes an audit entry after a UserAction runs, with log type 2 and operation type 4. After
 * invoking the action it reads the message and getSynUserId, and parses that id into the target
 * id. It resolves the id to a username through UserCacheBiz, offers the UserLog with caller, time,
 * capped IP and capped content to the buffer, and returns the action's result.
 */
package com.sf.module.authorization.action.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.sf.framework.core.domain.IUser;
import com.sf.framework.server.core.context.UserContext;
import com.sf.module.authorization.action.UserAction;
import com.sf.module.authorization.domain.User;
import com.sf.module.frameworkimpl.biz.UserCacheBiz;
import com.sf.module.frameworkimpl.biz.UserLogBuffer;
import com.sf.module.frameworkimpl.domain.UserLog;
import com.sf.module.frameworkimpl.util.RequestResponseUtils;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

/**
 * 更新用户角色部门操作日志保存拦截器.
 * 
 */
public class EditUserRoleDeptLogInterceptor extends AbstractInterceptor {

	protected UserLogBuffer userLogBuffer = UserLogBuffer.getInstance();

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		String result = invocation.invoke();
		Object action = invocation.getAction();
		UserAction userAction = (UserAction) action;

		boolean success = "true".equals(userAction.getMessage());
		
		// This must be a single decimal id, since it is parsed twice below. A non-numeric or null
		// value throws NumberFormatException after the action has run, so no entry is queued.
		String userId = userAction.getSynUserId();

		IUser user = UserContext.getContext().getCurrentUser();
		UserLog userLog = new UserLog();
		userLog.setLogTm(Calendar.getInstance().getTime());
		userLog.setUsername(user.getUsername());

		userLog.setLogType((short) 2);
		userLog.setOperationType((short) 4);
		userLog.setOperationResult(success ? (short) 1
				: (short) 0);

		String ip = RequestResponseUtils.getIpAddr(ServletActionContext.getRequest());
		if (StringUtils.isNotEmpty(ip)) {
			ip = ip.length() > 120 ? ip.substring(0, 117) + "..." : ip;
			userLog.setIpAddress(ip);
		}
		userLog.setTargetId(Long.parseLong(userId));
		User targetUser  = UserCacheBiz.getById(Long.parseLong(userId));
		// A user missing from the cache leaves the description null, while the id is still logged.
		userLog.setTargetDesc(targetUser == null ? null : targetUser.getUsername());
		String content = userAction.getLogContent();
		if (StringUtils.isNotEmpty(content)) {
			content = content.length() > 900 ? content.substring(0, 897) + "..." : content;
		}
		userLog.setContent(content);

		userLogBuffer.offer(userLog);
		return result;
	}
}
