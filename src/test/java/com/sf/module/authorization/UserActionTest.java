/*
 * Drives the user actions through the inherited call helper as admin, manager, clerk or alice,
 * then checks the JSON reply, the ts_user, ts_user_role and ts_user_dept rows and the operation
 * log. Several tests pin down who may act on whom. Requests touching user 1 are answered with a
 * root administrator message, clerk is refused on the sub-manager user 2, and a non-manager sees
 * only accredited departments. Stored passwords are compared with the MD5 hex of the username
 * followed by the password.
 */
package com.sf.module.authorization;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sf.framework.core.service.impl.Md5Encoder;

import java.util.List;
import java.util.Map;

public class UserActionTest extends ActionTestCase {

	/**
	 * The varargs bind the ? placeholders in order.
	 */
	private List<Long> ids(String sql, Object... args) {
		return jdbc.queryForList(sql, Long.class, args);
	}

	public void testUserListByPagePagesAndFilters() throws Exception {
		JsonObject json = call("admin", "user_userListByPage", "pageSize", "2");
		// userLiseSize is the full match count, while allUser holds one page of pageSize rows: 4
		// users, 2 on the page.
		assertEquals(4, json.get("userLiseSize").getAsInt());
		assertEquals(2, json.getAsJsonArray("allUser").size());
		// Here roleRelated takes 1 or 0, not true/false as in the role action. Adding deptCode 111
		// narrows the users without role 3 to bob.
		json = call("admin", "user_userListByPage", "roleId", "3", "roleRelated", "1");
		assertEquals(List.of("alice", "clerk"), values(json, "allUser", "username"));
		json = call("admin", "user_userListByPage", "roleId", "3", "roleRelated", "0", "deptCode", "111");
		assertEquals(List.of("bob"), values(json, "allUser", "username"));
	}

	public void testNonManagerListsOnlyUsersOfDepartmentsAccreditedToIt() throws Exception {
		assertEquals(List.of("bob"), values(call("clerk", "user_userListByPage"), "allUser", "username"));
	}

	public void testSaveUserWithNewEmployeeAndOwnDepartmentTree() throws Exception {
		// selRoles is a JSON array whose ids may be numbers or strings, so both 3 and "4" are
		// saved. With no selectEmpId, a new employee named empName is created.
		JsonObject json = call("admin", "user_saveUser", "addUserName", "Dan", "addUserPassword", "pw1", "deptCode", "120",
				"empName", "Dan Du", "selRoles", "[{\"id\":3},{\"id\":\"4\"}]", "addUserTypeCode", "0", "addDataRightFlg", "1",
				"addDataCreditParams", "6", "checkModelParams", "1", "ownDeptRight", "1");
		assertEquals("true", json.get("message").getAsString());
		Map<String, Object> user = jdbc.queryForMap("select * from ts_user u join tm_employee e on e.emp_id = u.emp_id where username = 'dan'");
		// The username is stored lower-cased, Dan as dan, and the digest covers username plus
		// password, here "danpw1".
		assertEquals(new Md5Encoder().encode("danpw1"), user.get("PASSWORD"));
		assertEquals("Dan Du", user.get("EMP_NAME"));
		assertEquals(5, number(user, "DEPT_ID"));
		long id = number(user, "USER_ID");
		assertEquals(List.of(3L, 4L), ids("select role_id from ts_user_role where user_id = ? order by 1", id));
		// With checkModelParams 1, the own department 5 (code 120) and the credited 6 are stored
		// with inherited_flg 1.
		assertEquals(List.of(5L, 6L), ids("select dept_id from ts_user_dept where user_id = ? and inherited_flg = 1 order by 1", id));
		Map<String, Object> log = awaitLog("target_desc = 'dan'");
		// A successful add is logged with OPERATION_TYPE 2 and OPERATION_RESULT 1; refused saves
		// below log result 0.
		assertEquals(2, number(log, "OPERATION_TYPE"));
		assertEquals(1, number(log, "OPERATION_RESULT"));
	}

