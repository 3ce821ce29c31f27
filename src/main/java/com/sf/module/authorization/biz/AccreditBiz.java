/*
 * Manages per-user accredit records through the accredit DAO: saving, editing and cancelling them
 * together with their department and role links, paging them, and answering manager checks. Every
 * write path first loads the target user through the user DAO and passes it to checkAuthorization.
 * That check refuses changes to administrators, and refuses changes to sub-managers unless the
 * current user is an administrator. A user is a sub-manager when their accredit record has type
 * code "0", and isSysManager counts both administrators and sub-managers.
 */
package com.sf.module.authorization.biz;

import com.sf.framework.base.IPage;
import com.sf.framework.server.base.biz.BaseBiz;
import com.sf.framework.util.StringUtils;
import com.sf.module.authorization.dao.IAccReditUserDao;
import com.sf.module.authorization.dao.IUserDao;
import com.sf.module.authorization.domain.AccReditUser;
import com.sf.module.authorization.domain.Role;
import com.sf.module.authorization.domain.User;
import com.sf.module.authorization.util.UserUtils;
import com.sf.module.frameworkimpl.biz.DepartmentCacheBiz;
import com.sf.module.frameworkimpl.domain.QueryParam;
import com.sf.module.organization.domain.Department;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

public class AccreditBiz extends BaseBiz implements IAccreditBiz{
	/**
	 * Set through setAccReditUserDao, while userDao is injected by the "userDao" resource name.
	 */
	private IAccReditUserDao accReditUserDao;
	@Resource(name="userDao")
	private IUserDao userDao;
	
	private User getUserById(Long userId){
		return userDao.load(userId);
	}

	/**
	 * @param accReditUserDao the accReditUserDao to set
	 */
	public void setAccReditUserDao(IAccReditUserDao accReditUserDao) {
		this.accReditUserDao = accReditUserDao;
	}

	public void cancelAccreditUsers(String userIds) throws Exception{
		// Parses the id list, e.g. "3, 5,,3" becomes {3, 5}: blanks are skipped after trimming and
		// the set collapses duplicates. A non-numeric entry throws NumberFormatException.
		String[] userIdAry = userIds.split(",");
		Set<Long> userIdSet =  new HashSet<Long>();
		for(String userIdStr : userIdAry){
			//清除使用者ID可能存在的空格
			userIdStr = userIdStr == null ? null : userIdStr.trim();
			if(StringUtils.isNotEmpty(userIdStr)){
				userIdSet.add(Long.valueOf(userIdStr));
			}
		}
		
		// Only ids whose user exists are joined, in the set's unspecified order. A failed
		// checkAuthorization throws before any DAO write, so then nothing is cancelled.
		StringBuffer userids = new StringBuffer();
		for(Long userId : userIdSet){
			User user = getUserById(userId);
			if(user != null){
				checkAuthorization(user);
				if(userids.length() > 0) userids.append(",");
				userids.append(userId);
			}
		}

		// Both DAO calls receive the same comma-joined ids. They are skipped when no id survives,
		// e.g. when none of the users exist.
		if(userids.length() > 0){
			accReditUserDao.cancelAccreditUsers(userids.toString());
			accReditUserDao.updateUserStatus(userids.toString());
		}

	}
	
	/**
	 * A null target passes. An administrator target is always rejected. A sub-manager target is
	 * rejected unless the current user is an administrator. Messages come from the authorization
	 * module, with the target's username as argument.
	 */
	private void checkAuthorization(User targetUser) throws Exception{
		if(targetUser != null){
			if(UserUtils.isAdministrator(targetUser)){
				throw new Exception(getMessageSourceOfModule("authorization").getMessage("user.operation.isRoot", new String[]{targetUser.getUsername()}));
			}else if(!UserUtils.isAdministrator(super.getCurrentUser()) && isSubSysManager(targetUser)){
				throw new Exception(getMessageSourceOfModule("authorization").getMessage("user.operation.isSubManager", new String[]{targetUser.getUsername()}));
			}
		}
	}
	
	@Override
	public void editUserAccSync(String loginUserRoleIds, String selUserId, String roles, String deptIdStr, String noDeptIdStr) throws Exception {
		// Long.valueOf throws on null or non-numeric input; an unknown user makes the method a
		// no-op.
		Long userId = Long.valueOf(selUserId);
		User user = this.getUserById(userId);
		if(user != null){
			checkAuthorization(user);
			accReditUserDao.saveAccreditUserDepts(userId, deptIdStr, noDeptIdStr);
			accReditUserDao.saveAccreditUserRoles(userId, roles, loginUserRoleIds);
		}
	}
	
