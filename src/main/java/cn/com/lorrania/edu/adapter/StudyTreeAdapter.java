/*
 * Draws a study-chapter tree as two kinds of rows, group rows and child rows, chosen by each
 * node's layout resource id, and routes title taps either to tree expand/collapse or to the
 * caller's OnItemClick callback. The look of a row comes from three adapter fields: the selected
 * chapter number, the last-studied chapter number, and the clt number handed to the callback. A
 * tap on a video chapter moves the selection, clears the last-studied mark and rebinds every row,
 * so highlighting follows the fields rather than the tapped view. Group nodes must carry
 * ParentInfo and child nodes ContactInfo, because binding casts node data to these types.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ListTreeBean;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.module.StudyTreeBean;
import cn.com.lorrania.edu.widget.MusicVisualizer;

public class StudyTreeAdapter extends BaseTreeAdapter<StudyTreeAdapter.BaseViewHolder> {


    /**
     * Used only to read color resources while binding.
     */
    private Context context;
    /**
     * Receives chapter taps; click handlers call it without a null check, so it must be non-null.
     */
    private OnItemClick itemClickListener;

    /**
     * Chapter drawn as playing, with a red title and the visualizer; null or empty means no
     * chapter is selected, as tested with TextUtils.isEmpty.
     */
    private String selectedChaperNo = null;
    /**
     * Chapter given the last-studied label, but only while it is not also the selected chapter.
     */
    private String lastChapterNo;
    /**
     * Not read during binding; it is passed unchanged to OnStartActivity.
     */
    private String cltNo;


    /**
     * The base adapter receives the collapsed and expanded arrow drawables and the container
     * layout for every row.
     */
    public StudyTreeAdapter(Context context, ListTreeBean listTreeBean, OnItemClick itemClickListener) {
        super(listTreeBean, R.drawable.arrow_right1, R.drawable.arrow_down1, R.layout.tree_row_container_layout);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Also empties the selection. For example, with "7" selected, setLastChapterNo("3") followed
     * by a rebind shows chapter 3 as last studied and no chapter playing. No setter here rebinds,
     * so the change shows only after the list is notified.
     */
    public void setLastChapterNo(String lastChapterNo) {
        this.lastChapterNo = lastChapterNo;
        this.selectedChaperNo = "";
    }

    /**
     * Leaves lastChapterNo as it is; if both fields hold the same number, the row draws as
     * selected because the selected test runs first.
     */
    public void setSelectChapterNo(String selectChapterNo) {

        this.selectedChaperNo = selectChapterNo;
    }

    public void setCltNo(String cltNo) {

        this.cltNo = cltNo;
    }


    @Override
    protected BaseViewHolder onCreateNodeView(ViewGroup parent, int layoutResId) {
        View convertView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (layoutResId == R.layout.tree_group_item) {
            convertView = inflater.inflate(layoutResId, parent, true);
            return new GroupViewHolder(convertView);
        } else if (layoutResId == R.layout.tree_child_item) {
            convertView = inflater.inflate(layoutResId, parent, true);
            return new ContactViewHolder(convertView);
        } else {
            return null;
        }
    }

    /**
     * Fills one row from the node at the same flat position and branches on the node's layout id.
     * Each branch first resets the row to its default look, then lets only matching conditions
     * change it.
     */
    @Override
    protected void onBindNodeViewHolder(BaseViewHolder viewHolder, int position) {

        View treeLabel = viewHolder.itemView;

        final ListTreeBean.TreeNode node = tree.getNodeByPlaneIndex(position);

        if (node.getLayoutResId() == R.layout.tree_group_item) {
            final ParentInfo parentInfo = (ParentInfo) node.getData();
            final GroupViewHolder groupViewHolder = (GroupViewHolder) viewHolder;
            groupViewHolder.textViewTitle.setText(parentInfo.getTitle());
            // Reset before the conditions below, so a row rebound after notifyDataSetChanged drops
            // a label, visualizer or red title left from an earlier bind.
            groupViewHolder.textViewState.setVisibility(View.GONE);
            groupViewHolder.musicVisualizer.setVisibility(View.GONE);
            groupViewHolder.textViewTitle.setTextColor(context.getResources().getColor(R.color.black_33));
            // Only chapter nodes get study state, highlighting and callback taps; other group
            // nodes only expand or collapse.
            if (parentInfo.getData().isChapter()) {
                if (parentInfo.getData().isStudy()) {
                    groupViewHolder.textViewState.setVisibility(View.VISIBLE);
                    groupViewHolder.textViewState.setText("已学");
                }

                // The selected test comes first and hides any studied label set just above, so a
                // studied chapter that is playing shows the visualizer instead.
                if (!TextUtils.isEmpty(selectedChaperNo) && selectedChaperNo.equals(parentInfo.getData().getChapterNo())) {
                    groupViewHolder.textViewTitle.setTextColor(context.getResources().getColor(R.color.red_be));
                    groupViewHolder.textViewState.setVisibility(View.GONE);
                    groupViewHolder.musicVisualizer.setVisibility(View.VISIBLE);
                    groupViewHolder.musicVisualizer.setColor(context.getResources().getColor(R.color.red_be));
                } else {
                    // Reached only when this chapter is not selected; it overwrites the studied
                    // text with the last-studied text and turns the title red.
                    if (!TextUtils.isEmpty(lastChapterNo) && lastChapterNo.equals(parentInfo.getData().getChapterNo())) {
                        groupViewHolder.textViewTitle.setTextColor(context.getResources().getColor(R.color.red_be));
                        groupViewHolder.textViewState.setVisibility(View.VISIBLE);
                        groupViewHolder.textViewState.setText("上次学习");
                    }
                }
                groupViewHolder.textViewTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // For a video chapter numbered "12", the selection becomes "12" and the
                        // last-studied mark is cleared before the callback runs. The full rebind
                        // then moves the red highlight off the previously selected row.
                        if (StudyBean.STYDY_VIDEO.equals(parentInfo.getData().getType())) {
                            selectedChaperNo = parentInfo.getData().getChapterNo();
                            lastChapterNo = "";
                            itemClickListener.OnItemClick(node);
                            notifyDataSetChanged();
                        } else if (StudyBean.STYDY_HTML.equals(parentInfo.getData().getType()) || StudyBean.STYDY_FILE.equals(parentInfo.getData().getType())) {
                            itemClickListener.OnStartActivity(parentInfo.getData(), cltNo, node);

                        } else {

                            // Any other type still reaches OnStartActivity, but with a null node,
                            // so implementations must accept null there.
                            itemClickListener.OnStartActivity(parentInfo.getData(), cltNo, null);
                        }

                    }
                });

                // Replaces the plain title set at the top of this branch with the title plus a red
                // HTML suffix; the tap listener set above stays in place.
                if (StudyBean.STYDY_YUN.equals(parentInfo.getData().getType())) {
                    groupViewHolder.textViewTitle.setText(Html.fromHtml(parentInfo.getTitle() + "(<font color='#BE0000'>功能升级中</font>)"));
                }

            } else {
                // Non-chapter group rows delegate the tap to the holder's treeOnClick.
                groupViewHolder.textViewTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupViewHolder.treeOnClick();
                    }
                });
            }

        } else if (node.getLayoutResId() == R.layout.tree_child_item) {

            final ContactInfo contactInfo = (ContactInfo) node.getData();
            final ContactViewHolder contactViewHolder = (ContactViewHolder) viewHolder;

            contactViewHolder.textViewTitle.setText(contactInfo.getTitle());
            // Same reset as for group rows, for the same reason.
            contactViewHolder.textViewState.setVisibility(View.GONE);
            contactViewHolder.musicVisualizer.setVisibility(View.GONE);
            contactViewHolder.textViewTitle.setTextColor(context.getResources().getColor(R.color.black_33));


            if (contactInfo.getData().isChapter()) {

                // Type icon per chapter type code
                switch (contactInfo.getData().getType()) {
                    // Several codes share one icon; for example, 20000, 10001, 10003 and 10028 all
                    // show icon_tree_tw. Switching on a null String throws NullPointerException,
                    // so chapter types must be non-null here.
                    case "20000":
                        contactViewHolder.imageViewType.setVisibility(View.VISIBLE);
                        contactViewHolder.imageViewType.setImageResource(R.drawable.icon_tree_tw);
                        break;
                    case "10001":
                    case "10003":
                    case "10028":
                        contactViewHolder.imageViewType.setVisibility(View.VISIBLE);
                        contactViewHolder.imageViewType.setImageResource(R.drawable.icon_tree_tw);

                        break;

                    case "10002":
                    case "10005":
                    case "10006":
                        contactViewHolder.imageViewType.setVisibility(View.VISIBLE);
                        contactViewHolder.imageViewType.setImageResource(R.drawable.icon_tree_sp);

                        break;
                    case "10004":

                        contactViewHolder.imageViewType.setVisibility(View.VISIBLE);
                        contactViewHolder.imageViewType.setImageResource(R.drawable.icon_tree_szjc);

                        break;

                    case "10007":
                    case "10010":
                        contactViewHolder.imageViewType.setVisibility(View.VISIBLE);
                        contactViewHolder.imageViewType.setImageResource(R.drawable.icon_tree_st);

                        break;

                    case "10008":
                    case "10009":
                        contactViewHolder.imageViewType.setVisibility(View.VISIBLE);
                        contactViewHolder.imageViewType.setImageResource(R.drawable.icon_tree_ks);

                        break;
                    case "10011":
                    case "10027":
                        contactViewHolder.imageViewType.setVisibility(View.VISIBLE);
                        contactViewHolder.imageViewType.setImageResource(R.drawable.icon_tree_jl);

                        break;
                    case "10012":
                    case "10013":

                        contactViewHolder.imageViewType.setVisibility(View.VISIBLE);
                        contactViewHolder.imageViewType.setImageResource(R.drawable.icon_tree_zb);

                        break;


                    // Any code not listed falls here, so every chapter child row shows some type
                    // icon.
                    default:
                        contactViewHolder.imageViewType.setVisibility(View.VISIBLE);
                        contactViewHolder.imageViewType.setImageResource(R.drawable.icon_tree_qt);

                        break;
                }

                if (contactInfo.getData().isStudy()) {

                    contactViewHolder.textViewState.setVisibility(View.VISIBLE);
                    contactViewHolder.textViewState.setText("已学");

                }

                // Same precedence as for group rows: the selected state hides the studied label,
                // and the last-studied mark applies only when the row is not selected.
                if (!TextUtils.isEmpty(selectedChaperNo) && selectedChaperNo.equals(contactInfo.getData().getChapterNo())) {


                    contactViewHolder.textViewTitle.setTextColor(context.getResources().getColor(R.color.red_be));
                    contactViewHolder.textViewState.setVisibility(View.GONE);
                    contactViewHolder.musicVisualizer.setVisibility(View.VISIBLE);
                    contactViewHolder.musicVisualizer.setColor(context.getResources().getColor(R.color.red_be));

                } else {
                    if (!TextUtils.isEmpty(lastChapterNo) && lastChapterNo.equals(contactInfo.getData().getChapterNo())) {


                        contactViewHolder.textViewTitle.setTextColor(context.getResources().getColor(R.color.red_be));
                        contactViewHolder.textViewState.setVisibility(View.VISIBLE);
                        contactViewHolder.textViewState.setText("上次学习");
                    }
                }


                contactViewHolder.textViewTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same tap routing as for group rows: video chapters change the selection
                        // and rebind, HTML and file chapters pass their node, all others pass
                        // null.
                        if (StudyBean.STYDY_VIDEO.equals(contactInfo.getData().getType())) {
                            selectedChaperNo = contactInfo.getData().getChapterNo();
                            lastChapterNo = "";
                            itemClickListener.OnItemClick(node);
                            notifyDataSetChanged();
                        } else if (StudyBean.STYDY_HTML.equals(contactInfo.getData().getType()) || StudyBean.STYDY_FILE.equals(contactInfo.getData().getType())) {
                            itemClickListener.OnStartActivity(contactInfo.getData(), cltNo, node);

                        } else {

                            itemClickListener.OnStartActivity(contactInfo.getData(), cltNo, null);
                        }

                    }
                });

                if (StudyBean.STYDY_YUN.equals(contactInfo.getData().getType())) {
                    contactViewHolder.textViewTitle.setText(Html.fromHtml(contactInfo.getTitle() + "(<font color='#BE0000'>功能升级中</font>)"));
                }


            } else {
                // Hidden explicitly because a holder last bound to a chapter row would otherwise
                // keep its type icon.
                contactViewHolder.imageViewType.setVisibility(View.GONE);

                contactViewHolder.textViewTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        contactViewHolder.treeOnClick();

                    }
                });

            }

        }

    }


    /**
     * Implemented by the caller. OnItemClick fires only for video chapters, after the selection
     * has changed. OnStartActivity receives the chapter data, the current cltNo, and either the
     * node or null, depending on the type.
     */
    public interface OnItemClick {
        public void OnItemClick(ListTreeBean.TreeNode node);

        public void OnStartActivity(StudyTreeBean.Children children, String cltNo, ListTreeBean.TreeNode node);
    }


    private void setSelectedUI() {

        for (int i = 0; i < tree.size(); i++) {
            ListTreeBean.TreeNode nodeByPlaneIndex = tree.getNodeByPlaneIndex(i);

            if (nodeByPlaneIndex.getLayoutResId() == R.layout.tree_group_item) {

                StudyTreeBean.Children selectData = ((ParentInfo) nodeByPlaneIndex.getData()).getData();
                StudyTreeBean.Children checkData = ((ParentInfo) nodeByPlaneIndex.getData()).getData();

                if (selectData.getChapterNo().equals(checkData.getChapterNo())) {
                    nodeByPlaneIndex.setChecked(true);

                } else {
                    nodeByPlaneIndex.setChecked(false);
                }

            } else if (nodeByPlaneIndex.getLayoutResId() == R.layout.tree_child_item) {

                StudyTreeBean.Children selectData = ((ContactInfo) nodeByPlaneIndex.getData()).getData();
                StudyTreeBean.Children checkData = ((ContactInfo) nodeByPlaneIndex.getData()).getData();
                if (selectData.getChapterNo().equals(checkData.getChapterNo())) {
                    nodeByPlaneIndex.setChecked(true);

                } else {
                    nodeByPlaneIndex.setChecked(false);
                }


            }

        }

    }


    /**
     * Group-node payload. The constructor copies the chapter name, finish flag and chapter number
     * out of data, so later changes to data, or setData, leave title and no as they were. data
     * must be non-null because the constructor reads it at once.
     */
    public static class ParentInfo {

        private String title;
        private boolean isFinish;
        private StudyTreeBean.Children data;
        private String no;

        public ParentInfo(StudyTreeBean.Children data) {
            this.data = data;
            this.title = data.getChapterName();
            this.isFinish = data.isFinish();
            this.no = data.getChapterNo();
        }


        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public boolean isFinish() {
            return isFinish;
        }

        public void setFinish(boolean finish) {
            isFinish = finish;
        }

        public StudyTreeBean.Children getData() {
            return data;
        }

        public void setData(StudyTreeBean.Children data) {
            this.data = data;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }
    }

    /**
     * Child-node payload. It copies the name and finish flag at construction and keeps resourceId
     * as given; it stores no chapter number, so binding reads that from data.
     */
    public static class ContactInfo {
        private int resourceId;
        private String title;
        private boolean isFinish;
        private StudyTreeBean.Children data;


        public ContactInfo(int resourceId, StudyTreeBean.Children data) {
            this.resourceId = resourceId;
            this.title = data.getChapterName();
            this.isFinish = data.isFinish();
            this.data = data;
        }


        public int getResourceId() {
            return resourceId;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public boolean isFinish() {
            return isFinish;
        }

        public void setFinish(boolean finish) {
            isFinish = finish;
        }

        public StudyTreeBean.Children getData() {
            return data;
        }

        public void setData(StudyTreeBean.Children data) {
            this.data = data;
        }
    }

    /**
     * Common holder type, so onCreateNodeView can return either row kind through one type
     * parameter.
     */
    class BaseViewHolder extends BaseTreeAdapter.ListTreeViewHolder {


        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up its views once at construction; unlike child rows it has no type icon.
     */
    class GroupViewHolder extends BaseViewHolder {

        TextView textViewTitle;
        TextView textViewState;
        MusicVisualizer musicVisualizer;


        public GroupViewHolder(View itemView) {
            super(itemView);
            textViewTitle = (TextView) itemView.findViewById(R.id.tv_title);
            textViewState = (TextView) itemView.findViewById(R.id.tv_state);
            musicVisualizer = (MusicVisualizer) itemView.findViewById(R.id.visualizer);
        }
    }

    /**
     * Child-row holder; it adds the type icon view that binding sets per chapter type.
     */
    class ContactViewHolder extends BaseViewHolder {

        ImageView imageViewHead;
        ImageView imageViewType;
        TextView textViewTitle;
        TextView textViewState;
        MusicVisualizer musicVisualizer;


        public ContactViewHolder(View itemView) {
            super(itemView);
            imageViewHead = (ImageView) itemView.findViewById(R.id.imageViewHead);
            imageViewType = (ImageView) itemView.findViewById(R.id.iv_type);
            textViewTitle = (TextView) itemView.findViewById(R.id.tv_title);
            textViewState = (TextView) itemView.findViewById(R.id.tv_state);
            musicVisualizer = (MusicVisualizer) itemView.findViewById(R.id.visualizer);
        }
    }
}
