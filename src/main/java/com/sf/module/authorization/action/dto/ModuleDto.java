/*
 * Copies a module's id, code and name once, at construction, and exposes them read-only, while the
 * checked flag and child list stay settable so callers can build a role's module tree.
 */
package com.sf.module.authorization.action.dto;

import com.sf.framework.core.domain.IModule;

import java.util.List;

/**
 * 角色模块树节点
 */
public class ModuleDto {

	private Long id;

	private String code;

	private String name;

	private boolean checked;

	/**
	 * Null until setChildren is called; the constructor never creates a list.
	 */
	private List<ModuleDto> children;

	public ModuleDto(IModule module) {
		this.id = module.getId();
		this.code = module.getCode();
		this.name = module.getName();
	}

	public Long getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public List<ModuleDto> getChildren() {
		return children;
	}

	public void setChildren(List<ModuleDto> children) {
		this.children = children;
	}
}
