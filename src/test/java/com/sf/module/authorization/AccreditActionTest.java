/*
 * Checks the accreditation actions end to end through ActionTestCase: each test calls an action as
 * a named user, reads the JSON answer, then inspects ts_accredit_user, ts_accredit_role and
 * ts_accredit_dept and the log row that the writer thread saves later. Expected names and ids rest
 * on the rows loaded before each test; the tests show user 1 as the root administrator, user 4 as
 * alice, user 5 as bob, and type code '0' marking a sub-manager.
 */
package com.sf.module.authorization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AccreditActionTest extends ActionTestCase {

	/**
	 * Sorted so assertions ignore the action's row order; a JSON null under queryUsers gives an
	 * empty list.
	 */
	private static List<String> usernames(JsonObject json) {
		List<String> result = new ArrayList<String>();
		if (json.get("queryUsers").isJsonArray()) {
			for (JsonElement e : json.getAsJsonArray("queryUsers")) {
				result.add(e.getAsJsonObject().get("username").getAsString());
			}
		}
		java.util.Collections.sort(result);
		return result;
	}

	private List<Long> ids(String sql, Object... args) {
		return jdbc.queryForList(sql, Long.class, args);
	}

	public void testInitPageTellsASystemManager() throws Exception {
		assertTrue(call("admin", "accredit_initPage").get("isSysMgr").getAsBoolean());
		assertTrue(call("manager", "accredit_initPage").get("isSysMgr").getAsBoolean());
		assertFalse(call("clerk", "accredit_initPage").get("isSysMgr").getAsBoolean());
	}

	public void testUserListByAccreditStateAndFilters() throws Exception {
		JsonObject json = call("admin", "accredit_userList");
		// Without isAccredit the action lists users not yet accredited, two of them here.
		assertEquals(2, json.get("totalSize").getAsInt());
		assertEquals(List.of("alice", "bob"), usernames(json));
		// The values "on", "1" and "false" all drive the same switch, mirroring how a checkbox
		// posts.
		assertEquals(List.of("clerk", "manager"), usernames(call("admin", "accredit_userList", "isAccredit", "on")));
		assertEquals(List.of("bob"), usernames(call("admin", "accredit_userList", "empOfficephone", "010-5000")));
		// Filters combine: the name fragment "Ali" and dept code 121 both have to match.
		assertEquals(List.of("alice"), usernames(call("admin", "accredit_userList", "empName", "Ali", "deptCode", "121")));
	}

	public void testNonManagerSeesNoSubManagerAmongAccreditedUsers() throws Exception {
		assertEquals(List.of("bob"), usernames(call("clerk", "accredit_userList", "isAccredit", "false")));
		// Accredits bob, who then shows among the accredited users the clerk can see.
		jdbc.update("insert into ts_accredit_user values (9, 5, 1, sysdate, date '2300-01-01', '1')");
		assertEquals(List.of("bob"), usernames(call("clerk", "accredit_userList", "isAccredit", "1")));
		// Making bob's accreditation type '0', a sub-manager, hides him from the clerk.
		jdbc.update("update ts_accredit_user set type_code = '0' where user_id = 5");
		assertEquals(List.of(), usernames(call("clerk", "accredit_userList", "isAccredit", "1")));
	}

	public void testQueryAccredit() throws Exception {
		// User 2 holds a current sub-manager accreditation.
		JsonObject accredit = call("admin", "accredit_queryAccredit", "accreditUserId", "2").getAsJsonObject("accredit");
		assertEquals("0", accredit.get("accreditUserTypeCode").getAsString());
		assertFalse(accredit.get("expired").getAsBoolean());
		// Alice has no accreditation row, yet the action answers an object carrying her id and a
		// null used time.
		accredit = call("admin", "accredit_queryAccredit", "accreditUserId", "4").getAsJsonObject("accredit");
		assertEquals(4, accredit.get("userId").getAsInt());
		assertTrue(accredit.get("usedTm").isJsonNull());
	}

	public void testSaveAccreditWithRolesAndDepartments() throws Exception {
		// A used time of today already counts as expired, as the queryAccredit call below checks.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Roles go as a JSON array of ids, departments as a comma-separated id list.
		JsonObject json = call("admin", "accredit_saveAccredit", "accreditUserId", "4", "accreditUserTypeCode", "1", "usedTm", today,
				"roles", "[{\"id\":3},{\"id\":4}]", "synDataCreditParams", "5,6");
		assertEquals("true", json.get("message").getAsString());
		assertEquals("1", jdbc.queryForObject("select type_code from ts_accredit_user where user_id = 4", String.class));
		assertEquals(List.of(3L, 4L), ids("select role_id from ts_accredit_role where user_id = 4 order by 1"));
		assertEquals(List.of(5L, 6L), ids("select dept_id from ts_accredit_dept where user_id = 4 order by 1"));
		assertTrue(call("admin", "accredit_queryAccredit", "accreditUserId", "4").getAsJsonObject("accredit").get("expired").getAsBoolean());
		// The log is written asynchronously, so the test polls: type 4 accredit, operation 2 add,
		// result 1 success.
		Map<String, Object> log = awaitLog("log_type = 4 and operation_type = 2 and target_id = 4");
		assertEquals("alice", log.get("TARGET_DESC"));
		assertEquals(1, number(log, "OPERATION_RESULT"));
	}

	public void testSaveAccreditRefusals() throws Exception {
		// Order matters: the manager cannot make user 5 a sub-manager, admin then does, and
		// afterwards the manager cannot change that sub-manager either.
		assertTrue(call("manager", "accredit_saveAccredit", "accreditUserId", "5", "accreditUserTypeCode", "0")
				.get("message").getAsString().contains("Only the root administrator"));
		// The root administrator, user 1, cannot be accredited at all.
		assertTrue(call("admin", "accredit_saveAccredit", "accreditUserId", "1", "accreditUserTypeCode", "1")
				.get("message").getAsString().contains("root administrator"));
		assertEquals("true", call("admin", "accredit_saveAccredit", "accreditUserId", "5", "accreditUserTypeCode", "0")
				.get("message").getAsString());
		assertEquals(List.of(5L), ids("select user_id from ts_accredit_user where type_code = '0' and user_id <> 2"));
		assertTrue(call("manager", "accredit_saveAccredit", "accreditUserId", "5", "accreditUserTypeCode", "1")
				.get("message").getAsString().contains("sub-manager"));
		// Still exactly one row for user 5, so the refused change neither duplicated nor removed
		// it.
		assertEquals(1, count("select count(*) from ts_accredit_user where user_id = 5"));
	}

	public void testEditUserAccSyncReplacesGrantableRolesAndDepartments() throws Exception {
		// roles and synDataCreditParams grant, synDataUnCreditParams revokes: the clerk ends with
		// role 2 and department 4 only.
		JsonObject json = call("manager", "accredit_editUserAccSync", "selectUserIds", "3", "roles", "2",
				"synDataCreditParams", "4", "synDataUnCreditParams", "3", "baseDataLogDesc", "edit clerk");
		assertEquals("true", json.get("message").getAsString());
		assertEquals(List.of(2L), ids("select role_id from ts_accredit_role where user_id = 3"));
		assertEquals(List.of(4L), ids("select dept_id from ts_accredit_dept where user_id = 3"));
		// baseDataLogDesc becomes the log content; operation 4 is edit.
		assertEquals("edit clerk", awaitLog("log_type = 4 and operation_type = 4 and target_id = 3").get("CONTENT"));
		// A credit list of just "," grants nothing while department 4 is revoked, which leaves the
		// clerk with no departments.
		assertEquals("true", call("manager", "accredit_editUserAccSync", "selectUserIds", "3", "synDataCreditParams", ",",
				"synDataUnCreditParams", "4", "baseDataLogDesc", "none").get("message").getAsString());
		assertEquals(0, count("select count(*) from ts_accredit_dept where user_id = 3"));
	}

	public void testCancelAccredit() throws Exception {
		// Disables user 3 first so the test can see the cancellation set the status back to
		// enable.
		jdbc.update("update ts_user set status = 'disable' where user_id = 3");
		assertEquals("true", call("admin", "accredit_cancelAccredit", "selectUserIds", "3").get("message").getAsString());
		assertEquals(0, count("select count(*) from ts_accredit_user where user_id = 3"));
		assertEquals(0, count("select count(*) from ts_accredit_role where user_id = 3"));
		assertEquals(0, count("select count(*) from ts_accredit_dept where user_id = 3"));
		assertEquals("enable", jdbc.queryForObject("select status from ts_user where user_id = 3", String.class));
		// A batch cancel logs the selected ids as the target description; operation 3 is delete.
		assertEquals(1, number(awaitLog("log_type = 4 and operation_type = 3 and target_desc = '3'"), "OPERATION_RESULT"));
	}

	public void testCancelAccreditRefusesTheBatchForAProtectedUser() throws Exception {
		// One protected id refuses the whole batch: user 1 when admin cancels, user 2, a
		// sub-manager, when the manager does.
		assertTrue(call("admin", "accredit_cancelAccredit", "selectUserIds", "3,1").get("message").getAsString()
				.contains("root administrator"));
		assertTrue(call("manager", "accredit_cancelAccredit", "selectUserIds", "3,2").get("message").getAsString()
				.contains("sub-manager"));
		// Both seeded accreditation rows remain, so no part of a refused batch was applied.
		assertEquals(2, count("select count(*) from ts_accredit_user"));
		// The refusal is still logged, with result 0 for failure.
		assertEquals(0, number(awaitLog("target_desc = '3,1'"), "OPERATION_RESULT"));
	}
}
