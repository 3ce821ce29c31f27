/*
 * Writes an audit entry for a RoleAction, with log type 3 and operation type 2. Unlike the user
 * interceptors, it takes the Role object before invoking the action. It reads isSuccess afterwards
 * and builds the target description from that role's name and description.
 */
package com.sf.module.authorization.action.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.sf.framework.core.domain.IUser;
import com.sf.framework.server.core.context.UserContext;
import com.sf.module.authorization.action.RoleAction;
import com.sf.module.authorization.domain.Role;
import com.sf.module.frameworkimpl.biz.UserLogBuffer;
import com.sf.module.frameworkimpl.domain.UserLog;
import com.sf.module.frameworkimpl.util.RequestResponseUtils;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

/**
 * 添加角色操作日志保存拦截器.
 * 
 */
public class AddRoleLogInterceptor extends AbstractInterceptor {

	protected UserLogBuffer userLogBuffer = UserLogBuffer.getInstance();

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		Object action = invocation.getAction();
		RoleAction roleAction = (RoleAction)action;
		// The role reference is taken before invoke and kept; it is read only after the action has
		// run.
		Role role = roleAction.getRole();
		
		String result = invocation.invoke();
		boolean success = roleAction.isSuccess();

		IUser user = UserContext.getContext().getCurrentUser();
		UserLog userLog = new UserLog();
		userLog.setLogTm(Calendar.getInstance().getTime());
		userLog.setUsername(user.getUsername());
		
		userLog.setLogType((short) 3);
		userLog.setOperationResult(success ? (short) 1
				: (short) 0);

		String ip = RequestResponseUtils.getIpAddr(ServletActionContext.getRequest());
		if (StringUtils.isNotEmpty(ip)) {
			ip = ip.length() > 120 ? ip.substring(0, 117) + "..." : ip;
			userLog.setIpAddress(ip);
		}
		userLog.setOperationType((short) 2);
	
		// The role id is logged only on success; a failed run records null.
		userLog.setTargetId(success ? role.getId() : null);
		// The description is appended after " | " only when it is non-empty: name Admin with
		// description Ops gives "Admin | Ops", and with no description just "Admin".
		userLog.setTargetDesc(role.getName() + (StringUtils.isNotEmpty(role.getDescription()) ? (" | "+role.getDescription()) : ""));
		userLog.setContent(roleAction.getLogContent());
		userLogBuffer.offer(userLog);
		return result;
	}
}
