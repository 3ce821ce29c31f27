package com.sf.module.authorization.util;

import com.sf.module.organization.domain.Department;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 实现类似树型的结点结构，子结点以集合保存。
 * 在部分需要折叠的地方，可以适当使用
 * Note：1.内部一个元素的children，与parent出现的集合也许不是唯一对应（特别是
 *             系统层次结构做了错误的配置，比如一个系统菜单，其子菜单还包括了其直接父菜单）
 *             2.注意其内置集合的使用，以免出现死环
 */
public class TreeabledUtil {
	protected final Log logger = LogFactory.getLog(TreeabledUtil.class);
    private Object userObject;

    //父节点
    private TreeabledUtil parent;
    //子节点
    private Set<TreeabledUtil> children = new HashSet<TreeabledUtil>();

    /**
     * 判断是否存在子元素
     * @return 存在子元素情况下，返回true，否则返回false
     */
    public boolean hasChildren() {
        return !children.isEmpty();
    }

    /**
     * 构造一个结点
     *
     * @param department 结点对应的部门
     */
    public TreeabledUtil(Department department) {
        this.userObject = department;
    }

    /**
     * 为当前结点添加一个（集合子）孩子
     *
     * @param node
     */
    public void add(TreeabledUtil node) {
        // The parent link is overwritten, but the node is not removed from an earlier parent's
        // children. Adding it under a second parent leaves it listed in both.
        children.add(node);
        node.parent=this;
    }

    /**
     * 为当前添加父元素(注意的是，如果不设置其父元素的孩子，其在parent.Export 无法或者其对应的parent方法)
     * @param parent 父元素
     */
    public void setParent(TreeabledUtil parent) {
        // This does not add the node to the parent's children, so the parent's export will not
        // include it. Use add instead to keep both sides in step.
        this.parent = parent;
    }
    /**
     * 获取当前对象的唯一父元素，并且其父元素一定在正确配置下，为用户层次结构的直接父元素
     * @return
     */
    public TreeabledUtil getParent(){
        return parent;
    }
    /**
     * 返回当前节点下的所有孩子列表
     *
     * @return 包含着所有孩子的集合
     */
    public Set<TreeabledUtil> children() {
        return children;
    }

    /**
     * 获取当前结点下的所有子孙结点
     * @return
     */
    public Collection<Department> exportAllChildren() {
    	 return export(false);
    	
    }

    /**
     * 返回当前节点下的所有子孙列表
     *
     * @param including 是否包含当前节点
     * @return 包含着所有子孙的集合
     */
    public Collection<Department> export(boolean including) {
    	List<Department> ret=new ArrayList<Department>(10);
    	traverse(including,ret);
    	return ret;
    }

    /**
     * Depth-first, parent before its descendants. Sibling order follows HashSet iteration and is
     * unspecified. With a child B that has a child C, export(false) gives [B, C] and export(true)
     * gives [self, B, C]. A cycle among children recurses until StackOverflowError.
     */
    private void traverse(boolean including,List<Department> container){
    	// The cast holds because the only constructor takes a Department.
    	if (including) container.add((Department)(getUserObject()));
        for (TreeabledUtil tu:children){
        	tu.traverse(true,container);
        }
    }
    
    /**
     * 返回当前结点的所有父结点集合
     * The ret collection has a proper order:  the last item is relative root .(aka the last on is the top)
     * @return
     */
    public Collection<Department> exportAllParents() {
    	// The nearest parent comes first and the top ancestor last. A cycle in the parent links
    	// never ends this loop.
    	List<Department> departments = new ArrayList<Department>();
        TreeabledUtil parent = getParent();
        while (parent != null){
        	departments.add((Department)parent.getUserObject());
        	parent=parent.getParent();
        }
        return departments;
    }

    /**
     * 获得结点所对应的用户对象
     *
     * @return 用户对象，即作为本类构造时的参数
     */
    public Object getUserObject() {
        return userObject;
    }
}
