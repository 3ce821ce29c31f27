/*
 * Data access for Role entities and their links. BaseEntityDao provides the entity queries, while
 * the role-module, user-role and accredit-role link tables are read and written with native SQL.
 * Each method runs its SQL inside getHibernateTemplate().execute, using the session that callback
 * receives. Queries that name the Role table get it from hbMappingHolder, so that holder must be
 * set, by @Resource or the setter, before those queries run.
 */
package com.sf.module.authorization.dao;

import com.sf.framework.server.base.dao.BaseEntityDao;
import com.sf.framework.server.core.context.UserContext;
import com.sf.module.authorization.domain.Role;
import com.sf.module.authorization.domain.User;
import com.sf.module.frameworkimpl.util.DaoHelper;
import com.sf.module.frameworkimpl.util.HbMappingHolder;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.orm.hibernate3.HibernateCallback;

public class RoleDao extends BaseEntityDao<Role> implements IRoleDao {
	
	/**
	 * Only getTableNameOf reads this field, so findRoleIdsByName and the name-filtered branch of
	 * findUserAccreditRoles depend on it being set.
	 */
	@Resource
	private HbMappingHolder hbMappingHolder ;

	/**
	 * @param hbMappingHolder the hbMappingHolder to set
	 */
	public void setHbMappingHolder(HbMappingHolder hbMappingHolder) {
		this.hbMappingHolder = hbMappingHolder;
	}
	
	/**
	 * A single statement removes every module link of the role; a role with no links simply
	 * deletes zero rows.
	 */
	public void delRoleModules(final long synRoleId) throws Exception{
		getHibernateTemplate().execute(new HibernateCallback<Object>() {

			@Override
			public Object doInHibernate(Session session) {
				Query query = session.createSQLQuery("delete from ts_role_module where role_id = :roleId");
				query.setLong("roleId", synRoleId);
				query.executeUpdate();
				return null;
			}
			
		});
	}
	
	/**
	 * Each array holds one ts_role_module row: index 0 is the role id and index 1 is the module
	 * id.
	 */
	public List<Long[]> getAllRoleModuleIds(){
		return getHibernateTemplate().execute(
					new HibernateCallback<List<Long[]>>() {
						
						@Override
						public List<Long[]> doInHibernate(Session session) throws HibernateException, SQLException {
							SQLQuery sqlQuery = session.createSQLQuery("select role_id as rid, module_id as mid from ts_role_module");
							// Declaring both scalars as LONG makes the later (Long) casts hold
							// whatever numeric type the column has in the database.
							sqlQuery.addScalar("rid", StandardBasicTypes.LONG);
							sqlQuery.addScalar("mid", StandardBasicTypes.LONG);
							List tempList = sqlQuery.list();
							List<Long[]> retList = new ArrayList<Long[]>();
							for (Object temp : tempList) {
								Object[] at = (Object[]) temp;
								Long[] ids = new Long[2];
								ids[0] = (Long)at[0];
								ids[1] = (Long)at[1];
								retList.add(ids);
							}
							return retList;
						}
					}
				);
	}

	@SuppressWarnings("unchecked")
	public List<Role> findRolesByName(String roleName) {

		// A null or blank name returns every role instead of filtering. A non-blank name is not
		// trimmed, so " ab" searches with the pattern "% ab%".
		if (roleName == null || "".equals(roleName.trim())) {
			return findAll();
		}

		StringBuffer querySql = new StringBuffer();
		querySql.append("from com.sf.module.authorization.domain.Role where name like ?");

		return super.getHibernateTemplate().find(querySql.toString(), "%" + roleName + "%");

	}
	
	/**
	 * Returns the mapped table name for the class, so the SQL follows the Hibernate mapping
	 * instead of a fixed name.
	 */
	private String getTableNameOf(Class<?> clz){
		return hbMappingHolder.getTableName(clz);
	}

