/*
 * Handles user administration requests: paged lists of users and employees, department trees, role
 * lists for assignment, and creating, editing, deleting users and changing passwords. Struts binds
 * request parameters into fields through the setters, each action method reads those fields and
 * delegates to IUserBiz, IAccreditBiz or IEmployeeBiz, then stores its results in fields read back
 * through getters. All of them return SUCCESS. Write actions build a readable record in logContent
 * and report the outcome in message ("true" or error text) or in success. The acting user comes
 * from getSessionUser, which returns an empty User rather than null when no complete login user is
 * present.
 */
package com.sf.module.authorization.action;

import com.sf.framework.base.IPage;
import com.sf.framework.core.service.impl.Md5Encoder;
import com.sf.framework.server.base.action.BaseGridAction;
import com.sf.framework.util.JsonUtils;
import com.sf.module.authorization.biz.IAccreditBiz;
import com.sf.module.authorization.biz.IUserBiz;
import com.sf.module.authorization.domain.Group;
import com.sf.module.authorization.domain.Role;
import com.sf.module.authorization.domain.User;
import com.sf.module.authorization.util.Constant;
import com.sf.module.authorization.util.DeptUtils;
import com.sf.module.frameworkimpl.biz.DepartmentCacheBiz;
import com.sf.module.frameworkimpl.domain.QueryParam;
import com.sf.module.organization.biz.IEmployeeBiz;
import com.sf.module.organization.domain.Department;
import com.sf.module.organization.domain.Employee;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.struts2.ServletActionContext;

/**
 * getId, getPageIndex, getPageSize, getCurrentUser and log are inherited through BaseGridAction
 * and are used by several action methods below.
 */
public class UserAction extends BaseGridAction<User> {
	private static final long serialVersionUID = -8990136186060846944L;

	/**
	 * 是否成功
	 */
	private boolean success = true;

	/**
	 * 处理结果信息
	 */
	private String message;

	/**
	 * These services are set through setters and are used without null checks, so every action
	 * method assumes they have been injected.
	 */
	private IUserBiz userBiz;
	private IAccreditBiz accreditBiz;
	private IEmployeeBiz employeeBiz;
	/**
	 * 部门树
	 */
	private List<DepartmentTreeWithoutCheckbox> allDept;
	private List<Department> loginUserDept;
	private List<DepartmentTree> loginUserCHKDept;
	private Collection<User> allUser;
	/**
	 * 用户信息日志变更内容
	 */
	private String baseDataLogDesc;
	/**
	 * 选择部门的员工总数
	 */
	private long empLiseSize;
	private Collection<Employee> allEmp;
	private long userLiseSize;
	private List<Group> allGroup;
	private Employee selEmp;
	/**
	 * 选择部门的编码
	 */
	private String deptCode;

	/**
	 * 修改密码：用户名
	 */
	private String username;

	/**
	 * 员工姓名
	 */
	private String empName;

	/**
	 * 判断用户是否存在
	 */
	private Boolean existUserFlag;

	/**
	 * 判断部门是否已分配给用户
	 */
	private Boolean existAccFlag;

	/**
	 * 新增用户:帐号
	 */
	private String addUserName;

	/**
	 * 新增用户:密码
	 */
	private String addUserPassword;

	/**
	 * 新增用户的角色json
	 */
	private String selRoles;

	/**
	 * 新增用户的员工外键
	 */
	private String selectEmpId;

	/**
	 * 新增用户的用户类型
	 */
	private String addUserTypeCode;

	/**
	 * 新增用户的数据权限标识
	 */
	private String addDataRightFlg;

	/**
	 * 新增用户的网点权限参数
	 */
	private String addDataCreditParams;

	/**
	 * 新增用户的checkModel参数
	 */
	private String checkModelParams;

	/**
	 * 是否拥有所属网点权限："1" 拥有
	 */
	private String ownDeptRight;

	/**
	 * 要删除的用户ID
	 */
	private String delUserIds;

	/**
	 * 权限分配的角色
	 */
	private List<Role> loginUserHasRoles;

