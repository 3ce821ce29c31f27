/*
 * String constants for session keys, the admin login name, the status strings that User maps to
 * UserStatus, user type codes and the default end date for account accreditation.
 */
package com.sf.module.authorization.util;

public class Constant {

    public static final String KEY_USER = "com.sf.module.cmscommon.User";

    public static final String KEY_EMPLOYEE = "com.sf.module.cmscommon.Employee";
    
    public static final String ADMIN_USERNAME = "admin";

    public static final String USER_STATUS_ROOT ="root";
    
    public static final String USER_STATUS_DISABLE ="disable";
    
    public static final String USER_STATUS_ENABLE ="enable";
    
    public static final String USER_TYPE_MANAGER ="0";

	/**
	 * Same value as USER_TYPE_MANAGER, so a comparison against either one matches both.
	 */
	public static final String USER_TYPE_EXTERNAL ="0";
	
	public static final String USER_TYPE_INTERNAL ="1";
    
    //账号委托默认截止日期
    public static final String ACCREDIT_USERDATE ="2300-01-01";

}
