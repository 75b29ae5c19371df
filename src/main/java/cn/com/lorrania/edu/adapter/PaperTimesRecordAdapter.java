/*
 * Feeds an expandable list where each group is one paper submission and its children are the log
 * records from that submission's notice log list. Group rows show the submission count with an
 * arrow that reflects the expanded state. Child rows show badge, content, time and document, and
 * hide the empty parts. A single shared ViewHolder instance keeps no row state; it caches
 * looked-up child views in a SparseArray stored as each row view's tag. Tapping a child's document
 * checks the storage permissions and asks PaperInfoActivity to show a permission dialog if they
 * are missing. It then requests them, hides that dialog on either answer, and on grant downloads
 * the file while swapping the row's icon for a progress bar.
 */
package cn.com.lorrania.edu.adapter;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.download.MyDownLoadAsyncTask;
import cn.com.lorrania.edu.download.OnDownloadListener;
import cn.com.lorrania.edu.module.PaperInfoBean;
import cn.com.lorrania.edu.module.PaperLogBean;
import cn.com.lorrania.edu.ui.activities.PaperInfoActivity;
import cn.com.lorrania.edu.utils.BackgroundTasks;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.io.File;
import java.util.List;

/**
 * 类描述：论文进度可扩展ListView Adapter
 */

public class PaperTimesRecordAdapter extends BaseExpandableListAdapter {
    /**
     * Null is allowed: the count and getter methods then report no groups.
     */
    private List<PaperInfoBean.PaperProgress> datas;
    /**
     * Besides inflating and reading colors, this is cast to PaperInfoActivity in the click flow,
     * so the adapter must be created with that activity.
     */
    private Context context;
    /**
     * One instance serves every row, because the per-row cache lives in each view's tag and not in
     * this object.
     */
    private ViewHolder mViewHolder;

    public PaperTimesRecordAdapter(List<PaperInfoBean.PaperProgress> datas, Context context) {
        this.datas = datas;
        this.context = context;

        mViewHolder = new ViewHolder();
    }

    /**
     * Same last-path-segment rule as in the record adapter: "a/b/draft.docx" gives "draft.docx".
     */
    private static String fileNameOf(String name) {
        return name == null ? null : new File(name).getName();
    }

