/*
 * Handles the user authorization screens: it pages users, loads one user's authorization record,
 * saves a record with its roles and department ids, applies grant and revoke changes to several
 * users at once, and cancels authorizations. Request values arrive through the Struts setters.
 * Each action method hands them to IAccreditBiz, and also to IUserBiz for the login user's roles,
 * then leaves the results in fields that the view reads through getters. Every action method that
 * completes returns "success". The write methods report their outcome in message, as "true" or
 * error text, and leave an audit string in logContent.
 */
package com.sf.module.authorization.action;

import com.sf.framework.base.IPage;
import com.sf.framework.server.base.action.BaseGridAction;
import com.sf.framework.util.JsonUtils;
import com.sf.module.authorization.biz.IAccreditBiz;
import com.sf.module.authorization.biz.IUserBiz;
import com.sf.module.authorization.domain.AccReditUser;
import com.sf.module.authorization.domain.Role;
import com.sf.module.authorization.domain.User;
import com.sf.module.authorization.util.Constant;
import com.sf.module.frameworkimpl.domain.QueryParam;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.struts2.ServletActionContext;

public class AccreditAction extends BaseGridAction<User>
{

    private static final long serialVersionUID = 1L;

    private String message;

    private IAccreditBiz accreditBiz;

    private boolean success = true;

    private String baseDataLogDesc;

    private Collection<User> queryUsers;

    private long totalSize;

    /**
     * Starts as an empty record so saveAccredit can fill it; queryAccredit replaces it with the
     * lookup result, which may be null.
     */
    private AccReditUser accredit = new AccReditUser();

    private Long accreditUserId;

    private String roles;

    private String synDataCreditParams;

    private String synDataUnCreditParams;

    private String accreditUserTypeCode;

    private String usedTm;

    private String selectUserIds;

    private IUserBiz userBiz;

    private boolean isSysMgr = false;

    /**
     * Audit text for the last write action; saveAccredit, editUserAccSync and cancelAccredit each
     * replace it with a new buffer before calling the business layer.
     */
    private StringBuffer logContent;

    /**
     * Asks accreditBiz whether the logged-in user is a system manager, so the page can read the
     * flag through getIsSysMgr.
     */
    public String initPage() throws Exception
    {

        User loginUser = (User) this.getCurrentUser();
        isSysMgr = accreditBiz.isSysManager(loginUser);
        log.debug("isSysMgr:" + isSysMgr);
        return "success";
    }

    public void setSelectUserIds(String selectUserIds)
    {
        this.selectUserIds = selectUserIds;
    }

    /**
     * Passes the raw request parameter map to the business layer as a QueryParam, then keeps one
     * page of users and the overall count for the grid.
     */
    public String userList() throws Exception
    {

        IPage<User> pages = accreditBiz
                .findAccreditPageBy(new QueryParam(ServletActionContext.getRequest()
                        .getParameterMap()));
        queryUsers = pages.getData();
        totalSize = pages.getTotalSize();
        return "success";
    }

    /**
     * 查询授权信息，并标记使用期限是否为当天
     */
    public String queryAccredit() throws Exception
    {
        accredit = accreditBiz.findAccreditByUserId(accreditUserId);
        if (accredit != null && accredit.getUsedTm() != null)
        {
            // Only the yyyyMMdd text is compared, so any time on the current day gives true and
            // any other day, earlier or later, gives false; a null record or null usedTm leaves
            // the flag untouched.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            boolean expired = sdf.format(new Date()).equals(sdf.format(accredit.getUsedTm()));
            accredit.setExpired(expired);
            log.debug("accredit's expired=" + expired);
        }
        return "success";
    }

    /**
     * Fills accredit from the request fields plus the current user and time, then hands it to
     * accreditBiz with the chosen roles and the department id string. Date or JSON parsing happens
     * before the try block, so those errors leave the method instead of landing in message.
     */
    public String saveAccredit() throws Exception
    {
        logContent = new StringBuffer("新增用户授权，用户ID[" + accreditUserId + "]");
        Long curUserId = this.getUserId(); // 登陆用户Id
        accredit.setUserId(accreditUserId);
        accredit.setOperaterid(curUserId);
        accredit.setOperateTm(new Date());
        accredit.setAccreditUserTypeCode(accreditUserTypeCode);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 小写的mm表示的是分钟
        // A null or empty usedTm falls back to Constant.ACCREDIT_USERDATE, which must also be in
        // yyyy-MM-dd form for parse to succeed.
        if (usedTm != null && !"".equals(usedTm))
        {
            accredit.setUsedTm(sdf.parse(usedTm));
        }
        else
        {
            accredit.setUsedTm(sdf.parse(Constant.ACCREDIT_USERDATE));
        }

        // roles is a JSON array of Role objects; the same list feeds both the log text and the
        // save.
        List<Role> selRole = JsonUtils.jsonToList(roles, Role.class);
        // 分配的角色
        String selDepartmentIds = synDataCreditParams;
        try
        {
            if (selRole.size() > 0)
            {
                logContent.append("分配角色[");
                // Null entries are skipped and each id keeps a trailing comma, so roles 3 and 7
                // give 分配角色[3,7,];.
                for (Role role : selRole)
                {
                    if (role != null)
                    {
                        logContent.append(role.getId().toString());
                        logContent.append(",");
                    }
                }
                logContent.append("];");
            }
            // The department ids are logged only when non-empty, but they are passed to
            // saveAccredit either way.
            if (selDepartmentIds != null && !"".equals(selDepartmentIds))
            {
                logContent.append("分配网点权限[");
                logContent.append(selDepartmentIds);
                logContent.append("];");
            }
            accreditBiz.saveAccredit(accredit, selRole, selDepartmentIds);
            message = "true";
        } catch (Exception e)
        {
            // Prefer the exception message; when it is null or empty, fall back to toString so the
            // client still gets text, and log at info rather than debug.
            message = e.getMessage();
            if (!"".equals(message) && message != null)
            {
                log.debug("exception", e);
            }
            else
            {
                message = e.toString();
                log.info("exception", e);
            }

        }
        return "success";
    }

