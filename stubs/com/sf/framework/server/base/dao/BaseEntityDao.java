/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.server.base.dao;

import com.sf.framework.core.exception.DaoException;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.SessionFactory;
import org.springframework.orm.hibernate3.HibernateTemplate;

/** Generic DAO over Spring's HibernateTemplate; the entity class is the type argument of the subclass. */
public class BaseEntityDao<E> implements IEntityDao<E> {
	protected final Log log = LogFactory.getLog(getClass());

	protected Class<E> entityClass;

	private Template hibernateTemplate;

	public void setSessionFactory(SessionFactory sessionFactory) {
		hibernateTemplate = new Template(sessionFactory);
	}

	public Template getHibernateTemplate() {
		return hibernateTemplate;
	}

	@SuppressWarnings("unchecked")
	public BaseEntityDao() {
		entityClass = (Class<E>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	/** Null when no row has the id. */
	public E load(Long id) {
		return getHibernateTemplate().get(entityClass, id);
	}

	/** Inserts the entity, whose generated id is filled in and returned. */
	public Long save(E entity) throws DaoException {
		return (Long) getHibernateTemplate().save(entity);
	}

	public void remove(Long id) {
		E entity = load(id);
		if (entity != null) {
			getHibernateTemplate().delete(entity);
		}
	}

	public List<E> findAll() {
		return getHibernateTemplate().loadAll(entityClass);
	}

	public void saveOrUpdate(E entity) {
		getHibernateTemplate().saveOrUpdate(entity);
	}

	public void flush() {
		getHibernateTemplate().flush();
	}

	@SuppressWarnings("unchecked")
	public List<E> findBy(DetachedCriteria criteria) {
		return (List<E>) getHibernateTemplate().findByCriteria(criteria);
	}

	public int countBy(DetachedCriteria criteria) {
		Number n = (Number) getHibernateTemplate().findByCriteria(criteria.setProjection(Projections.rowCount())).get(0);
		criteria.setProjection(null);
		criteria.setResultTransformer(CriteriaSpecification.ROOT_ENTITY);
		return n.intValue();
	}

	/** Counts the rows of the criteria, then leaves it ready to list entities again. */
	public Integer getCachedCount(Criteria criteria, int pageIndex) {
		Number n = (Number) criteria.setProjection(Projections.rowCount()).uniqueResult();
		criteria.setProjection(null);
		criteria.setResultTransformer(CriteriaSpecification.ROOT_ENTITY);
		return n == null ? 0 : n.intValue();
	}

	/** The framework's template: find answers a plain List, as the DAOs read it. */
	@SuppressWarnings("rawtypes")
	public static class Template extends HibernateTemplate {
		Template(SessionFactory sessionFactory) {
			super(sessionFactory);
		}

		@Override
		public List find(String queryString, Object value) {
			return super.find(queryString, value);
		}

		@Override
		public List find(String queryString, Object... values) {
			return super.find(queryString, values);
		}
	}
}