	public void testSaveUserForExistingEmployeeWithOwnDepartmentOnly() throws Exception {
		// selectEmpId 6 reuses an existing employee, so tm_employee keeps 7 rows. With
		// checkModelParams 0, only the own department 3 (code 111) is stored, with inherited_flg
		// 0.
		JsonObject json = call("admin", "user_saveUser", "addUserName", "carol", "addUserPassword", "pw", "deptCode", "111",
				"selectEmpId", "6", "addUserTypeCode", "0", "addDataRightFlg", "0", "checkModelParams", "0", "ownDeptRight", "1");
		assertEquals("true", json.get("message").getAsString());
		Map<String, Object> user = jdbc.queryForMap("select * from ts_user where username = 'carol'");
		assertEquals(6, number(user, "EMP_ID"));
		assertEquals(List.of(3L), ids("select dept_id from ts_user_dept where user_id = ? and inherited_flg = 0", user.get("USER_ID")));
		assertEquals(7, count("select count(*) from tm_employee"));
	}

	public void testSaveUserRefusesUnknownDepartmentOrEmployee() throws Exception {
		// An unknown deptCode or an unknown selectEmpId each gives "false" and inserts no user,
		// yet a log row with result 0 is still written.
		assertEquals("false", call("admin", "user_saveUser", "addUserName", "erin", "deptCode", "999", "addDataRightFlg", "0")
				.get("message").getAsString());
		assertEquals("false", call("admin", "user_saveUser", "addUserName", "erin", "deptCode", "111", "selectEmpId", "99",
				"addDataRightFlg", "0").get("message").getAsString());
		assertEquals(0, count("select count(*) from ts_user where username = 'erin'"));
		assertEquals(0, number(awaitLog("target_desc = 'erin'"), "OPERATION_RESULT"));
	}

	public void testExistUser() throws Exception {
		// "Bob" matches the stored bob, so the check ignores case.
		assertTrue(call("admin", "user_existUser", "addUserName", "Bob").get("existUserFlag").getAsBoolean());
		assertFalse(call("admin", "user_existUser", "addUserName", "nobody").get("existUserFlag").getAsBoolean());
	}

	public void testEmpListGivesValidEmployeesMatchingTheExample() throws Exception {
		JsonObject json = call("admin", "user_empList", "selEmp.deptCode", "120", "selEmp.empName", "");
		assertEquals(1, json.get("empLiseSize").getAsInt());
		assertEquals(List.of("Carol Zhang"), values(json, "allEmp", "empName"));
	}

	public void testExistAcc() throws Exception {
		// The answer depends on the calling user: clerk gets true on 111 but not on 121, and
		// manager gets true on 121.
		assertTrue(call("clerk", "user_existAcc", "deptCode", "111").get("existAccFlag").getAsBoolean());
		assertFalse(call("clerk", "user_existAcc", "deptCode", "121").get("existAccFlag").getAsBoolean());
		assertTrue(call("manager", "user_existAcc", "deptCode", "121").get("existAccFlag").getAsBoolean());
	}

	public void testDelUserRemovesUsersWithTheirRoleAndDepartmentRows() throws Exception {
		// delUserIds is a comma list; the log's target_desc is that list as given.
		JsonObject json = call("admin", "user_delUser", "delUserIds", "4,5");
		assertTrue(json.get("success").getAsBoolean());
		assertEquals(0, count("select count(*) from ts_user where user_id in (4, 5)"));
		assertEquals(0, count("select count(*) from ts_user_role where user_id in (4, 5)"));
		assertEquals(0, count("select count(*) from ts_user_dept where user_id in (4, 5)"));
		assertEquals(1, number(awaitLog("operation_type = 3 and target_desc = '4,5'"), "OPERATION_RESULT"));
	}

