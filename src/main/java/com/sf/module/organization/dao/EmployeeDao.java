/*
 * Pages employees that match an example, running the count and the page query in one Hibernate
 * session through a callback.
 */
package com.sf.module.organization.dao;

import com.sf.framework.base.IPage;
import com.sf.framework.core.Page;
import com.sf.framework.server.base.dao.BaseEntityDao;
import com.sf.module.organization.domain.Employee;

import java.sql.SQLException;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.springframework.orm.hibernate3.HibernateCallback;

public class EmployeeDao extends BaseEntityDao<Employee> implements IEmployeeDao {

	public IPage<Employee> findPageBy(final Employee example, final int pageSize, final int pageIndex, final String sortField,
			final boolean asc) {
		return getHibernateTemplate().execute(new HibernateCallback<IPage<Employee>>() {
			@SuppressWarnings("unchecked")
			public IPage<Employee> doInHibernate(Session session) throws HibernateException, SQLException {
				// Example.create matches the example's non-null properties by equality, leaving
				// out its id and associations.
				Criteria criteria = session.createCriteria(Employee.class).add(Example.create(example));
				// Counted before order and paging are added, so the total covers every match; the
				// page index is passed along to the inherited count helper.
				int total = getCachedCount(criteria, pageIndex);
				criteria.addOrder(asc ? Order.asc(sortField) : Order.desc(sortField));
				// Zero-based pages: pageSize 20 with pageIndex 2 skips 40 rows and returns at most
				// 20.
				criteria.setFirstResult(pageSize * pageIndex).setMaxResults(pageSize);
				List<Employee> data = criteria.list();
				return new Page<Employee>(data, total, pageSize, pageIndex);
			}
		});
	}
}
