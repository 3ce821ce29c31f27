package com.sf.module.authorization.dao;

import com.sf.framework.base.IPage;
import com.sf.framework.server.base.dao.IEntityDao;
import com.sf.module.authorization.domain.Role;
import com.sf.module.authorization.domain.User;
import com.sf.module.frameworkimpl.domain.QueryParam;

import java.util.List;

/**
 * 用户持久化服务接口
 *
 */
public interface IUserDao extends IEntityDao<User> {

    /**
     * 查询指定名称的用户，由于系统不支持同名用户，因此最多只有一个符合条件的用户。
     * @param name 给定的用户的用户名
     * @return 符合条件的应用程序实体，没有符合条件的实体返回null。
     */
    User findUserByName(String name);

    /**
     * 获得指定角色的用户Id列表
     * @param roleId 给定的角色Id
     * @return 用户Id列表，没有符合条件的实体则返回空列表
     */
    List<Long> findUsersHasRole(Long roleId);

    /**
     * 
     * 为给定用户户设置指定角色<br/>
     * 
     * @param currentRoleIds 页面指定的角色列表
     * @param userInfo 目标用户的持久对象
     * @throws Exception
     */
    public void saveUserForRoles(List<Role> currentRoleIds, User userInfo) throws Exception;

    /**
     * 保存用户对部门的操作<br/>
     * 
     * @param selectedDeptIds 页面勾选的部门Id列表
     * @param currentUser 目标用户的持久对象
     * @param unClickDeptIds 该用户所在部门与授权部门的交集id
     * @throws Exception
     */
    public void saveUserForDepts(String selectedDeptIds, User currentUser, String unClickDeptIds)
            throws Exception;

    /**
     * 删除指定id的管理用户<br/>
     * 
     * @param deleMangerIds 被删除的管理用户的互殴id列表字符串
     * @throws Exception
     */
    public void deleUsers(String deleMangerIds) throws Exception;

    /**
     * 保存外部用户信息<br/>
     * 
     * @param userInfo 待保存的外部用户对象
     * @param isAdd true表示添加用户，false为修改用户
     * @throws Exception
     */
    public void saveExternalUser(User userInfo, boolean isAdd) throws Exception;

    /**
     * 
     * 修改用户密码
     * 
     * @param userId 用户id
     * @param oldPassWord 用户的旧密码
     * @param newPassword 新密码
     * @throws Exception
     */
    public void modUserPassword(Long userId, String oldPassWord, String newPassword)
            throws Exception;

    /**
     * 查询白名单匹配
     */
    public String findCheckModel(String type) throws Exception;

    /**
     * 创建用户时同步添加用户所在部门到对应的应用程序中
     * 
     * @param currentUser 目标用户的持久对象
     * @param selectedDeptIds 新增的部门id串
     */
    public void saveUserForOwnDepts(User currentUser, String selectedDeptIds);

    /**
     * 取被授权用户的被授权部门id列表
     * 
     * @param userId
     * @return
     */
    public List<Long> findUserAccreditdepts(Long userId);

    /**
     * 取被授权用户自已所在部门id列表
     * 
     * @param userId
     * @return
     */
    public List<Long> findUserHasdepts(Long userId);

    /**
     * 查询用户
     *
     */
    public List<User> queryUserByCodeAndDept(String userCode, String deptCode,
            String userName, String phone);
    /**
     * Takes the same QueryParam paging input as IAccReditUserDao.findAccreditPageBy and returns a
     * page of User entities.
     */
    public IPage<User> findUserPageBy(QueryParam query,boolean isSysMgr);

    /**
     * 修改用户角色信息
     * 
     * @param currentUser 用户
     * @param roleIds 需要添加的角色id列表
     * @param roleIds2 需要删除的角色id列表
     */
    public void saveUserRole(User currentUser, String roleIds, String roleIds2);

    /**
     * 同步用户部门
     * 
     * @param currentUser
     * @param synDeptIds
     * @param nonsynDeptIds
     * @param checkFlg
     * @throws Exception
     */
    void saveDeptSync(User currentUser, String synDeptIds, String nonsynDeptIds, String checkFlg)
            throws Exception;

    /**
     * 修改用户Flg信息
     * 
     * @param currentUser
     * @param status
     * @param dataFlg
     * @throws Exception
     */
    public void saveUserStatusAndDataRightFlg(User currentUser, String status, String dataFlg)
            throws Exception;
    /**
     * Returns role ids. IRoleDao.findUserAccreditRoles returns Role entities instead and also
     * takes a user name.
     */
    public List<Long> findUserAccreditRoles(User user);
    /**
     * Declared to throw Exception, so callers must catch or declare it.
     */
    public void saveUser(User user) throws Exception;
    /**
     * Takes a primitive long, as does getUserRoleIds below, so passing a null Long throws a
     * NullPointerException on unboxing at the call site.
     */
    List<Long> getUserDepartmentIds(long userId);
    
	/**
	 * 获得用户的角色id列表
	 */
	List<Long> getUserRoleIds(long userId);
}