	/**
	 * 用户的角色
	 */
	private List<Role> userHasRoles;

	/**
	 * 登录用户可分配但被编辑用户未有的角色
	 */
	private List<Role> loginUserNoRoles;

	/**
	 * 用户未有的角色
	 */
	private List<Role> userNoRoles;

	/**
	 * 用户的组
	 */
	private List<Group> userHasGroups;

	/**
	 * 用户未有组
	 */
	private List<Group> userNoGroups;

	/**
	 * 新增或编辑的user对象
	 */
	private User addUser = new User();
	/**
	 * 新增或编辑的user对象
	 */
	private User editUser = new User();

	/**
	 * 更新用户:角色IDs
	 */
	private String synRoleIds;

	/**
	 * 更新用户:用户ID
	 */
	private String synUserId;

	/**
	 * 更新用户:编辑用户标识
	 */
	private String editAccredit;

	/**
	 * 更新用户:权限设置类型的json
	 */
	private String synDataCreditParams;
	/**
	 * 更新用户:解耦权限的json
	 */
	private String synDataUnCreditParams;

	/**
	 * 编辑用户：checkModel标识
	 */
	private String editCheckModelParams;

	/**
	 * 编辑用户状态
	 */
	private String editUserStatus;

	/**
	 * 员工职务名
	 */
	private String empDutyName;

	/**
	 * 员工事务电话
	 */
	private String empOfficephone;

	/**
	 * 修改密码ID
	 */
	private String selectUserId;

	/**
	 * 修改用户密码:密码
	 */
	private String modPassword;

	/**
	 * 用户状态
	 */
	private String userStatus;

	/**
	 * Chooses the role source in roleListHas: "accRole" reloads the edited user by id and asks for
	 * its assignable roles, and any other value, including null, asks for the roles of editUser as
	 * bound.
	 */
	private String accreditFlag1;

	/**
	 * Plays the same part for roleListLoginNo, where the switching value is "accRoleNo".
	 */
	private String accreditFlag2;

	/**
	 * Stays null until a write action runs, and each write action replaces it. getLogContent
	 * exposes it as a String.
	 */
	private StringBuffer logContent;

	/**
	 * 修改用户密码：用户ID
	 * @param selectUserId
	 */
	public void setSelectUserId(String selectUserId) {
		this.selectUserId = selectUserId;
	}

	/**
	 * 编辑用户状态
	 * @param editUserStatus
	 */
	public void setEditUserStatus(String editUserStatus) {
		this.editUserStatus = editUserStatus;
	}

	
	public void setEditCheckModelParams(String editCheckModelParams) {
		this.editCheckModelParams = editCheckModelParams;
	}

	

	/**
	 * 分配权限：获取权限分配有权限的角色
	 * @return String
	 */
	public String loginUserRoleListHas(){
		// If there is no complete session user, the lookup is made for an empty placeholder User.
		User user = getSessionUser();
		loginUserHasRoles = userBiz.findUserAccreditRoles(user);
		return SUCCESS;
	}

	/**
	 * 分配权限：获取用户已经拥有的权限作为列表
	 * @return String
	 */
	public String roleListHas() {
		User user = getSessionUser();
		loginUserHasRoles = userBiz.findUserAccreditRoles(user);
		if (this.accreditFlag1 != null && "accRole".equals(accreditFlag1)) {//是否是用户与角色授权
			// Only the userId of the bound editUser matters on this branch, because the user is
			// reloaded by id before its roles are read.
			userHasRoles = userBiz.findUserAccreditRoles(userBiz.getUserById(editUser.getUserId()));
		}else{
			userHasRoles = userBiz.findUserHasRoles(editUser);
		}
		// Keeps the edited user's roles that the login user can also assign, in the login user's
		// order. Login roles [A,B,C] and user roles [B,D] give [B]; D is dropped because the login
		// user cannot assign it.
		userHasRoles = getAllHasRoles(loginUserHasRoles, userHasRoles);
		return SUCCESS;
	}
	
