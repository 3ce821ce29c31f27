/*
 * Keeps role records and role-to-module links through the role DAO, builds the module tree used
 * for role editing, and limits role searches by the accredit service's manager checks. Each method
 * that writes roles or role-module links clears RoleCacheBiz afterwards. The three collaborators
 * are injected through setters and must be set before use.
 */
package com.sf.module.authorization.biz;

import com.sf.framework.core.domain.IModule;
import com.sf.framework.server.base.biz.BaseBiz;
import com.sf.framework.server.core.context.ApplicationContext;
import com.sf.framework.server.core.security.ModuleContext;
import com.sf.module.authorization.action.dto.ModuleDto;
import com.sf.module.authorization.dao.IModuleDao;
import com.sf.module.authorization.dao.IRoleDao;
import com.sf.module.authorization.domain.Module;
import com.sf.module.authorization.domain.Role;
import com.sf.module.authorization.domain.User;
import com.sf.module.frameworkimpl.biz.RoleCacheBiz;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RoleBiz extends BaseBiz implements IRoleBiz {
	private IRoleDao roleDao;
	private IModuleDao moduleDao;
	private IAccreditBiz accReditBiz;

	public void copyRole(Role role) throws Exception {
        // The old id is captured before it is cleared, so save assigns a new id to the same Role
        // object; this changes the caller's instance. All modules of the original are then linked
        // to the copy, and none are removed.
        Long oldRoleid = role.getId();
        role.setId(null);
        List<Long> roleModuleIds = roleDao.findRoleModuleIds(oldRoleid);
        Set<Long> moduleIds = new HashSet<Long>(roleModuleIds);
        roleDao.save(role);
        roleDao.updateRoleModules(role.getId(), moduleIds, null);
        RoleCacheBiz.clearCache();

    }

    public void delRole(Long roleId) throws Exception {
        roleDao.delRoleModules(roleId); // 先删除角色模块关系表相关内容
        roleDao.remove(roleId); // 再删除角色基础信息
        RoleCacheBiz.clearCache();
    }

    public List<Role> findRoleByName(String roleName) {
        return roleDao.findRolesByName(roleName);
    }

    public List<Role> findRoleByNameAndUser(String roleName, User user) {
      // Administrators and sub-managers search all roles by name, users with any accredit record
      // search only their accredit roles, and everyone else gets null rather than an empty list.
      if(accReditBiz.isSysManager(user)) 
        return roleDao.findRolesByName(roleName);
        
      if (accReditBiz.isUserAccredit(user)) {
        return roleDao.findUserAccreditRoles(user, roleName);
      } 
      return null;
    }

    /**
     * Builds the tree recursively, and each call scans the whole module collection. A null
     * parentId selects top-level modules; otherwise it selects modules whose parent id equals
     * parentId. For example, with A (no parent) and B (parent A), the result is [A with children
     * [B]]. A node is checked when its id is in checkedIds.
     */
    private List<ModuleDto> getChildren(Long parentId, Collection<Module> modules, List<Long> checkedIds) {
        List<ModuleDto> childTree = new ArrayList<ModuleDto>();
        for (IModule moduleTmp : modules) {
            if (parentId == null) {
                if (moduleTmp.getParent() == null) {
                    ModuleDto dto = new ModuleDto(moduleTmp);
                    dto.setChecked(checkedIds.contains(moduleTmp.getId()));
                    dto.setChildren(getChildren(moduleTmp.getId(), modules, checkedIds));
                    childTree.add(dto);
                }
                continue;
            }
            if (moduleTmp.getParent() != null && moduleTmp.getParent().getId().equals(parentId)) {
                ModuleDto dto = new ModuleDto(moduleTmp);
                dto.setChecked(checkedIds.contains(moduleTmp.getId()));
                dto.setChildren(getChildren(moduleTmp.getId(), modules, checkedIds));
                childTree.add(dto);
            }
        }
        return childTree;
    }

    public List<ModuleDto> findRoleModulesByModuleAndRole(Long roleId) {
        List<Long> roleModulesIds;
        // Id -1 stands for a role with no stored modules, so nothing is checked. A null roleId
        // throws NullPointerException here.
        if (roleId.intValue() == -1) {
            roleModulesIds = new ArrayList<Long>();
        } else {
            roleModulesIds = roleDao.findRoleModuleIds(roleId);
        }
        String appName = ApplicationContext.getContext().getApplication().getName();
        IModule root = ModuleContext.getModuleByCode(appName);
        // The tree starts from the application root's parent, so the root module and its siblings
        // appear at top level. When the root has no parent, the tree starts from all top-level
        // modules.
        Long rootParentId = root.getParent() == null ? null : root.getParent().getId();
        return getChildren(rootParentId, moduleDao.findAll(), roleModulesIds);
    }

    public List<Role> getAllRole() {
        return roleDao.findAll();
    }

    public Role getRoleById(Long roleId) {
        return roleDao.load(roleId);
    }

    public boolean isRoleUsed(Long roleId) {
        return roleDao.isRoleInUse(roleId);
    }

    public long saveRole(Role role) throws Exception {
        List<Long> roleList = roleDao.findRoleIdsByName(role.getName());
        // The name must be unused, otherwise nothing is saved and an exception naming the role is
        // thrown. The cache is cleared only after a successful save.
        if (roleList.size() < 1) {
        	long id = roleDao.save(role);
        	RoleCacheBiz.clearCache();
        	return id;
        }
        throw new Exception("Role:"+role.getName()+" exist!");
    }

    public boolean updateUserRoles(String roleId, String userIds, boolean isSelected) {
        // The cache is cleared whatever the DAO reports.
        boolean succ = roleDao.saveUserRoles(roleId, userIds, isSelected);
        RoleCacheBiz.clearCache();
        return succ;
    }

    /**
     * Applies a diff: links to delete are existing ids that appear in uncheckedModuleIds, and
     * links to add are checked ids not yet linked. For example, existing {1,2}, checked {2,3} and
     * unchecked {1,4} add {3} and delete {1}. Ids in neither set are left as they are.
     */
    public void updateRole(Role role, Set<Long> checkedModuleIds, Set<Long> uncheckedModuleIds) throws Exception {
    	List<Long> roleModuleIds = roleDao.findRoleModuleIds(role.getId());
    	Set<Long> newModuleIds = new HashSet<Long>();
    	Set<Long> delModuleIds = new HashSet<Long>();
    	for(Long idTmp : roleModuleIds){
    		if(uncheckedModuleIds.contains(idTmp)){
    			delModuleIds.add(idTmp);
    		}
    	}

    	for(Long idTmp : checkedModuleIds){
    		if(!roleModuleIds.contains(idTmp)){
    			newModuleIds.add(idTmp);
    		}
    	}
		roleDao.saveOrUpdate(role);
		roleDao.updateRoleModules(role.getId(), newModuleIds, delModuleIds);
		RoleCacheBiz.clearCache();
    }

    public void setRoleDao(IRoleDao roleDao) {
        this.roleDao = roleDao;
    }

    public void setModuleDao(IModuleDao moduleDao) {
        this.moduleDao = moduleDao;
    }

    public void setAccReditBiz(IAccreditBiz accReditBiz) {
        this.accReditBiz = accReditBiz;
    }

}
