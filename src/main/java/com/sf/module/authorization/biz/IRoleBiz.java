/*
 * Contract of the role service: listing and finding roles, creating, copying, deleting and
 * updating them with their module assignments, and building the module tree in which a role's
 * modules are marked as checked.
 */
package com.sf.module.authorization.biz;

import com.sf.framework.server.base.biz.IBiz;
import com.sf.module.authorization.action.dto.ModuleDto;
import com.sf.module.authorization.domain.Role;
import com.sf.module.authorization.domain.User;

import java.util.List;
import java.util.Set;

public interface IRoleBiz extends IBiz{
	List<Role> getAllRole();

	List<Role> findRoleByNameAndUser(String roleName, User user);

	List<Role> findRoleByName(String roleName);

	boolean updateUserRoles(String roleId, String userIds, boolean isSelected);

	List<ModuleDto> findRoleModulesByModuleAndRole(Long roleId);

	/**
	 * Returns the new role's id; RoleBiz throws when a role with the same name already exists.
	 */
	long saveRole(Role role) throws Exception;

	Role getRoleById(Long roleId);

	void delRole(Long roleId) throws Exception;

	void updateRole(Role role, Set<Long> checkedModuleIds, Set<Long> uncheckedModuleIds) throws Exception;

	boolean isRoleUsed(Long roleId);
	
	void copyRole(Role role) throws Exception;
}