	/**
	 * 找出角色名称为roleName的所有角色的Id，正常角色名称唯一，则返回的List只有一条记录
	 */
	public List<Long> findRoleIdsByName(final String roleName) {
		
		return getHibernateTemplate().execute(new HibernateCallback<List<Long>>() {

			@Override
			public List<Long> doInHibernate(Session session) throws HibernateException, SQLException {
				SQLQuery query = session.createSQLQuery(
									"select ROLE_ID from " + getTableNameOf(Role.class) + " where role_name = ?");
				// The match is exact, so duplicate names give several ids, and an unknown name
				// gives an empty list.
				query.addScalar("ROLE_ID",StandardBasicTypes.LONG);
				query.setString(0, roleName);
				return query.list();
			}
		});

	}
	
	
	/**
	 * 找出角色Id为roleId的分配给用户的功能组件Id列表
	 */
	@Override
	public List<Long> findRoleModuleIds(final Long roleId) {
		
		return getHibernateTemplate().execute(new HibernateCallback<List<Long>>() {

			@Override
			public List<Long> doInHibernate(Session session) {
				String sql = "select MODULE_ID from TS_ROLE_MODULE where ROLE_ID = :roleId";
				Query query = session.createSQLQuery(sql).addScalar("MODULE_ID",StandardBasicTypes.LONG);
				query.setLong("roleId", roleId);
				return query.list();
			}
			
		});
	}
	
	/**
	 * 修改角色的功能组件：删除deleteModuleIds中的功能组件，添加addModuleIds中的功能组件
	 * 
	 * @param roleId
	 * @param addModuleIds
	 * @param deleteModuleIds
	 * @throws Exception
	 */
	public void updateRoleModules(final Long roleId, final Set<Long> addModuleIds, final Set<Long> deleteModuleIds) throws Exception {
		// The username is read before the callback opens, so a current user must be present in
		// UserContext even when both sets are empty.
		final String username = UserContext.getContext().getCurrentUser().getUsername();
		getHibernateTemplate().execute(new HibernateCallback<Object>() {

			@Override
			public Object doInHibernate(Session session) {
				//先删除roleId旧有的能执行的功能组件项,删除deleteModuleIds.size()条记录
				if(deleteModuleIds != null && deleteModuleIds.size() > 0) {
					// Deletes run before inserts, so an id that is in both sets ends up linked.
					// For example, module 5 in both sets is first deleted and then inserted again.
					String sql = "delete from ts_role_module where role_id = :roleId and module_id in (:ids)";
					Query deleteQry = session.createSQLQuery(sql);
					DaoHelper.executeUpdateInAll(deleteQry, "ids", deleteModuleIds,20,"roleId",roleId );
				}
				//如果给roleId的新分配了某些功能项，则为其添加新的对应数据项，添加addModuleIds.size()条记录
				if(addModuleIds != null && addModuleIds.size() > 0) {
					// Positional and named parameters are mixed here. The one :username binding
					// fills both create_emp and update_emp, and both timestamps come from the
					// database's current_date.
					String sql = "insert into ts_role_module(role_id, module_id, create_tm, create_emp, update_emp, update_tm) values(?, ?, current_date, :username, :username, current_date)" ;
					Query insertQry = session.createSQLQuery(sql);
					// The same query object is rebound and executed once per module id, giving one
					// insert per element.
					for(Long moduleId : addModuleIds){
						insertQry.setLong(0, roleId);
						insertQry.setLong(1, moduleId);
						insertQry.setString("username", username);
						insertQry.executeUpdate();
					}
				}
				return null;
			}

		});
		
	}

	@Override
	public boolean isRoleInUse(final Long roleId) {
		
		return getHibernateTemplate().execute(new HibernateCallback<Boolean>() {
					@Override
					public Boolean doInHibernate(Session session) throws HibernateException, SQLException {
						// ts_user_role is checked first. A positive count returns true without
						// querying ts_accredit_role, so the role counts as in use if either table
						// references it.
						String sql = "select count(1) n from ts_user_role ur where ur.role_id = :roleId";
						Query query = session.createSQLQuery(sql).addScalar("n", StandardBasicTypes.INTEGER);
						query.setLong("roleId", roleId);
						Integer count = (Integer) query.uniqueResult();
						if(count != null && count > 0) return true;
						
						String sql2 = "select count(1) n from ts_accredit_role ur where ur.role_id = :roleId";
						Query query2 = session.createSQLQuery(sql2).addScalar("n", StandardBasicTypes.INTEGER);
						query2.setLong("roleId", roleId);
						count = (Integer) query2.uniqueResult();
						if(count != null && count > 0) return true;
						return false;
					}
				}
			);
	}

