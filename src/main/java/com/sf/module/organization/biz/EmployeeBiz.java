/*
 * Reads employees by id through the injected employee DAO, whose load does the lookup;
 * setEmployeeDao must run before any call.
 */
package com.sf.module.organization.biz;

import com.sf.framework.server.base.biz.BaseBiz;
import com.sf.module.organization.dao.IEmployeeDao;
import com.sf.module.organization.domain.Employee;

public class EmployeeBiz extends BaseBiz implements IEmployeeBiz {
	private IEmployeeDao employeeDao;

	public Employee getEmployeeById(Long id) {
		return employeeDao.load(id);
	}

	public void setEmployeeDao(IEmployeeDao employeeDao) {
		this.employeeDao = employeeDao;
	}
}
