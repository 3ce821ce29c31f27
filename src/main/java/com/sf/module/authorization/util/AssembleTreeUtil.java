/*
 * Builds a tree of TreeabledUtil nodes from a flat collection of departments, following each
 * department's parent link, and returns the root. It also fills two lookup maps for the tree it
 * built, one keyed by id and one keyed by department code. Each computeTree call replaces both
 * maps, so a map obtained earlier from a getter still describes the previous tree.
 */
package com.sf.module.authorization.util;

import com.sf.module.organization.domain.Department;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 *实现对一组赋予了父子关系的元素进行组装，并在此之上实现某些查找操作
 */
public class AssembleTreeUtil {
	//缓存以ID为索引的键值对
	Map<Long,TreeabledUtil> tmpIdTreeLink = new HashMap<Long, TreeabledUtil>();
	//缓存以部门编码为索引的键值对
	Map<String,TreeabledUtil> tmpCodeTreeLink = new HashMap<String, TreeabledUtil>();

	public Map<Long, TreeabledUtil> getTmpIdTreeLink() {
		return tmpIdTreeLink;
	}

	public  Map<String, TreeabledUtil> getTmpCodeTreeLink() {
		return tmpCodeTreeLink;
	}

	/**
	 *重新获取一组元素的根元素，并在内部重新构造了线性关系
	 * @param unTreeable  需要构造的元素
	 * @return 对应组合元素的根
	 */
	public  TreeabledUtil computeTree(Collection<Department> unTreeable){
            // New maps are created rather than cleared, so maps handed out before this call are
            // not changed under their holders.
            tmpIdTreeLink = new HashMap<Long, TreeabledUtil>();
            tmpCodeTreeLink = new HashMap<String, TreeabledUtil>();
            TreeabledUtil rootNode = null;
            for (Department one:unTreeable){
                // A node may already exist because a child seen earlier created it as a parent;
                // reusing it keeps the children already attached.
                TreeabledUtil selfNode = tmpIdTreeLink.get(one.getId());
                //防止生成重复节点
                if (selfNode == null){
                    selfNode = new TreeabledUtil(one);
                    tmpIdTreeLink.put(one.getId(),selfNode);
                    tmpCodeTreeLink.put(one.getDeptCode(),selfNode);
                }
                Department parent=one.getParent();
                //其父元素为空，取第一个作为根节点
                if (parent==null){
                    // When several departments have no parent, only the first becomes the root;
                    // the others stay reachable through the maps but not from the returned node.
                    if (rootNode == null){
                        rootNode = selfNode;
                    }
                    continue;
                }
                //将自己作为唯一根节点(这种情况下，并无多重根节点存在可能)
                if (one.equals(parent)){
                    rootNode = selfNode;
                    continue;
                }
                //获取父元素节点
                TreeabledUtil parentNode = tmpIdTreeLink.get(parent.getId());
                if (parentNode == null){
                    // The parent is built from the child's reference; if it appears later in the
                    // collection, the id lookup above reuses this node.
                    parentNode = new TreeabledUtil(parent);
                    tmpIdTreeLink.put(parent.getId(),parentNode);
                    tmpCodeTreeLink.put(parent.getDeptCode(),parentNode);
                }
                parentNode.add(selfNode);
            }
            // null for an empty collection, or when no department lacks a parent or is its own
            // parent.
            return rootNode;
	}
}