	public void testDelUserRefusesTheWholeBatchForAProtectedOrAccreditedUser() throws Exception {
		// One protected id refuses the whole batch: because user 1 is the root administrator, user
		// 4 is not deleted either.
		JsonObject json = call("admin", "user_delUser", "delUserIds", "4,1");
		assertFalse(json.get("success").getAsBoolean());
		assertTrue(json.get("message").getAsString().contains("root administrator"));
		assertTrue(call("admin", "user_delUser", "delUserIds", "3").get("message").getAsString().contains("holds an accredit"));
		jdbc.update("delete from ts_accredit_user where user_id = 2");
		// After these accredit rows, manager's delete of user 4 is refused with the sub-manager
		// message; all five users remain.
		jdbc.update("insert into ts_accredit_user values (9, 2, 1, sysdate, date '2300-01-01', '0')");
		jdbc.update("insert into ts_accredit_user values (10, 4, 1, sysdate, date '2300-01-01', '0')");
		assertTrue(call("manager", "user_delUser", "delUserIds", "4").get("message").getAsString().contains("sub-manager"));
		assertEquals(5, count("select count(*) from ts_user"));
		assertEquals(0, number(awaitLog("operation_type = 3 and target_desc = '4,1'"), "OPERATION_RESULT"));
	}

	public void testModUserPasswordStoresTheSaltedDigest() throws Exception {
		// The new digest is of "alicenewpw" and the change time is stamped, with log type 7. User
		// 1's password is refused even for admin.
		assertEquals("true", call("admin", "user_modUserPassword", "selectUserId", "4", "modPassword", "newpw", "username", "alice")
				.get("message").getAsString());
		Map<String, Object> user = jdbc.queryForMap("select * from ts_user where user_id = 4");
		assertEquals(new Md5Encoder().encode("alicenewpw"), user.get("PASSWORD"));
		assertNotNull(user.get("PWD_MODIFIED_TM"));
		assertEquals(1, number(awaitLog("operation_type = 7 and target_id = 4"), "OPERATION_RESULT"));
		assertTrue(call("admin", "user_modUserPassword", "selectUserId", "1", "modPassword", "x", "username", "admin")
				.get("message").getAsString().contains("root administrator"));
	}

	public void testEditRoleSyncSavesRolesDepartmentsStatusAndDataRight() throws Exception {
		// synRoleIds replaces the roles, synDataCreditParams adds department rows, and
		// baseDataLogDesc becomes the log content; the user ends disabled with DATA_RIGHT_FLG 1.
		JsonObject json = call("admin", "user_editRoleSync", "synUserId", "5", "synRoleIds", "2,4", "synDataCreditParams", "4,6",
				"synDataUnCreditParams", "", "editCheckModelParams", "0", "editAccredit", "1", "editUserStatus", "disable",
				"baseDataLogDesc", "edit bob");
		assertEquals("true", json.get("message").getAsString());
		assertEquals(List.of(2L, 4L), ids("select role_id from ts_user_role where user_id = 5 order by 1"));
		assertEquals(List.of(4L, 6L), ids("select dept_id from ts_user_dept where user_id = 5 and inherited_flg = 0 order by 1"));
		Map<String, Object> user = jdbc.queryForMap("select * from ts_user where user_id = 5");
		assertEquals("disable", user.get("STATUS"));
		assertEquals(1, number(user, "DATA_RIGHT_FLG"));
		Map<String, Object> log = awaitLog("operation_type = 4 and target_id = 5");
		assertEquals("bob", log.get("TARGET_DESC"));
		assertEquals("edit bob", log.get("CONTENT"));
	}

	public void testEditRoleSyncChangesOnlyGrantableRolesAndRemovesDepartments() throws Exception {
		// clerk cannot grant role 1, so its edit leaves role 1 in place and sets only the
		// grantable roles to 4.
		jdbc.update("insert into ts_user_role values (1, 4)");
		assertEquals("true", call("clerk", "user_editRoleSync", "synUserId", "4", "synRoleIds", "4", "synDataCreditParams", "",
				"synDataUnCreditParams", "6", "editCheckModelParams", "1", "baseDataLogDesc", "").get("message").getAsString());
		assertEquals(List.of(1L, 4L), ids("select role_id from ts_user_role where user_id = 4 order by 1"));
		// synDataUnCreditParams 6 removes user 4's only department row.
		assertEquals(0, count("select count(*) from ts_user_dept where user_id = 4"));
	}

