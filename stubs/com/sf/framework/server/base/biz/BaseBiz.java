/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.server.base.biz;

import com.sf.framework.core.domain.IUser;
import com.sf.framework.server.core.context.UserContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.context.support.ResourceBundleMessageSource;

/**
 * Global messages come from the bundle "messages", a module's own from "&lt;module&gt;/messages".
 */
public class BaseBiz implements IBiz {
	protected final Log log = LogFactory.getLog(getClass());

	public IUser getCurrentUser() {
		return UserContext.getContext().getCurrentUser();
	}

	public MessageSourceAccessor getMessageSource() {
		return accessor("messages");
	}

	public MessageSourceAccessor getMessageSourceOfModule(String moduleName) {
		return accessor(moduleName + "/messages");
	}

	private static MessageSourceAccessor accessor(String basename) {
		ResourceBundleMessageSource source = new ResourceBundleMessageSource();
		source.setBasename(basename);
		source.setDefaultEncoding("UTF-8");
		return new MessageSourceAccessor(source);
	}
}
