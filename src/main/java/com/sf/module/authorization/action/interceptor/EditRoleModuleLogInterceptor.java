/*
 * Writes an audit entry for a RoleAction, with log type 3 and operation type 4. Unlike
 * AddRoleLogInterceptor, it reads the Role only after invoking the action, so the logged id and
 * name are those of the role the action holds when it finishes. isSuccess sets the result, and the
 * entry with caller, time, capped IP and capped content goes to the buffer.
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
 * 更新角色模块权限关系操作日志保存拦截器.
 * 
 */
public class EditRoleModuleLogInterceptor extends AbstractInterceptor {

	protected UserLogBuffer userLogBuffer = UserLogBuffer.getInstance();

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		Object action = invocation.getAction();
		RoleAction roleAction = (RoleAction)action;
		
		String result = invocation.invoke();
		// The action must leave a non-null role here, since its id and name are read directly
		// below.
		Role role = roleAction.getRole();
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
		userLog.setOperationType((short) 4);
		userLog.setTargetId(role.getId());
		userLog.setTargetDesc(role.getName());
		String content = roleAction.getLogContent();
		if (StringUtils.isNotEmpty(content)) {
			// Content over 900 characters is cut to 897 plus "...".
			content = content.length() > 900 ? content.substring(0, 897) + "..." : content;
		}
		userLog.setContent(content);
		userLogBuffer.offer(userLog);
		return result;
	}
}
