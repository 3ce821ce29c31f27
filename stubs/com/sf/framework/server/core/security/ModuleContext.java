/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.server.core.security;

import com.sf.framework.core.domain.BaseModule;
import com.sf.framework.core.domain.IModule;

import java.util.List;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/** Reads modules from the database; Spring hands it the session factory. */
public class ModuleContext {
	private static HibernateTemplate hibernateTemplate;

	public void setSessionFactory(SessionFactory sessionFactory) {
		hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

	/** The mapped module whose code is the given one, or null. */
	public static IModule getModuleByCode(String code) {
		List<?> modules = hibernateTemplate.find("from " + BaseModule.class.getName() + " where code = ?", code);
		return modules.isEmpty() ? null : (IModule) modules.get(0);
	}
}
