/* Stand-in for the base framework library (com.sf.framework), which cannot be had: only the members this module calls. */
package com.sf.framework.core.domain;

public enum ModuleType {
	ROOT, APPLICATION, MENU, BUNDLE, PANEL, WIDGET, NONE
}
