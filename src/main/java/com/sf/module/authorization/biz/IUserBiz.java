package com.sf.module.authorization.biz;

import com.sf.framework.base.IPage;
import com.sf.framework.server.base.biz.IBiz;
import com.sf.module.authorization.action.DepartmentTree;
import com.sf.module.authorization.domain.Role;
import com.sf.module.authorization.domain.User;
import com.sf.module.frameworkimpl.domain.QueryParam;
import com.sf.module.organization.domain.Employee;

import java.util.List;

/**
 * User maintenance, passwords, and the roles and department trees a user may see or grant.
 */
public interface IUserBiz extends IBiz{
	User getUserById(Long userId);

	List<DepartmentTree> getUserAccreditDeptTree(Long userId, User loginUser,String randomId);

	void saveEditUesr(String randomId, String username, String password, String userType, String deptIds, String roles, String userid, String status) throws Exception;

	IPage<User> findUserPageBy(QueryParam queryParam);

	IPage<Employee> findEmpListByEmployee(Employee queryEmployee, int pageNo,
			int pageSize);

	void saveUser(User user, List<Role> roles, String departmentIds,
			String roleIds, boolean isDepartmentAdmin, boolean isOnlySystem) throws Exception;

	void deleUsers(String userIds) throws Exception;

	List<Role> findUserHasRoles(User user);

	/**
	 * Declared to throw, so callers must handle a rejected change.
	 */
	void modUserPassword(Long userId, String oldPassword, String newPassword) throws Exception;

    User findUserByName(String randomId);

    boolean isUserExist(String userName);

    List<DepartmentTree> findChildDepartsById(Long departmentId, User loginUser);

	List<Role> findUserAccreditRoles(User user);

	String findCheckModel(String username) throws Exception;
}
