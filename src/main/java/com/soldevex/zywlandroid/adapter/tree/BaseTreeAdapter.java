/*
 * A RecyclerView adapter that shows a tree of TreeNode objects as a flat list. The constructor and
 * setData pass the nodes to TreeNodeUtils, which links parents and children and returns every node
 * in depth-first order; that list is kept in allNodes. filterVisible then picks the rows to show
 * and keeps them in nodes, which drives getItemCount and binding. Tapping a top-level row toggles
 * it and rebuilds nodes from allNodes. Subclasses create the holders and fill each row through
 * bindNode.
 */
package com.soldevex.zywlandroid.adapter.tree;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础树结构的adapter
 */
public abstract class BaseTreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Rows currently on screen, a subset of allNodes in the same order; every position
     * RecyclerView passes in indexes this list.
     */
    protected List<TreeNode> nodes = new ArrayList<>();
    protected List<TreeNode> allNodes = new ArrayList<>();
    private int expandLevel = 0;
    private int expandedIcon = -1;
    private int collapsedIcon = -1;
    protected Context context;
    protected LayoutInflater inflater;
    private OnNodeClickListener itemClickListener;

    public BaseTreeAdapter(RecyclerView recyclerView, Context context, List<TreeNode> data, int expandLevel, int expandedIcon, int collapsedIcon) {
        this.expandedIcon = expandedIcon;
        this.collapsedIcon = collapsedIcon;
        // Children are cleared first because linking only appends to them, so a node reused from
        // an earlier build would otherwise list its children twice.
        for (TreeNode n : data) {
            n.getChildren().clear();
            n.expandedIcon = expandedIcon;
            n.collapsedIcon = collapsedIcon;
        }
        this.expandLevel = expandLevel;
        this.context = context;
        this.allNodes = TreeNodeUtils.buildVisibleList(data, expandLevel);
        this.nodes = TreeNodeUtils.filterVisible(allNodes);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TreeNode node = nodes.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows at tree level 0 react to taps. A toggle changes only nodes that come
                // after position, so nodes.get(position) after the toggle is still the tapped
                // node.
                if (node.getLevel() == 0) {
                    toggleNode(position);
                    if (itemClickListener != null) {
                        itemClickListener.onNodeClick(nodes.get(position), position);
                    }
                }
            }
        });
        bindNode(node, holder, position);
    }

    public abstract void bindNode(TreeNode node, RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = nodes.get(position).getLevel();
        // Level 0 falls back to the default type, 0; deeper rows use their level as the type, so a
        // grandchild row gets type 2.
        return type <= 0 ? super.getItemViewType(position) : type;
    }

    /**
     * 设置数据
     */
    public void setData(List<TreeNode> datas, int maxLevel) {
        // The rebuild starts from scratch: allNodes becomes an empty list, so only datas is
        // linked.
        expandLevel = maxLevel;
        allNodes = new ArrayList<>();
        insertNodes(-1, datas);
    }

    /**
     * 插入node节点
     */
    private void insertNodes(int position, List<TreeNode> datas) {
        for (int i = 0; i < datas.size(); i++) {
            TreeNode n = datas.get(i);
            n.getChildren().clear();
            n.expandedIcon = expandedIcon;
            n.collapsedIcon = collapsedIcon;
        }
        // Existing nodes lose autoExpand so the rebuild keeps their current expanded state instead
        // of expanding them again; only the newly inserted nodes can auto-expand.
        for (int i = 0; i < allNodes.size(); i++) {
            TreeNode n = allNodes.get(i);
            n.getChildren().clear();
            n.autoExpand = false;
        }
        // -1 appends datas at the end; any other value inserts datas before that index of
        // allNodes.
        if (position != -1) {
            allNodes.addAll(position, datas);
        } else {
            allNodes.addAll(datas);
        }
        List<TreeNode> list = TreeNodeUtils.buildVisibleList(allNodes, expandLevel);
        allNodes = list;
        nodes = TreeNodeUtils.filterVisible(allNodes);
        notifyDataSetChanged();
    }


    /**
     * 切换节点
     */
    public void toggleNode(int position) {
        TreeNode node = nodes.get(position);
        if (node != null) {
            // Expanding or collapsing applies to the whole subtree, so filterVisible, which checks
            // only the direct parent, shows or hides all descendants together. A leaf changes
            // nothing but still triggers a redraw.
            if (!node.isLeaf()) {
                node.setExpandedRecursive(!node.isExpanded());
                nodes = TreeNodeUtils.filterVisible(allNodes);
            }
            notifyDataSetChanged();
        }
    }

}