	/**
	 * 
	 * @Title: getAllHasRoles  
	 * @Description: 返回allRoles中同时包含在userRoles里的角色，按role的equals方法判断
	 * @param allRoles
	 * @param userRoles
	 * @return List<Role>  
	 */
	private List<Role> getAllHasRoles(List<Role> allRoles,List<Role> userRoles){
		List<Role> retRoles=new ArrayList<Role>();
		// Matching uses List.contains, so it depends on Role.equals. The result keeps the order of
		// allRoles.
		for (Role role : allRoles) { 
			if (userRoles.contains(role)) {
				retRoles.add(role);
			}
		}
		return retRoles;
	}

	/**
	 * 获取管理员还没有的角色
	 * @return
	 */
	public String roleListLoginNo(){
		User user = getSessionUser();
		
		loginUserHasRoles = userBiz.findUserAccreditRoles(user);
		if (this.accreditFlag2 != null && "accRoleNo".equals(accreditFlag2)) {//是否是用户与角色授权
			userHasRoles = userBiz.findUserAccreditRoles(userBiz.getUserById(editUser.getUserId()));
		}else{
			userHasRoles = userBiz.findUserHasRoles(editUser);
		}

		// Example: login roles [A,B,C] and user roles [B] give [A,C]. Because the list is filtered
		// in place, loginUserHasRoles afterwards also holds only [A,C].
		loginUserNoRoles = getNoContainedRoles(loginUserHasRoles,userHasRoles);
		return SUCCESS;
	}
	
	// 直接从loginUserHasRoles中移除用户已有的角色并返回该列表
	private List<Role> getNoContainedRoles(List<Role> loginUserHasRoles,List<Role> userHasRoles){
		 // Removes matches through the iterator, which mutates the caller's list instead of
		 // building a new one. Calling List.remove inside this loop would throw
		 // ConcurrentModificationException.
		 for (Iterator<Role> iterator = loginUserHasRoles.iterator(); iterator.hasNext();) {
			 Role role = iterator.next();
			 if(userHasRoles.contains(role)){
				 iterator.remove();
			 }
		 }
		 if (log.isDebugEnabled()) {
			 log.debug("[profile]RoleDao findLoginUserNoRoles role size : " + loginUserHasRoles.size());
		 }
		 return loginUserHasRoles;
	}

	/**
	 * 编辑界面：同步更新角色
	 * @throws Exception
	 */
	public String editRoleSync() throws Exception{
		// Requires baseDataLogDesc to be non-null: StringBuffer(String) throws
		// NullPointerException on null, and this line runs before the try, so that exception
		// leaves the method.
		logContent = new StringBuffer(baseDataLogDesc);
		String loginUserRoleIds="";
		User user = getSessionUser();
		loginUserHasRoles = userBiz.findUserAccreditRoles(user);
		// Joins role ids with commas and no trailing comma: ids 3, 7, 9 become "3,7,9". A null or
		// empty role list leaves the string "".
		if(loginUserHasRoles != null && loginUserHasRoles.size() > 0){
			for(int i = 0; i < loginUserHasRoles.size() - 1; i++){
				loginUserRoleIds += loginUserHasRoles.get(i).getId()+",";
			}
			loginUserRoleIds += loginUserHasRoles.get(loginUserHasRoles.size()-1).getId();
		}

		try {
			// Every edit parameter is passed on as a raw request string, and the business layer
			// does the parsing.
			userBiz.saveEditUser(loginUserRoleIds,synUserId, synRoleIds, synDataCreditParams, synDataUnCreditParams, editCheckModelParams, editAccredit, editUserStatus);
			message = "true";
		} catch (Exception e) {
			// Failure reporting shared by the write actions: message carries the exception text.
			// When that text is null or empty it falls back to toString() and logs at info level;
			// otherwise it logs at debug level.
			message = e.getMessage();
			if("".equals(message) || message == null){
				message = e.toString();
				log.info("exception",e);
			}else{
				log.debug("exception",e);
			}
		}
		return SUCCESS;
	}

	/**
	 * 查询用户的访问模式
	 * @return String
	 * @throws Exception String
	 */
	public String findCheckModel() throws Exception{
		// The check model found for synUserId is returned to the client in message, not in a
		// dedicated field.
		message = userBiz.findCheckModel(synUserId);
		return SUCCESS;
	}

