/*
 * Serves the department tree from the database, using only rows whose delete flag is '0'. Roots
 * are departments whose parent code is null or empty; children are the departments whose parent
 * code equals a given dept code, each level sorted by dept code. getAllChildDepts walks down level
 * by level with one query per department it visits.
 */
package com.sf.module.organization.biz;

import com.sf.framework.server.base.biz.BaseBiz;
import com.sf.module.organization.domain.Department;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class DepartmentBiz extends BaseBiz implements IDepartmentBiz {
	/**
	 * Shared HQL head; the trailing space lets callers append "and ..." directly.
	 */
	private static final String LIVE = "from " + Department.class.getName() + " d where d.deleteFlg = '0' ";

	private HibernateTemplate hibernateTemplate;

	public void setSessionFactory(SessionFactory sessionFactory) {
		hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

	@SuppressWarnings("unchecked")
	public List<Department> getRootDepts() {
		return (List<Department>) hibernateTemplate.find(LIVE + "and (d.parentCode is null or d.parentCode = '') order by d.deptCode");
	}

	public List<Department> getChildDeptsById(Long id) {
		Department dept = findDepartment(id);
		// A null or unknown id yields an empty list, not null.
		return dept == null ? new ArrayList<Department>() : getChildDepts(dept.getDeptCode());
	}

	public Department findDepartment(Long id) {
		// HibernateTemplate.get answers null when no row has the id.
		return id == null ? null : hibernateTemplate.get(Department.class, id);
	}

	public List<Department> getAllChildDepts(String code) {
		List<Department> result = new ArrayList<Department>();
		List<Department> level = getChildDepts(code);
		// With A having children B and C, and B having D: the first level adds B, C, the next adds
		// D, then an empty level stops the loop.
		while (!level.isEmpty()) {
			result.addAll(level);
			List<Department> next = new ArrayList<Department>();
			for (Department dept : level) {
				next.addAll(getChildDepts(dept.getDeptCode()));
			}
			level = next;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private List<Department> getChildDepts(String code) {
		return (List<Department>) hibernateTemplate.find(LIVE + "and d.parentCode = ? order by d.deptCode", code);
	}
}
