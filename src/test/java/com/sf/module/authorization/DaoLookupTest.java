/*
 * Fetches the module, role and user DAO beans by name from the application context and checks each
 * lookup against fixed rows: module 1's children in order, the first application-type module,
 * role-module id pairs, one user found by code and department, and user 2's department ids.
 */
package com.sf.module.authorization;

import com.sf.module.authorization.dao.IModuleDao;
import com.sf.module.authorization.dao.IRoleDao;
import com.sf.module.authorization.dao.IUserDao;
import com.sf.module.authorization.domain.Module;
import com.sf.module.authorization.domain.User;

import java.util.ArrayList;
import java.util.List;

/** The DAO lookups that no action calls, through the Spring beans on the seed data. */
public class DaoLookupTest extends ActionTestCase {

	public void testLookups() {
		IModuleDao moduleDao = applicationContext.getBean("moduleDao", IModuleDao.class);
		List<String> codes = new ArrayList<String>();
		for (Module module : moduleDao.findChildModules(1L)) {
			codes.add(module.getCode());
		}
		assertEquals(List.of("AUTH_USER", "AUTH_ROLE", "AUTH_ACCREDIT"), codes);
		assertEquals("AUTH", moduleDao.getApplicationTypeModules().get(0).getCode());

		List<Long[]> pairs = applicationContext.getBean("roleDao", IRoleDao.class).getAllRoleModuleIds();
		assertEquals(10, pairs.size());
		boolean found = false;
		for (Long[] pair : pairs) {
			// Each Long is unboxed to compare with the long literals, and |= keeps found true once
			// any pair is role 2 with module 5.
			found |= pair[0] == 2L && pair[1] == 5L;
		}
		assertTrue(found);

		IUserDao userDao = applicationContext.getBean("userDao", IUserDao.class);
		List<User> users = userDao.queryUserByCodeAndDept("bob", null, null, "111");
		assertEquals(1, users.size());
		assertEquals(Long.valueOf(3), users.get(0).getDeptId());
		// The TreeSet sorts the ids and drops duplicates, so the check ignores the order the DAO
		// returns them in.
		assertEquals(List.of(2L, 3L, 4L), new ArrayList<Long>(new java.util.TreeSet<Long>(userDao.getUserDepartmentIds(2))));
	}
}
