/*
 * Entity for one account-authorization record: the user it belongs to, who granted it and when,
 * when it takes effect, a type code, the roles and departments it carries and an expired flag.
 * Apart from clone, the methods are plain accessors over these fields, and clone passes the copy
 * on to the superclass.
 */
package com.sf.module.authorization.domain;

import com.sf.framework.base.domain.BaseEntity;
import com.sf.module.organization.domain.Department;

import java.util.Date;
import java.util.Set;

/**
 * 账号授权表
 * 
 */
public class AccReditUser extends BaseEntity implements Cloneable{

	private static final long serialVersionUID = 1L;

	private Long operaterid;

	private Date operateTm;

	private Long userId;

	private Date usedTm;

	private String accreditUserTypeCode;
	
	/**
	 * Starts as false; both isExpired() and getIsExpired() read it, so lookups under either
	 * property-name style see the same value.
	 */
	private boolean isExpired = false;
	
	private Set<Role> accReditRoles;
	
	private Set<Department> accReditDepts; 
	
	
	public Set<Role> getAccReditRoles() {
		return accReditRoles;
	}

	public void setAccReditRoles(Set<Role> accReditRoles) {
		this.accReditRoles = accReditRoles;
	}

	public Set<Department> getAccReditDepts() {
		return accReditDepts;
	}

	public void setAccReditDepts(Set<Department> accReditDepts) {
		this.accReditDepts = accReditDepts;
	}

	public Long getOperaterid() {
		return operaterid;
	}

	public void setOperaterid(Long operaterid) {
		this.operaterid = operaterid;
	}

	public Date getOperateTm() {
		return operateTm;
	}

	public void setOperateTm(Date operateTm) {
		this.operateTm = operateTm;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Date getUsedTm() {
		return usedTm;
	}

	public void setUsedTm(Date usedTm) {
		this.usedTm = usedTm;
	}

	@Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // The class implements Cloneable, so this branch is not expected; wrapping the
            // exception in InternalError keeps clone() free of a checked exception.
            throw new InternalError(e.toString());
        }
    }

	public String getAccreditUserTypeCode() {
		return accreditUserTypeCode;
	}

	public void setAccreditUserTypeCode(String accreditUserTypeCode) {
		this.accreditUserTypeCode = accreditUserTypeCode;
	}

	public boolean isExpired() {
		return isExpired;
	}
	
	public boolean getIsExpired(){
		return isExpired();
	}

	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}

}
