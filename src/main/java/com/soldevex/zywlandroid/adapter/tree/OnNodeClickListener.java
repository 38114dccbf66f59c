/*
 * Callback the tree adapter fires after a top-level row is toggled.
 */
package com.soldevex.zywlandroid.adapter.tree;

/**
 * 结点item点击事件
 */
public interface OnNodeClickListener {
    void onNodeClick(TreeNode node, int position);
}
