/*
 * Shows a table of contents of any depth as a flat ListView. TOCTreeAdapter lists the roots in
 * depth-first order and includes the children of expanded nodes. A tap on a row looks the node up
 * through the adapter. If the node has children, the view flips its expanded flag, rebuilds the
 * list and calls the expand listener before and after. A tap on a leaf goes to the click listener.
 * setAdapter must run before the first tap, because the item listener reads mAdapter.
 */
package com.velrevio.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.bookmodel.TOCTree;

/**
 * A list of contents entries of any depth: tapping an entry with children opens or closes it,
 * tapping a leaf is passed to the click listener.
 */
public class NLevelTreeView extends ListView {
    private TOCTreeAdapter mAdapter;
    private OnTreeNodeClickListener mClickListener;
    private OnTreeNodeExpandListener mExpandListener;

    public NLevelTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the adapter's flattened list, so it matches only while
                // that list is current, which refresh keeps true after each toggle.
                onNodeClick(mAdapter.getItem(position));
            }
        });
    }

    /**
     * Keeps a typed reference so onNodeClick can call refresh, which ListView's own adapter field
     * does not offer.
     */
    public void setAdapter(TOCTreeAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        mClickListener = listener;
    }

    public void setOnTreeNodeExpandListener(OnTreeNodeExpandListener listener) {
        mExpandListener = listener;
    }

    private void onNodeClick(TOCTree node) {
        if (!node.hasChildren()) {
            if (mClickListener != null) {
                mClickListener.onTreeNodeClick(this, node);
            }
            return;
        }
        List<TOCTree> parents = new ArrayList<TOCTree>();
        // Collects the ancestors from the top down and leaves out the root, whose Parent is null.
        // For R > A > B > node: B is added, then A is put in front, and the loop stops at R,
        // giving [A, B].
        for (TOCTree p = node.Parent; p != null && p.Parent != null; p = p.Parent) {
            parents.add(0, p);
        }
        if (mExpandListener != null) {
            // The before call sees the old expanded state, because the toggle comes after it.
            mExpandListener.onTreeNodeBeforeExpand(this, parents, node);
        }
        // Must come before refresh, which reads getIsExpanded to decide which children to list.
        node.setIsExpanded(!node.getIsExpanded());
        mAdapter.refresh();
        if (mExpandListener != null) {
            mExpandListener.onTreeNodeAfterExpand(this, parents, node);
        }
    }

    public interface OnTreeNodeClickListener {
        void onTreeNodeClick(NLevelTreeView adapter, TOCTree now);
    }

    public interface OnTreeNodeExpandListener {
        void onTreeNodeBeforeExpand(NLevelTreeView adapter, List<TOCTree> parent, TOCTree now);

        void onTreeNodeAfterExpand(NLevelTreeView adapter, List<TOCTree> parent, TOCTree now);
    }

    /**
     * Shows the given top entries and, under each expanded entry, its children.
     */
    public abstract static class TOCTreeAdapter extends BaseAdapterEx3<TOCTree> {
        private final List<TOCTree> mRoots;

        /**
         * Hands the base class an empty list and fills it through refresh, so the first layout
         * already shows the roots.
         */
        public TOCTreeAdapter(Context context, int layoutId, List<TOCTree> roots) {
            super(context, layoutId, new ArrayList<TOCTree>());
            mRoots = roots;
            refresh();
        }

        public void refresh() {
            // The list is rebuilt from the roots each time, not patched. A collapsed node hides
            // its whole subtree, but the expanded flags inside that subtree are kept.
            mItems.clear();
            addVisible(mRoots);
            notifyDataSetChanged();
        }

        /**
         * Pre-order walk: roots [A (expanded, children A1, A2), B] give A, A1, A2, B.
         */
        private void addVisible(List<TOCTree> nodes) {
            for (TOCTree node : nodes) {
                mItems.add(node);
                if (node.getIsExpanded()) {
                    addVisible(node.subtrees());
                }
            }
        }
    }
}
