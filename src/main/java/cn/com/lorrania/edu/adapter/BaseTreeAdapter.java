/*
 * Shows the visible nodes of a ListTreeBean as a flat RecyclerView list. onCreateViewHolder builds
 * each row from the container layout, with an arrow ImageView placed first and the subclass's node
 * views after it. onBindViewHolder indents the row by the node's depth, sets the arrow, and ties
 * the holder to its node and to this adapter. A click routed through treeOnClick reaches toggle,
 * which changes the tree's expansion and then tells RecyclerView which rows changed, were inserted
 * or were removed.
 */
package cn.com.lorrania.edu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ListTreeBean;

/**
 * RecyclerView adapter over a ListTreeBean: one row per visible node. Each row is the container
 * layout with the node's own layout inflated into it (onCreateNodeView) behind an expand arrow;
 * rows are indented by depth, and a holder's treeOnClick expands or collapses its node.
 */
public abstract class BaseTreeAdapter<VH extends BaseTreeAdapter.ListTreeViewHolder> extends RecyclerView.Adapter<VH> {

    public static class ListTreeViewHolder extends RecyclerView.ViewHolder {
        ImageView arrow;
        BaseTreeAdapter<?> adapter;
        ListTreeBean.TreeNode node;

        public ListTreeViewHolder(View itemView) {
            super(itemView);
        }

        /** Expands the bound node, or collapses it when expanded. */
        public void treeOnClick() {
            if (adapter != null && node != null) adapter.toggle(node);
        }
    }

    protected ListTreeBean tree;
    private final int collapsedIconResId;
    private final int expandedIconResId;
    private final int containerLayoutResId;

    /** Default arrows and row container. */
    public BaseTreeAdapter(ListTreeBean tree) {
        this(tree, R.drawable.arrow_right1, R.drawable.arrow_down1, R.layout.tree_row_container_layout);
    }

    public BaseTreeAdapter(ListTreeBean tree, int collapsedIconResId, int expandedIconResId, int containerLayoutResId) {
        this.tree = tree;
        this.collapsedIconResId = collapsedIconResId;
        this.expandedIconResId = expandedIconResId;
        this.containerLayoutResId = containerLayoutResId;
    }

    /** Inflates the node layout into the row container (attach to it) and returns its holder. */
    protected abstract VH onCreateNodeView(ViewGroup parent, int layoutResId);

    protected abstract void onBindNodeViewHolder(VH viewHolder, int position);

    @Override
    public int getItemViewType(int position) {
        // The view type is the node's layout resource id, which onCreateViewHolder passes on to
        // onCreateNodeView, so rows share holders only when their nodes use the same layout.
        return tree.getNodeByPlaneIndex(position).getLayoutResId();
    }

    @Override
    public int getItemCount() {
        // A null tree gives an empty list.
        return tree == null ? 0 : tree.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup container = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(containerLayoutResId, parent, false);
        ImageView arrow = new ImageView(parent.getContext());
        // Index 0 puts the arrow before any views that onCreateNodeView adds to the container.
        container.addView(arrow, 0);
        VH holder = onCreateNodeView(container, viewType);
        // The subclass builds the holder, so the arrow is attached to it afterwards.
        holder.arrow = arrow;
        return holder;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final ListTreeBean.TreeNode node = tree.getNodeByPlaneIndex(position);
        int depth = 0;
        // Depth counts ancestors: a node with no parent has depth 0, and its child has depth 1.
        for (ListTreeBean.TreeNode p = node.getParent(); p != null; p = p.getParent()) depth++;
        float density = holder.itemView.getResources().getDisplayMetrics().density;
        // Start padding is set again on every bind, so recycled rows never keep an old indent; at
        // depth 2 and density 2.0 it is 2 * 16 * 2 = 64 px, while top, end and bottom padding are
        // kept.
        holder.itemView.setPaddingRelative((int) (depth * 16 * density), holder.itemView.getPaddingTop(),
                holder.itemView.getPaddingEnd(), holder.itemView.getPaddingBottom());
        // The arrow appears only for nodes that have children and allow the icon; it is hidden
        // otherwise.
        if (node.getChildrenCount() > 0 && node.isShowExpandIcon()) {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.arrow.setImageResource(node.isExpand() ? expandedIconResId : collapsedIconResId);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }
        // Holders are reused for other nodes, so the adapter and node links are refreshed on each
        // bind.
        holder.adapter = this;
        holder.node = node;
        onBindNodeViewHolder(holder, position);
    }

    private void toggle(ListTreeBean.TreeNode node) {
        // A leaf has nothing to show or hide, so a click on it changes nothing.
        if (node.getChildrenCount() == 0) return;
        // The node's own index is unaffected, because only the rows after it are removed or
        // inserted.
        int index = tree.getNodePlaneIndex(node);
        if (node.isExpand()) {
            int removed = tree.collapseNode(node);
            // Redraws the node's row so its arrow flips; the removed rows start just below it and
            // their count comes from collapseNode.
            notifyItemChanged(index);
            notifyItemRangeRemoved(index + 1, removed);
        } else {
            int added = tree.expandNode(node);
            notifyItemChanged(index);
            notifyItemRangeInserted(index + 1, added);
        }
    }
}
