package cn.com.lorrania.edu.module;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree shown as a flat list: the plane index of a node counts the visible nodes before it,
 * where the children of a node are visible only while it is expanded.
 */
public class ListTreeBean {
    private final List<TreeNode> roots = new ArrayList<>();

    public TreeNode addNode(TreeNode parent, Object data, int layoutResId) {
        TreeNode node = new TreeNode(parent, data, layoutResId);
        (parent == null ? roots : parent.children).add(node);
        return node;
    }

    /** Number of visible nodes. */
    public int size() {
        return count(roots);
    }

    public TreeNode getNodeByPlaneIndex(int index) {
        List<TreeNode> plane = new ArrayList<>();
        flatten(roots, plane);
        return plane.get(index);
    }

    /** Plane index of a visible node, or -1. */
    public int getNodePlaneIndex(TreeNode node) {
        List<TreeNode> plane = new ArrayList<>();
        flatten(roots, plane);
        return plane.indexOf(node);
    }

    /** Expands the node and returns how many nodes became visible below it. */
    public int expandNode(TreeNode node) {
        if (node.expand) return 0;
        node.expand = true;
        return count(node.children);
    }

    /** Collapses the node and returns how many nodes below it were hidden. */
    public int collapseNode(TreeNode node) {
        if (!node.expand) return 0;
        int n = count(node.children);
        node.expand = false;
        return n;
    }

    private static int count(List<TreeNode> nodes) {
        int n = 0;
        for (TreeNode node : nodes) {
            n += 1 + (node.expand ? count(node.children) : 0);
        }
        return n;
    }

    private static void flatten(List<TreeNode> nodes, List<TreeNode> out) {
        for (TreeNode node : nodes) {
            out.add(node);
            if (node.expand) flatten(node.children, out);
        }
    }

    public static class TreeNode {
        private final TreeNode parent;
        private final Object data;
        private final int layoutResId;
        private final List<TreeNode> children = new ArrayList<>();
        private boolean expand;
        private boolean checked;
        private boolean showExpandIcon = true;

        TreeNode(TreeNode parent, Object data, int layoutResId) {
            this.parent = parent;
            this.data = data;
            this.layoutResId = layoutResId;
        }

        public TreeNode getParent() {
            return parent;
        }

        public Object getData() {
            return data;
        }

        public int getLayoutResId() {
            return layoutResId;
        }

        public int getChildrenCount() {
            return children.size();
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isShowExpandIcon() {
            return showExpandIcon;
        }

        public void setShowExpandIcon(boolean showExpandIcon) {
            this.showExpandIcon = showExpandIcon;
        }
    }
}
