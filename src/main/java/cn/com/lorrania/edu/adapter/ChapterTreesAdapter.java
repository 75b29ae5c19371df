/*
 * Renders a two-level chapter tree as list rows and marks the chapter being studied. The base tree
 * adapter asks onCreateNodeView for a holder per node layout, and onBindNodeViewHolder fills it
 * from the node's ParentInfo or ContactInfo payload. Clicking a chapter row stores its chapter
 * number in selectedChaperNo, reports the node through OnItemClick and refreshes every row, so
 * rows with that chapter number show a red title and the visualizer. Clicking a non-chapter row is
 * handed to the holder's treeOnClick.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ChapterTreeBean;
import cn.com.lorrania.edu.module.ListTreeBean;
import cn.com.lorrania.edu.widget.MusicVisualizer;

public class ChapterTreesAdapter extends BaseTreeAdapter<ChapterTreesAdapter.BaseViewHolder> {

    /**
     * Used only to resolve colours while binding; the single-argument constructor sets neither
     * this nor itemClickListener.
     */
    private Context context;
    /**
     * Chapter number of the last clicked chapter row; it is null until the first click, and a null
     * or empty value highlights no row because of the TextUtils.isEmpty check in binding.
     */
    private String selectedChaperNo = null;
    /**
     * Receives the clicked node after selectedChaperNo is updated and before the list refreshes.
     */
    private OnItemClick itemClickListener;

    public ChapterTreesAdapter(Context context, ListTreeBean listBean, OnItemClick onItemClick) {
        super(listBean, R.drawable.arrow_right1, R.drawable.arrow_down1, R.layout.tree_row_container_layout);
        this.context = context;
        this.itemClickListener = onItemClick;
    }

    public ChapterTreesAdapter(ListTreeBean treeBean) {
        super(treeBean);
    }

    @Override
    protected BaseViewHolder onCreateNodeView(ViewGroup parent, int viewType) {
        // viewType 即节点的布局 id，按布局创建对应的 ViewHolder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == R.layout.tree_group_item){
            View view = inflater.inflate(viewType, parent, true);
            return new GroupViewHolder(view);
        }else if (viewType == R.layout.tree_child_item){
            View view = inflater.inflate(viewType, parent, true);
            return new ContactViewHolder(view);
        }
        // Layouts other than the two above produce no holder, so tree nodes must use
        // tree_group_item or tree_child_item.
        return null;
    }

    @Override
    protected void onBindNodeViewHolder(BaseViewHolder holder, int position) {
        View itemView = holder.itemView;
        // The node's layout id decides which payload and holder type are cast to, so a node's
        // layout and its data type must agree or the casts throw ClassCastException.
        ListTreeBean.TreeNode node = tree.getNodeByPlaneIndex(position);
        if (node.getLayoutResId() == R.layout.tree_group_item) {
            ParentInfo info = (ParentInfo) node.getData();
            GroupViewHolder gvh = (GroupViewHolder) holder;
            // Every row is first reset to hidden state views and the black_33 title, because
            // holders are reused and would otherwise keep an earlier row's highlight.
            gvh.textViewTitle.setText(info.getTitle());

            //01先隐藏动画图标
            gvh.textViewState.setVisibility(View.GONE);
            gvh.musicVisualizer.setVisibility(View.GONE);
            //02 恢复选项原色
            gvh.textViewTitle.setTextColor(context.getResources().getColor(R.color.black_33));
            //03如果是课程或章节，点击直接播放
            if (info.getData().isChapter()) {
                //如果学到此项
                if (!TextUtils.isEmpty(selectedChaperNo) && selectedChaperNo.equals(info.getData().getChapterNo())) {
                    //显示动画，高亮字体颜色
                    gvh.textViewTitle.setTextColor(context.getResources().getColor(R.color.red_be));
                    // Highlight case: with selectedChaperNo "12" and this row's chapter number
                    // "12", the title turns red_be and the visualizer is shown in the same colour
                    // instead of the state text.
                    gvh.textViewState.setVisibility(View.GONE);
                    gvh.musicVisualizer.setVisibility(View.VISIBLE);
                    gvh.musicVisualizer.setColor(context.getResources().getColor(R.color.red_be));
                }
                // The listener is set on the title only. The selection is stored before the
                // callback and notifyDataSetChanged, so rebinding every row moves the highlight to
                // this chapter and clears it from the previous one.
                gvh.textViewTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedChaperNo = info.getData().getChapterNo();
                        itemClickListener.OnItemClick(node);
                        notifyDataSetChanged();
                    }
                });
            } else {
                // Non-chapter rows start no playback; the click goes to the holder's treeOnClick
                // from the base tree holder.
                gvh.textViewTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gvh.treeOnClick();
                    }
                });
            }

        } else if (node.getLayoutResId() == R.layout.tree_child_item) {
            // Child rows repeat the group logic with ContactInfo and ContactViewHolder, so any
            // change to highlight or click behaviour has to be made in both branches.
            ContactInfo info = (ContactInfo) node.getData();
            ContactViewHolder cvh = (ContactViewHolder) holder;
            cvh.textViewTitle.setText(info.getTitle());
            //01先隐藏动画图标
            cvh.textViewState.setVisibility(View.GONE);
            cvh.musicVisualizer.setVisibility(View.GONE);
            //02 恢复选项原色
            cvh.textViewTitle.setTextColor(context.getResources().getColor(R.color.black_33));
            //03如果是课程或章节，点击直接播放
            if (info.getData().isChapter()) {
                //如果学到此项
                if (!TextUtils.isEmpty(selectedChaperNo) && selectedChaperNo.equals(info.getData().getChapterNo())) {
                    //显示动画，高亮字体颜色
                    cvh.textViewTitle.setTextColor(context.getResources().getColor(R.color.red_be));
                    cvh.textViewState.setVisibility(View.GONE);
                    cvh.musicVisualizer.setVisibility(View.VISIBLE);
                    cvh.musicVisualizer.setColor(context.getResources().getColor(R.color.red_be));
                }
                cvh.textViewTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedChaperNo = info.getData().getChapterNo();
                        itemClickListener.OnItemClick(node);
                        notifyDataSetChanged();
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
     * 章节信息封装
     */
    public static class ParentInfo {
        private String title;
        private String duration;
        private ChapterTreeBean data;

        /**
         * Title and duration are copied from the bean once here; setData later replaces the bean
         * but leaves both strings unchanged.
         */
        public ParentInfo(ChapterTreeBean data) {
            this.data = data;
            this.title = data.getChapterName();
            this.duration = data.getDurationStr();
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDuration() {
            return duration;
        }

        public ChapterTreeBean getData() {
            return data;
        }

        public void setData(ChapterTreeBean data) {
            this.data = data;
        }
    }

    /**
     * 子章节信息封装
     */
    public static class ContactInfo {
        private int resourceId;
        private String title;
        private String duration;
        private ChapterTreeBean.Children data;

        /**
         * Same copy-once rule as ParentInfo: title and duration come from the child bean only
         * here, and resourceId is kept as given.
         */
        public ContactInfo(int resourceId, ChapterTreeBean.Children data) {
            this.resourceId = resourceId;
            this.title = data.getChapterName();
            this.duration = data.getDurationStr();
            this.data = data;
        }

        public int getResourceId() {
            return resourceId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDuration() {
            return duration;
        }

        public ChapterTreeBean.Children getData() {
            return data;
        }

        public void setData(ChapterTreeBean.Children data) {
            this.data = data;
        }
    }

    /**
     * Common holder type for both row kinds; binding casts it back to the concrete holder
     * according to the node's layout.
     */
    class BaseViewHolder extends BaseTreeAdapter.ListTreeViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The ids are looked up once per holder, so the inflated view must contain tv_title, tv_state
     * and visualizer.
     */
    class GroupViewHolder extends BaseViewHolder {
        TextView textViewTitle;
        TextView textViewState;
        MusicVisualizer musicVisualizer;

        public GroupViewHolder(View view) {
            super(view);
            textViewTitle = (TextView) view.findViewById(R.id.tv_title);
            textViewState = (TextView) view.findViewById(R.id.tv_state);
            musicVisualizer = (MusicVisualizer) view.findViewById(R.id.visualizer);
        }
    }

    class ContactViewHolder extends BaseViewHolder {
        ImageView imageViewHead;
        TextView textViewTitle;
        TextView textViewState;
        MusicVisualizer musicVisualizer;

        public ContactViewHolder(View view) {
            super(view);
            imageViewHead = (ImageView) view.findViewById(R.id.imageViewHead);
            textViewTitle = (TextView) view.findViewById(R.id.tv_title);
            textViewState = (TextView) view.findViewById(R.id.tv_state);
            musicVisualizer = (MusicVisualizer) view.findViewById(R.id.visualizer);
        }
    }


    /**
     * Called for clicks on chapter rows only; non-chapter rows never reach it.
     */
    public interface OnItemClick {

        public void OnItemClick(ListTreeBean.TreeNode node);
    }
}