	/**
	 * Falls back to a new User when the current user is missing or lacks an id or a username, so
	 * callers never receive null.
	 */
	private User getSessionUser(){
		User user = (User) getCurrentUser();

		if(user == null || user.getId() == null || user.getUsername() == null){
			user = new User();
		}
		return user;
	}

	public String loginUserCHKDeptList() throws Exception{
		// Struts parameter values are String arrays, and only the first value of "clsField" is
		// used. The parameter must be present and non-empty, or the cast or the indexing fails.
		Map<String,Object> params = ServletActionContext.getContext().getParameters();
		String selUserIds[] = (String[]) params.get("clsField");
		String selUserId = selUserIds[0];
		User loginUser = getSessionUser();
		// The inherited getId() identifies the tree node being expanded for the selected user.
		loginUserCHKDept = userBiz.getUserAccreditDeptTree(super.getId(),loginUser,selUserId);
		return SUCCESS;
	}

	/**
	 * 加载部门列表
	 * @return
	 * @throws Exception
	 */
	public String deptList() throws Exception{
		User loginUser=getSessionUser();
		// Children of node getId() that are visible to the login user become a tree without
		// checkboxes.
		allDept = DeptUtils.toDeptTreeWithoutCheckboxList(userBiz.findChildDepartsById(super.getId(),loginUser));
		return SUCCESS;
	}

	/**
	 * 用户列表
	 * @return String
	 * @throws Exception String
	 */
	public String userListByPage() throws Exception {
		// The raw request parameter map is wrapped whole in QueryParam, and the business layer
		// reads the filter and paging values from it.
		Map<String, String[]> map = ServletActionContext.getRequest().getParameterMap();
		IPage<User> pages = userBiz.findUserPageBy(new QueryParam(map));

		allUser = pages.getData();
		// The total size across all pages feeds the grid pager, so it can exceed the number of
		// rows in allUser.
		userLiseSize = pages.getTotalSize();

		return SUCCESS;
	}

	/**
	 * 选择部门的员工列表
	 * @return String
	 * @throws Exception String
	 */
	public String empList() throws Exception{
		// selEmp, bound from the request, acts as the filter. Page size and index come from the
		// base grid action.
		IPage<Employee> pages = userBiz.findEmpListByEmployee(selEmp,this.getPageSize(),super.getPageIndex());
		allEmp = pages.getData();
		empLiseSize = pages.getTotalSize();
		return SUCCESS;
	}

	/**
	 * 修改用户密码
	 */
	public String modUserPassword() throws Exception {
		try {
			logContent = new StringBuffer("修改用户密码["+selectUserId+"]");
			// Long.valueOf throws NumberFormatException for a null or non-numeric id, which is
			// caught below and reported in message. username has already been lowercased by its
			// setter.
			userBiz.modUserPassword(Long.valueOf(selectUserId), modPassword,username);
			message = "true";
		} catch (Exception e) {
			message = e.getMessage();
			if("".equals(message) || message == null){
				message = e.toString();
				log.info("exception",e);
			}else{
				log.debug("exception",e);
			}
		}
		return SUCCESS;
	}

	/**
	 * 判断用户是否存在，异步方式查询
	 * @return String
	 * @throws Exception String
	 */
	public String existUser() throws Exception {
		// The setter already lowercases the name, and a null name is passed on as null.
		existUserFlag = userBiz.isUserExist(addUserName==null?null:addUserName.toLowerCase());
		return SUCCESS;
	}

	/**
	 * 判断用户与部门是否有分配权限
	 */
	public String existAcc() throws Exception {
		try {
			User user = getSessionUser();

			log.debug("Begin User Accredit to Dept :");
			// Any exception is only logged, so existAccFlag then keeps its previous value, which
			// is null if it was never set.
			existAccFlag = accreditBiz.isDeptAccreditToUser(user,deptCode);
			log.debug("User Accredit to Dept :" + existAccFlag);
		} catch (Exception t) {
			log.warn("",t);
		}
		return SUCCESS;
	}