	public void testWhoMayChangeWhom() throws Exception {
		// Shared edit parameters; with() appends synUserId, so the calls differ only in the target
		// user.
		String[] edit = { "synRoleIds", "", "editCheckModelParams", "0", "baseDataLogDesc", "" };
		assertTrue(call("manager", "user_editRoleSync", with(edit, "synUserId", "1")).get("message").getAsString()
				.contains("root administrator"));
		assertTrue(call("clerk", "user_editRoleSync", with(edit, "synUserId", "2")).get("message").getAsString()
				.contains("sub-manager"));
		assertEquals("true", call("admin", "user_editRoleSync", with(edit, "synUserId", "2")).get("message").getAsString());
	}

	/**
	 * Returns a copy two slots longer, leaving params unchanged so edit can be reused.
	 */
	private static String[] with(String[] params, String name, String value) {
		String[] all = java.util.Arrays.copyOf(params, params.length + 2);
		all[params.length] = name;
		all[params.length + 1] = value;
		return all;
	}

	public void testRoleChoices() throws Exception {
		assertEquals(List.of("Viewer", "Auditor"), values(call("clerk", "user_loginUserRoleListHas"), "loginUserHasRoles", "name"));
		assertEquals(List.of("Viewer"), values(call("admin", "user_roleListHas", "editUser.userId", "4"), "userHasRoles", "name"));
		// For user 4 this lists the roles admin sees minus the Viewer role user 4 already holds.
		assertEquals(List.of("System Admin", "User Manager", "Auditor"),
				values(call("admin", "user_roleListLoginNo", "editUser.userId", "4"), "loginUserNoRoles", "name"));
		// With the accredit flags set, user 3's lists give Viewer and Auditor as held and the
		// other two as not held.
		assertEquals(List.of("Viewer", "Auditor"), values(call("admin", "user_roleListHas", "editUser.userId", "3",
				"accreditFlag1", "accRole"), "userHasRoles", "name"));
		assertEquals(List.of("System Admin", "User Manager"), values(call("admin", "user_roleListLoginNo", "editUser.userId", "3",
				"accreditFlag2", "accRoleNo"), "loginUserNoRoles", "name"));
	}

	public void testDepartmentTrees() throws Exception {
		// Without id the tree starts at the top department, and id 2 lists its children; names
		// come back as code/name, and clerk sees only 111.
		assertEquals(List.of("100/Head Office"), values(call("admin", "user_deptList"), "allDept", "deptName"));
		assertEquals(List.of("111/Beijing Branch", "112/Tianjin Branch"), values(call("admin", "user_deptList", "id", "2"), "allDept", "deptName"));
		assertEquals(List.of("111/Beijing Branch"), values(call("clerk", "user_deptList"), "allDept", "deptName"));
		// clsField picks the user whose departments are checked: "3@" checks only the first child
		// of dept 2, while "2" checks both.
		JsonArray tree = call("admin", "user_loginUserCHKDeptList", "id", "2", "clsField", "3@").getAsJsonArray("loginUserCHKDept");
		assertTrue(tree.get(0).getAsJsonObject().get("checked").getAsBoolean());
		assertFalse(tree.get(1).getAsJsonObject().get("checked").getAsBoolean());
		assertEquals(List.of("true", "true"), values(call("admin", "user_loginUserCHKDeptList", "id", "2", "clsField", "2"),
				"loginUserCHKDept", "checked"));
	}

	public void testFindCheckModel() throws Exception {
		assertEquals("1", call("admin", "user_findCheckModel", "synUserId", "2").get("message").getAsString());
		assertEquals("0", call("admin", "user_findCheckModel", "synUserId", "3").get("message").getAsString());
	}
}
