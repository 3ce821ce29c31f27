package com.sf.module.organization.domain;

import com.sf.framework.base.domain.BaseEntity;
import com.sf.framework.core.domain.IDepartment;

/**
 * 部门. The parent is the department whose dept code is this one's parent code; a department
 * equals another with the same id, and departments sort by dept code.
 */
public class Department extends BaseEntity implements IDepartment, Comparable<Department> {

	private static final long serialVersionUID = 1L;

	private String deptCode;

	private String deptName;

	private String parentCode;

	private String deleteFlg;

	private Department parent;

	public String getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	/** The department's code in the organization tree, which is its dept code. */
	public String getCode() {
		return deptCode;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public String getDeleteFlg() {
		return deleteFlg;
	}

	public void setDeleteFlg(String deleteFlg) {
		this.deleteFlg = deleteFlg;
	}

	public Department getParent() {
		return parent;
	}

	public void setParent(Department parent) {
		this.parent = parent;
	}

	/** A null department or dept code sorts first. */
	public int compareTo(Department other) {
		if (other == null || other.getDeptCode() == null) {
			return deptCode == null ? 0 : 1;
		}
		return deptCode == null ? -1 : deptCode.compareTo(other.getDeptCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Department) || getId() == null) {
			return false;
		}
		return getId().equals(((Department) obj).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? System.identityHashCode(this) : getId().hashCode();
	}
}