	/**
	 * 保存用户
	 * @return String
	 * @throws Exception String
	 */
	@SuppressWarnings("unchecked")
	public String saveUser() throws Exception {
		logContent = new StringBuffer("新增用户["+this.addUserName+"]");
		// Parsing runs outside the try, so malformed role JSON propagates out of the method
		// instead of being reported in message.
		List<Role> roles = JsonUtils.jsonToList(selRoles, Role.class);

		Department dept = null;
		// The department is looked up by code in the cache. An unknown code sets message to
		// "false" and saves nothing.
		if ((dept = DepartmentCacheBiz.getDepartmentByCode(deptCode)) == null) {
			log.info("userAction saveUser : can not find department for code " + deptCode);
			message = "false";
			return SUCCESS;
		}

		User saveUser = new User();
		saveUser.setUsername(addUserName);
		// The stored password is the MD5 encoding of the lowercased username followed by the
		// password, so "alice" with "secret" encodes "alicesecret".
		saveUser.setPassword(new Md5Encoder().encode(saveUser.getUsername() + addUserPassword));

		saveUser.setDeptId(dept.getId());
		saveUser.setDept(dept);

		Employee tempEmp = null;
		boolean selectUserFlag = false;

		//是否来源于员工选择
		if (!"".equals(selectEmpId) && selectEmpId != null) {
			if ((tempEmp = this.employeeBiz.getEmployeeById(Long.valueOf(selectEmpId))) == null) {
				log.info("userAction saveUser : can not find employee for id " + selectEmpId);
				message = "false";
				return SUCCESS;
			}

			// A missing employee id stops the save with message "false". When the employee is
			// found, its id is set again to the requested value.
			tempEmp.setId(Long.valueOf(selectEmpId));
			selectUserFlag = true;
		}else{
			tempEmp = new Employee();
			tempEmp.setValidFlg(true);
		}

		// In both branches these request values overwrite the employee's fields, and the employee
		// code becomes the lowercased account name.
		tempEmp.setEmpCode(addUserName);
		tempEmp.setEmpName(empName);
		tempEmp.setEmpDutyName(empDutyName);
		tempEmp.setEmpOfficephone(empOfficephone);
		tempEmp.setDept(dept);
		tempEmp.setDeptCode(deptCode);

		saveUser.setEmployee(tempEmp);

		saveUser.setType_code(addUserTypeCode);
		// addDataRightFlg must be numeric; Long.valueOf fails here outside the try, so the
		// exception leaves the method. New users always start enabled.
		saveUser.setDataRightFlg(Long.valueOf(addDataRightFlg));
		saveUser.setStatusFlag(Constant.USER_STATUS_ENABLE);
		try {
			/*用户角色的日志内容*/
			if (roles.size() > 0) {
				logContent.append(";分配角色[");
				for (Role role : roles) {
					if(role==null){
						continue;
					}
					logContent.append(role.getId().toString()); 
					logContent.append(","); 
				}
				logContent.append("];");
			}
			/*用户分配网点权限的日志内容*/
			if(addDataCreditParams!= null && !"".equals(addDataCreditParams)){
				logContent.append("分配网点权限[");
				logContent.append(addDataCreditParams);
				logContent.append("];");
			}
			/*用户拥有所属网点权限的日志内容*/
			boolean isOwnDeptRight =  false;
			// Only the exact string "1" grants the right. Any other value, including null, passes
			// false and logs "[0]".
			if("1".equals(ownDeptRight)){
				logContent.append("拥有所属网点权限[1];");
				isOwnDeptRight = true;
			}else{
				logContent.append("拥有所属网点权限[0];");
			}
			// The employee is handed over inside saveUser. selectUserFlag tells the business layer
			// whether that employee already exists.
			userBiz.saveUser(saveUser, roles, addDataCreditParams,
					checkModelParams, selectUserFlag,isOwnDeptRight);
			message = "true";
		} catch (Exception e) {
			message = e.getMessage();
			if("".equals(message) || message == null){
				message = e.toString();
				log.info("exception",e);
			}else{
				log.debug("exception",e);
			}
		}
		return SUCCESS;
	}

