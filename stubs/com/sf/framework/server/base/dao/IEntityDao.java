/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.server.base.dao;

import java.util.List;

public interface IEntityDao<E> {
	E load(Long id);

	Long save(E entity);

	void remove(Long id);

	List<E> findAll();

	void saveOrUpdate(E entity);
}
