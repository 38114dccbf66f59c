/*
 * Turns a flat list of TreeNode objects into a linked tree and into row lists for the adapter.
 * buildVisibleList links the nodes, finds the roots, applies the first auto-expansion and returns
 * every node in depth-first order, whether it is shown or not. filterVisible then keeps the rows
 * to display and refreshes their arrow icons. Callers clear the children lists first, because
 * linking only appends.
 */
package com.soldevex.zywlandroid.adapter.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 结点工具类
 */
public class TreeNodeUtils {
    /**
     * 构建可见列表
     */
    public static List<TreeNode> buildVisibleList(List<TreeNode> allNodes, int maxLevel) {
        List<TreeNode> visibleList = new ArrayList<>();
        // Roots keep their input order, and each root is followed by its whole subtree.
        List<TreeNode> roots = findRoots(linkNodes(allNodes));
        for (TreeNode node : roots) {
            addVisibleNode(visibleList, node, maxLevel, 1);
        }
        return visibleList;
    }

    /**
     * 过滤可见
     */
    public static List<TreeNode> filterVisible(List<TreeNode> nodes) {
        List<TreeNode> filterList = new ArrayList<>();
        for (TreeNode node : nodes) {
            // A node is shown when it is a root or when its direct parent is expanded.
            if (node.isRoot() || node.isParentExpanded()) {
                updateIcon(node);
                filterList.add(node);
            }
        }
        return filterList;
    }

    /**
     * 联系结点
     */
    private static List<TreeNode> linkNodes(List<TreeNode> allNodes) {
        // Each pair is compared once, in both directions. Example: node A has data "1" and value
        // "-1", and node B has data "2" and value "1". B's value equals A's data, so B becomes A's
        // child. String values are compared with equals; other values are compared by reference
        // with ==.
        for (int i = 0; i < allNodes.size(); i++) {
            TreeNode node = allNodes.get(i);
            for (int j = i + 1; j < allNodes.size(); j++) {
                TreeNode n = allNodes.get(j);
                if (n.getValue() instanceof String) {
                    if (n.getValue().equals(node.getData())) {
                        node.getChildren().add(n);
                        n.setParent(node);
                    } else if (n.getData().equals(node.getValue())) {
                        n.getChildren().add(node);
                        node.setParent(n);
                    }
                } else {
                    if (n.getValue() == node.getData()) {
                        node.getChildren().add(n);
                        n.setParent(node);
                    } else if (node.getValue() instanceof String
                            ? node.getValue().equals(n.getData())
                            : n.getData() == node.getValue()) {
                        n.getChildren().add(node);
                        node.setParent(n);
                    }
                }

            }
        }
        return allNodes;
    }

    /**
     * 寻找根节点
     */
    private static List<TreeNode> findRoots(List<TreeNode> allNodes) {
        List<TreeNode> parents = new ArrayList<>();
        for (TreeNode n : allNodes) {
            if (n.isRoot()) {
                parents.add(n);
            }
        }
        return parents;
    }

    /**
     * 添加可见的结点
     */
    private static <T, B> void addVisibleNode(List<TreeNode> visibleList,
                                              TreeNode<T, B> node, int maxLevel, int level) {
        visibleList.add(node);
        // Roots start at level 1, so maxLevel 0 expands nothing. With maxLevel 1 or more, each
        // auto-expanding root expands its entire subtree, because the expansion is recursive.
        if (node.autoExpand && maxLevel >= level) {
            node.setExpandedRecursive(true);
        }
        if (!node.isLeaf()) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                addVisibleNode(visibleList, (TreeNode) node.getChildren().get(i),
                        maxLevel, level + 1);
            }
        }
    }

    /**
     * 更新图标
     */
    private static void updateIcon(TreeNode node) {
        // The expanded and collapsed icons apply only to nodes with children; leaves get -1, which
        // the adapters treat as no arrow.
        if (node.getChildren().size() > 0 && node.isExpanded()) {
            node.setIcon(node.expandedIcon);
        } else if (node.getChildren().size() > 0 && !node.isExpanded()) {
            node.setIcon(node.collapsedIcon);
        } else {
            node.setIcon(-1);
        }
    }

}
