/*
 * A node of a display tree whose links are worked out rather than given: TreeNodeUtils pairs nodes
 * by matching one node's value with another's data, then sets parent and children. The tree
 * adapters read the expanded state, icon ids and level to decide which rows show and how they
 * look.
 */
package com.soldevex.zywlandroid.adapter.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * treenode节点
 */
public class TreeNode<T, B> {
    /**
     * 父
     */
    private TreeNode parent;
    /**
     * 展开的icon
     */
    public int expandedIcon = -1;
    /**
     * 收起的icon
     */
    public int collapsedIcon = -1;
    /**
     * 是否展开
     */
    private boolean expanded = false;
    /**
     * 图标
     */
    private int icon = -1;
    /**
     * 子节点列表
     */
    private List<TreeNode> children = new ArrayList<>();
    /**
     * 自动展开
     */
    public boolean autoExpand = true;
    /**
     * 数据
     */
    private T data;
    /**
     * 值
     */
    private T value;
    /**
     * 标题
     */
    private String title;
    /**
     * 用户自定义的tag 不绑定数据
     */
    public B tag;

    public TreeNode() {

    }

    /**
     * When TreeNodeUtils links nodes, data acts as this node's own key and value as its parent's
     * key.
     */
    public TreeNode(T data, T value, String title) {
        this.data = data;
        this.value = value;
        this.title = title;
    }

    public TreeNode(T data, T value, String title, B tag) {
        this.data = data;
        this.value = value;
        this.title = title;
        this.tag = tag;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public T getData() {
        return data;
    }

    public T getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * Roots return false; filterVisible handles them through isRoot instead.
     */
    public boolean isParentExpanded() {
        return parent == null ? false : parent.isExpanded();
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * Worked out on each call by walking up the parents: a root is 0 and its child is 1.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /**
     * Sets the same state on the whole subtree and returns this node.
     */
    public TreeNode setExpandedRecursive(boolean expanded) {
        this.expanded = expanded;
        for (TreeNode node : children) {
            node.setExpandedRecursive(expanded);
        }
        return this;
    }


}
