/*
 * Employee entity holding identity, contact and job fields plus two views of the department: the
 * raw dept code and a mapped Department object. Nothing in this class keeps those two views in
 * step, and it adds no equality rules of its own.
 */
package com.sf.module.organization.domain;

import com.sf.framework.base.domain.BaseEntity;
import com.sf.framework.core.domain.IEmployee;

/**
 * 员工
 */
public class Employee extends BaseEntity implements IEmployee {

	private static final long serialVersionUID = 1L;

	private String empCode;

	private String empName;

	private String empEmail;

	private String empDutyName;

	private String empOfficephone;

	/**
	 * Plain column value; when an employee serves as a query example, a null here leaves the
	 * department unfiltered.
	 */
	private String deptCode;

	/**
	 * A Boolean rather than a boolean, so null means unset, which query by example skips, while
	 * false filters for invalid employees.
	 */
	private Boolean validFlg;

	/**
	 * The mapped department object, set apart from deptCode by its own setter.
	 */
	private Department dept;

	public String getEmpCode() {
		return empCode;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getEmpEmail() {
		return empEmail;
	}

	public void setEmpEmail(String empEmail) {
		this.empEmail = empEmail;
	}

	public String getEmpDutyName() {
		return empDutyName;
	}

	public void setEmpDutyName(String empDutyName) {
		this.empDutyName = empDutyName;
	}

	public String getEmpOfficephone() {
		return empOfficephone;
	}

	public void setEmpOfficephone(String empOfficephone) {
		this.empOfficephone = empOfficephone;
	}

	public String getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public Boolean getValidFlg() {
		return validFlg;
	}

	public void setValidFlg(Boolean validFlg) {
		this.validFlg = validFlg;
	}

	public Department getDept() {
		return dept;
	}

	public void setDept(Department dept) {
		this.dept = dept;
	}
}
