/*
 * Writes a user-log entry describing the outcome of the wrapped Struts2 action after it has run.
 * It reads the action's message, selected user id, username and log content, so the action must
 * have filled these in before returning. The log entry goes to the shared UserLogBuffer, and the
 * action's own result string is returned unchanged.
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

public class PwdChgLogInterceptor extends AbstractInterceptor{
	protected UserLogBuffer userLogBuffer = UserLogBuffer.getInstance();

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		// The action runs first so that the fields read below hold its final state; if invoke
		// throws, the exception propagates and no log entry is queued.
		String result = invocation.invoke();
		Object action = invocation.getAction();
		// Precondition: the interceptor may only wrap actions that are UserAction, otherwise this
		// cast throws ClassCastException.
		UserAction userAction = (UserAction) action;
		// Only a message exactly equal to "true" counts as success; any other value, including
		// null, is logged with result 0.
		boolean success = "true".equals(userAction.getMessage());
		IUser user = UserContext.getContext().getCurrentUser();
		UserLog userLog = new UserLog();
		userLog.setLogTm(Calendar.getInstance().getTime());
		userLog.setUsername(user.getUsername());
		userLog.setLogType((short) 2);
		userLog.setOperationType((short) 7);
		userLog.setOperationResult(success ? (short) 1 : (short) 0);
		String ip = RequestResponseUtils.getIpAddr(ServletActionContext.getRequest());
		if (StringUtils.isNotEmpty(ip)) {
			// Caps the address at 120 characters, e.g. a 130-character value becomes its first 117
			// characters plus "..." for exactly 120.
			ip = ip.length() > 120 ? (ip.substring(0, 117) + "...") : ip;
			userLog.setIpAddress(ip);
		}
		// Long.parseLong throws NumberFormatException on a null or non-numeric id; the action has
		// already run, but no log entry is queued.
		userLog.setTargetId(Long.parseLong(userAction.getSelectUserId()));
		userLog.setTargetDesc(userAction.getUsername());
		String content = userAction.getLogContent();
		// Same cap at 900: content longer than 900 keeps 897 characters plus "..."; null or empty
		// content is stored as is.
		if(StringUtils.isNotEmpty(content)) content = content.length() > 900 ? (content.substring(0, 897) + "...") : content;
		userLog.setContent(content);

		userLogBuffer.offer(userLog);

		return result;
	}
}
