/*
 * Reads Module entities from ts_module in three ways: the direct children of a module, the modules
 * whose typeFlag is 2, and a whole subtree found from a module code. The subtree comes from an
 * Oracle CONNECT BY query in findByRootCode. getModulesByCode regroups those rows by parent id and
 * has buildModuleTree emit them in depth-first pre-order, starting at the named module.
 */
package com.sf.module.authorization.dao;

import com.sf.framework.server.base.dao.BaseEntityDao;
import com.sf.module.authorization.domain.Module;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * 模块数据访问实现类
 *
 */
public class ModuleDao extends BaseEntityDao<Module> implements IModuleDao {
	public List<Module> findChildModules(final long modulesId) {
		return getHibernateTemplate().execute(
				new HibernateCallback<List<Module>>() {
					public List<Module> doInHibernate(Session session)
							throws HibernateException, SQLException {
						Criteria cr = session.createCriteria(Module.class);
						// Matches on the parent association's id, so only direct children are
						// returned, not deeper descendants.
						cr.add(Restrictions.eq("parent.id", modulesId));
						return cr.list();
					}
				});
	}

	private List<Module> findByRootCode(String code) {
		return getHibernateTemplate().execute(
				new HibernateCallback<List<Module>>() {
					public List<Module> doInHibernate(Session session)
							throws HibernateException, SQLException {
						// Starts at every row whose module_code equals the code and follows
						// parent_id links downward, mapping each row to a Module entity.
						String sql = "select * from ts_module t connect by prior t.module_id = t.parent_id start with module_code = ?";
						SQLQuery query = session.createSQLQuery(sql);
						query.setString(0, code);
						query.addEntity(Module.class);
						return query.list();
					}
				});
	}

	public List<Module> getModulesByCode(String code) {
		List<Module> allModules = findByRootCode(code);
		Map<Long, List<Module>> moduleMap = new HashMap<Long, List<Module>>();
		Module root = null;
		for (Module module : allModules) {
			// The root is the first row whose code equals the argument. If none matches, the
			// method returns an empty list.
			if (root == null) {
				if (code.equals(module.getCode())) {
					root = module;
				}
			}
			Long parentId = module.getParent() == null ? null : module
					.getParent().getId();
			// Rows are grouped under their parent's id in result order. The root's own parent gets
			// an entry too, but it is never visited because the walk starts at the root.
			if (parentId != null) {
				List<Module> subModules = moduleMap.get(parentId);
				if (subModules == null) {
					subModules = new ArrayList<Module>();
					moduleMap.put(parentId, subModules);
				}
				subModules.add(module);
			}
		}
		List<Module> modules = new ArrayList<Module>();
		if (root != null) {
			buildModuleTree(root, moduleMap, modules);
		}
		return modules;
	}

	/**
	 * Appends the module, then each child's subtree in turn: root A with children B and C, where B
	 * has child D, yields [A, B, D, C].
	 */
	private void buildModuleTree(Module root,
			Map<Long, List<Module>> moduleMap, List<Module> modules) {
		modules.add(root);
		List<Module> subModules = moduleMap.get(root.getId());
		if (subModules != null) {
			for (Module module : subModules) {
				buildModuleTree(module, moduleMap, modules);
			}
		}
	}

    public List<Module> getApplicationTypeModules() {
        return getHibernateTemplate().execute(
                new HibernateCallback<List<Module>>() {
                    public List<Module> doInHibernate(Session session)
                            throws HibernateException, SQLException {
                        Criteria cr = session.createCriteria(Module.class);
                        // Only modules whose typeFlag equals 2 are returned.
                        cr.add(Restrictions.eq("typeFlag", 2));
                        return cr.list();
                    }
                });
    }
	
}
