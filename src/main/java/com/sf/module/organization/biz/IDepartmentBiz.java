package com.sf.module.organization.biz;

import com.sf.framework.server.base.biz.IBiz;
import com.sf.module.organization.domain.Department;

import java.util.List;

/**
 * Live departments (delete flag "0") of the organization tree.
 */
public interface IDepartmentBiz extends IBiz {
	/** Departments without a parent code. */
	List<Department> getRootDepts();

	/** Direct children of the department with the id. */
	List<Department> getChildDeptsById(Long id);

	/** Null when no department has the id. */
	Department findDepartment(Long id);

	/** Every descendant of the department with the code, the department itself left out. */
	List<Department> getAllChildDepts(String code);
}
