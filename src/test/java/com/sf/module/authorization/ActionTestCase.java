package com.sf.module.authorization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.opensymphony.xwork2.ActionContext;
import com.sf.module.frameworkimpl.biz.RoleCacheBiz;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.struts2.StrutsSpringTestCase;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Runs actions through the real struts.xml, interceptors and Spring beans on an in-memory H2,
 * which is rebuilt from schema.sql and data.sql before each test.
 */
public abstract class ActionTestCase extends StrutsSpringTestCase {
	protected JdbcTemplate jdbc;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		jdbc = new JdbcTemplate(applicationContext.getBean(DataSource.class));
		// lets the log writer finish an entry of the previous test before the tables are dropped
		Thread.sleep(100);
		DatabasePopulatorUtils.execute(new ResourceDatabasePopulator(new ClassPathResource("schema.sql"),
				new ClassPathResource("data.sql")), jdbc.getDataSource());
		RoleCacheBiz.clearCache();
	}

	/** Calls /authorization/{action}.action as the user, with name, value pairs as parameters. */
	protected JsonObject call(String user, String action, String... params) throws Exception {
		ActionContext.setContext(null);
		request = new MockHttpServletRequest();
		response = new MockHttpServletResponse();
		request.addHeader("X-User", user);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return JsonParser.parseString(executeAction("/authorization/" + action + ".action")).getAsJsonObject();
	}

	/** The field of each object in the JSON array under the name. */
	protected static List<String> values(JsonObject json, String list, String field) {
		List<String> result = new ArrayList<String>();
		for (JsonElement e : json.getAsJsonArray(list)) {
			result.add(e.getAsJsonObject().get(field).getAsString());
		}
		return result;
	}

	protected long count(String sql, Object... args) {
		return jdbc.queryForObject(sql, Long.class, args);
	}

	/** Waits for the user-log writer to save the row the query finds, and answers it. */
	protected Map<String, Object> awaitLog(String where, Object... args) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			List<Map<String, Object>> rows = jdbc.queryForList("select * from ts_user_log where " + where, args);
			if (!rows.isEmpty()) {
				return rows.get(0);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no user log row where " + where);
	}

	protected static int number(Map<String, Object> row, String column) {
		return ((Number) row.get(column)).intValue();
	}
}
