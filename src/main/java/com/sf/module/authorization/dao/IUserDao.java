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
     * @param roles 页面指定的角色列表
     * @param saveUser 目标用户的持久对象
     * @throws Exception
     */
    public void saveUserForRoles(List<Role> roles, User saveUser) throws Exception;

    /**
     * 保存用户对部门的操作<br/>
     * 
     * @param deptIdStr 页面勾选的部门Id列表
     * @param saveUser 目标用户的持久对象
     * @param inheritedFlg 是否继承子部门权限
     * @throws Exception
     */
    public void saveUserForDepts(String deptIdStr, User saveUser, String inheritedFlg)
            throws Exception;

    /**
     * 删除指定id的管理用户<br/>
     * 
     * @param userIds 被删除的管理用户的id列表字符串
     * @throws Exception
     */
    public void deleUsers(String userIds) throws Exception;

    /**
     * 保存外部用户信息<br/>
     * 
     * @param saveUser 待保存的外部用户对象
     * @param selectUserFlag true表示员工来自员工选择，false时先保存新员工
     * @throws Exception
     */
    public void saveExternalUser(User saveUser, boolean selectUserFlag) throws Exception;

    /**
     * 
     * 修改用户密码
     * 
     * @param selectUserId 用户id
     * @param modPassword 新密码
     * @param userName 用户名，与密码一起加密
     * @throws Exception
     */
    public void modUserPassword(Long selectUserId, String modPassword, String userName)
            throws Exception;

    /**
     * 查询白名单匹配
     */
    public String findCheckModel(String userIdStr) throws Exception;

    /**
     * 创建用户时同步添加用户所在部门到对应的应用程序中
     * 
     * @param saveUser 目标用户的持久对象
     * @param inheritedFlg 是否包含子部门
     */
    public void saveUserForOwnDepts(User saveUser, String inheritedFlg);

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
    public List<User> queryUserByCodeAndDept(String username, String empName,
            String empCode, String deptCode);
    /**
     * Takes the same QueryParam paging input as IAccReditUserDao.findAccreditPageBy and returns a
     * page of User entities.
     */
    public IPage<User> findUserPageBy(QueryParam query,boolean isSysMgr);

    /**
     * 修改用户角色信息
     * 
     * @param currentUser 用户
     * @param synRoleIds 需要添加的角色id列表
     * @param loginUserRoleIds 需要删除的角色id列表
     */
    public void saveUserRole(User currentUser, String synRoleIds, String loginUserRoleIds);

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
     * @param dataRightFlg
     * @param userStatus
     * @throws Exception
     */
    public void saveUserStatusAndDataRightFlg(User currentUser, String dataRightFlg, String userStatus)
            throws Exception;
    /**
     * Returns role ids. IRoleDao.findUserAccreditRoles returns Role entities instead and also
     * takes a role name.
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
