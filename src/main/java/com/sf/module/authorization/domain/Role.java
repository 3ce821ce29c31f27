/*
 * Role entity carrying a name and description on top of the base entity's id; identity rests on
 * the id alone, since equals and hashCode read nothing else, and clone copies through the
 * superclass.
 */
package com.sf.module.authorization.domain;

import com.sf.framework.base.domain.BaseEntity;
import com.sf.framework.core.domain.IRole;

/**
 * 角色. Roles are equal when their ids are, also when one of them is a Hibernate proxy.
 */
public class Role extends BaseEntity implements IRole, Cloneable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Not expected since the class implements Cloneable, so it becomes an Error instead of
			// a checked exception.
			throw new InternalError(e.toString());
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// A role without an id equals only itself, so two unsaved roles never match.
		if (!(obj instanceof Role) || getId() == null) {
			return false;
		}
		return getId().equals(((Role) obj).getId());
	}

	@Override
	public int hashCode() {
		// Every unsaved role hashes to 0, and gaining an id later changes the hash.
		return getId() == null ? 0 : getId().hashCode();
	}
}
