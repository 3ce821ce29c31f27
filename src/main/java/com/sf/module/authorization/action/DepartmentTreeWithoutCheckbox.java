/*
 * Holds one department tree node as plain properties read and written through accessors: its id,
 * two code fields, the department name, the parent's code that places it under its parent node,
 * and a leaf flag telling a tree whether the node has children to expand.
 */
package com.sf.module.authorization.action;

/**
 * 部门树节点（无复选框）
 */
public class DepartmentTreeWithoutCheckbox {

	private Long id;

	private String code;

	private String deptCode;

	private String deptName;

	private String parentCode;

	private boolean leaf;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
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

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}
}
