/*
 * Persists delegated-authorization (accredit) records and their links to departments and roles.
 * Records are matched by the delegate's user id in the AccReditUser table. The links live in
 * TS_ACCREDIT_DEPT and TS_ACCREDIT_ROLE and are mostly written with native SQL inside
 * HibernateTemplate callbacks. Both the three-argument department save and the role save take
 * comma-separated id strings and apply removals before inserts, while cancelAccreditUsers removes
 * a user's links and record together. findAccreditPageBy pages candidate users through a native id
 * query built by buildQuerySql, then loads the User entities for that page by id, using table
 * names from the injected hbMappingHolder.
 */
package com.sf.module.authorization.dao;

import com.sf.framework.base.IPage;
import com.sf.framework.core.Page;
import com.sf.framework.core.exception.DaoException;
import com.sf.framework.server.base.dao.BaseEntityDao;
import com.sf.framework.server.core.context.UserContext;
import com.sf.module.authorization.domain.AccReditUser;
import com.sf.module.authorization.domain.User;
import com.sf.module.authorization.util.Constant;
import com.sf.module.frameworkimpl.domain.QueryParam;
import com.sf.module.frameworkimpl.util.DaoHelper;
import com.sf.module.frameworkimpl.util.HbMappingHolder;
import com.sf.module.organization.domain.Department;
import com.sf.module.organization.domain.Employee;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
 * 功能：委托授权dao实现类<br>
 */
public class AccReditUserDao extends BaseEntityDao<AccReditUser> implements IAccReditUserDao {

    @Resource
    private HbMappingHolder hbMappingHolder;

    /**
     * Fills two defaults before the insert. operateTm becomes the current time. usedTm becomes
     * Constant.ACCREDIT_USERDATE, the far-future date the action also stores, so
     * findAccreditByUserid, which keeps only records whose usedTm is at or after now, treats such a
     * record as current.
     */
    @Override
    public Long save(AccReditUser entity) throws DaoException {
        if (entity.getOperateTm() == null) {
            entity.setOperateTm(new Date());
        }
        if (entity.getUsedTm() == null) {
            entity.setUsedTm(java.sql.Date.valueOf(Constant.ACCREDIT_USERDATE));
        }
        Long id = super.save(entity);

        // Flushing writes the insert at once, so native SQL run later in the same session finds
        // the new row instead of a pending one.
        super.flush();

        return id;
    }

    public void setHbMappingHolder(HbMappingHolder hbMappingHolder) {
        this.hbMappingHolder = hbMappingHolder;
    }

    private String getTableNameOf(Class<?> clz) {
        return hbMappingHolder.getTableName(clz);
    }

    /*
     * (non-Javadoc)
     * @see com.sf.module.authorization.dao.IAccReditUserDao#cancelAccreditUsers(java.lang.String)
     */
    public void cancelAccreditUsers(final String accreditUserIds) throws Exception {
        // For each id in the comma-separated string, the role links, the department links and then
        // the accredit record are deleted, all in one session. The three statements are prepared
        // once and rebound per id. The link deletes are native SQL, while the record delete is HQL
        // against the entity class name. Each entry must parse as a long, so a blank or
        // non-numeric entry throws NumberFormatException.
        super.getHibernateTemplate().execute(new HibernateCallback<Object>() {
            public Object doInHibernate(Session session) throws HibernateException, SQLException {
                String[] strs = accreditUserIds.split(",");
                String delRoleSQL = "delete from TS_ACCREDIT_ROLE where USER_ID = ?"; //删除角色授权关系
                String delDeptSQL = "delete from TS_ACCREDIT_DEPT where USER_ID = ?"; //删除部门授权关系
                String delUser = "delete from " + entityClass.getName() + " where userId = ?"; //删除授权记录
                SQLQuery roleQuery = session.createSQLQuery(delRoleSQL);
                SQLQuery deptQuery = session.createSQLQuery(delDeptSQL);
                Query userQuery = session.createQuery(delUser);
                for (int i = 0; i < strs.length; i++) {
                    if (strs[i] == null) {
                        continue;
                    }
                    Long userId = Long.valueOf(strs[i]);
                    roleQuery.setLong(0, userId);
                    deptQuery.setLong(0, userId);
                    userQuery.setLong(0, userId);
                    roleQuery.executeUpdate();
                    deptQuery.executeUpdate();
                    userQuery.executeUpdate();
                }
                return null;
            }
        });
    }

