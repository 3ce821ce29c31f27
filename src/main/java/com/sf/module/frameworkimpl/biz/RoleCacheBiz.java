package com.sf.module.frameworkimpl.biz;

import com.sf.framework.core.domain.IRole;
import com.sf.module.authorization.domain.Role;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Roles by id, read from the database on first use and dropped by clearCache. Spring hands it the
 * session factory.
 */
public class RoleCacheBiz {
	private static final Map<Long, IRole> CACHE = new ConcurrentHashMap<Long, IRole>();

	private static HibernateTemplate hibernateTemplate;

	public void setSessionFactory(SessionFactory sessionFactory) {
		hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

	/** Null when the id is null or no role has it. */
	public static IRole getById(Long id) {
		if (id == null) {
			return null;
		}
		IRole role = CACHE.get(id);
		if (role == null) {
			role = hibernateTemplate.get(Role.class, id);
			if (role != null) {
				CACHE.put(id, role);
			}
		}
		return role;
	}

	public static void clearCache() {
		CACHE.clear();
	}
}