    public class ViewHolder {
        @SuppressWarnings("unchecked")
        public <T extends View> T get(View itemView, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) itemView.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                itemView.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = itemView.findViewById(id);
                viewHolder.put(id, childView);
            }
            // The cast is unchecked, so the caller's expected type must match the real view class
            // for that id.
            return (T) childView;
        }

        public ViewHolder setText(View itemView, int id, String text) {
            TextView tv = get(itemView, id);
            tv.setText(text);
            return this;
        }

        /**
         * TextView.setText(int) treats the number as a string resource id, not as a value to
         * print.
         */
        public ViewHolder setText(View itemView, int id, int text) {
            TextView tv = get(itemView, id);
            tv.setText(text);
            return this;
        }

        public ViewHolder setImage(View itemView, int id, int picResId) {
            ImageView iv = get(itemView, id);
            iv.setImageResource(picResId);
            return this;
        }

        public ViewHolder setBackground(View itemView, int id, int bgRes) {
            // The cast assumes the id names a TextView, which holds for the badge title it is used
            // with.
            TextView tv = get(itemView, id);
            tv.setBackgroundResource(bgRes);
            return this;
        }

        public ViewHolder setTextColor(View itemView, int id, int color) {
            TextView tv = get(itemView, id);
            tv.setTextColor(color);
            return this;
        }
    }

    @Override
    public int getGroupCount() {
        // Zero groups when no list was supplied.
        int count = 0;
        if (datas == null) {
            return count;
        }

        count = datas.size();
        return count;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        if (datas == null) {
            return count;
        }

        List<PaperLogBean> logBeans = datas.get(groupPosition).getThesisProgressNoticeLogList();
        if (logBeans == null) {
            return count;
        }

        count = logBeans.size();
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        Object group = null;
        if (datas == null) {
            return group;
        }

        group = datas.get(groupPosition);
        return group;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object child = null;
        if (datas == null) {
            return child;
        }

        List<PaperLogBean> logBeans = datas.get(groupPosition).getThesisProgressNoticeLogList();
        if (logBeans == null) {
            return child;
        }

        child = logBeans.get(childPosition);
        return child;
    }

    /**
     * Every id is 0, and hasStableIds is false, so the list does not rely on these ids.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = convertView;
        if (groupView == null) {
            // Inflated with attachToRoot false because the list view adds the row itself; reused
            // views skip inflation.
            groupView = LayoutInflater.from(context).inflate(R.layout.item_paper_times_record_group, parent, false);
        }

        PaperInfoBean.PaperProgress dataBean = datas.get(groupPosition);

        // Builds a label such as "第3次" from a submission count of 3.
        mViewHolder.setText(groupView, R.id.tv_times, "第" + dataBean.getSubmitCount() + "次");

        // The expanded state picks the down arrow, and the collapsed state picks the right arrow.
        int arrowSrcId = isExpanded ? R.drawable.arrow_down1 : R.drawable.arrow_right1;
        mViewHolder.setImage(groupView, R.id.iv_arrow, arrowSrcId);
        return groupView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childView = convertView;
        if (childView == null) {
            childView = LayoutInflater.from(context).inflate(R.layout.item_paper_times_record_child, parent, false);
        }

        // Looks the record up by both positions; getChildrenCount only reports children when this
        // list is non-null.
        final PaperLogBean childDataBean = datas.get(groupPosition).getThesisProgressNoticeLogList().get(childPosition);
        String record_title = childDataBean.getNoticeBadge();
        String record_content = childDataBean.getNoticeContent();
        String paper_title = childDataBean.getNoticeDocName();
        int noticeDocType = childDataBean.getNoticeDocType();

        mViewHolder.setText(childView, R.id.tv_record_title, record_title);
        mViewHolder.setText(childView, R.id.tv_record_content, record_content);
        mViewHolder.setText(childView, R.id.tv_paper_title, paper_title);
        mViewHolder.setText(childView, R.id.tv_record_time, childDataBean.getCreateTime());

        // A null or empty content string hides the content line.
        if (TextUtils.isEmpty(record_content)) {
            mViewHolder.get(childView, R.id.tv_record_content).setVisibility(View.GONE);
        } else {
            mViewHolder.get(childView, R.id.tv_record_content).setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(paper_title)) {
            mViewHolder.get(childView, R.id.ll_paper).setVisibility(View.GONE);
        } else {
            mViewHolder.get(childView, R.id.ll_paper).setVisibility(View.VISIBLE);
        }

        // The color codes match the record adapter (0 green, 1 blue, 2 red), but these use stroke
        // shapes and other color resources.
        if (childDataBean.getNoticeBadgeColor() == 0) {
            mViewHolder.setBackground(childView, R.id.tv_record_title, R.drawable.shape_green_stroke_5);
            mViewHolder.setTextColor(childView, R.id.tv_record_title, context.getResources().getColor(R.color.green_00c));
        } else if (1 == childDataBean.getNoticeBadgeColor()) {
            mViewHolder.setBackground(childView, R.id.tv_record_title, R.drawable.shape_blue_stroke_5);
            mViewHolder.setTextColor(childView, R.id.tv_record_title, context.getResources().getColor(R.color.blue_669));
        } else if (2 == childDataBean.getNoticeBadgeColor()) {
            mViewHolder.setBackground(childView, R.id.tv_record_title, R.drawable.shape_red_stroke_5);
            mViewHolder.setTextColor(childView, R.id.tv_record_title, context.getResources().getColor(R.color.red_ff6));
        }


        // Unlike the other adapter, every type other than 1 falls back to the Word icon, so a
        // reused row never keeps a stale PDF icon.
        if (noticeDocType == 0) {
            mViewHolder.setImage(childView, R.id.iv_paper_type, R.drawable.ic_word);
        } else if (1 == noticeDocType) {
            mViewHolder.setImage(childView, R.id.iv_paper_type, R.drawable.ic_pdf);
        } else {
            mViewHolder.setImage(childView, R.id.iv_paper_type, R.drawable.ic_word);
        }

        // Looked up through the tag cache and captured for the download callbacks.
        final ImageView ivDownload = mViewHolder.get(childView, R.id.iv_download);
        final CircleProgressBar circleProgressBar = (CircleProgressBar) mViewHolder.get(childView, R.id.circleprogressbar);

        LinearLayout ll_paper = mViewHolder.get(childView, R.id.ll_paper);
        // A new listener is set on every bind, so the click always downloads the record currently
        // shown in this row.
        ll_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查权限
                boolean hasPermission = PermissionsUtil.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The dialog only appears when a permission is missing, but requestPermission
                // below runs either way.
                if (!hasPermission) {
                    ((PaperInfoActivity) context).showPermissionDialog(2);
                }

                //权限申请
                PermissionsUtil.requestPermission(context, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        ((PaperInfoActivity) context).hidePermissionDialog();
                        
                        // The URL and the saved file name come from the record captured at bind
                        // time.
                        new MyDownLoadAsyncTask(childDataBean.getNoticeDocUrl(), Constants.FILE_PATH_DOWNLOAD + fileNameOf(childDataBean.getNoticeDocName()),
                                new OnDownloadListener() {
                                    @Override
                                    public void onStart() {
                                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The icon is hidden and the bar shown for the
                                                // length of the download.
                                                if (ivDownload != null) {
                                                    ivDownload.setVisibility(View.GONE);
                                                }
                                                if (circleProgressBar != null) {
                                                    circleProgressBar.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress(final int progress) {
                                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (circleProgressBar != null) {
                                                    // Progress values are passed straight to the bar.
                                                    circleProgressBar.setProgress(progress);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFinish() {
                                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On success the toast shows and the icon returns in
                                                // place of the bar.
                                                Toast toast = Toast.makeText(context, "下载成功", Toast.LENGTH_LONG);
                                                toast.show();
                                                if (ivDownload != null) {
                                                    ivDownload.setVisibility(View.VISIBLE);
                                                }
                                                if (circleProgressBar != null) {
                                                    circleProgressBar.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError() {
                                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // On failure the same views are restored, so the
                                                // user can tap again to retry.
                                                Toast toast = Toast.makeText(context, "下载失败", Toast.LENGTH_LONG);
                                                toast.show();
                                                if (ivDownload != null) {
                                                    ivDownload.setVisibility(View.VISIBLE);
                                                }
                                                if (circleProgressBar != null) {
                                                    circleProgressBar.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }
                                }).execute();

                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        ((PaperInfoActivity) context).hidePermissionDialog();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so the list can deliver child clicks.
        return true;
    }
}
