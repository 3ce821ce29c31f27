/*
 * Serves role management requests: creating, updating, deleting and copying roles, and listing
 * roles, a role's modules and users. It also checks whether a name is taken or a role is in use,
 * and adds or removes a role's users. Request values arrive through setters, and each method calls
 * IRoleBiz, or IUserBiz for the user page. The results stay in fields that the view reads through
 * getters. Every action method that completes returns "success". The write methods report their
 * result through success and msg and build logContent before the business call.
 */
package com.sf.module.authorization.action;

import com.sf.framework.base.IPage;
import com.sf.framework.server.base.action.BaseGridAction;
import com.sf.module.authorization.action.dto.ModuleDto;
import com.sf.module.authorization.biz.IRoleBiz;
import com.sf.module.authorization.biz.IUserBiz;
import com.sf.module.authorization.domain.Role;
import com.sf.module.authorization.domain.User;
import com.sf.module.frameworkimpl.domain.QueryParam;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.struts2.ServletActionContext;

/**
 * @description 角色管理操作
 */
public class RoleAction extends BaseGridAction<User> {
    private static final long serialVersionUID = 6319488399746395191L;

    private IRoleBiz roleBiz;

    private IUserBiz userBiz;

    private String msg;

    private boolean success = true;

    /**
     * Set by roleRelation to whether the role in roleFil is in use.
     */
    private Boolean hasSuccess;

    /*
     * 作为传递roleid（用户修改，或者删除）
     */
    private String roleFil;

    /*
     * 作为以逗号分隔传递moduleid（给角色配置模块）
     */
    private String modulSel;

    /**
     * Comma-separated module ids to unlink from the role in updateRole, the counterpart of
     * modulSel.
     */
    private String modulNoSel;

    /**
     * Set by existRole; true when at least one role already has the requested name.
     */
    private Boolean existRoleFlag;

    /**
     * Bound from the request; saveRole, updateRole, copyRole and existRole all read it.
     */
    private Role role = new Role();

    private Collection<User> allUser;

    private List<Role> allRole;

    private List<ModuleDto> allModule;

    private String baseDataLogDesc;

    private String userIds;

    // queryUserRealte = true, 查询还没有选中的用户
    // queryUserRealte = false, 查询已经关联的用户
    private String queryUserRealte;

    private long totalSize;

    /**
     * Audit text built by each write action before the business call, so it is set even when that
     * call fails.
     */
    private StringBuffer logContent;

    /**
     * @description 保存角色
     * @return String
     * @throws Exception
     */
    public String saveRole() throws Exception {
        // Stores role as bound from the request; on failure success becomes false and msg takes
        // the exception message.
        try {
            logContent = new StringBuffer("新增角色");
            roleBiz.saveRole(role);
            success = true;
        } catch (Exception e) {
            success = false;
            msg = e.getMessage();
            // An empty or null message falls back to toString and is logged at info; a non-empty
            // message is logged only at debug.
            if ("".equals(msg) || msg == null) {
                msg = e.toString();
                log.info("exception", e);
            } else {
                log.debug("exception", e);
            }
        }
        return "success";
    }

    /**
     * @description 更新角色
     * @return String
     * @throws Exception
     */
    public String updateRole() throws Exception {
        try {
            logContent = new StringBuffer("修改角色[" + role.getId() + "]");
            logContent.append("，取消选中功能模块[" + modulNoSel + "]");
            logContent.append("，选中功能模块[" + modulSel + "]");

            // Both lists are split on commas and blank entries are skipped, so "12,,15" yields
            // {12, 15}, and the sets drop duplicates. A null string, or an entry with spaces
            // around a number, throws, and the catch turns that into success=false.
            String[] checkedIds = modulSel.split(",");
            String[] uncheckedIds = modulNoSel.split(",");
            Set<Long> modules = new HashSet<Long>();
            Set<Long> unModules = new HashSet<Long>();
            for (int i = 0; i < checkedIds.length; i++) {
                if (checkedIds[i] != null && !checkedIds[i].trim().equals("")) {
                    modules.add(Long.parseLong(checkedIds[i]));
                }
            }
            for (int i = 0; i < uncheckedIds.length; i++) {
                if (uncheckedIds[i] != null && !uncheckedIds[i].trim().equals("")) {
                    unModules.add(Long.parseLong(uncheckedIds[i]));
                }
            }
            // Both sets go to the business layer in one call. The return inside try and the one
            // after catch both give "success", so the client reads the outcome from success and
            // msg.
            roleBiz.updateRole(role, modules, unModules);
            success = true;
            return "success";
        } catch (Exception e) {
            success = false;
            msg = e.getMessage();
            if ("".equals(msg) || msg == null) {
                msg = e.toString();
                log.info("exception", e);
            } else {
                log.debug("exception", e);
            }

        }
        return "success";
    }

    /**
     * @description 删除角色
     * @return String
     * @throws Exception
     */
    public String delRole() throws Exception {
        // On failure, success becomes false and msg carries the reason, as in copyRole.
        try {
            logContent = new StringBuffer("删除角色[" + roleFil + "]");

            // roleFil must hold a numeric id; a null or non-numeric value throws inside the try
            // and is reported through msg.
            roleBiz.delRole(Long.valueOf(roleFil));
            this.success = true;
        } catch (Exception e) {
            success = false;
            msg = e.getMessage();
            if ("".equals(msg) || msg == null) {
                msg = e.toString();
                log.info("exception", e);
            } else {
                log.debug("exception", e);
            }
        }
        return "success";
    }

