package com.sf.module.organization.dao;

import com.sf.framework.base.IPage;
import com.sf.framework.server.base.dao.IEntityDao;
import com.sf.module.organization.domain.Employee;

public interface IEmployeeDao extends IEntityDao<Employee> {
	/**
	 * Employees equal to the example on each of its non-null properties, one page (pageIndex from 0).
	 */
	IPage<Employee> findPageBy(Employee example, int pageSize, int pageIndex, String sortField, boolean asc);
}
