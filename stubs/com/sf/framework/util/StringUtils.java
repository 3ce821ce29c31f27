/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.util;

public class StringUtils {
	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
