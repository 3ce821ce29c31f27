package com.sf.module.frameworkimpl.biz;

import com.sf.module.authorization.domain.User;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Users by id, read from the database on first use. Spring hands it the session factory.
 */
public class UserCacheBiz {
	private static final Map<Long, User> CACHE = new ConcurrentHashMap<Long, User>();

	private static HibernateTemplate hibernateTemplate;

	public void setSessionFactory(SessionFactory sessionFactory) {
		hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

	/** Null when the id is null or no user has it. */
	public static User getById(Long id) {
		if (id == null) {
			return null;
		}
		User user = CACHE.get(id);
		if (user == null) {
			user = hibernateTemplate.get(User.class, id);
			if (user != null) {
				CACHE.put(id, user);
			}
		}
		return user;
	}
}
