/*
 * Data access for users and their links to departments, roles and granted departments, mostly
 * through native SQL run inside Hibernate callbacks and partly through Criteria and HQL. Reads
 * return ID lists, single users or a page of users filtered by query parameters and by the current
 * user from UserContext. Writes keep the user row and the ts_user_dept and ts_user_role link
 * tables in step. Table names for the user and department entities come from the injected mapping
 * holder, so it must be set before any method that builds SQL from them. Saving a user whose
 * employee is new goes through the employee DAO first.
 */
package com.sf.module.authorization.dao;

import com.sf.framework.base.IPage;
import com.sf.framework.core.Page;
import com.sf.framework.core.exception.DaoException;
import com.sf.framework.core.service.impl.Md5Encoder;
import com.sf.framework.server.base.dao.BaseEntityDao;
import com.sf.framework.server.core.context.UserContext;
import com.sf.module.authorization.domain.Role;
import com.sf.module.authorization.domain.User;
import com.sf.module.authorization.util.Constant;
import com.sf.module.authorization.util.UserUtils;
import com.sf.module.frameworkimpl.domain.QueryParam;
import com.sf.module.frameworkimpl.util.DaoHelper;
import com.sf.module.frameworkimpl.util.HbMappingHolder;
import com.sf.module.organization.dao.IEmployeeDao;
import com.sf.module.organization.domain.Department;
import com.sf.module.organization.domain.Employee;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * 用户管理<br>
 * 包含基本增删改查操作
 */
public class UserDao extends BaseEntityDao<User> implements IUserDao {

	/**
	 * Used only by saveEmpSync to store a new employee before its user; saveExternalUser with
	 * selectUserFlag false needs it set.
	 */
	private IEmployeeDao employeeDao;

	// 注入自动映射表名与java类映射对象
	@Resource
	private HbMappingHolder hbMappingHolder;

	/**
	 * 注入hbm映射信息.
	 *
	 * @param hbMappingHolder
	 *            the hbMappingHolder to set
	 */
	public void setHbMappingHolder(HbMappingHolder hbMappingHolder) {
		this.hbMappingHolder = hbMappingHolder;
	}

	/**
	 * 获得表名.
	 *
	 * @param clz
	 *            类
	 * @return 此类对应的表名称
	 */
	private String getTableNameOf(Class<?> clz) {
		// Resolves the mapped table name, so the delete and update statements follow the mapping
		// rather than a fixed name.
		return hbMappingHolder.getTableName(clz);
	}

