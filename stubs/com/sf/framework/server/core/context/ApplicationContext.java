/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.server.core.context;

import java.io.InputStream;
import java.util.Properties;

/** The running application; its name is the setting application.name of app.properties. */
public class ApplicationContext {
	private static final ApplicationContext CONTEXT = new ApplicationContext();

	private final Application application;

	private ApplicationContext() {
		Properties settings = new Properties();
		try (InputStream in = ApplicationContext.class.getResourceAsStream("/app.properties")) {
			settings.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("app.properties cannot be read", e);
		}
		application = new Application(System.getProperty("application.name", settings.getProperty("application.name")));
	}

	public static ApplicationContext getContext() {
		return CONTEXT;
	}

	public Application getApplication() {
		return application;
	}

	public static class Application {
		private final String name;

		Application(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
