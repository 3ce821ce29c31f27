package com.sf.module.authorization.dao;

import com.sf.framework.base.IPage;
import com.sf.framework.server.base.dao.IEntityDao;
import com.sf.module.authorization.domain.AccReditUser;
import com.sf.module.authorization.domain.User;
import com.sf.module.frameworkimpl.domain.QueryParam;

import java.util.List;

/**
 * 功能：委托授权dao层接口类<br>
 */
public interface IAccReditUserDao extends IEntityDao<AccReditUser> {
	
	/**
	 * 取消委托授权关系
	 * 
	 * @param accredituserIds
	 * @throws Exception
	 */
	public void cancelAccreditUsers(String accredituserIds) throws Exception;
    
	/**
	 * 判断委托授权表中该用户的记录是否存在
	 * 
	 * @param userId
	 * @return
	 */
	public boolean existAccredit(Long userId);
	
	/**
	 * 根据userId查找仍在有效期内的委托授权记录
	 * 
	 * @param userId
	 * @return 委托授权记录，没有时返回null
	 */
	public AccReditUser findAccreditByUserid(Long userId);
	
    /**
     * 保存（被）授权人的同步部门信息
     * 
     * @param userId
     * @param deptIdStr
     * @throws Exception
     */
    public void saveAccreditUserDepts(final Long userId, final String deptIdStr)throws Exception ;
    
    /**
     * 保存（被）授权人的同步部门信息和解除授权信息
     * 
     * @param userId 被授权人ID
     * @param deptIdStr 同步部门
     * @param noDeptIdStr 解除授权部门
     */
    public void saveAccreditUserDepts(final Long userId, final String deptIdStr, final String noDeptIdStr)throws Exception ;
    /**
     * 设置（被）授人的角色权限
     * @param userId
     * @param roleIdStr 授权角色ID字符串
     * @param loginUserRoleIds 解除授权角色ID字符串
     */
    public void saveAccreditUserRoles(final Long userId, final String roleIdStr,final String loginUserRoleIds) throws Exception ;
    /**
     * 获取（被）授权人能够授权的部门集合
     * 
     * @param userId（被）授权人的UserID
     * @return（被）授权人能够授权的部门集合
     */
    public List<Long> getAccReditDeptListByUserID(Long userId);
    
    /**
     * 更新被授权人状态
     * @param accreditUserIds
     * @throws Exception
     */
    public void updateUserStatus(final String accreditUserIds)
	throws Exception ;
    
    /**
	 * 分页查找用户列表方法，主要为用户管理查询列表提供数据
	 * 
	 * @param queryParam
	 * @param isSysMgr
	 * @return
	 */
	public IPage<User> findAccreditPageBy(QueryParam queryParam, boolean isSysMgr);
}
