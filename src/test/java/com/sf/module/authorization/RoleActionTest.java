/*
 * Runs the role actions through the inherited call helper, which takes a user name, an action name
 * and name/value parameter pairs and gives back the JSON reply. Each test then checks that reply
 * and the rows read through jdbc. Most tests that change data also fetch the matching operation
 * log row with awaitLog and check the operation type, the target id and the description it
 * records.
 */
package com.sf.module.authorization;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class RoleActionTest extends ActionTestCase {

	/**
	 * The order by 1 clause sorts the ids so lists compare reliably; a role with no grants gives
	 * an empty list, which testDelRole relies on.
	 */
	private List<Long> modules(Object roleId) {
		return jdbc.queryForList("select module_id from ts_role_module where role_id = ? order by 1", Long.class, roleId);
	}

	public void testRoleListShowsEachUserTheRolesItMaySee() throws Exception {
		// roleFil filters by name: "er" leaves User Manager and Viewer for admin. clerk sees only
		// Viewer and Auditor at all, and alice gets a JSON null in place of a list.
		assertEquals(List.of("User Manager", "Viewer"), values(call("admin", "role_roleList", "roleFil", "er"), "allRole", "name"));
		assertEquals(List.of("Viewer", "Auditor"), values(call("clerk", "role_roleList"), "allRole", "name"));
		assertEquals(List.of("Auditor"), values(call("clerk", "role_roleList", "roleFil", "Aud"), "allRole", "name"));
		assertTrue(call("alice", "role_roleList").get("allRole").isJsonNull());
	}

	public void testExistRole() throws Exception {
		assertTrue(call("admin", "role_existRole", "role.name", "Viewer").get("existRoleFlag").getAsBoolean());
		assertFalse(call("admin", "role_existRole", "role.name", "Nobody").get("existRoleFlag").getAsBoolean());
	}

	public void testSaveRole() throws Exception {
		assertTrue(call("admin", "role_saveRole", "role.name", "Editor", "role.description", "Edits").get("success").getAsBoolean());
		Map<String, Object> role = jdbc.queryForMap("select * from ts_role where role_name = 'Editor'");
		assertEquals("Edits", role.get("DESCRIPTION"));
		// The log is matched on target_desc, built here as "name | description"; its TARGET_ID
		// must equal the new role's generated id.
		Map<String, Object> log = awaitLog("target_desc = 'Editor | Edits'");
		assertEquals(3, number(log, "LOG_TYPE"));
		assertEquals(((Number) role.get("ROLE_ID")).longValue(), ((Number) log.get("TARGET_ID")).longValue());
	}

	public void testSaveRoleRefusesATakenName() throws Exception {
		JsonObject json = call("admin", "role_saveRole", "role.name", "Viewer");
		assertFalse(json.get("success").getAsBoolean());
		assertTrue(json.get("msg").getAsString().contains("exist"));
		// Counting the rows shows the refused save did not insert a second Viewer.
		assertEquals(1, count("select count(*) from ts_role where role_name = 'Viewer'"));
	}

	public void testCopyRoleHoldsTheSourceModules() throws Exception {
		assertTrue(call("admin", "role_copyRole", "role.id", "2", "role.name", "Manager copy").get("success").getAsBoolean());
		Object id = jdbc.queryForObject("select role_id from ts_role where role_name = 'Manager copy'", Long.class);
		// The copy gets role 2's module ids 1, 2 and 5, and role 2 keeps its own, so copying
		// duplicates the grants and leaves the source unchanged.
		assertEquals(List.of(1L, 2L, 5L), modules(id));
		assertEquals(List.of(1L, 2L, 5L), modules(2));
		awaitLog("target_desc = 'Manager copy'");
	}

	public void testModuleListChecksTheRoleModules() throws Exception {
		// clsField carries the role whose grants mark modules as checked in the returned tree.
		JsonArray tree = call("admin", "role_moduleList", "clsField", "2").getAsJsonArray("allModule");
		JsonObject root = tree.get(0).getAsJsonObject();
		assertEquals("AUTH", root.get("code").getAsString());
		assertTrue(root.get("checked").getAsBoolean());
		JsonArray children = root.getAsJsonArray("children");
		assertEquals(3, children.size());
		assertTrue(children.get(0).getAsJsonObject().get("checked").getAsBoolean());
		assertFalse(children.get(1).getAsJsonObject().get("checked").getAsBoolean());
		// With -1 no role matches, so even the root comes back unchecked.
		root = call("admin", "role_moduleList", "clsField", "-1").getAsJsonArray("allModule").get(0).getAsJsonObject();
		assertFalse(root.get("checked").getAsBoolean());
	}

	public void testUpdateRoleAddsCheckedAndRemovesUncheckedModules() throws Exception {
		JsonObject json = call("admin", "role_updateRole", "role.id", "2", "role.name", "Users", "role.description", "d",
				"modulSel", "1,3", "modulNoSel", "2,6");
		assertTrue(json.get("success").getAsBoolean());
		// Trace: role 2 starts with 1, 2, 5. modulSel 1,3 adds 3, and 1 is already held.
		// modulNoSel 2,6 removes 2, and 6 was never held. That leaves 1, 3, 5.
		assertEquals(List.of(1L, 3L, 5L), modules(2));
		assertEquals("Users", jdbc.queryForObject("select role_name from ts_role where role_id = 2", String.class));
		// New grant rows record the acting user's name in create_emp.
		assertEquals("admin", jdbc.queryForObject("select create_emp from ts_role_module where role_id = 2 and module_id = 3", String.class));
		Map<String, Object> log = awaitLog("operation_type = 4 and target_id = 2");
		assertEquals("Users", log.get("TARGET_DESC"));
	}

	public void testDelRole() throws Exception {
		// delRole takes the role id in roleFil, removes the role with all its module grants, and
		// the log keeps the old name.
		assertTrue(call("admin", "role_delRole", "roleFil", "2").get("success").getAsBoolean());
		assertEquals(0, count("select count(*) from ts_role where role_id = 2"));
		assertEquals(List.of(), modules(2));
		assertEquals("User Manager", awaitLog("operation_type = 3 and target_id = 2").get("TARGET_DESC"));
	}

	public void testRoleRelationThroughUsersAndThroughAccredits() throws Exception {
		// Role 9 is linked to no user and no accredit, so it is the negative case against roles 3
		// and 4.
		jdbc.update("insert into ts_role values (9, 'Unused', null)");
		assertTrue(call("admin", "role_roleRelation", "roleFil", "3").get("hasSuccess").getAsBoolean());
		assertTrue(call("admin", "role_roleRelation", "roleFil", "4").get("hasSuccess").getAsBoolean());
		assertFalse(call("admin", "role_roleRelation", "roleFil", "9").get("hasSuccess").getAsBoolean());
	}

	public void testUserListWithAndWithoutTheRole() throws Exception {
		JsonObject json = call("admin", "role_userList", "roleId", "3", "roleRelated", "true");
		assertEquals(2, json.get("totalSize").getAsInt());
		assertEquals(List.of("alice", "clerk"), values(json, "allUser", "username"));
		assertEquals(List.of("bob", "manager"), values(call("admin", "role_userList", "roleId", "3", "roleRelated", "false"), "allUser", "username"));
	}

	public void testUpdateUsersAddsOrRemovesTheUsers() throws Exception {
		// queryUserRealte "true" adds the listed users to role 4, while "no" removes them, so
		// removing user 4 leaves only user 5.
		assertTrue(call("admin", "role_updateUsers", "roleFil", "4", "userIds", "4,5", "queryUserRealte", "true").get("success").getAsBoolean());
		assertEquals(2, count("select count(*) from ts_user_role where role_id = 4"));
		assertEquals("Auditor", awaitLog("operation_type = 5 and target_id = 4").get("TARGET_DESC"));
		call("admin", "role_updateUsers", "roleFil", "4", "userIds", "4", "queryUserRealte", "no");
		assertEquals(List.of(5L), jdbc.queryForList("select user_id from ts_user_role where role_id = 4", Long.class));
	}
}
