// Stands in for the FBReader core's ZLTreeAdapter: a list of the open part of a tree; a tap opens or closes a node.
package org.geometerplus.android.fbreader;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.geometerplus.zlibrary.core.tree.ZLTree;
import org.geometerplus.zlibrary.ui.android.R;

public abstract class ZLTreeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
        View.OnCreateContextMenuListener {
    private final ListView myParent;
    private final ZLTree<?> myTree;
    private final Set<ZLTree<?>> myOpenItems = new HashSet<ZLTree<?>>();
    private final List<ZLTree<?>> myItems = new ArrayList<ZLTree<?>>();
    private boolean myClicked;

    protected ZLTreeAdapter(ListView parent, ZLTree<?> tree) {
        myParent = parent;
        myTree = tree;
        rebuild();
        parent.setAdapter(this);
        parent.setOnItemClickListener(this);
        parent.setOnCreateContextMenuListener(this);
    }

    private void rebuild() {
        myItems.clear();
        addOpen(myTree);
    }

    private void addOpen(ZLTree<?> tree) {
        for (ZLTree<?> subtree : tree.subtrees()) {
            myItems.add(subtree);
            if (isOpen(subtree)) {
                addOpen(subtree);
            }
        }
    }

    public final boolean isOpen(ZLTree<?> tree) {
        return myOpenItems.contains(tree);
    }

    public final void expandOrCollapseTree(ZLTree<?> tree) {
        if (!tree.hasChildren()) {
            return;
        }
        if (!myOpenItems.remove(tree)) {
            myOpenItems.add(tree);
        }
        rebuild();
        notifyDataSetChanged();
    }

    /** Whether the user has opened or closed a node yet. */
    public final boolean getClicked() {
        return myClicked;
    }

    /** Opens the parents of tree and scrolls to it. */
    public final void selectItem(ZLTree<?> tree) {
        if (tree == null) {
            return;
        }
        for (ZLTree<?> parent = tree.Parent; parent != null; parent = parent.Parent) {
            myOpenItems.add(parent);
        }
        rebuild();
        notifyDataSetChanged();
        myParent.setSelection(Math.max(0, myItems.indexOf(tree)));
    }

    protected boolean runTreeItem(ZLTree<?> tree) {
        if (!tree.hasChildren()) {
            return false;
        }
        myClicked = true;
        expandOrCollapseTree(tree);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        runTreeItem(getItem(position));
    }

    @Override
    public final int getCount() {
        return myItems.size();
    }

    @Override
    public final ZLTree<?> getItem(int position) {
        return myItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    protected final void setIcon(ImageView view, ZLTree<?> tree) {
        if (!tree.hasChildren()) {
            view.setImageResource(R.drawable.ic_list_group_empty);
        } else {
            view.setImageResource(isOpen(tree) ? R.drawable.ic_list_group_open : R.drawable.ic_list_group_closed);
        }
        view.setPadding(25 * (tree.Level - 1), view.getPaddingTop(), 0, view.getPaddingBottom());
    }
}