    public String copyRole() throws Exception {
        try {
            // Copies the role whose id arrives in role; only that id is logged as the source.
            logContent = new StringBuffer("新增复制角色，源角色[" + role.getId() + "]");
            roleBiz.copyRole(role);
            this.success = true;
        } catch (Exception e) {
            success = false;
            msg = e.getMessage();
            if ("".equals(msg) || msg == null) {
                msg = e.toString();
                log.info("exception", e);
            } else {
                log.debug("exception", e);
            }
        }
        return "success";
    }

    /**
     * @description 列出角色
     * @return String
     * @throws Exception
     */
    public String roleList() throws Exception {
        // The business layer selects roles by the name filter in roleFil together with the
        // logged-in user.
        User loginUser = (User) this.getCurrentUser();
        allRole = roleBiz.findRoleByNameAndUser(roleFil, loginUser);
        return "success";
    }

    /**
     * @description 角色是否存在
     * @return String
     * @throws Exception
     */
    public String existRole() throws Exception {
        // Any role with the same name makes the flag true; there is no try here, so lookup errors
        // leave the method.
        existRoleFlag = roleBiz.findRoleByName(role.getName()).size() > 0;
        return "success";
    }

    /**
     * @description 模块列表
     * @return String
     * @throws Exception
     */
    public String moduleList() throws Exception {
        Map<String, Object> params = ServletActionContext.getContext().getParameters();
        // Reads the role id from the first value of the clsField request parameter; a missing or
        // non-numeric value throws out of the method.
        String[] roleIds = (String[]) params.get("clsField");
        Long roleIdLong = Long.valueOf(roleIds[0]);
        allModule = roleBiz.findRoleModulesByModuleAndRole(roleIdLong);
        return "success";
    }

    /**
     * @description 用户列表
     * @return String
     * @throws Exception
     */
    public String userList() throws Exception {
        // Pages users through userBiz using the raw request parameters, keeping one page plus the
        // total count.
        IPage<User> pages = userBiz.findUserPageBy(
                new QueryParam(ServletActionContext.getRequest().getParameterMap()));
        allUser = pages.getData();
        totalSize = pages.getTotalSize();
        return "success";
    }

    /**
     * @description 角色是否使用
     * @return String
     * @throws Exception
     */
    public String roleRelation() throws Exception {
        // roleFil must be numeric here, and parse errors are not caught.
        hasSuccess = roleBiz.isRoleUsed(Long.parseLong(roleFil));
        return "success";
    }

    /**
     * @description 更新角色的关联用户
     * @return String
     */
    public String updateUsers() {
        // Only the exact text "true" adds the users to the role; null or any other value removes
        // them, and the log wording follows the same choice.
        boolean addUsers = queryUserRealte != null && queryUserRealte.equals("true");
        try {
            logContent = new StringBuffer((addUsers ? "增加" : "删除") + "角色[" + roleFil + "]的关联用户[" + userIds + "]");
            roleBiz.updateUserRoles(roleFil, userIds, addUsers);
            success = true;
        } catch (Exception e) {
            success = false;
            msg = e.getMessage();
            if ("".equals(msg) || msg == null) {
                msg = e.toString();
                log.info("exception", e);
            } else {
                log.debug("exception", e);
            }

        }
        return "success";
    }

    public void setRoleBiz(IRoleBiz roleBiz) {
        this.roleBiz = roleBiz;
    }

    public Role getRole() {
        return role;
    }

    public List<Role> getAllRole() {
        return allRole;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setRoleFil(String roleFil) {
        this.roleFil = roleFil;
    }

    public List<ModuleDto> getAllModule() {
        return allModule;
    }

    public Collection<User> getAllUser() {
        return allUser;
    }

    public void setQueryUserRealte(String queryUserRealte) {
        this.queryUserRealte = queryUserRealte;
    }

    public void setModulSel(String modulSel) {
        this.modulSel = modulSel;
    }

    public void setModulNoSel(String modulNoSel) {
        this.modulNoSel = modulNoSel;
    }

    public Boolean getExistRoleFlag() {
        return existRoleFlag;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public void setExistRoleFlag(Boolean existRoleFlag) {
        this.existRoleFlag = existRoleFlag;
    }

    public Boolean getHasSuccess() {
        return hasSuccess;
    }

    public void setHasSuccess(Boolean hasSuccess) {
        this.hasSuccess = hasSuccess;
    }

    public String getBaseDataLogDesc() {
        return baseDataLogDesc;
    }

    public void setBaseDataLogDesc(String baseDataLogDesc) {
        this.baseDataLogDesc = baseDataLogDesc;
    }

    public void setUserBiz(IUserBiz userBiz) {
        this.userBiz = userBiz;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public String getMsg() {
        return msg;
    }

    public String getLogContent() {
        // Null until a write action has run.
        return logContent == null ? null : logContent.toString();
    }

    public String getRoleFil() {
        return roleFil;
    }

}
