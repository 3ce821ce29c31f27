/*
 * Node in a module tree, such as a root, an application, a menu, a panel or a widget, with a
 * parent link, display data, a code, an action, a sort order and a checked flag. The module kind
 * and the apply kind are stored as Integer flags, and getType/setType and
 * getApplyType/setApplyType map them to ModuleType and ModuleApplyType. getUrl uses getType to
 * decide whether to rewrite the action into a path. setCode keeps this code, the superclass code
 * and codeVar in step.
 */
package com.sf.module.authorization.domain;

import com.sf.framework.core.domain.BaseModule;
import com.sf.framework.core.domain.ModuleApplyType;
import com.sf.framework.core.domain.ModuleType;

public class Module extends BaseModule{ 
	
	private static final long serialVersionUID = 1L;

	private Module parent;

	private boolean checked = false;
	
	private String name;

	private String description;

	private String icon;

	private String code;
        
        /**
         * Has no setter of its own and is set only in setCode, so it always matches the last code
         * given there.
         */
        private String codeVar;
        
	private String action;

	private Integer sort;

	private Integer typeFlag;

	private Integer applyTypeFlag;

	private String helpUrl;
        
	@Override
	public Module getParent() {
		return parent;
	}

	public void setParent(Module parent) {
		this.parent = parent;
	}
	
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
	
	public String getUrl()
	{
		// A null or empty action gives "" rather than null, and in that case the type is never
		// checked.
		if (action==null||action.length()==0)
		{
			return "";
		}
		// getType unboxes typeFlag, so typeFlag must be set before getUrl is called with a
		// non-empty action.
		ModuleType type = getType();
		// application modules use the action as-is
		if(type != ModuleType.APPLICATION){
			String url = action;
			// For example, "user/list" becomes "user/list.action" and then "/user/list.action",
			// while "/a.action" is returned unchanged.
			if (!url.endsWith(".action"))
			{
				url =url+".action";
			}
			// url is non-empty here because action was checked above, so charAt(0) cannot fail.
			if (url.charAt(0)!='/')
			{
				url = "/"+url;
			}
			return url;
		}else{
			return action;
		}
		
	}

	public String getCode() {
		return code;
	}
        
        public String getCodeVar(){
            return codeVar;
        }

	@Override
	public void setCode(String code) {
		this.code = code;
		super.setCode(code);
                // \W matches any non-word character, so "sys.user-list" gives "sys_user_list"; a
                // null code gives a null codeVar.
                this.codeVar = code==null?null:code.replaceAll("\\W", "_");
	}

	public Integer getTypeFlag() {
		return typeFlag;
	}

	public void setTypeFlag(Integer typeFlag) {
		this.typeFlag = typeFlag;
	}

	public Integer getApplyTypeFlag() {
		return applyTypeFlag;
	}

	public void setApplyTypeFlag(Integer applyTypeFlag) {
		this.applyTypeFlag = applyTypeFlag;
	}
	
	public ModuleType getType()
	{
		// Flag 3 has no mapping, so it falls to NONE along with 0 and any other unknown value; a
		// null flag fails on unboxing.
		if (this.getTypeFlag()==1)
		{
			return ModuleType.ROOT;
		}else if (this.getTypeFlag()==2)
		{
			return ModuleType.APPLICATION;
		}else if (this.getTypeFlag()==4)
		{
			return ModuleType.MENU;
		}else if (this.getTypeFlag()==5)
		{
			return ModuleType.BUNDLE;
		}else if (this.getTypeFlag()==6){
			return ModuleType.PANEL;
		}else if(this.getTypeFlag() == 7){
			return ModuleType.WIDGET;
		} else {
			return ModuleType.NONE;
		}
	}
	/**
	 * Inverse of getType: ROOT 1, APPLICATION 2, MENU 4, BUNDLE 5, PANEL 6, WIDGET 7; any other
	 * value, null included, stores 0, which getType reads back as NONE.
	 */
	public void setType(ModuleType type)
	{
		if (type==ModuleType.ROOT)
		{
			this.setTypeFlag(1);
		}else if (type==ModuleType.APPLICATION)
		{
			this.setTypeFlag(2);
		}
		else if (type== ModuleType.MENU)
		{
			this.setTypeFlag(4);
		}else if (type==ModuleType.BUNDLE)
		{
			this.setTypeFlag(5);
		}else if (type==ModuleType.PANEL){
			this.setTypeFlag(6);
		}else if (type==ModuleType.WIDGET){
                    this.setTypeFlag(7);
                }else
		{
			this.setTypeFlag(0);
		}
	}
	
	public ModuleApplyType getApplyType(){
		// 1 maps to WEB and 2 to GUI, and anything else gives NONE; applyTypeFlag must not be
		// null, because the comparison unboxes it.
		if (this.getApplyTypeFlag()==1){
			return ModuleApplyType.WEB;
		}else if (this.getApplyTypeFlag()==2){
			return ModuleApplyType.GUI;
		}else {
			return ModuleApplyType.NONE;
		}
	}
	
	public void setApplyType(ModuleApplyType applyType){
		if(applyType ==ModuleApplyType.WEB ){
			this.setApplyTypeFlag(1);
		}else if(applyType == ModuleApplyType.GUI){
			this.setApplyTypeFlag(2);
		}else{
			this.setApplyTypeFlag(0);
		}
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}
	
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getHelpUrl() {
		return helpUrl;
	}

	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}
	
	public boolean isLeaf()
	{
		// getChildren comes from BaseModule; a null collection and an empty one both count as a
		// leaf.
		return (this.getChildren() == null||this.getChildren().size()==0);
	}
	

}
