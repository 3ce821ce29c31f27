package com.sf.module.frameworkimpl.biz;

import com.sf.module.organization.domain.Department;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Departments by dept code, read from the database on first use. Spring hands it the session factory.
 */
public class DepartmentCacheBiz {
	private static final Map<String, Department> CACHE = new ConcurrentHashMap<String, Department>();

	private static HibernateTemplate hibernateTemplate;

	public void setSessionFactory(SessionFactory sessionFactory) {
		hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

	/** Null when the code is null or no department has it. */
	public static Department getDepartmentByCode(String code) {
		if (code == null) {
			return null;
		}
		Department dept = CACHE.get(code);
		if (dept == null) {
			List<?> found = hibernateTemplate.find("from " + Department.class.getName() + " where deptCode = ?", code);
			if (found.isEmpty()) {
				return null;
			}
			dept = (Department) found.get(0);
			CACHE.put(code, dept);
		}
		return dept;
	}
}
