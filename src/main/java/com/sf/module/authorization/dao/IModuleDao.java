package com.sf.module.authorization.dao;

import com.sf.framework.server.base.dao.IEntityDao;
import com.sf.module.authorization.domain.Module;

import java.util.List;

/**
 * 模块数据访问层接口
 *
 */
public interface IModuleDao extends IEntityDao<Module> {
    /**
     * 返回子模块
     * 
     * @param modulesId
     * @return
     */
    public List<Module> findChildModules(final long modulesId);
    /**
     * 返回指定模块以及其子模块的关系
     * @param modulesCode
     * @return
     */
    public List<Module> getModulesByCode(String modulesCode);
    
    /**
     * 返回应用程序类型的模块
     * @return
     */
    public List<Module> getApplicationTypeModules();
    
}
