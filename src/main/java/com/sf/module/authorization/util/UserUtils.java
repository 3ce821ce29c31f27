/*
 * Returns true for an administrator, meaning only a non-null user whose status equals
 * UserStatus.ROOT.
 */
package com.sf.module.authorization.util;

import com.sf.framework.core.domain.IUser;
import com.sf.framework.core.domain.UserStatus;

/**
 * 用于处理 与 User相关内容的工具类
 *
 */

public class UserUtils {

    public static boolean isAdministrator(IUser user) {
        return (user!=null&&UserStatus.ROOT.equals(user.getStatus()));
    }
}