    /**
     * Starts the log with the client-supplied baseDataLogDesc and gathers the session user's role
     * ids. It passes them, with the selected users, the roles and the grant and revoke parameter
     * strings, to accreditBiz, and message reports the outcome as in saveAccredit.
     */
    public String editUserAccSync() throws Exception
    {
        logContent = new StringBuffer(baseDataLogDesc);
        User user = this.getSessionUser();
        List<Role> loginUserHasRoles = userBiz.findUserAccreditRoles(user);

        String loginUserRoleIds = "";

        // Joins the ids with commas and no trailing separator: roles 3, 7 and 9 give "3,7,9", and
        // with no roles the string stays empty.
        if (loginUserHasRoles != null && loginUserHasRoles.size() > 0)
        {
            // build role client ids string
            for (int i = 0; i < loginUserHasRoles.size() - 1; i++)
            {
                loginUserRoleIds += (loginUserHasRoles.get(i).getId() + ",");
            }
            loginUserRoleIds += loginUserHasRoles.get(loginUserHasRoles.size() - 1).getId();
        }

        try
        {
            accreditBiz.editUserAccSync(loginUserRoleIds, selectUserIds, roles, synDataCreditParams,
                    synDataUnCreditParams);
            message = "true";
        } catch (Exception e)
        {
            message = e.getMessage();
            if (!"".equals(message) && message != null)
            {
                log.debug("exception", e);
            }
            else
            {
                message = e.toString();
                log.info("exception", e);
            }
        }
        return "success";
    }

    /**
     * Passes selectUserIds unchanged to the business layer, and the log records that same string.
     */
    public String cancelAccredit() throws Exception
    {
        try
        {
            logContent = new StringBuffer("删除用户授权，用户ID列表[" + selectUserIds + "]");
            accreditBiz.cancelAccreditUsers(selectUserIds);
            message = "true";
        } catch (Exception e)
        {
            message = e.getMessage();
            if (!"".equals(message) && message != null)
            {
                log.debug("exception", e);
            }
            else
            {
                message = e.toString();
                log.info("exception", e);
            }

        }
        return "success";
    }

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public Collection<User> getQueryUsers()
    {
        return queryUsers;
    }

    public void setQueryUsers(List<User> queryUsers)
    {
        this.queryUsers = queryUsers;
    }

    public AccReditUser getAccredit()
    {
        return accredit;
    }

    public void setAccredit(AccReditUser accredit)
    {
        this.accredit = accredit;
    }

    public Long getAccreditUserId()
    {
        return accreditUserId;
    }

    public void setAccreditUserId(Long accreditUserId)
    {
        this.accreditUserId = accreditUserId;
    }

    public void setAccreditBiz(IAccreditBiz accreditBiz)
    {
        this.accreditBiz = accreditBiz;
    }

    public String getRoles()
    {
        return roles;
    }

    public void setRoles(String roles)
    {
        this.roles = roles;
    }

    public void setAccreditUserTypeCode(String accreditUserTypeCode)
    {
        this.accreditUserTypeCode = accreditUserTypeCode;
    }

    public void setUsedTm(String usedTm)
    {
        this.usedTm = usedTm;
    }

    public String getUsedTm()
    {
        return usedTm;
    }

    /**
     * Returns a blank User instead of the session user when it is absent or lacks an id or
     * username, so callers always get a non-null object.
     */
    private User getSessionUser()
    {
        User user = (User) this.getCurrentUser();
        if (null == user || null == user.getId() || null == user.getUsername())
        {
            user = new User();
        }
        return user;
    }

    public String getBaseDataLogDesc()
    {
        return baseDataLogDesc;
    }

    public void setBaseDataLogDesc(String baseDataLogDesc)
    {
        this.baseDataLogDesc = baseDataLogDesc;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public boolean getIsSysMgr()
    {
        return isSysMgr;
    }

    public void setSysMgr(boolean isSysMgr)
    {
        this.isSysMgr = isSysMgr;
    }

    public void setUserBiz(IUserBiz userBiz)
    {
        this.userBiz = userBiz;
    }

    public String getSynDataCreditParams()
    {
        return synDataCreditParams;
    }

    public void setSynDataCreditParams(String synDataCreditParams)
    {
        this.synDataCreditParams = synDataCreditParams;
    }

    public String getSynDataUnCreditParams()
    {
        return synDataUnCreditParams;
    }

    public void setSynDataUnCreditParams(String synDataUnCreditParams)
    {
        this.synDataUnCreditParams = synDataUnCreditParams;
    }

    public long getTotalSize()
    {
        return totalSize;
    }

    public String getSelectUserIds()
    {
        return selectUserIds;
    }

    /**
     * Null until a write action has run in this action instance.
     */
    public String getLogContent()
    {
        return logContent == null ? null : logContent.toString();
    }

}
