/*
 * Static converters between Department and the two tree-view types. toDeptTreeList sorts
 * departments by code and copies each into a DepartmentTree. travelLeaf then marks each entry as a
 * leaf or not, depending on whether any entry in a second list names it as a parent.
 * toDeptTreeWithoutCheckboxList copies entries including that leaf flag, so travelLeaf must run
 * first for the copied flag to mean anything.
 */
package com.sf.module.authorization.util;

import com.sf.module.authorization.action.DepartmentTree;
import com.sf.module.authorization.action.DepartmentTreeWithoutCheckbox;
import com.sf.module.organization.domain.Department;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 部门工具类
 * 
 */
public class DeptUtils {

    /**
     * 把部门列表按编码排序后转换成树列表
     */
    public static List<DepartmentTree> toDeptTreeList(List<Department> depts) {
        List<DepartmentTree> returnList = new ArrayList<DepartmentTree>();

        if (depts == null) {
            return returnList;
        }
        
        // Sorts the caller's list in place. Two non-null departments are ordered by comparing
        // their getCode() strings, and any pair with a null is left to Department.compareTo.
        Collections.sort(depts, new Comparator<Department>() {
			public int compare(Department o1, Department o2) {
                if (o1 == null) {
                    return o2 != null ? -o2.compareTo(o1) : 0;
                }
                return o2 != null ? o1.getCode().compareTo(o2.getCode()) : o1.compareTo(o2);
			}
		});

        for (Department dept : depts) {
            // A null department maps to a null entry, so the result has the same size as the input
            // and may contain nulls.
            returnList.add(toDeptTree(dept));
        }

        return returnList;
    }

    /** 遍历叶节点 */
    public static void travelLeaf(List<DepartmentTree> destDeptTree,
    		List<DepartmentTree> allDepts) {
        if (destDeptTree == null) {
            return;
        }

        // Parents are matched on deptCode, not code: an entry with deptCode "A01" is marked as not
        // a leaf if any entry in allDepts has parentCode "A01". A null allDepts gives an empty
        // set, so every entry becomes a leaf.
        Collection<String> parentDepts = toParentDeptSet(allDepts);
        for (DepartmentTree deptTree : destDeptTree) {
            if (parentDepts.contains(deptTree.getDeptCode())) {
                deptTree.setLeaf(false);
            } else {
                deptTree.setLeaf(true);
            }
        }
    }

    /** 获取部门树集合的父节点标识联合 */
    public static Collection<String> toParentDeptSet(List<DepartmentTree> allDepts) {
        // Null entries and null or empty parent codes are skipped, and repeated codes collapse
        // into one set element.
        Collection<String> result = new HashSet<String>(1);

        if (allDepts == null) {
            return result;
        }

        for (DepartmentTree deptTree : allDepts) {
            if (null != deptTree && deptTree.getParentCode() != null && !"".equals(deptTree.getParentCode())) {
            	result.add(deptTree.getParentCode());
            }
        }

        return result;
    }

    /** Dept -> DeptTree */
    public static DepartmentTree toDeptTree(Department dept) {
        // Returns null for null input; the leaf flag is not copied and is left for travelLeaf to
        // set.
        if (dept == null) {
            return null;
        }

        DepartmentTree deptTree = new DepartmentTree();
        deptTree.setCode(dept.getCode());
        deptTree.setDeptCode(dept.getDeptCode());
        deptTree.setDeptName(dept.getDeptName());
        deptTree.setId(dept.getId());
        deptTree.setParentCode(dept.getParentCode());

        return deptTree;
    }
    
    /**
     * 把部门树列表转换成树列表（未加排序）
     */
    public static List<DepartmentTreeWithoutCheckbox> toDeptTreeWithoutCheckboxList(List<DepartmentTree> depts) {
        List<DepartmentTreeWithoutCheckbox> returnList = new ArrayList<DepartmentTreeWithoutCheckbox>();

        if (depts == null) {
            return returnList;
        }
        
        for (DepartmentTree dept : depts) {
            returnList.add(toDeptTreeWithoutCheckbox(dept));
        }

        return returnList;
    }
    
    /** DeptTree -> DeptTreeWithoutCheckbox */
    public static DepartmentTreeWithoutCheckbox toDeptTreeWithoutCheckbox(DepartmentTree dept) {
        if (dept == null) {
            return null;
        }

        DepartmentTreeWithoutCheckbox deptTree = new DepartmentTreeWithoutCheckbox();
        deptTree.setCode(dept.getCode());
        deptTree.setDeptCode(dept.getDeptCode());
        deptTree.setDeptName(dept.getDeptName());
        deptTree.setId(dept.getId());
        deptTree.setParentCode(dept.getParentCode());
        // The leaf flag is copied as it is, so it is only meaningful if travelLeaf has already run
        // on the source entries.
        deptTree.setLeaf(dept.isLeaf());

        return deptTree;
    }

}