	/**
	 * 删除用户
	 * @return String
	 * @throws Exception String
	 */
	public String delUser() throws Exception {
		try {
			// The id list is forwarded unparsed. The outcome is reported in success, and message
			// is set only on failure.
			logContent = new StringBuffer("删除用户，ID列表["+delUserIds+"]");
			userBiz.deleUsers(delUserIds);
			success = true;
		} catch (Exception e) {
			success = false;
			message = e.getMessage();
			if("".equals(message) || message == null){
				message = e.toString();
				log.info("exception",e);
			}else{
				log.debug("exception",e);
			}
		}
		return SUCCESS;
	}

	public void setUserBiz(IUserBiz userBiz) {
		this.userBiz = userBiz;
	}

	public List<DepartmentTreeWithoutCheckbox> getAllDept() {
		return allDept;
	}

	public Collection<User> getAllUser() {
		return allUser;
	}

	
	public void setUsername(String username) {
		// The name is lowercased on binding, matching how account names are stored by saveUser,
		// and null stays null.
		this.username = username==null?null:username.toLowerCase();
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public void setSelEmp(Employee selEmp) {
		this.selEmp = selEmp;
	}

	public Collection<Employee> getAllEmp() {
		return allEmp;
	}

	public Employee getSelEmp() {
		return selEmp;
	}

	public long getEmpLiseSize() {
		return empLiseSize;
	}

	public List<Group> getAllGroup() {
		return allGroup;
	}

	public void setSelRoles(String selRoles) {
		this.selRoles = selRoles;
	}

	public void setAddUserName(String addUserName) {
		// Lowercasing on binding means existUser, saveUser and the log text all see the same
		// lowercased account name.
		this.addUserName = addUserName==null?null:addUserName.toLowerCase();
	}

	public void setAddUserPassword(String addUserPassword) {
		this.addUserPassword = addUserPassword;
	}

	
	public void setSelectEmpId(String selectEmpId) {
		this.selectEmpId = selectEmpId;
	}

	
	public void setDelUserIds(String delUserIds) {
		this.delUserIds = delUserIds;
	}

	public List<Role> getUserHasRoles() {
		return userHasRoles;
	}

	public List<Role> getUserNoRoles() {
		return userNoRoles;
	}

	public void setEditUser(User editUser) {
		this.editUser = editUser;
	}

	public User getEditUser() {
		return editUser;
	}

	public void setSynRoleIds(String synRoleIds) {
		this.synRoleIds = synRoleIds;
	}

	public void setSynUserId(String synUserId) {
		this.synUserId = synUserId;
	}

	public List<Group> getUserHasGroups() {
		return userHasGroups;
	}

	public List<Group> getUserNoGroups() {
		return userNoGroups;
	}

	public long getUserLiseSize() {
		return userLiseSize;
	}

	
	public void setAddUserTypeCode(String addUserTypeCode) {
		this.addUserTypeCode = addUserTypeCode;
	}

	
	public void setAddDataRightFlg(String addDataRightFlg) {
		this.addDataRightFlg = addDataRightFlg;
	}

	
	public List<Role> getLoginUserHasRoles() {
		return loginUserHasRoles;
	}

	
	public void setLoginUserHasRoles(List<Role> loginUserHasRoles) {
		this.loginUserHasRoles = loginUserHasRoles;
	}

	
	public List<Department> getLoginUserDept() {
		return loginUserDept;
	}

	
	public void setLoginUserDept(List<Department> loginUserDept) {
		this.loginUserDept = loginUserDept;
	}

	
	public void setAddDataCreditParams(String addDataCreditParams) {
		this.addDataCreditParams = addDataCreditParams;
	}

	
	public String getSynDataCreditParams() {
		return synDataCreditParams;
	}

	
	public void setSynDataCreditParams(String synDataCreditParams) {
		this.synDataCreditParams = synDataCreditParams;
	}

	
	public void setLoginUserNoRoles(List<Role> loginUserNoRoles) {
		this.loginUserNoRoles = loginUserNoRoles;
	}

	
	public List<Role> getLoginUserNoRoles() {
		return loginUserNoRoles;
	}

	
	public void setCheckModelParams(String checkModelParams) {
		this.checkModelParams = checkModelParams;
	}

	
	public void setEditAccredit(String editAccredit) {
		this.editAccredit = editAccredit;
	}

	
	public List<DepartmentTree> getLoginUserCHKDept() {
		return loginUserCHKDept;
	}

	
	public void setLoginUserCHKDept(List<DepartmentTree> loginUserCHKDept) {
		this.loginUserCHKDept = loginUserCHKDept;
	}

	
	public String getModPassword() {
		return modPassword;
	}

	
	public void setModPassword(String modPassword) {
		this.modPassword = modPassword;
	}

	
	public Boolean getExistUserFlag() {
		return existUserFlag;
	}

	
	public void setExistUserFlag(Boolean existUserFlag) {
		this.existUserFlag = existUserFlag;
	}

	
	public User getAddUser() {
		return addUser;
	}

	
	public void setAddUser(User addUser) {
		this.addUser = addUser;
	}

	
	public boolean isSuccess() {
		return success;
	}

	
	public void setSuccess(boolean success) {
		this.success = success;
	}

	
	public String getAccreditFlag1() {
		return accreditFlag1;
	}

	
	public void setAccreditFlag1(String accreditFlag1) {
		this.accreditFlag1 = accreditFlag1;
	}

	
	public String getAccreditFlag2() {
		return accreditFlag2;
	}

	
	public void setAccreditFlag2(String accreditFlag2) {
		this.accreditFlag2 = accreditFlag2;
	}

	
	public String getBaseDataLogDesc() {
		return baseDataLogDesc;
	}

	
	public void setBaseDataLogDesc(String baseDataLogDesc) {
		this.baseDataLogDesc = baseDataLogDesc;
	}

	
	public Boolean getExistAccFlag() {
		return existAccFlag;
	}

	
	public void setExistAccFlag(Boolean existAccFlag) {
		this.existAccFlag = existAccFlag;
	}

	
	/**
	 * The setter takes a List, but the field is a Collection so that empList can store the page
	 * data directly.
	 */
	public void setAllEmp(List<Employee> allEmp) {
		this.allEmp = allEmp;
	}

	
	/**
	 * The setter takes a List while userListByPage stores any Collection returned by the page.
	 */
	public void setAllUser(List<User> allUser) {
		this.allUser = allUser;
	}

	
	public String getMessage() {
		return message;
	}

	
	public void setMessage(String message) {
		this.message = message;
	}

	
	public String getSynDataUnCreditParams() {
		return synDataUnCreditParams;
	}

	
	public void setSynDataUnCreditParams(String synDataUnCreditParams) {
		this.synDataUnCreditParams = synDataUnCreditParams;
	}

	
	public String getUserStatus() {
		return userStatus;
	}

	
	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	
	public void setOwnDeptRight(String ownDeptRight) {
		this.ownDeptRight = ownDeptRight;
	}

	
	public void setEmpDutyName(String empDutyName) {
		this.empDutyName = empDutyName;
	}

	
	public void setAccreditBiz(IAccreditBiz accreditBiz) {
		this.accreditBiz = accreditBiz;
	}

	
	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	
	public void setEmpOfficephone(String empOfficephone) {
		this.empOfficephone = empOfficephone;
	}

	
	public void setEmployeeBiz(IEmployeeBiz employeeBiz) {
		this.employeeBiz = employeeBiz;
	}

	
	public String getLogContent() {
		// Converts the buffer to a String, and returns null when no write action has run in this
		// request.
		return logContent==null?null:logContent.toString();
	}

	
	public String getAddUserName() {
		return addUserName;
	}

	
	public String getSynUserId() {
		return synUserId;
	}

	
	public String getDelUserIds() {
		return delUserIds;
	}

	
	public String getUsername() {
		return username;
	}

	
	public String getSelectUserId() {
		return selectUserId;
	}
	
}
