/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.util;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/** Sets every String property that holds "" to null, so it no longer acts as a query-by-example filter. */
public class BeanUtils {
	public static Object clearEmptyProperty(Object bean) {
		try {
			for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
				if (pd.getPropertyType() == String.class && pd.getReadMethod() != null && pd.getWriteMethod() != null
						&& "".equals(pd.getReadMethod().invoke(bean))) {
					pd.getWriteMethod().invoke(bean, (Object) null);
				}
			}
			return bean;
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
