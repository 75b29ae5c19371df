/*
 * Displays a flattened chapter tree held by a ListTreeBean, using one row type for chapter groups
 * and one for their children. Group nodes carry a ParentInfo wrapping a ChapterTreeBean, and child
 * nodes carry a ContactInfo wrapping a ChapterTreeBean.Children. The node's layout resource id
 * serves as the view type, both for creating holders and for choosing how a row is bound. Tapping
 * the title of an item marked as a chapter stores its number in selectedChaperNo, calls the
 * listener and rebinds every row, so the tapped title turns red and the others turn black. Tapping
 * any other title calls the holder's treeOnClick instead.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ChapterTreeBean;
import cn.com.lorrania.edu.module.ListTreeBean;

public class ChapterTreeAdapter extends BaseTreeAdapter<ChapterTreeAdapter.BaseViewHolder> {
    private Context context;
    private OnItemClick itemClickListener;
    /**
     * Holds the chapter number of the last tapped chapter title, and rows are drawn red by
     * comparing their number against it. It starts as null.
     */
    private String selectedChaperNo;

    /**
     * Called with the tapped node after the selection has been recorded and before the rows are
     * redrawn.
     */
    public interface OnItemClick {
        void OnItemClick(ListTreeBean.TreeNode treeNode);
    }

    /**
     * Leaves context and listener null. Binding reads colors through context, so rows can only be
     * bound when the three-argument constructor was used.
     */
    public ChapterTreeAdapter(ListTreeBean list) {
        super(list);
        this.selectedChaperNo = null;
    }

    public ChapterTreeAdapter(Context context, ListTreeBean list, OnItemClick itemClickListener) {
        super(list);
        this.selectedChaperNo = null;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected BaseViewHolder onCreateNodeView(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is a layout id. The group layout produces a GroupViewHolder, the child layout a
        // ContactViewHolder, and any other id returns null.
        if (viewType == R.layout.contacts_group_item) {
            View view = inflater.inflate(viewType, parent, true);
            BaseViewHolder holder = new GroupViewHolder(view);
            return holder;
        } else if (viewType != R.layout.contacts_child_item) {
            return null;
        } else {
            View view = inflater.inflate(viewType, parent, true);
            BaseViewHolder holder = new ContactViewHolder(view);
            return holder;
        }
    }

    @Override
    protected void onBindNodeViewHolder(BaseViewHolder holder, int position) {
        View view = holder.itemView;
        // position is the index among the rows currently laid out flat, which getNodeByPlaneIndex
        // maps back to its tree node.
        final ListTreeBean.TreeNode node = this.tree.getNodeByPlaneIndex(position);
        if (node.getLayoutResId() == R.layout.contacts_group_item) {
            // The casts depend on group-layout nodes holding ParentInfo and child-layout nodes
            // holding ContactInfo.
            final ParentInfo info = (ParentInfo) node.getData();
            final GroupViewHolder gvh = (GroupViewHolder) holder;
            gvh.textViewTitle.setText(info.getTitle());
            if (this.selectedChaperNo == info.getData().getChapterNo()) {
                gvh.textViewTitle.setTextColor(this.context.getResources().getColor(R.color.red_be));
            } else {
                gvh.textViewTitle.setTextColor(this.context.getResources().getColor(R.color.black_02));
            }
            gvh.textViewTime.setText(info.getDuration());
            // Only items whose data says isChapter are selectable. Other items fall through to the
            // holder's tree click.
            if (info.getData().isChapter()) {
                gvh.textViewTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is stored before notifyDataSetChanged so that the rebind
                        // of every row sees it. This turns the tapped title red and resets the
                        // previously red one to black.
                        ChapterTreeAdapter.this.selectedChaperNo = info.getData().getChapterNo();
                        ChapterTreeAdapter.this.itemClickListener.OnItemClick(node);
                        ChapterTreeAdapter.this.notifyDataSetChanged();
                    }
                });
            } else {
                gvh.textViewTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gvh.treeOnClick();
                    }
                });
            }
        } else if (node.getLayoutResId() == R.layout.contacts_child_item) {
            // This branch mirrors the group branch for child rows, reading the chapter fields from
            // the ContactInfo's Children data.
            final ContactInfo info = (ContactInfo) node.getData();
            final ContactViewHolder cvh = (ContactViewHolder) holder;
            cvh.textViewTitle.setText(info.getTitle());
            if (this.selectedChaperNo == info.getData().getChapterNo()) {
                cvh.textViewTitle.setTextColor(this.context.getResources().getColor(R.color.red_be));
            } else {
                cvh.textViewTitle.setTextColor(this.context.getResources().getColor(R.color.black_02));
            }
            cvh.textViewTime.setText(info.getDuration());
            if (info.getData().isChapter()) {
                cvh.textViewTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChapterTreeAdapter.this.selectedChaperNo = info.getData().getChapterNo();
                        ChapterTreeAdapter.this.itemClickListener.OnItemClick(node);
                        ChapterTreeAdapter.this.notifyDataSetChanged();
                    }
                });
            } else {
                cvh.textViewTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cvh.treeOnClick();
                    }
                });
            }
        }
    }

    /**
     * Walks every flat row and sets the node's checked flag from an equals comparison of two
     * chapter numbers. For both layouts, the two numbers are read from that same node's own data.
     */
    private void setSelectedUI() {
        for (int i = 0; i < this.tree.size(); i++) {
            ListTreeBean.TreeNode treeNode = this.tree.getNodeByPlaneIndex(i);
            if (treeNode.getLayoutResId() == R.layout.contacts_group_item) {
                ChapterTreeBean chapter = ((ParentInfo) treeNode.getData()).getData();
                ChapterTreeBean groupInfo = ((ParentInfo) treeNode.getData()).getData();
                if (chapter.getChapterNo().equals(groupInfo.getChapterNo())) {
                    treeNode.setChecked(true);
                } else {
                    treeNode.setChecked(false);
                }
            } else if (treeNode.getLayoutResId() == R.layout.contacts_child_item) {
                ChapterTreeBean.Children child = ((ContactInfo) treeNode.getData()).getData();
                ContactInfo contactInfo = ((ContactInfo) treeNode.getData());
                if (child.getChapterNo().equals(contactInfo.getData().getChapterNo())) {
                    treeNode.setChecked(true);
                } else {
                    treeNode.setChecked(false);
                }
            }
        }
    }

    /**
     * Copies the chapter name and duration string when it is constructed. setData and setTitle
     * change only their own field, so replacing the data does not refresh the title or duration
     * shown.
     */
    public static class ParentInfo {
        private ChapterTreeBean data;
        private String duration;
        private String title;

        public ParentInfo(ChapterTreeBean data) {
            this.data = data;
            this.title = data.getChapterName();
            this.duration = data.getDurationStr();
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDuration() {
            return this.duration;
        }

        public ChapterTreeBean getData() {
            return this.data;
        }

        public void setData(ChapterTreeBean data) {
            this.data = data;
        }
    }

    /**
     * Behaves like ParentInfo for child rows, reading the title and duration from the given
     * Children, which therefore must not be null. It also keeps a resource id that the binding
     * code does not read.
     */
    public static class ContactInfo {
        private ChapterTreeBean.Children data;
        private String duration;
        private int resourceId;
        private String title;

        public ContactInfo(int resourceId, ChapterTreeBean.Children data) {
            this.resourceId = resourceId;
            this.title = data.getChapterName();
            this.duration = data.getDurationStr();
            this.data = data;
        }

        public int getResourceId() {
            return this.resourceId;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDuration() {
            return this.duration;
        }

        public ChapterTreeBean.Children getData() {
            return this.data;
        }

        public void setData(ChapterTreeBean.Children data) {
            this.data = data;
        }
    }

    /**
     * Looks up the title and time views once per inflated group row so that binding does not
     * repeat findViewById.
     */
    class GroupViewHolder extends BaseViewHolder {
        TextView textViewTime;
        TextView textViewTitle;

        public GroupViewHolder(View itemView) {
            super(itemView);
            this.textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
            this.textViewTime = (TextView) itemView.findViewById(R.id.textViewTime);
        }
    }

    /**
     * Also finds imageViewHead, which onBindNodeViewHolder never changes.
     */
    class ContactViewHolder extends BaseViewHolder {
        ImageView imageViewHead;
        TextView textViewTime;
        TextView textViewTitle;

        public ContactViewHolder(View itemView) {
            super(itemView);
            this.imageViewHead = (ImageView) itemView.findViewById(R.id.imageViewHead);
            this.textViewTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
            this.textViewTime = (TextView) itemView.findViewById(R.id.textViewTime);
        }
    }

    /**
     * Gives both row holders a common type, so that onCreateNodeView can return either one and the
     * tree base adapter can accept it.
     */
    class BaseViewHolder extends BaseTreeAdapter.ListTreeViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
