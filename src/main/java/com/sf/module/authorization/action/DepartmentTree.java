/*
 * Adds a checked flag to the department tree node so a tree can show and keep checkbox states.
 */
package com.sf.module.authorization.action;

/**
 * 部门树节点（带复选框）
 */
public class DepartmentTree extends DepartmentTreeWithoutCheckbox {

	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
