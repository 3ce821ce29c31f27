package com.sf.module.authorization.dao;

import com.sf.framework.server.base.dao.IEntityDao;
import com.sf.module.authorization.domain.Role;
import com.sf.module.authorization.domain.User;

import java.util.List;
import java.util.Set;

/**
 * 角色持久化服务接口
 *
 */
public interface IRoleDao extends IEntityDao<Role> {
    /**
     * 使用给定的角色名称查询角色
     * 
     * @param roleName 角色名称
     * @return 符合查询条件的角色，没有相应角色时返回空列表
     */
    public List<Role> findRolesByName(String roleName);

    /**
     * 查询指定名称的角色的ID
     * 
     * @param roleName 给定的角色名称
     * @return 实体的主键列表，不包含任何实体时返回空列表
     */
    public List<Long> findRoleIdsByName(String roleName);
    
    /**
     * 角色、模块交叉关系表
     * @param roleId
     * @return
     */
    List<Long> findRoleModuleIds(final Long roleId);
    
    //根据被委托人查询该用户的授权角色列表
    public List<Role> findUserAccreditRoles(User user,String roleName);
    
    /**
     * 判断指定角色是否已被使用
     * @param roleId
     * @return
     */
    public boolean isRoleInUse(Long roleId);
    
    /**
     * Takes a primitive long, so a caller holding a null Long id gets a NullPointerException on
     * unboxing before the call is made.
     */
    public void delRoleModules(final long roleId)throws Exception;
    
    /**
	 * 更新角色权限模块
	 * 
	 * @param roleId
	 * @param addModuleIds
	 * @param deleteModuleIds
	 * @throws Exception
	 */
	void updateRoleModules(Long roleId, Set<Long> addModuleIds, Set<Long> deleteModuleIds)
			throws Exception;

	/**
	 * 保存角色用户关系
	 * 
	 * @param roleId
	 * @param userIds
	 * @param isSelected
	 * @return
	 */
	boolean saveUserRoles(String roleId, String userIds, boolean isSelected);

	/**
	 * 取得所有角色模块权限关系数据
	 */
    List<Long[]> getAllRoleModuleIds();
}
