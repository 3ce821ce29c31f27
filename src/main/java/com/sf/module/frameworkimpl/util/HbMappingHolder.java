package com.sf.module.frameworkimpl.util;

import org.hibernate.SessionFactory;
import org.hibernate.persister.entity.AbstractEntityPersister;

/**
 * Table names of mapped entities, as their Hibernate mappings give them.
 */
public class HbMappingHolder {
	private SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public String getTableName(Class<?> clz) {
		return ((AbstractEntityPersister) sessionFactory.getClassMetadata(clz)).getTableName();
	}
}
