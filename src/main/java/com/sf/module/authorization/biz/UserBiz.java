/*
 * Business service for user administration: deleting users, changing passwords, saving new users
 * and editing existing ones with their roles and department data rights, and building the
 * department trees shown when granting rights. Storage goes through userDao and empDao, roles come
 * from roleBiz, departments from deptBiz, and permission questions go to accreditBiz; all five are
 * set through setters and must be set before use. Delete, password change and edit first pass the
 * target user through checkAuthorization, which throws to stop the operation. Tree building
 * branches on whether the login user is a system manager, and both branches end in
 * setCheckDepartment, which marks the departments of the user being edited.
 */
package com.sf.module.authorization.biz;

import com.sf.framework.base.IPage;
import com.sf.framework.server.base.biz.BaseBiz;
import com.sf.framework.util.BeanUtils;
import com.sf.framework.util.StringUtils;
import com.sf.module.authorization.action.DepartmentTree;
import com.sf.module.authorization.dao.IUserDao;
import com.sf.module.authorization.domain.Role;
import com.sf.module.authorization.domain.User;
import com.sf.module.authorization.util.DeptUtils;
import com.sf.module.authorization.util.UserUtils;
import com.sf.module.frameworkimpl.domain.QueryParam;
import com.sf.module.organization.biz.IDepartmentBiz;
import com.sf.module.organization.dao.IEmployeeDao;
import com.sf.module.organization.domain.Department;
import com.sf.module.organization.domain.Employee;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserBiz extends BaseBiz implements IUserBiz{
    
    private IUserDao userDao;
    private IDepartmentBiz deptBiz;
    private IEmployeeDao empDao;
    private IRoleBiz roleBiz;
    private IAccreditBiz accreditBiz;
    

	
	/**
	 * Splits a comma-separated id list and collects it into a set, so blanks and repeats drop out:
	 * " 3, ,3,7" gives {3,7}; a non-numeric token throws NumberFormatException. Ids that load no
	 * user are skipped. Any remaining user who fails checkAuthorization or still holds an
	 * accreditation throws before the DAO delete runs.
	 */
	public void deleUsers(String userIds) throws Exception {
		String[] userIdAry = userIds.split(",");
		Set<Long> userIdSet = new HashSet<Long>();
		for(String userIdStr: userIdAry){
			userIdStr = userIdStr == null ? null : userIdStr.trim();
			if(StringUtils.isNotEmpty(userIdStr))
				userIdSet.add(Long.valueOf(userIdStr.trim()));
		}
		
		// Rebuilt as a comma-joined list of the ids that passed the checks, so the DAO receives
		// only users that still exist.
		StringBuffer ids = new StringBuffer();
		for(Long userId: userIdSet){
			User user= this.getUserById(userId);
			if(user == null) continue;
			checkAuthorization(user);
			if(accreditBiz.existAccredit(user.getUserId())){
				throw new Exception(this.getMessageSourceOfModule("authorization")
						.getMessage("user.delete.accreditExist", new String[]{user.getUsername()}));
			}else{
				if(ids.length()>0){
					ids.append(",");
				}
				ids.append(userId);
			}
		}
		userDao.deleUsers(ids.toString());
	}
	
	
	/**
	 * 检查是否有权 根目录用户权限不能修改
	 * 超级管理员可操作所有人，子系统管理员不能操作子系统管理员
	 * @param targetUser
	 * @throws Exception
	 */
	private void checkAuthorization(User targetUser) throws Exception{
		// getUserById can return null, so a missing target passes with no check.
		if(targetUser==null) return;
		// The administrator account is refused as a target whoever the caller is.
		if(UserUtils.isAdministrator(targetUser)){
			throw new Exception(this.getMessageSourceOfModule("authorization")
					.getMessage("user.operation.isRoot", new String[]{targetUser.getUsername()}));
		}
		// 超级管理员可操作所有人，子系统管理员不能操作子系统管理员
		if(!UserUtils.isAdministrator(super.getCurrentUser()) && this.accreditBiz.isSubSysManager(targetUser)){
			throw new Exception(this.getMessageSourceOfModule("authorization")
					.getMessage("user.operation.isSubManager", new String[]{targetUser.getUsername()}));
		}
	}

	@Override
	public IPage<User> findUserPageBy(QueryParam queryParam) {
		// Passes the current user's system-manager status to the DAO together with the query; the
		// cast expects getCurrentUser to yield a User.
		return userDao.findUserPageBy(queryParam, accreditBiz.isSysManager((User) this.getCurrentUser()));
	}

	@Override
	public String findCheckModel(String userIdStr) throws Exception{
		return userDao.findCheckModel(userIdStr);
	}

	@Override
	public IPage<Employee> findEmpListByEmployee(Employee queryEmp, int pageSize, int pageIndex) {
		// A null query yields null, not an empty page.
		if(queryEmp == null)
			return null;
		BeanUtils.clearEmptyProperty(queryEmp);
		// validFlg is forced to true after the blank properties are cleared, so it remains set as
		// a query condition.
		queryEmp.setValidFlg(true);
		return empDao.findPageBy(queryEmp, pageSize, pageIndex, "empCode", true);
	}

	@Override
	public List<Role> findUserAccreditRoles(User user) {
		// System managers receive every role; other users receive the roles from their accredited
		// ids, each loaded by its own roleBiz call.
		if(accreditBiz.isSysManager(user)){
			return roleBiz.getAllRole();
		}
		List<Long> roleIds = userDao.findUserAccreditRoles(user);
		List<Role> returnList = new ArrayList<Role>();
		for(Long roleId: roleIds){
			returnList.add(roleBiz.getRoleById(roleId));
		}
		return returnList;
	}

	@Override
	public List<Role> findUserHasRoles(User user) {
		List<Long> roleIds = userDao.getUserRoleIds(user.getId());
		List<Role> retList = new ArrayList<Role>();
		for (Long roleId : roleIds) {
			retList.add(roleBiz.getRoleById(roleId));
		}
		return retList;
	}

	public boolean isUserExist(String userName) {
		// Trims the name before lookup; a null name throws NullPointerException.
		if(userDao.findUserByName(userName.trim())!=null)
			return true;
		return false;
	}

	@Override
	public void modUserPassword(Long selectUserId, String modPassword, String userName) throws Exception {
		// If the id loads no user, checkAuthorization returns without checking and the DAO call
		// still runs.
		User user= this.getUserById(selectUserId);
		checkAuthorization(user);
		userDao.modUserPassword(selectUserId, modPassword, userName);
		
	}

	public List<DepartmentTree> findChildDepartsById(Long deptId,
			User loginUser) {
		// Returns null rather than an empty list when the login user is neither a system manager
		// nor accredited; otherwise builds the tree with an empty userId, so no node is marked
		// checked.
		if(!accreditBiz.isSysManager(loginUser) && !accreditBiz.isUserAccredit(loginUser)
				) {
			return null;
		}
		return getUserAccreditDeptTree(deptId,loginUser,"");
	}

	/*
	 * 得到当前登录用户的权通部门树,排除跟当前用户没有权限的的所有部门分枝及其分枝下面的所有节点,并且判断跟当前编辑用户的一级部门级,是否有权限
	 * 
	 */
	@Override
	public List<DepartmentTree> getUserAccreditDeptTree(Long deptId, User loginUser, String userId) {
		List<DepartmentTree> departments;
		// Non-managers get only accredited departments and the "code/name" prefix is added here;
		// managers browse the full hierarchy, where findChildDepartsAndCheckLeaf adds the same
		// prefix.
		if(!accreditBiz.isSysManager(loginUser))
		{
			//得到有权限的部门树结构
			departments = queryUserDeptTree(deptId, loginUser.getId(), userId);
			// 部门名称前加上部门编码
			for(DepartmentTree department : departments){
				department.setDeptName(department.getDeptCode() + "/" + department.getDeptName());
			}
			
		}else{
			//超级管理员查询所有的部门树结构
			departments = findLoginUserDepartsById(deptId,userId);
		}
		if(log.isDebugEnabled()){
			log.debug("[profile]UserBiz queryUserDeptTree depts size : " + departments.size());
		}
		return departments;
	}
	
	public List<DepartmentTree> findLoginUserDepartsById(Long deptId, String userId) {
		return setCheckDepartment(findChildDepartsAndCheckLeaf(deptId),userId);
	}

	
	/**
	 * userId selects what to mark: null or "" marks nothing; a value containing "@" has its last
	 * character dropped and marks that user's accredited departments ("15@" reads user 15); any
	 * other value marks the departments the user belongs to.
	 */
	private List<DepartmentTree> setCheckDepartment(List<DepartmentTree> deptTreeList,String userId) {
		if(userId == null || "".equals(userId)){
			return deptTreeList;
		}
		List<Long> userIdList;
		if(userId.contains("@")){
			String tempId = userId.substring(0, userId.length()-1);
			userIdList = userDao.findUserAccreditdepts(Long.valueOf(tempId));
		}else{
			userIdList = userDao.findUserHasdepts(Long.valueOf(userId));
		}
		if(userIdList == null || userIdList.size() < 1){
			return deptTreeList;
		}
		
		// Each node whose id matches an id from the DAO is set checked; the others keep their
		// current flag.
		for(DepartmentTree dTree : deptTreeList){
			for(Long ids : userIdList){
				if(dTree.getId().longValue() == ids.longValue()){
					dTree.setChecked(true);
				}
			}
		}
		
		return deptTreeList;
	}

	private List<DepartmentTree> findChildDepartsAndCheckLeaf(
			Long deptId) {
		List<Department> depts;
		// null, 0 and -1 all mean the top level, so the root departments are listed.
		if(deptId == null || deptId == 0 || deptId == -1){
			depts = deptBiz.getRootDepts();
		}else{
			depts = deptBiz.getChildDeptsById(deptId);
		}
		List<DepartmentTree> temp = DeptUtils.toDeptTreeList(depts);
		for(DepartmentTree dTree : temp){
			// Issues one extra child query per node only to decide whether it is a leaf.
			dTree.setLeaf(deptBiz.getChildDeptsById(dTree.getId()).isEmpty());
		}
		for(DepartmentTree department : temp){
			department.setDeptName(department.getDeptCode() + "/" + department.getDeptName());
		}
		return temp;
	}
	
	/**
	 * 根据当前登录用户查询对应的权限部门树结构
	 * 
	 * 查询只要有权限的部门
	 * 
	 * @return 被授权的部门树
	 */
	List<DepartmentTree> queryUserDeptTree(Long deptId, Long loginUserId, String userId) {

		List<DepartmentTree> deptTrees = new ArrayList<DepartmentTree>();
		//当获取的loginUserId为null时，返回为空的deptTrees
		if(loginUserId == null){
			return deptTrees;
		}
		// The accredited ids are turned into tree nodes before the emptiness check below.
		List<Long> deptIds = userDao.findUserAccreditdepts(loginUserId);
		List<DepartmentTree> deptTree = getDepartmentTreeByDeptId(deptIds);
	

		//当获取的deptIds为空时，返回为空的deptTrees
		if(deptIds == null || deptIds.size() < 1){
			return deptTrees;
		}
		
		Department root = null;
		//一级目录时deptId为null、0或-1，不查找上级部门
		if(deptId != null && deptId != 0 && deptId != -1){
			//查找上级部门编码
			root = deptBiz.findDepartment(deptId);
		}
		// With a known parent, returns one level: the accredited departments whose parentCode
		// equals the parent's code.
		if(root!=null && root.getDeptCode()!=null && !"".equals(root.getDeptCode())){
			for(DepartmentTree dTree : deptTree){
				if(root.getDeptCode().equals(dTree.getParentCode())){
					deptTrees.add(dTree);
				}
			}
		}else{
			// 取出上级部门不在有权限部门中的部门作为顶层节点
			for(DepartmentTree dTree : deptTree){
				// A node is top-level when its parent is not itself accredited or its parentCode
				// is null; with A, A1 under A and B1 under an unaccredited B, the top level is A
				// and B1.
				boolean flag = true;
				for(DepartmentTree dTree2 : deptTree){
					if(dTree.getParentCode() == null){
						break;
					}
					if(dTree.getParentCode().equals(dTree2.getDeptCode())){
						flag = false;
						break;
					}
				}
				if(flag){
					deptTrees.add(dTree);
				}
			}
		}
		
		//为编辑用户设置默认权限,通过用户Id得到
		
		return setCheckDepartment(deptTrees, userId);
		
	}

	private List<DepartmentTree> getDepartmentTreeByDeptId(List<Long> deptIds) {
		List<Department> depts = new ArrayList<Department>();
		// Loads each accredited department with its own findDepartment call, keeping the order of
		// deptIds.
		for(Long deptId : deptIds){
			depts.add(deptBiz.findDepartment(deptId));
		}
		List<DepartmentTree> temp = DeptUtils.toDeptTreeList(depts);
		// 设置是否为叶子节点的属性
		DeptUtils.travelLeaf(temp, temp);
		return temp;
	}
	

	@Override
	public void saveEditUser(String loginUserRoleIds, String userId, String synRoleIds,
			String synDataCreditParams, String synDataUnCreditParams, String editCheckModelParams, String dataRightFlg,String userStatus) throws Exception {
		// A non-numeric userId throws NumberFormatException; an id with no user makes the call do
		// nothing. The order is check, then roles, then department rights, then status and flag.
		User user = userDao.load(Long.valueOf(userId));
		if(user != null){
			this.checkAuthorization(user);
			//保存用户对应得角色权限
			saveUserRole(user, synRoleIds, loginUserRoleIds);
			//保存用户所针对的部门级联权限
			saveDeptSync(user, synDataCreditParams, synDataUnCreditParams, editCheckModelParams);
			//保存用户的状态以及按权限转授和本部门的单选取值
			userDao.saveUserStatusAndDataRightFlg(user,dataRightFlg,userStatus);
		}
	}
	
	
	/**
	 *  保存用户对应得角色权限
	 *  覆盖修改用户与角色关系表
	 */
	private void saveUserRole(User user,String synRoleIds,String loginUserRoleIds) throws Exception{
		userDao.saveUserRole(user,synRoleIds,loginUserRoleIds);
	}
	
	
	/**
	 *  保存用户数据权限，以及部门同步
	 */
	private void saveDeptSync(User user,String synDataCreditParams,String synDataUnCreditParams,String editCheckModelParams) throws Exception{
		userDao.saveDeptSync(user,synDataCreditParams,synDataUnCreditParams,editCheckModelParams);
	}

	/**
	 * @param saveUser	要保存的用户
	 * @param saveRoles	保存的用户的角色集合
	 * @param deptIdStr	保存的用户的部门编码
	 * @param inheritedFlg	该用户是否继承上级部门
	 * @param selectUserFlag	是否是查询用户插入的
	 * @param ownDeptRight	是否拥有自己部门的权威
	 * @throws Exception
	 */
	@Override
	public void saveUser(User saveUser, List<Role> saveRoles, String deptIdStr, String inheritedFlg, boolean selectUserFlag, boolean ownDeptRight) throws Exception{
		// Type code "1" is stored through saveUser, any other value through saveExternalUser with
		// selectUserFlag.
		if ("1".equals(saveUser.getType_code())){//单位
			userDao.saveUser(saveUser);
		}else{//人
			userDao.saveExternalUser(saveUser,selectUserFlag);
		}
		
		// Roles are saved for both types before any department rights.
		userDao.saveUserForRoles(saveRoles,saveUser);
		//先取出传入的部门
		Set<String> deptIdsSet = new HashSet<String>();
		if(deptIdStr!=null && !"".equals(deptIdStr)){
			String[] tempDeptIds = deptIdStr.split(",");
			if(tempDeptIds != null){
				for(String tmpId : tempDeptIds){
					deptIdsSet.add(tmpId);
				}
				userDao.saveUserForDepts(deptIdStr,saveUser,inheritedFlg);
			}
		}
		
		//是否拥有本部门权限
		if(ownDeptRight){
			//是否拥有子部门权限
			if("1".equals(inheritedFlg)){
				// With inheritance, the user's own department and all its descendants that are not
				// already in the explicit list are saved in a second call. For example, with an
				// explicit list "5" and own department 3 whose descendants are 5 and 6, this saves
				// "3,6".
				Department dept = deptBiz.findDepartment(saveUser.getDeptId());
				// If the user's department is not found, no inherited rights are saved.
				if(dept!=null){
					List<Department> depts = deptBiz.getAllChildDepts(dept.getCode());
					StringBuilder sb = new StringBuilder();
					//不包含则存入字符串用于数据库存储
					if(!deptIdsSet.contains(String.valueOf(dept.getId()))){
						sb.append(dept.getId());
					}
					for(Department adept : depts){
						if(!deptIdsSet.contains(String.valueOf(adept.getId()))){
							sb.append(",").append(adept.getId());
						}
					}
					// When the own department is already in the explicit list, the built string
					// begins with a comma: own department 5 listed, descendant 8, gives ",8".
					deptIdStr = sb.toString();
					if(deptIdStr!=null && !"".equals(deptIdStr)){
						userDao.saveUserForDepts(deptIdStr,saveUser,inheritedFlg);
					}
					return;
				}
				
			}else{
				//不拥有子部门权的，单独存入该用户的部门 
				userDao.saveUserForOwnDepts(saveUser,inheritedFlg);
			}
		}
	
	}
	
	
	/**
	 * These setters are the only way the collaborator fields are filled; until then they are null.
	 */
	public void setUserDao(IUserDao userDao) {
        this.userDao = userDao;
    }
	public void setDeptBiz(IDepartmentBiz deptBiz) {
        this.deptBiz = deptBiz;
    }
	public void setRoleBiz(IRoleBiz roleBiz) {
        this.roleBiz = roleBiz;
    }

	public void setAccreditBiz(IAccreditBiz accreditBiz) {
		this.accreditBiz = accreditBiz;
	}

	/**
	 * 根据id查询用户
	 */
	@Override
	public User getUserById(Long id) {
		// Returns whatever load gives, and deleUsers and modUserPassword test that result for
		// null.
		return userDao.load(id);
	}

	/**
	 * 根据用户名查询用户
	 */
	@Override
	public User findUserByName(String username) {
		return userDao.findUserByName(username);
	}
    
    public void setEmpDao(IEmployeeDao empDao) {
		this.empDao = empDao;
	}
}
