package com.sf.module.frameworkimpl.util;

import javax.servlet.http.HttpServletRequest;

public class RequestResponseUtils {

	/** The client address: the X-Forwarded-For header when a proxy set it, else the remote address. */
	public static String getIpAddr(HttpServletRequest request) {
		if (request == null) {
			return null;
		}
		String ip = request.getHeader("X-Forwarded-For");
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getRemoteAddr();
		}
		return ip;
	}
}
