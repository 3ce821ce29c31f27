/*
 * Checks that admin gets all four seeded roles as JSON with System Admin first, and that a request
 * naming an unknown user fails with a ServletException whose message holds 401.
 */
package com.sf.module.authorization;

import com.google.gson.JsonObject;

import javax.servlet.ServletException;

public class StartTest extends ActionTestCase {

	public void testRoleListAnswersTheSeededRolesAsJson() throws Exception {
		JsonObject json = call("admin", "role_roleList");
		assertEquals(4, json.getAsJsonArray("allRole").size());
		assertEquals("System Admin", json.getAsJsonArray("allRole").get(0).getAsJsonObject().get("name").getAsString());
	}

	public void testRequestNamingNoKnownUserIsRefused() throws Exception {
		try {
			call("nobody", "role_roleList");
			fail("an unknown user was let in");
		} catch (ServletException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("401"));
		}
	}
}
