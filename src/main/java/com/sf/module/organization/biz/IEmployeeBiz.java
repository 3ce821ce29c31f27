package com.sf.module.organization.biz;

import com.sf.framework.server.base.biz.IBiz;
import com.sf.module.organization.domain.Employee;

public interface IEmployeeBiz extends IBiz {
	/** Null when no employee has the id. */
	Employee getEmployeeById(Long id);
}
