/*
 * Writes an audit entry for a RoleAction, with log type 3 and operation type 5. As in
 * DelRoleLogInterceptor, the role id from getRoleFil is parsed and looked up in RoleCacheBiz
 * before the action runs. Afterwards isSuccess sets the result, and the UserLog with caller, time
 * and capped IP is offered to the buffer.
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
 * 更新角色用户权限关系操作日志保存拦截器.
 * 
 */
public class EditRoleUserLogInterceptor extends AbstractInterceptor {

	protected UserLogBuffer userLogBuffer = UserLogBuffer.getInstance();

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		Object action = invocation.getAction();
		RoleAction roleAction = (RoleAction)action;
		
		Long roleId = Long.parseLong(roleAction.getRoleFil());
		// The role is looked up before invoke, so the name is the one cached before the action
		// runs; a missing role gives a null description.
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
		userLog.setOperationType((short) 5);
		userLog.setTargetId(roleId);
		userLog.setTargetDesc(role == null ? null : role.getName());
		// Log content is passed through without the 900-character cap used by
		// EditRoleModuleLogInterceptor.
		userLog.setContent(roleAction.getLogContent());
		userLogBuffer.offer(userLog);
		return result;
	}
}
