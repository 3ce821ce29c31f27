/*
 * Writes an audit entry for a RoleAction, with log type 3 and operation type 3. The role id is
 * parsed from getRoleFil and resolved through RoleCacheBiz before the action runs, so the name
 * comes from the cache as it stood beforehand. After invoke, isSuccess decides the result and the
 * entry is offered to the buffer.
 */
package com.sf.module.authorization.action.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.sf.framework.core.domain.IRole;
import com.sf.framework.core.domain.IUser;
import com.sf.framework.server.core.context.UserContext;
import com.sf.module.authorization.action.RoleAction;
import com.sf.module.frameworkimpl.biz.RoleCacheBiz;
import com.sf.module.frameworkimpl.biz.UserLogBuffer;
import com.sf.module.frameworkimpl.domain.UserLog;
import com.sf.module.frameworkimpl.util.RequestResponseUtils;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.apache.struts2.ServletActionContext;

/**
 * 删除角色操作日志保存拦截器.
 * 
 */
public class DelRoleLogInterceptor extends AbstractInterceptor {

	protected UserLogBuffer userLogBuffer = UserLogBuffer.getInstance();

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		Object action = invocation.getAction();
		RoleAction roleAction = (RoleAction)action;
		
		// getRoleFil must hold a decimal id; otherwise Long.parseLong throws NumberFormatException
		// before invoke, so neither the action nor the logging happens.
		Long roleId = Long.parseLong(roleAction.getRoleFil());
		IRole role = RoleCacheBiz.getById(roleId);
		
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
		userLog.setOperationType((short) 3);
		userLog.setTargetId(roleId);
		// A role absent from the cache leaves the description null, while the id is still logged.
		userLog.setTargetDesc(role == null ? null : role.getName() );
		userLog.setContent(roleAction.getLogContent());
		userLogBuffer.offer(userLog);
		return result;
	}
}