	/**
	 * userIds is a comma-separated ID list parsed into a set, so repeated IDs are deleted once.
	 */
	public void deleUsers(final String userIds) throws Exception {
		final Set<Long> userIdSet = DaoHelper.stringToLongSet(userIds, ",");
		getHibernateTemplate().execute(new HibernateCallback<Object>() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// Link rows in ts_user_dept and ts_user_role are removed before the user rows, so
				// no link is left pointing at a removed user; all three deletes run in the same
				// callback and session.
				String delSQL = "delete from ts_user_dept where user_id in (:userIds)";
				Query query = session.createSQLQuery(delSQL);
				DaoHelper.executeUpdateInAll(query, "userIds", userIdSet, 5);
				delSQL = "delete from ts_user_role where user_id in (:userIds)";
				query = session.createSQLQuery(delSQL);
				DaoHelper.executeUpdateInAll(query, "userIds", userIdSet, 5);
				delSQL = "delete from " + UserDao.this.getTableNameOf(User.class) + " where user_id in (:userIds)";
				query = session.createSQLQuery(delSQL);
				DaoHelper.executeUpdateInAll(query, "userIds", userIdSet, 5);
				return null;
			}
		});
	}

	/**
	 * Returns the inherited flag of the user's department links as text, or "" when the argument
	 * is null, empty, not a number after trimming, or has no rows.
	 */
	public String findCheckModel(String userIdStr) throws Exception {
		if (null == userIdStr || "".equals(userIdStr)) { return ""; }
		Long userIdTmp = null;
		try {
			userIdTmp = Long.valueOf(userIdStr.trim());
		}
		catch (NumberFormatException e) {
		}
		if (null == userIdTmp) { return ""; }
		final Long userId = userIdTmp;
		return getHibernateTemplate().execute(new HibernateCallback<String>() {
			public String doInHibernate(Session session) {
				Query query = session.createSQLQuery("select inherited_flg from TS_USER_DEPT where user_id = :userId").addScalar(
						"inherited_flg", StandardBasicTypes.LONG);
				query.setLong("userId", userId);
				List<Long> list = query.list();
				if (list.size() > 0) {
					// With several link rows only the first returned row is used; the query has no
					// ordering, so which row comes first is up to the database.
					return list.get(0).toString();
				}
				return "";
			}
		});
	}

	@SuppressWarnings("unchecked")
	public List<Long> findUsersHasRole(final Long roleId) {
		return getHibernateTemplate().execute(new HibernateCallback<List<Long>>() {
			public List<Long> doInHibernate(Session session) {
				Query query = session.createSQLQuery("select USER_ID from TS_USER_ROLE where ROLE_ID = :roleId").addScalar("USER_ID",
						StandardBasicTypes.LONG);
				query.setLong("roleId", roleId);
				return query.list();
			}
		});
	}

	@SuppressWarnings("unchecked")
	public List<Long> findUserAccreditRoles(final User user) {
		return getHibernateTemplate().execute(new HibernateCallback<List<Long>>() {
			public List<Long> doInHibernate(Session session) {
				String sql = "select role_id from ts_accredit_role where user_id = :userId";
				Query query = session.createSQLQuery(sql).addScalar("role_id", StandardBasicTypes.LONG);
				query.setLong("userId", user.getId());
				return query.list();
			}
		});
	}

	@SuppressWarnings("unchecked")
	public List<Long> findUserAccreditdepts(final Long userId) {
		return getHibernateTemplate().execute(new HibernateCallback<List<Long>>() {
			public List<Long> doInHibernate(Session session) {
				// to_number turns DEPT_ID into a number so the scalar can be read as a Long.
				String sql = "select to_number(DEPT_ID) as DEPT_ID from TS_ACCREDIT_DEPT where USER_ID = :userId";
				Query query = session.createSQLQuery(sql).addScalar("DEPT_ID", StandardBasicTypes.LONG);
				query.setLong("userId", userId);
				return query.list();
			}
		});
	}

	/**
	 * Returns the first user whose username matches exactly, or null when none does.
	 */
	public User findUserByName(final String username) {
		long start = System.nanoTime();
		User user = (User) getHibernateTemplate().execute(new HibernateCallback<Object>() {
			public Object doInHibernate(Session session) {
				Criteria cr = session.createCriteria(User.class);
				cr.add(Restrictions.eq("username", username));
				@SuppressWarnings("rawtypes")
				List list = cr.list();
				if (list == null || list.size() <= 0) { return null; }
				return list.get(0);
			}
		});
		if (log.isDebugEnabled()) {
			// Logs the lookup time in nanoseconds with digit grouping, for example 1234567 becomes
			// "1,234,567 ns"; the elapsed time is computed only when debug logging is on.
			log.debug("[profile]UserDao:" + new DecimalFormat("###,##0").format(System.nanoTime() - start) + " ns");
		}
		return user;
	}

	@SuppressWarnings("unchecked")
	public List<Long> findUserHasdepts(final Long userId) {
		return getHibernateTemplate().execute(new HibernateCallback<List<Long>>() {
			public List<Long> doInHibernate(Session session) {
				String sql = "select to_number(DEPT_ID) as DEPT_ID from TS_USER_DEPT where USER_ID = :userId";
				Query query = session.createSQLQuery(sql).addScalar("DEPT_ID", StandardBasicTypes.LONG);
				query.setLong("userId", userId);
				return query.list();
			}
		});
	}

	/**
	 * Empty or null arguments return silently, as does a user that load returns as null.
	 */
	public void modUserPassword(Long selectUserId, String modPassword, String userName) throws Exception {
		if (modPassword == null || selectUserId == null || userName == null || "".equals(modPassword) || "".equals(selectUserId)
				|| "".equals(userName)) { return; }
		User user = this.load(selectUserId);
		if (user != null) {
			// The stored value is the MD5 encoding of the username followed by the new password,
			// so user "u1" with password "pw" is encoded from "u1pw"; changing the username later
			// changes what the same password encodes to.
			String password = new Md5Encoder().encode(userName + modPassword);
			long start = System.nanoTime();
			// Writes through the HQL helper, which also stamps modifiedTm and pwdModifiedTm.
			saveUserSync(selectUserId, "password", password);
			if (log.isDebugEnabled()) {
				log.debug("[profile]UserDao : modUserPassword user_id is  " + user.getId() + "   "
						+ new DecimalFormat("###,##0").format(System.nanoTime() - start) + " ns");
			}
		}
	}

	public List<User> queryUserByCodeAndDept(final String username, final String empName, final String empCode, final String deptCode) {
		List<User> users = getHibernateTemplate().execute(new HibernateCallback<List<User>>() {
			public List<User> doInHibernate(Session session) {
				// createAlias makes inner joins, so users without an employee or a department are
				// not returned.
				Criteria cr = session.createCriteria(User.class).createAlias("employee", "emp").createAlias("dept", "dt");
				if (username != null && username.length() != 0) {
					// ilike with no wildcards added is a case-insensitive equality; a caller
					// passing % or _ gets pattern matching instead.
					cr.add(Restrictions.ilike("username", username.trim()));
				}

				if (empName != null && empName.length() != 0) {
					cr.add(Restrictions.ilike("emp.empName", empName.trim()));
				}

				if (empCode != null && empCode.length() != 0) {
					cr.add(Restrictions.ilike("emp.empCode", empCode.trim()));
				}

				if (deptCode != null && deptCode.length() != 0) {
					cr.add(Restrictions.ilike("dt.deptCode", deptCode.trim()));
				}
				return cr.list();
			}
		});
		// Copies the joined department's id into deptId on each returned user.
		for (User user : users) {
			user.setDeptId(user.getDept().getId());
		}
		return users;
	}

	public IPage<User> findUserPageBy(QueryParam queryParam, boolean isSysMgr) {
		DetachedCriteria criteria = generateCriteria(queryParam, isSysMgr);
		// findPageBy later replaces this transformer with DISTINCT_ROOT_ENTITY on the executable
		// criteria.
		criteria.setResultTransformer(Criteria.ROOT_ENTITY);
		return this.findPageBy(criteria, queryParam.getPageSize(), queryParam.getPageIndex(), queryParam.getSortField(),
				queryParam.isAsc());
	}

	/*
	 * 分页查询用户信息
	 * 
	 * @param detachedCriteria 查询条件
	 * 
	 * @param pageSize 每页条数
	 * 
	 * @param pageIndex 页码
	 * 
	 * @param sortField 排序字段
	 * 
	 * @param isAsc 是否升序
	 * 
	 * @return IPage<User>
	 * 
	 * @throws DaoException
	 */
	public IPage<User> findPageBy(final DetachedCriteria detachedCriteria, final int pageSize, final int pageIndex,
			final String sortField, final boolean isAsc) throws DaoException {

		// 分页查询用户
		return getHibernateTemplate().execute(new HibernateCallback<IPage<User>>() {
			// 实现doInHibernate方法
			@SuppressWarnings("unchecked")
			public IPage<User> doInHibernate(Session session) throws HibernateException {
				Criteria criteria = detachedCriteria.getExecutableCriteria(session);
				// The total is taken before ordering and paging are added to the criteria, so it
				// counts all matching rows.
				Integer total = getCachedCount(criteria, pageIndex);
				// 设置需要返回的实体的范围
				criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
				// 提取需要排序的字段
				if (StringUtils.isNotEmpty(sortField)) {
					// sortField is a property path of User or its aliases, for example
					// "emp.empName"; without one the page is ordered by username ascending.
					criteria.addOrder(isAsc ? Order.asc(sortField) : Order.desc(sortField));
				}
				else {
					criteria.addOrder(Order.asc("username"));
				}
				// 判断当前也的范围
				criteria.setFirstResult(pageSize * pageIndex);
				// 判断每页最多能显示多少条数据
				criteria.setMaxResults(pageSize);
				// 查询结果封装
				Collection<User> data = criteria.list();
				// pageIndex is zero-based: pageSize 20 and pageIndex 2 return rows 40 to 59 of the
				// ordered result.
				return new Page<User>(data, total, pageSize, pageIndex);
			}
		});
	}

	/*
	 * 构建条件
	 * 
	 * @param queryParam 查询条件
	 * 
	 * @return DetachedCriteria
	 */
	private DetachedCriteria generateCriteria(QueryParam queryParam, boolean isSysMgr) {
		// Builds the filter used by findUserPageBy; only non-empty query values add a condition,
		// and all conditions are ANDed.
		DetachedCriteria criteria = DetachedCriteria.forClass(User.class).createAlias("employee", "emp").createAlias("dept", "dt");
		try {
			String queryValue = null;
			// 设置用户名
			queryValue = queryParam.getQueryValue("username");
			if (StringUtils.isNotEmpty(queryValue)) {
				criteria.add(Restrictions.eq("username", queryValue));
			}
			queryValue = queryParam.getQueryValue("statusFlag");
			if (StringUtils.isNotEmpty(queryValue)) {
				criteria.add(Restrictions.eq("statusFlag", queryValue));
			}
			// 设置部门编码
			queryValue = queryParam.getQueryValue("deptCode");
			if (StringUtils.isNotEmpty(queryValue)) {
				criteria.add(Restrictions.eq("dt.deptCode", queryValue));
			}
			// 设置雇员名称
			queryValue = queryParam.getQueryValue("empName");
			if (StringUtils.isNotEmpty(queryValue)) {
				// Employee name uses case-insensitive matching while username, status, department
				// code and employee code need exact equality.
				criteria.add(Restrictions.ilike("emp.empName", queryValue));
			}
			// 设置雇员编码
			queryValue = queryParam.getQueryValue("empCode");
			if (StringUtils.isNotEmpty(queryValue)) {
				criteria.add(Restrictions.eq("emp.empCode", queryValue));
			}
			// 添加与要分配的角色是否关联的条件
			queryValue = queryParam.getQueryValue("roleId");
			// roleRelated "on", "1" or "true" (any case) keeps users that hold roleId; any other
			// value, including none, keeps users that do not hold it. A non-numeric roleId fails
			// in Long.parseLong and comes out as a RuntimeException.
			if (StringUtils.isNotEmpty(queryValue)) {
				String roleRelated = queryParam.getQueryValue("roleRelated");
				if (StringUtils.isNotEmpty(queryValue) && ("on".equals(roleRelated) || "1".equals(roleRelated) || 
						Boolean.valueOf(roleRelated))) {
					criteria.add(Restrictions.sqlRestriction("exists(select 1 from ts_user_role where user_id = "
							+ "{alias}.user_id and role_id = ?)", Long.parseLong(queryValue), StandardBasicTypes.LONG));
				}
				else {
					criteria.add(Restrictions.sqlRestriction("not exists(select 1 from ts_user_role where user_id = "
							+ "{alias}.user_id and role_id = ?)", Long.parseLong(queryValue), StandardBasicTypes.LONG));
				}
			}
			// 是否查询自己
			queryValue = queryParam.getQueryValue("self");
			// Unless self is "true", the current user is left out of the results; this and the
			// following checks need a current user in UserContext.
			if (!(StringUtils.isNotEmpty(queryValue) && Boolean.valueOf(queryValue))) {
				criteria.add(Restrictions.ne("id", UserContext.getContext().getCurrentUser().getId()));
			}
			// 是否查询root状态用户
			queryValue = queryParam.getQueryValue("root");
			// Users with the root status are hidden unless the current user is an administrator or
			// root is "true".
			if (!UserUtils.isAdministrator(UserContext.getContext().getCurrentUser()) && !(StringUtils.isNotEmpty(queryValue) && 
					Boolean.valueOf(queryValue))) {
				criteria.add(Restrictions.ne("statusFlag", Constant.USER_STATUS_ROOT));
			}
			// 非系统管理功能，仅能查看授权部门下的用户资料
			if (!isSysMgr) {
				// Outside system management, results are limited to departments granted to the
				// current user in ts_accredit_dept.
				criteria.add(Restrictions.sqlRestriction("{alias}.dept_id in(select dept_id from ts_accredit_dept " + "where user_id = ?)",
						UserContext.getContext().getCurrentUser().getId(), StandardBasicTypes.LONG));
			}
			return criteria;
		}
		catch (Exception e) {
			// Any failure while building, including a bad role ID or a missing current user, is
			// rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 方法描述 根据用户ID和部门ID获取同步时不存在于该用户下的部门ID列表
	 */
	private List<String> getSynNotExistDeptIds(final String deptIdStr, User user) throws Exception {
		// Returns the IDs from deptIdStr that the user is not yet linked to, as strings; null when
		// the user or the list is null, so nothing is inserted for them.
		if (user == null || deptIdStr == null) { return null; }
		final Long userId = user.getId();
		return getHibernateTemplate().execute(new HibernateCallback<List<String>>() {
			public List<String> doInHibernate(Session session) {
				String sql = "select dept_id from ts_user_dept where user_id = :userId";
				Query query = session.createSQLQuery(sql).addScalar("dept_id", StandardBasicTypes.LONG);
				query.setLong("userId", userId);
				// Example: user linked to {10, 20} and deptIdStr "20,30" gives ["30"].
				Set<Long> tempLongList = new HashSet<Long>(query.list());
				List<String> returnList = new ArrayList<String>();
				Set<Long> deptIdSet = DaoHelper.stringToLongSet(deptIdStr, ",");
				for (Long deptId : deptIdSet) {
					if (!tempLongList.contains(deptId)) {
						returnList.add(String.valueOf(deptId));
					}
				}
				return returnList;
			}
		});

	}

	/**
	 * Syncs a user's department links in three steps: delete the IDs in noDeptIdStr, insert the
	 * requested IDs not yet linked, then set every remaining link of the user to the new inherited
	 * flag. With links {10, 20}, deptIdStr "20,30", noDeptIdStr "10" and flag "1", link 10 is
	 * deleted, 30 is inserted with 1, and 20 is updated to 1.
	 */
	public void saveDeptSync(final User user, final String deptIdStr, final String noDeptIdStr, String isIncludeChild) throws Exception {
		// 取得没有被同步的部门
		List<String> synDeptIdList = getSynNotExistDeptIds(deptIdStr, user);
		// isIncludeChild must be a number string; null or text throws before anything is written.
		final Long editCheckModelLong = Long.valueOf(isIncludeChild);
		final Set<Long> noDeptIds = DaoHelper.stringToLongSet(noDeptIdStr, ",");
		getHibernateTemplate().execute(new HibernateCallback<Object>() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				if (!noDeptIds.isEmpty()) {
					StringBuffer sqls = new StringBuffer();
					sqls.append("delete from ts_user_dept where user_id = :userId");
					sqls.append(" and dept_id in (:deptIds)");
					Query deleteQry = session.createSQLQuery(sqls.toString());
					DaoHelper.executeUpdateInAll(deleteQry, "deptIds", noDeptIds, 50, "userId", user.getId());
				}

				if ((deptIdStr != null) && (user.getId() != null) && !(deptIdStr.trim().equals(""))) {
					String insertSQL = "insert into ts_user_dept(dept_id,user_id,inherited_flg) values(?,?,?)";
					SQLQuery insertQry = session.createSQLQuery(insertSQL);
					for (int i = 0; i < synDeptIdList.size(); i++) {
						insertQry.setLong(0, Long.valueOf(synDeptIdList.get(i)));
						insertQry.setLong(1, user.getId());
						insertQry.setLong(2, editCheckModelLong);
						insertQry.executeUpdate();
					}
				}
				// Runs even when no IDs were given, so only changing the flag still updates all of
				// the user's existing links.
				StringBuilder sqls = new StringBuilder();
				sqls.append("update ts_user_dept set inherited_flg = :checkMode");
				sqls.append(" where inherited_flg <> :checkMode and user_id = :userId");
				sqls.append(" and user_id = :userId");
				SQLQuery update = session.createSQLQuery(sqls.toString());
				update.setLong("checkMode", editCheckModelLong);
				update.setLong("userId", user.getId());
				update.executeUpdate();
				return null;
			}
		});
	}

	/**
	 * With selectUserFlag true the user is saved as given; otherwise its employee is first stored
	 * through the employee DAO and the returned id is set on that employee before the user is
	 * saved.
	 */
	public void saveExternalUser(User saveUser, boolean selectUserFlag) throws Exception {
		if (selectUserFlag) {
			this.save(saveUser);
		}
		else {
			Employee emp = (Employee) saveUser.getEmployee();
			String empId = this.saveEmpSync(emp);
			// An empty id stops here and the user is not saved.
			if (empId == null || "".equals(empId)) { return; }
			Employee saveEmp = (Employee) saveUser.getEmployee();
			saveEmp.setId(Long.valueOf(empId));
			saveUser.setEmployee(saveEmp);
			this.save(saveUser);
		}
		// Flushing sends the pending inserts now, so later native SQL in the same session, such as
		// the link inserts that use the user id, sees the row.
		super.flush();
	}

	/**
	 * 方法描述：雇员保存同步
	 */
	private String saveEmpSync(Employee emp) throws Exception {
		Long id = employeeDao.save(emp);
		return String.valueOf(id);
	}

	public void saveUser(User saveUser) throws Exception {
		this.save(saveUser);
		super.flush();
	}

	/**
	 * Inserts one link per parsed department ID with the given inherited flag; an empty ID list
	 * returns before inheritedFlg is parsed, otherwise a non-numeric flag throws. No check skips
	 * links that already exist.
	 */
	public void saveUserForDepts(String deptIdStr, final User saveUser, String inheritedFlg) throws Exception {
		final Set<Long> deptIdSet = DaoHelper.stringToLongSet(deptIdStr, ",");
		if (deptIdSet.isEmpty()) { return; }
		final Long inheritedLong = Long.valueOf(inheritedFlg);
		getHibernateTemplate().execute(new HibernateCallback<Object>() {
			public Object doInHibernate(Session session) {
				// Column order here is user_id, dept_id, unlike the insert in saveDeptSync;
				// positional parameters follow this order.
				String insertSQL = "insert into TS_USER_DEPT(user_id,dept_id,inherited_flg) values (?,?,?)";
				SQLQuery insertQry = session.createSQLQuery(insertSQL);
				for (Long tempDeptId : deptIdSet) {
					insertQry.setLong(0, saveUser.getId());
					insertQry.setLong(1, tempDeptId);
					insertQry.setLong(2, inheritedLong);
					insertQry.executeUpdate();
				}
				return null;
			}
		});
	}

	/**
	 * Links the user to its own department, read from getDeptId, in one INSERT ... SELECT;
	 * existing links are skipped by the not exists clause, so running it again adds nothing new.
	 */
	public void saveUserForOwnDepts(User saveUser, final String inheritedFlg) {
		final String tmDepartment = getTableNameOf(Department.class);

		getHibernateTemplate().execute(new HibernateCallback<Object>() {
			public Object doInHibernate(Session session) {
				StringBuffer insertSql = new StringBuffer();
				insertSql.append("insert into TS_USER_DEPT(user_id, dept_id, inherited_flg)");
				insertSql.append(" (select ?, dept_id,  ");
				// Flag "1" walks the Oracle hierarchy down from the user's department through
				// parent_dept_code and links every non-deleted subdepartment with inherited 1; any
				// other value links only the department itself with 0, and only when it is not
				// deleted.
				if ("1".equals(inheritedFlg)) {
					insertSql.append(" 1 from (select dept_id from ").append(tmDepartment);
					insertSql.append(" start with dept_id = ? " + "connect by prior dept_code = parent_dept_code and delete_flg = '0')");
				}
				else {
					insertSql.append(" 0 from (select dept_id from ").append(tmDepartment);
					insertSql.append(" where dept_id = ? and delete_flg = '0')");
				}
				insertSql.append("\tdepts where not exists");
				insertSql.append("  (select dept_id from ts_user_dept udept where udept.user_id = ?");
				insertSql.append("  and udept.dept_id = depts.dept_id)");
				insertSql.append(" )");

				Query query = session.createSQLQuery(insertSql.toString());
				// Positional parameters: the inserted user id, the starting department id, then
				// the user id again for the duplicate check.
				query.setParameter(0, saveUser.getId());
				query.setParameter(1, saveUser.getDeptId());
				query.setParameter(2, saveUser.getId());
				query.executeUpdate();
				return null;
			}
		});
	}

	public void saveUserForRoles(final List<Role> roles, final User saveUser) throws Exception {
		getHibernateTemplate().execute(new HibernateCallback<Object>() {
			public Object doInHibernate(Session session) {
				String sql = "insert into TS_USER_ROLE(role_id, user_id) values (?, ?)";
				Query query = session.createSQLQuery(sql);
				for (Role role : roles) {
					// Unboxing to long throws a NullPointerException for a role without an id.
					long roleId = role.getId();
					query.setLong(0, roleId);
					query.setLong(1, saveUser.getId());
					query.executeUpdate();
				}
				return null;
			}
		});
	}

	/**
	 * Replaces the user's role links: removes those in loginUserRoleIds, then inserts synRoleIds.
	 * With loginUserRoleIds "1,2" and synRoleIds "2,3", roles 1 and 2 are removed and 2 and 3 are
	 * inserted. A user without an id changes nothing.
	 */
	public void saveUserRole(final User user, String synRoleIds, final String loginUserRoleIds) {
		if (user == null || user.getId() == null) {
			return;
		}
		final Set<Long> synRoleIdSet = DaoHelper.stringToLongSet(synRoleIds, ",");
		getHibernateTemplate().execute(new HibernateCallback<Object>() {
			public Object doInHibernate(Session session) {
				// Removal comes first, so a role in both lists ends up linked once and not
				// duplicated.
				if (loginUserRoleIds != null && !"".equals(loginUserRoleIds.trim())) {
					Set<Long> roleIds = DaoHelper.stringToLongSet(loginUserRoleIds, ",");
					String delSql = "delete ts_user_role where user_id = :userId and role_id in (:roleIds)";
					Query deleteQry = session.createSQLQuery(delSql);
					DaoHelper.executeUpdateInAll(deleteQry, "roleIds", roleIds, 20, "userId", user.getId());
				}

				if (!synRoleIdSet.isEmpty()) {
					String insertSql = "insert into ts_user_role (role_id, user_id) values(?, ?)";
					Query insertQry = session.createSQLQuery(insertSql);
					for (Long roleId : synRoleIdSet) {
						insertQry.setLong(0, roleId);
						insertQry.setLong(1, user.getId());
						insertQry.executeUpdate();
					}
				}
				return null;
			}
		});

	}

	/**
	 * 方法描述：更新用户的单个属性，并刷新修改时间与密码修改时间
	 */
	private void saveUserSync(Long userId, String prop, String propValue) {
		StringBuffer updateSql = new StringBuffer();
		// HQL on the User entity: prop is a property name placed into the statement as is, and
		// both modification times are set to the database sysdate whatever the property is.
		updateSql.append("update " + User.class.getName() + " set modifiedTm = sysdate, pwdModifiedTm = sysdate, ");
		updateSql.append(prop);
		updateSql.append(" = ? where id = ?");
		getHibernateTemplate().bulkUpdate(updateSql.toString(), new Object[] { propValue, userId });
	}

	/**
	 * Builds the SET part only from the values given: both give " DATA_RIGHT_FLG = :dataRightFlg ,
	 * STATUS = :userStatus ", one gives just that column, and none skips the update.
	 */
	public void saveUserStatusAndDataRightFlg(User user, String dataRightFlg, String userStatus) throws Exception {
		String conditions = "";
		if (dataRightFlg != null && !"".equals(dataRightFlg)) {
			conditions += " DATA_RIGHT_FLG = :dataRightFlg ";
		}
		if (userStatus != null && !"".equals(userStatus)) {
			if (conditions != null && !"".equals(conditions)) {
				conditions += ",";
			}
			conditions += " STATUS = :userStatus ";
		}
		if (conditions.trim().length() > 0) {
			saveUserSync(user, conditions, dataRightFlg, userStatus);
		}
	}

	/**
	 * 保存用户 用户数据权限、用户状态同步
	 */
	private void saveUserSync(final User user, String conditions, final String dataRightFlg, final String userStatus) throws Exception {
		StringBuffer updateSqls = new StringBuffer();
		// Native SQL on the mapped user table; conditions must carry exactly the named parameters
		// that are bound below, and it ends with a space, so "where" is not run into the last
		// placeholder.
		updateSqls.append("update " + getTableNameOf(User.class) + " set MODIFIED_TM = sysdate,");
		updateSqls.append(conditions);
		updateSqls.append("where user_id = :userId");
		final String updateSql = updateSqls.toString();

		getHibernateTemplate().execute(new HibernateCallback<Object>() {
			public Object doInHibernate(Session session) {
				Query query = session.createSQLQuery(updateSql);
				query.setLong("userId", user.getId());
				// Each parameter is bound only under the same non-empty test that put it into the
				// SET list, so the bound names always match the placeholders.
				if (dataRightFlg != null && !"".equals(dataRightFlg)) {
					query.setString("dataRightFlg", dataRightFlg);
				}
				if (userStatus != null && !"".equals(userStatus)) {
					query.setString("userStatus", userStatus);
				}
				query.executeUpdate();
				return null;
			}
		});
	}

	public void setEmployeeDao(IEmployeeDao employeeDao) {
		this.employeeDao = employeeDao;
	}

	@SuppressWarnings("unchecked")
	public List<Long> getUserDepartmentIds(final long userId) {
		return getHibernateTemplate().execute(new HibernateCallback<List<Long>>() {
			public List<Long> doInHibernate(Session session) throws HibernateException, SQLException {
				// distinct collapses repeated department links into one ID each.
				SQLQuery sqlQuery = session.createSQLQuery("select distinct dept_id as deptId from ts_user_dept where user_id = :userId");
				sqlQuery.addScalar("deptId", StandardBasicTypes.LONG);
				sqlQuery.setLong("userId", userId);
				return sqlQuery.list();
			}
		});
	}

	@SuppressWarnings("unchecked")
	public List<Long> getUserRoleIds(final long userId) {
		return getHibernateTemplate().execute(new HibernateCallback<List<Long>>() {
			public List<Long> doInHibernate(Session session) throws HibernateException, SQLException {
				// Role IDs are returned as stored, with no distinct and no ordering.
				SQLQuery sqlQuery = session.createSQLQuery("select role_id as rid from ts_user_role where user_id = :userId");
				sqlQuery.addScalar("rid", StandardBasicTypes.LONG);
				sqlQuery.setLong("userId", userId);
				return sqlQuery.list();
			}
		});
	}
}