    /**
     * Counts the matching users first, then fetches one page. pageIndex is zero-based: with
     * pageSize 20 and pageIndex 2, firstIndex is 40. A total of 45 then yields the 5 ids from row
     * 40, while a total of 40 skips both fetches and the Page carries null data with total 40.
     */
    public IPage<User> findAccreditPageBy(final QueryParam queryParam, final boolean isSysMgr) {
        final Map<String, Object> params = new HashMap<String, Object>();
        final String sql = buildQuerySql(queryParam, isSysMgr, params).toString();
        final int pageSize = queryParam.getPageSize();//每页的条数
        final int pageIndex = queryParam.getPageIndex();//当前页码
        return getHibernateTemplate().execute(
                new HibernateCallback<IPage<User>>() {
                    public IPage<User> doInHibernate(Session session) {
                        // Wrapping the built query in count(1) counts its distinct user ids. The
                        // same named parameters are bound on both the count query and the page
                        // query from the one params map.
                        String countSql = "select count(1) from (" + sql + ")";
                        Query countQry = session.createSQLQuery(countSql);
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            countQry.setParameter(entry.getKey(), entry.getValue());
                        }

                        Number n = (Number) countQry.uniqueResult();
                        int total = n.intValue();

                        int firstIndex = pageSize * pageIndex;
                        List<User> data = null;
                        if (total > firstIndex) {
                            //执行分页查询
                            Query query = session.createSQLQuery(sql).addScalar(
                                    "USER_ID", StandardBasicTypes.LONG);
                            for (Map.Entry<String, Object> entry : params.entrySet()) {
                                query.setParameter(entry.getKey(), entry.getValue());
                            }
                            // The offset and limit apply to the id query only. The entity query
                            // afterwards loads exactly those ids.
                            query.setFirstResult(firstIndex);
                            query.setMaxResults(pageSize);
                            List<Long> userIds = query.list();

                            // Which users are on the page comes from the id query. The users
                            // themselves are then loaded by id through Criteria, in username order.
                            DetachedCriteria dtCriteria = DetachedCriteria.forClass(User.class);
                            dtCriteria.add(Restrictions.in("id", userIds));
                            dtCriteria.addOrder(Order.asc("username"));
                            Criteria criteria = dtCriteria.getExecutableCriteria(session);
                            data = criteria.list();
                        }

                        return new Page<User>(data, total, pageSize, pageIndex);
                    }
                });
    }

    /**
     * 构建委托授权查询的sql，和参数
     * 
     * @param queryParam 查询条件对象
     * @param isSysMgr 当前用户是不是系统管理员
     * @param params 输出的查询参数
     * @return sql对象
     */
    private StringBuffer buildQuerySql(QueryParam queryParam, boolean isSysMgr,
            Map<String, Object> params) {
        String username = queryParam.getQueryValue("username");
        String empName = queryParam.getQueryValue("empName");
        String empCode = queryParam.getQueryValue("empCode");
        String deptCode = queryParam.getQueryValue("deptCode");
        String empOfficephone = queryParam.getQueryValue("empOfficephone");
        String isAccreditStr = queryParam.getQueryValue("isAccredit");
        // isAccredit is true for "on", for "1" or for "true" in any letter case. Null, empty and
        // every other text mean false.
        boolean isAccredit = (StringUtils.isNotEmpty(isAccreditStr) && ("on"
                .equals(isAccreditStr) || "1".equals(isAccreditStr) || Boolean
                .valueOf(isAccreditStr)));
        // Used only together with isAccredit when the type filter is added at the end.
        boolean excludeSubSysMgr = !isSysMgr;

        StringBuffer querySql = new StringBuffer();
        String tsAccreditUser = getTableNameOf(AccReditUser.class);
        String tsUser = getTableNameOf(User.class);
        String tmEmployee = getTableNameOf(Employee.class);
        String tmDepartment = getTableNameOf(Department.class);
        // The outer query right-joins the accredit table onto the candidate users, so a candidate
        // without an accredit record still appears, with null accr columns. distinct collapses the
        // repeats when one user has several records.
        querySql.append("select distinct queryResult.user_id as USER_ID from " + tsAccreditUser
                + " accr right join ");

        querySql.append("(select dep.dept_id, u.user_id, u.username, emp.emp_name, emp.emp_code, emp.emp_officephone, ");
        querySql.append("dep.dept_code from " + tsUser + " u, " + tmEmployee + " emp, " + tmDepartment
                + " dep");

        // Users are tied to their employee and to that employee's department. Only departments
        // with delete_flg '0' count, and users whose status equals Constant.USER_STATUS_ROOT are
        // dropped.
        querySql.append(" where u.emp_id = emp.emp_id and emp.dept_code = dep.dept_code");
        querySql.append(" and dep.delete_flg = '0' ");
        if (username != null && username.length() != 0) {
            querySql.append(" and u.username = :username");
            params.put("username", username);
        }

        querySql.append(" and u.status <> '")
                .append(Constant.USER_STATUS_ROOT).append("'");

        if (empName != null && empName.length() != 0) {
            querySql.append(" and emp.emp_name like :empName");
            // empName is a substring match, so "li" binds "%li%".
            params.put("empName", "%" + empName + "%");
        }
        if (empCode != null && empCode.length() != 0) {
            querySql.append(" and emp.emp_code = :empCode");
            params.put("empCode", empCode);
        }
        if (empOfficephone != null && empOfficephone.length() != 0) {
            querySql.append(" and emp.emp_officephone = :empOfficephone");
            params.put("empOfficephone", empOfficephone);
        }
        if (deptCode != null && deptCode.length() != 0) {
            querySql.append(" and dep.dept_code = :deptCode");
            params.put("deptCode", deptCode);
        }
        // Non-administrators only see users in departments linked to the current user in
        // ts_accredit_dept. This filter and the exclusion below both bind :userId to the current
        // user's id, so the second put overwrites it with the same value.
        if (!isSysMgr) {
            querySql.append(" and dep.dept_id in(select dept_id from ts_accredit_dept where user_id = :userId)");
            params.put("userId", UserContext.getContext().getCurrentUser().getId());
        }
        querySql.append(" order by u.username");
        querySql.append(") queryResult on queryResult.user_id = accr.user_id where 1 > 0");

        //排除当前的登录用户
        querySql.append(" and (accr.user_id is null or accr.user_id <> :userId)");
        // The test works on the accredit side of the join. A candidate whose record has user_id
        // equal to the current user is dropped, and candidates without a record pass through the
        // null branch.
        params.put("userId", UserContext.getContext().getCurrentUser().getId());

        //添加授权状态过滤条件
        if (isAccredit) {
            // When isAccredit is true, only candidates with an accredit record are kept; the else
            // branch keeps only those without one.
            querySql.append(" and accr.user_id is not null");
        } else {
            querySql.append(" and accr.user_id is null");
        }
        //排除查询被授权用户为子系统管理员状态
        if (excludeSubSysMgr && isAccredit) {
            // For non-administrators listing users who have records, records with type_code '0'
            // are left out. Administrators, and listings of users without a record, get no type
            // filter.
            querySql.append(" and accr.type_code <> '")
                    .append("0").append("'");
        }
        return querySql;
    }

    // 根据userId判断委托授权表中该用户是否已设置为被授权人，如已经设置为被授权人返回true,否则返回false
    public boolean existAccredit(Long userId) {
        // Counts every record for the user regardless of usedTm, unlike findAccreditByUserid, so
        // an expired record still yields true.
        DetachedCriteria criteria = DetachedCriteria.forClass(AccReditUser.class);
        criteria.add(Restrictions.eq("userId", userId));
        if (countBy(criteria) > 0) { // 表示已设置为被授权人
            return true;
        } else {
            return false;
        }
    }

    // 根据userId查找委托授权记录
    public AccReditUser findAccreditByUserid(Long userId) {
        DetachedCriteria criteria = DetachedCriteria.forClass(AccReditUser.class);
        criteria.add(Restrictions.eq("userId", userId));
        // Keeps only records whose usedTm is at or after now. No order is set, so with several
        // matches the first row the database returns is used, and no match gives null.
        criteria.add(Restrictions.ge("usedTm", new Date()));
        List<AccReditUser> returnList = findBy(criteria);
        if (returnList == null || returnList.size() == 0) {
            return null;
        } else {
            return returnList.get(0);
        }
    }

    /**
     * 获取（被）授权人能够授权的部门集合
     * 
     * @param userId （被）授权人的UserID
     * @return (被）授权人能够授权的部门集合
     */
    public List<Long> getAccReditDeptListByUserID(final Long userId) {
        // A null userId returns null, not an empty list, so callers have to handle both.
        if (userId == null) {
            return null;
        }

        return getHibernateTemplate().execute(
                new HibernateCallback<List<Long>>() {
                    public List<Long> doInHibernate(Session session) {

                        Query query = session
                                .createSQLQuery(
                                        "select a.dept_id from ts_accredit_dept a where a.user_id = :userId")
                                .addScalar("dept_id", StandardBasicTypes.LONG);
                        query.setLong("userId", userId);
                        return query.list();
                    }
                });
    }

    /**
     * 保存（被）授权人的同步部门信息
     * 
     * @param userId
     * @param deptIdStr
     * @throws Exception
     */
    public void saveAccreditUserDepts(final Long userId, final String deptIdStr)
            throws Exception {
        // Nothing is written when either argument is null. Every non-blank id becomes a new row
        // with no check for existing links. Blanks such as the middle entry of "3,,7" are skipped,
        // and a non-numeric entry throws NumberFormatException.
        if ((userId == null) || (deptIdStr == null)) {
            return;
        }

        final String[] synDeptIdList = deptIdStr.split(",");
        if ((synDeptIdList == null) || (synDeptIdList.length == 0)) {
            return;
        }

        getHibernateTemplate().execute(new HibernateCallback<Object>() {
            @Override
            public Object doInHibernate(final Session session) {
                String sql = "insert into ts_accredit_dept(dept_id, user_id) values(?, ?)";
                Query query = session.createSQLQuery(sql);
                for (int i = 0; i < synDeptIdList.length; i++) {
                    if ((synDeptIdList[i] == null)
                            || ("".equals(synDeptIdList[i].trim()))) {
                        continue;
                    }
                    // The placeholders are dept_id then user_id, matching this statement's column
                    // list.
                    query.setLong(0, Long.valueOf(synDeptIdList[i]));
                    query.setLong(1, userId);
                    query.executeUpdate();
                }
                return null;
            }

        });

    }

    /**
     * 获取不在被授权人的同步部门信息中的部门信息
     * 
     * @param deptIdStr
     * @param userId
     * @throws Exception
     */
    private List<Long> getSynNotExistDeptIds(final String deptIdStr, final Long userId)
            throws Exception {
        // Returns the requested ids not yet linked to the user: stored {1, 2} and deptIdStr "2,3"
        // give [3]. It returns null when userId or deptIdStr is null or the parsed set is empty,
        // which the caller treats as nothing to insert.
        if ((userId == null) || (deptIdStr == null)) {
            return null;
        }

        final Set<Long> deptIds = DaoHelper.stringToLongSet(deptIdStr, ",");
        if (deptIds.isEmpty()) {
            return null;
        }
        
        return getHibernateTemplate().execute(new HibernateCallback<List<Long>>() {

            @Override
            public List<Long> doInHibernate(final Session session) {
                Query query = session
                        .createSQLQuery(
                                "select dept_id from ts_accredit_dept where user_id = :userId")
                        .addScalar("dept_id", StandardBasicTypes.LONG);
                query.setLong("userId", userId);
                List<Long> tempList = query.list();
                List<Long> returnList = new ArrayList<Long>();
                for (Long deptId : deptIds) {
                    if (!tempList.contains(deptId)) {
                        returnList.add(deptId);
                    }
                }
                return returnList;

            }
        });

    }

    /**
     * 保存（被）授权人的同步部门信息和解除授权信息
     * 
     * @param userId 被授权人ID
     * @param deptIdStr 同步部门
     * @param noDeptIdStr 解除授权部门
     */
    public void saveAccreditUserDepts(final Long userId, final String deptIdStr,
            final String noDeptIdStr) throws Exception {
        if (userId == null) {
            return;
        }

        // The missing ids are computed before the callback runs its deletes. An id in both strings
        // that was already linked is therefore not in synDeptIdList and ends up removed: stored
        // {5}, deptIdStr "5" and noDeptIdStr "5" leave no link for 5.
        final List<Long> synDeptIdList = getSynNotExistDeptIds(deptIdStr, userId);
        final Set<Long> noDeptIds = DaoHelper.stringToLongSet(noDeptIdStr, ",");

        getHibernateTemplate().execute(new HibernateCallback<Object>() {
            @Override
            public Object doInHibernate(final Session session) {
                if (!noDeptIds.isEmpty()) {
                    // The delete statement, the id set and the userId binding go to
                    // DaoHelper.executeUpdateInAll together with the literal 50.
                    String sql = "delete ts_accredit_dept where user_id = :userId and dept_id in (:deptIds)";
                    Query deleteQry = session.createSQLQuery(sql);
                    DaoHelper.executeUpdateInAll(deleteQry, "deptIds", noDeptIds, 50, "userId",
                            userId);
                }

                // When deptIdStr holds no id, synDeptIdList is null, and returning here keeps the
                // loop off it.
                if (synDeptIdList == null) {
                    return null;
                }

                // Here the column order is user_id then dept_id, so the bindings are the reverse
                // of the two-argument overload.
                String insertSql = "insert into ts_accredit_dept(user_id, dept_id) values(?, ?)";
                Query query = session.createSQLQuery(insertSql);
                for (Long deptId : synDeptIdList) {
                    query.setLong(0, userId);
                    query.setLong(1, deptId);
                    query.executeUpdate();
                }
                return null;
            }
        });

    }

    /**
     * 设置（被）授人的角色权限
     * 
     * @param userId （被）授人ID
     * @param roleIdStr 授权角色ID字符串
     * @param loginUserRoleIds 解除授权角色ID字符串
     */
    public void saveAccreditUserRoles(final Long userId, final String roleIdStr,
            final String loginUserRoleIds) throws Exception {
        // A null userId writes nothing.
        if (userId == null) {
            return;
        }
        getHibernateTemplate()
                .execute(
                        new HibernateCallback<Object>() {
                            public Object doInHibernate(Session session) {
                                // Removals listed in loginUserRoleIds run before inserts from
                                // roleIdStr, so a role id in both strings ends up granted. Inserts
                                // do not check for rows already present.
                                if (loginUserRoleIds != null && !"".equals(loginUserRoleIds.trim())) {
                                    Set<Long> roleIds = DaoHelper
                                            .stringToLongSet(loginUserRoleIds, ",");
                                    if (!roleIds.isEmpty()) {
                                        // Uses the same pattern as the department delete, here
                                        // passing 20 instead of 50.
                                        String delSql = "delete ts_accredit_role where user_id = :userId and role_id in (:roleId)";
                                        Query deleteQry = session
                                                .createSQLQuery(delSql);
                                        DaoHelper.executeUpdateInAll(deleteQry, "roleId", roleIds,
                                                20, "userId", userId);
                                    }
                                }
                                // roleIdStr is only checked for length, while loginUserRoleIds is
                                // trimmed first, so a whitespace-only roleIdStr still reaches
                                // stringToLongSet.
                                if (roleIdStr != null && roleIdStr.length() > 0) {
                                    Set<Long> roleIds = DaoHelper.stringToLongSet(roleIdStr, ",");
                                    if (!roleIds.isEmpty()) {
                                        String insertSql = "insert into ts_accredit_role(role_id, user_id) values(?, ?)";
                                        Query insertQry = session.createSQLQuery(insertSql);
                                        for (Long roleId : roleIds) {
                                            insertQry.setLong(0, roleId);
                                            insertQry.setLong(1, userId);
                                            insertQry.executeUpdate();
                                        }
                                    }
                                }
                                return null;
                            }
                        });
    }

    /**
     * 更新被授权人状态
     * @param accreditUserIds  被授权人ids
     */
    public void updateUserStatus(final String accreditUserIds)
            throws Exception {
        // Null or empty input does nothing.
        if ((accreditUserIds == null) || ("".equals(accreditUserIds)))
            return;

        final String[] strs = accreditUserIds.split(",");
        if ((strs == null) || (strs.length == 0))
            return;
        getHibernateTemplate().execute(new HibernateCallback<Object>() {
            @Override
            public Object doInHibernate(Session session) {
                StringBuffer updateSqls = new StringBuffer();
                // An HQL bulk update on the User entity sets statusFlag to
                // Constant.USER_STATUS_ENABLE for each listed id. The statement is built once and
                // rebound per id. Blank entries are skipped, and a non-numeric one throws
                // NumberFormatException.
                updateSqls.append("update " + User.class.getName() + " set statusFlag = '"); //$NON-NLS-1$
                updateSqls.append(Constant.USER_STATUS_ENABLE);
                updateSqls.append("' where id = ?"); //$NON-NLS-1$
                Query query = session.createQuery(updateSqls.toString());
                for (String userIdStr : strs) {
                    if ((userIdStr == null) || ("".equals(userIdStr))) {
                        continue;
                    }

                    query.setLong(0, Long.valueOf(userIdStr));
                    query.executeUpdate();
                }
                return null;
            }
        });
    }
}