	public IPage<User> findAccreditPageBy(QueryParam queryParam){
		User loginUser = (User)getCurrentUser();
		boolean isSysMgr = isSysManager(loginUser);
		// Whether the current user is an administrator or sub-manager is passed to the DAO to
		// shape the paged query.
		return accReditUserDao.findAccreditPageBy(queryParam, isSysMgr);
	}
	
	public boolean existAccredit(Long userId) {
	    return accReditUserDao.existAccredit(userId);
	}
	
	public AccReditUser findAccreditByUserId(Long userId) {
	    AccReditUser accReditUser = accReditUserDao.findAccreditByUserid(userId);
	    
	    // When no record exists, returns an unsaved placeholder whose id and userId both equal
	    // userId, so callers never receive null.
	    if (accReditUser == null) {
	        accReditUser = new AccReditUser();
	        accReditUser.setUserId(userId);
	        accReditUser.setId(userId);
		}
	    
	    return accReditUser;
	}

	public List<Long> getUserAccreditDeptIds(Long userId){
		return accReditUserDao.getAccReditDeptListByUserID(userId );
	}

	/**
	 * Administrators and sub-managers pass for any code. Other users need the code to resolve in
	 * DepartmentCacheBiz and its id to be in their accredit department list. An unknown code or a
	 * null user gives false.
	 */
	public boolean isDeptAccreditToUser(User user, String deptCode) {
		if(user != null){
	        if(isSysManager(user)){
	            return true;
	        }else{
	            Department dept = DepartmentCacheBiz.getDepartmentByCode(deptCode);
	            if (dept != null) {
	            	List<Long> list = accReditUserDao.getAccReditDeptListByUserID(user.getId());
	            	return list.contains(dept.getId());
	            }
	        }
	    }
	    return false;
	}
	
	public boolean isSubSysManager(User loginUser) {
	    if (loginUser != null) {
	        AccReditUser accUser = accReditUserDao.findAccreditByUserid(loginUser.getId());
	        return isSubSysManager(accUser);
	    }
	    return false;
	}
	/**
	 * True only for a non-null record whose type code is exactly "0".
	 */
	private boolean isSubSysManager(AccReditUser accUser) {
        if (accUser != null && "0".equals(accUser.getAccreditUserTypeCode()))
            return true;
        return false;
    }

	public boolean isSysManager(User loginUser) {
	    boolean flag = false;
	    
	    // A user without an id is never treated as a manager, even if it would otherwise count as
	    // an administrator.
	    if (loginUser != null && loginUser.getId() != null) {
	        flag = UserUtils.isAdministrator(loginUser);   // 管理者權限
	        
	        if (!flag) {
	            flag = isSubSysManager(loginUser); // 子管理者權限
	        }
	    }
	    
	    return flag;
	}
	
	public boolean isUserAccredit(User user){
	    // True whenever any accredit record exists, whatever its type code.
	    AccReditUser acc = accReditUserDao.findAccreditByUserid(user.getId());
	    if (acc != null){ 
	    	return true;
	    }
	    return false;
	}

	public void saveAccredit(AccReditUser accredit, List<Role> roles, String departmentIds) throws Exception{
		//只有admin才能做子管理员授权
        if(isSubSysManager(accredit) && !UserUtils.isAdministrator(super.getCurrentUser())){
        	throw new Exception(getMessageSource().getMessage("accredit.createSubManager.adminOnly"));
        }

        User user = getUserById(accredit.getUserId());

        // An unknown user is ignored silently and nothing is saved.
        if(user == null) return;

        checkAuthorization(user);

        this.accReditUserDao.save(accredit);
        // Joins role ids, e.g. roles 4 and 9 give "4,9," and then "4,9" once the trailing comma is
        // cut; a null or empty list gives "".
        String roleIds = "";
        if (roles != null) {
            for (Role role : roles) {
                roleIds += role.getId() + ",";
            }
        }
        if (roleIds.length() > 0) {
            roleIds = roleIds.substring(0, roleIds.length() - 1);
        }
        accReditUserDao.saveAccreditUserDepts(accredit.getUserId(), departmentIds);
        // Unlike editUserAccSync, the department call has no excluded-department argument and the
        // role call passes null for the login user's role ids.
        accReditUserDao.saveAccreditUserRoles(accredit.getUserId(), roleIds, null);
    }
}
