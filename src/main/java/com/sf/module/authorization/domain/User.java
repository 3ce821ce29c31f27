/*
 * User account entity built on BaseUser: login name, password, type code, validity dates, a status
 * string, the linked employee and department, and the modules, roles, areas and departments loaded
 * for the account. getStatus and setStatus translate between the status string and UserStatus,
 * using the strings in Constant plus the literals "forbidden" and "none". getUserId and setUserId
 * go through the inherited id. The employee-based getters give "" when no employee is attached.
 */
package com.sf.module.authorization.domain;

import com.sf.framework.core.domain.BaseUser;
import com.sf.framework.core.domain.IDepartment;
import com.sf.framework.core.domain.IEmployee;
import com.sf.framework.core.domain.UserStatus;
import com.sf.module.authorization.util.Constant;
import com.sf.module.organization.domain.Department;
import com.sf.module.organization.domain.Employee;

import java.util.Date;
import java.util.List;
import java.util.Set;

public class User extends BaseUser implements Cloneable{

	private static final long serialVersionUID = 5368545246936510333L;

    /**
     * getUserId and setUserId read and write the inherited id, not this field, so a value written
     * straight to this field is not seen through them.
     */
    public Long userId;                     //用户ID

	/**
	 * 用户名
	 */
	private String username;

	private String password;
	
	private String type_code;
	
	private Long dataRightFlg;

	private Date usedTm;

	private Date unusedTm;

	private String statusFlag;
	
	private Date modifiedTm;
        
        private Date pwdModifiedTm;
	
	private Employee employee;
	
	private Department dept;

	private Set<Module> userModules;
	
	private Set<Role> userRoles;
	
	private List<String> authAreas;
	
	private List<IDepartment> authDepartments;
	
	private Long empId;
	
	private Long deptId;
	
	public Long getDeptId() {
		return deptId;
	}

	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}

	public Long getDataRightFlg() 
	{
		return dataRightFlg;
	}
	
	public void setDataRightFlg(Long dataRightFlg) 
	{
		this.dataRightFlg = dataRightFlg;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		// Stored in lower case, so "Admin" is kept as "admin", the same form as
		// Constant.ADMIN_USERNAME; a null name stays null.
		this.username = username==null?null:username.toLowerCase();
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public IEmployee getEmployee() {
		// Never returns null: with no employee set, it returns a fresh empty Employee that is not
		// stored, so changes made to that object are lost.
		return this.employee==null?new Employee():this.employee;
	}

	public UserStatus getStatus() {
        // Case-sensitive string matches; a null or unknown flag gives NONE.
        if (Constant.USER_STATUS_ROOT.equals(getStatusFlag()))
        {
            return UserStatus.ROOT;
        }else if (Constant.USER_STATUS_ENABLE.equals(getStatusFlag()))
        {
            return UserStatus.ENABLE;
        }else if (Constant.USER_STATUS_DISABLE.equals(getStatusFlag()))
        {
            return UserStatus.DISABLE;
        }else if ("forbidden".equals(getStatusFlag()))
        {
            return UserStatus.FORBIDDEN;
        }else
        {
            return UserStatus.NONE;
        }
    }

    public void setStatus(UserStatus status)
    {
        if (status==UserStatus.ROOT)
        {
            setStatusFlag(Constant.USER_STATUS_ROOT);
        }else if (status==UserStatus.ENABLE)
        {
            setStatusFlag(Constant.USER_STATUS_ENABLE);
        }else if (status==UserStatus.DISABLE)
        {
            setStatusFlag(Constant.USER_STATUS_DISABLE);
        }else if (status==UserStatus.FORBIDDEN)
        {
            // FORBIDDEN has no constant in Constant; this literal must match the one getStatus
            // checks, or the status will not read back.
            setStatusFlag("forbidden");
        }else
        {
            // NONE and a null status both store "none", which getStatus reads back as NONE because
            // no branch matches it.
            setStatusFlag("none");
        }
    }

	public void setEmployee(Employee employee) {
		this.employee = employee;
	}
	
	@Override
    public Object clone()
    {
        try
        {
            // Delegates to the superclass clone; Cloneable is implemented, so the catch below is
            // not expected to run.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }

	public String getType_code() {
		return type_code;
	}

	public void setType_code(String type_code) {
		this.type_code = type_code;
	}

	public String getStatusFlag() {
		return statusFlag;
	}

	public void setStatusFlag(String statusFlag) {
		this.statusFlag = statusFlag;
	}

	public Date getModifiedTm() {
		return modifiedTm;
	}

	public void setModifiedTm(Date modifiedTm) {
		this.modifiedTm = modifiedTm;
	}

	public Department getDept() {
		return dept;
	}

	public void setDept(Department dept) {
		this.dept = dept;
	}

	public Date getUsedTm() {
		return usedTm;
	}

	public void setUsedTm(Date usedTm) {
		this.usedTm = usedTm;
	}

	public Date getUnusedTm() {
		return unusedTm;
	}

	public void setUnusedTm(Date unusedTm) {
		this.unusedTm = unusedTm;
	}

	public Set<Module> getUserModules() {
		return userModules;
	}

	public void setUserModules(Set<Module> userModules) {
		this.userModules = userModules;
	}

	public Set<Role> getUserRoles() {
		return userRoles;
	}

	public void setUserRoles(Set<Role> userRoles) {
		this.userRoles = userRoles;
	}

	public List<String> getAuthAreas() {
		return authAreas;
	}

	public void setAuthAreas(List<String> authAreas) {
		this.authAreas = authAreas;
	}

	public List<IDepartment> getAuthDepartments() {
		return authDepartments;
	}

	public void setAuthDepartments(List<IDepartment> authDepartments) {
		this.authDepartments = authDepartments;
	}

        public Date getPwdModifiedTm() {
            return pwdModifiedTm;
        }

        public void setPwdModifiedTm(Date pwdModifiedTm) {
            this.pwdModifiedTm = pwdModifiedTm;
        }

	
	public String getEmployeeName(){
		if(this.employee != null){
			// These getters read the field directly instead of getEmployee(), so no placeholder
			// Employee is built; they give "" only when no employee is set, and otherwise return
			// whatever Employee holds, which may be null.
			return this.employee.getEmpName();
		}
		return "";
	}
	
	public String getEmployeeCode(){
		if(this.employee != null){
			return this.employee.getEmpCode();
		}
		return "";
	}
	
	public String getEmployeeEmail(){
		if(this.employee != null){
			return this.employee.getEmpEmail();
		}
		return "";
	}
	
	public String getEmployeeDutyName(){
		if(this.employee != null){
			return this.employee.getEmpDutyName();
		}
		return "";
	}
	
	public String getEmployeeOfficePhone(){
		if(this.employee != null){
			return this.employee.getEmpOfficephone();
		}
		return "";
	}

	public Long getEmpId() {
		return empId;
	}

	public void setEmpId(Long empId) {
		this.empId = empId;
	}

        public Long getUserId() {
            // The user id and the inherited id are the same value, so setUserId(5L) makes getId()
            // return 5.
            return this.getId();
        }

        public void setUserId(Long userId) {
            this.setId(userId);
        }
}