	@Override
	public boolean saveUserRoles(final String roleId, String userIds, boolean isSelected) {
		// A null roleId returns true without touching the database. userIds must not be null,
		// because split is called on it.
		if(null==roleId)
			return true;
		// Splitting "3,,7" gives ["3","","7"]; the empty entry is skipped, so two rows are
		// affected. An empty userIds gives [""], which affects nothing.
		final  String[] userIdsStr = userIds.split(",");
		if(userIdsStr!=null && userIdsStr.length!=0){
			// isSelected chooses between inserting and deleting each (role, user) pair, and the
			// method returns true either way. A non-numeric id makes Long.valueOf throw
			// NumberFormatException partway through the loop.
			if(isSelected)
				getHibernateTemplate().execute(new HibernateCallback<Object>() {

					@Override
					public Object doInHibernate(Session session) {
						String sql = "insert into TS_USER_ROLE(role_id, user_id) values (?, ?)";
						Query query = session.createSQLQuery(sql);
						for(String userIdStr:userIdsStr){
							if(userIdStr !=null && !"".equals(userIdStr)){
								query.setLong(0,Long.valueOf(roleId));
								query.setLong(1,Long.valueOf(userIdStr));
								query.executeUpdate();
							}
						}
						return null;
					}
				});
			else
				getHibernateTemplate().execute(new HibernateCallback<Object>() {

					@Override
					public Object doInHibernate(Session session) {
						// Each user id deletes at most its own link to this role; pairs that are
						// not linked delete nothing.
						String sql = "delete TS_USER_ROLE where role_id = ? and user_id = ?";
						Query query = session.createSQLQuery(sql);
						for(String userIdStr:userIdsStr){
							if(userIdStr !=null && !"".equals(userIdStr)){
								query.setLong(0,Long.valueOf(roleId));
								query.setLong(1,Long.valueOf(userIdStr));
								query.executeUpdate();
							}
						}
						return null;
					}
				});
		}
		return true;
	}

	@Override
	public List<Role> findUserAccreditRoles(final User user, final String roleName) {
		return getHibernateTemplate().execute(new HibernateCallback<List<Role>>() {

			@Override
			public List<Role> doInHibernate(Session session) {
				StringBuilder sqls = new StringBuilder();
				sqls.append("select role_id from ts_accredit_role where user_id = :userId");
				// This flag records whether the :roleName placeholder is in the SQL, so it is
				// bound only when the query actually contains it.
				boolean name = false;
				if(roleName !=null && !"".equals(roleName.trim())){
					sqls = new StringBuilder();
					sqls.append("select a.role_id from ts_accredit_role a, " + getTableNameOf(Role.class)
							+ " b where a.role_id = b.role_id and a.user_id = :userId");
					sqls.append(" and b.role_name like :roleName");
					name = true;
				}
				Query query = session.createSQLQuery(sqls.toString());
				query.setLong("userId", user.getId());
				if(name)
					query.setString("roleName", "%" + roleName + "%");
				List<Role> returnList = new ArrayList<Role>();
				
				// No scalar type is declared, so the code expects the driver to return role_id as
				// BigDecimal and converts it with longValue.
				List<BigDecimal> roleIds = query.list();
				for (BigDecimal roleId : roleIds) {
					// Each id is loaded through the session, and a clone of the loaded role is
					// returned instead of the session's instance.
					Role role = (Role) session.load(Role.class,roleId.longValue());
					returnList.add((Role)role.clone());
				}
				return returnList;
			}

		});
	}
	
	
}
