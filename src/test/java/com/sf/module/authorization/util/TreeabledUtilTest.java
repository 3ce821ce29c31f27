/*
 * Builds four departments, with A over B and D and B over C. It passes them to AssembleTreeUtil
 * out of order, then checks the root, the descendant export and the lookup maps the util keeps by
 * id and by code.
 */
package com.sf.module.authorization.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sf.module.organization.domain.Department;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class TreeabledUtilTest {

	private static Department dept(long id, String code, Department parent) {
		Department dept = new Department();
		dept.setId(id);
		dept.setDeptCode(code);
		dept.setParent(parent);
		return dept;
	}

	@Test
	public void assemblesTheTreeAndExportsDescendantsAndAncestors() {
		Department a = dept(1, "A", null);
		Department b = dept(2, "B", a);
		Department c = dept(3, "C", b);
		Department d = dept(4, "D", a);
		AssembleTreeUtil util = new AssembleTreeUtil();
		// a child listed before its parent reuses the parent's node
		TreeabledUtil root = util.computeTree(List.of(c, b, d, a));
		assertEquals(a, root.getUserObject());
		List<Department> all = new ArrayList<Department>(root.exportAllChildren());
		assertEquals(3, all.size());
		assertEquals(new HashSet<Department>(List.of(b, c, d)), new HashSet<Department>(all));
		// A parent is exported before its child, B before C; the order of the siblings is not
		// checked.
		assertTrue(all.indexOf(b) < all.indexOf(c));
		// export(true) includes the node itself, so node 2 gives B then C.
		assertEquals(List.of(b, c), new ArrayList<Department>(util.getTmpIdTreeLink().get(2L).export(true)));
		// The walk goes from C up to the root, nearest ancestor first.
		assertEquals(List.of(b, a), util.getTmpCodeTreeLink().get("C").exportAllParents());
	}
}
