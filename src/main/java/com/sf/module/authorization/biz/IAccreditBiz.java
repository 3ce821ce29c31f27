/*
 * Contract of the accredit service: saving, editing and cancelling per-user accredit records with
 * their roles and departments, paging and looking them up, and the manager and department checks
 * that RoleBiz uses to filter role searches.
 */
package com.sf.module.authorization.biz;

import com.sf.framework.base.IPage;
import com.sf.framework.server.base.biz.IBiz;
import com.sf.module.authorization.domain.AccReditUser;
import com.sf.module.authorization.domain.Role;
import com.sf.module.authorization.domain.User;
import com.sf.module.frameworkimpl.domain.QueryParam;

import java.util.List;

public interface IAccreditBiz extends IBiz{
	void saveAccredit(AccReditUser accredit, List<Role> roles, String departmentIds) throws Exception;
	
	IPage<User> findAccreditPageBy(QueryParam queryParam);
	
	boolean existAccredit(Long userId);
	
	AccReditUser findAccreditByUserId(Long userId);
	void editUserAccSync(String loginUserRoleIds, 
			String selUserId, String roles, String deptIdStr, String noDeptIdStr) throws Exception;
	/**
	 * userIds is a comma-separated list of user ids.
	 */
	void cancelAccreditUsers(String userIds) throws Exception;
	boolean isDeptAccreditToUser(User user, String deptCode);
	boolean isUserAccredit(User user);
	boolean isSysManager(User loginUser);
	boolean isSubSysManager(User loginUser);
	List<Long> getUserAccreditDeptIds(Long userId);
}
