/*
 * Contract of the user-administration service. It covers loading and finding users, paging users
 * and employees, and saving new and edited users with their roles, department rights, status and
 * check model. It also covers deleting users, changing passwords, listing a user's own and
 * accredit roles, and building department trees for a login user. Most edit parameters, including
 * the edited user's id, arrive as strings.
 */
package com.sf.module.authorization.biz;

import com.sf.framework.base.IPage;
import com.sf.framework.server.base.biz.IBiz;
import com.sf.module.authorization.action.DepartmentTree;
import com.sf.module.authorization.domain.Role;
import com.sf.module.authorization.domain.User;
import com.sf.module.frameworkimpl.domain.QueryParam;
import com.sf.module.organization.domain.Employee;

import java.util.List;

public interface IUserBiz extends IBiz{
	User getUserById(Long userId);

	List<DepartmentTree> getUserAccreditDeptTree(Long deptId, User loginUser,String userId);

	void saveEditUser(String loginUserRoleIds, String userId, String synRoleIds, String synDataCreditParams, String synDataUnCreditParams, String editCheckModelParams, String dataRightFlg, String userStatus) throws Exception;

	IPage<User> findUserPageBy(QueryParam queryParam);

	IPage<Employee> findEmpListByEmployee(Employee queryEmp, int pageSize,
			int pageIndex);

	void saveUser(User saveUser, List<Role> saveRoles, String deptIdStr,
			String inheritedFlg, boolean selectUserFlag, boolean ownDeptRight) throws Exception;

	void deleUsers(String userIds) throws Exception;

	List<Role> findUserHasRoles(User user);

	void modUserPassword(Long selectUserId, String modPassword, String userName) throws Exception;

    User findUserByName(String username);

    boolean isUserExist(String userName);

    List<DepartmentTree> findChildDepartsById(Long deptId, User loginUser);

	List<Role> findUserAccreditRoles(User user);

	String findCheckModel(String userIdStr) throws Exception;
}
