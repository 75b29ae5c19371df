/*
 * Binds each paper-log record to one row of a quick-adapter list: it shows the badge, time,
 * content, paper name and report name, and it hides the content, paper and report blocks when
 * their text is empty. convert styles the badge by its color code and picks an icon by document
 * type. When the record has a review number, it wires the content and state areas to open the
 * draft preview screen. The paper block and the report block each ask for the two storage
 * permissions on click. Once they are granted, each block starts a download whose callbacks swap
 * that block's download icon for a circular progress bar and back, and show a success or failure
 * toast.
 */
package cn.com.lorrania.edu.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.download.MyDownLoadAsyncTask;
import cn.com.lorrania.edu.download.OnDownloadListener;
import cn.com.lorrania.edu.module.PaperLogBean;
import cn.com.lorrania.edu.ui.activities.PaperDraftPreviewActivity;
import cn.com.lorrania.edu.utils.BackgroundTasks;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.io.File;
import java.util.List;

/**
 * 类描述：论文记录列表
 */

public class PaperRecordAdapter extends BaseQuickAdapter<PaperLogBean, BaseViewHolder> {

    /**
     * Same list reference given to the base adapter in the constructor.
     */
    private List<PaperLogBean> datas;
    /**
     * Used to start the preview activity, read colors and show toasts, so it must stay valid while
     * rows are bound.
     */
    private Context mContext;

    public PaperRecordAdapter(int layoutId, List<PaperLogBean> datas, Context context) {
        super(layoutId, datas);
        this.datas = datas;
        this.mContext = context;
    }

    /**
     * Keeps only the last path segment, so a name like "dir/sub/report.pdf" gives "report.pdf" and
     * the file is saved directly under the download folder. A null name returns null instead of
     * throwing.
     */
    private static String fileNameOf(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * Called for every bind, including bound views that are being reused, so each visibility,
     * style and listener below is set on every call and nothing carries over from the previous
     * record.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final PaperLogBean msg) {
        // The badge text goes in the title view, whose background and text color depend on
        // getNoticeBadgeColor further down.
        holder.setText(R.id.tv_record_title, msg.getNoticeBadge());
        holder.setText(R.id.tv_record_time, msg.getCreateTime());
        holder.setText(R.id.tv_record_content, msg.getNoticeContent());
        holder.setText(R.id.tv_paper_title, msg.getNoticeDocName());
        holder.setText(R.id.tv_paper_report_title, msg.getFinalFileName());

        TextView text_record_content = holder.getView(R.id.tv_record_content);
        LinearLayout linearlayout_paper = holder.getView(R.id.ll_paper);
        LinearLayout ll_paper_report = holder.getView(R.id.ll_paper_report);

        // TextUtils.isEmpty treats both null and "" as empty, so a missing content string hides
        // the line instead of leaving a blank gap.
        if (TextUtils.isEmpty(msg.getNoticeContent())) {
            text_record_content.setVisibility(View.GONE);
        } else {
            text_record_content.setVisibility(View.VISIBLE);
        }

        // The paper block is only shown when there is a document name, and the name is also what
        // the download file name is built from.
        if (TextUtils.isEmpty(msg.getNoticeDocName())) {
            linearlayout_paper.setVisibility(View.GONE);
        } else {
            linearlayout_paper.setVisibility(View.VISIBLE);
        }

        // The report block follows the same rule, using the final file name.
        if (TextUtils.isEmpty(msg.getFinalFileName())) {
            ll_paper_report.setVisibility(View.GONE);
        } else {
            ll_paper_report.setVisibility(View.VISIBLE);
        }

        // Color code 0 is green, 1 is blue and 2 is red; any other value sets no background or
        // text color in this method.
        if (msg.getNoticeBadgeColor() == 0) {
            holder.setBackgroundResource(R.id.tv_record_title, R.drawable.shape_green_5);
            holder.setTextColor(R.id.tv_record_title, mContext.getResources().getColor(R.color.green_0099));
        } else if (1 == msg.getNoticeBadgeColor()) {
            holder.setBackgroundResource(R.id.tv_record_title, R.drawable.shape_blue_5);
            holder.setTextColor(R.id.tv_record_title, mContext.getResources().getColor(R.color.blue_4d));
        } else if (2 == msg.getNoticeBadgeColor()) {
            holder.setBackgroundResource(R.id.tv_record_title, R.drawable.shape_red_5_4);
            holder.setTextColor(R.id.tv_record_title, mContext.getResources().getColor(R.color.red_d9));
        }

        // Type 0 shows the Word icon and type 1 the PDF icon; other types set no icon here.
        if (msg.getNoticeDocType() == 0) {
            holder.setImageResource(R.id.iv_paper_type, R.drawable.ic_word);
        } else if (1 == msg.getNoticeDocType()) {
            holder.setImageResource(R.id.iv_paper_type, R.drawable.ic_pdf);
        }

        // Both the content text and the state area open the preview for this review number, so
        // either tap gives the same result.
        if (!TextUtils.isEmpty(msg.getReviewNo())) {
            holder.getView(R.id.tv_record_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PaperDraftPreviewActivity.class);
                    // The preview screen receives the review number under the "reviewNo" extra.
                    intent.putExtra("reviewNo", msg.getReviewNo());
                    mContext.startActivity(intent);
                }
            });
            holder.getView(R.id.rl_record_state).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PaperDraftPreviewActivity.class);
                    intent.putExtra("reviewNo", msg.getReviewNo());
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Clearing the listeners keeps a bound view that is being reused from opening the
            // previous record's review when this record has none.
            holder.getView(R.id.tv_record_content).setOnClickListener(null);
            holder.getView(R.id.rl_record_state).setOnClickListener(null);
        }

        // These views are captured at bind time, and the download callbacks below update them
        // directly.
        final ImageView ivDownload = holder.getView(R.id.iv_download);
        final CircleProgressBar circleProgressBar = (CircleProgressBar) holder.getView(R.id.circleprogressbar);

        // Gets the same view as linearlayout_paper above, looked up again by its id.
        LinearLayout ll_paper = holder.getView(R.id.ll_paper);
        ll_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //权限申请
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        // Downloads the document URL into the download folder, named after the
                        // last segment of the document name.
                        new MyDownLoadAsyncTask(msg.getNoticeDocUrl(), Constants.FILE_PATH_DOWNLOAD + fileNameOf(msg.getNoticeDocName()),
                                new OnDownloadListener() {
                                    @Override
                                    public void onStart() {
                                        // Each callback sends its view changes through
                                        // BackgroundTasks.runOnUiThread instead of editing views
                                        // inside the listener method itself.
                                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (ivDownload != null) {
                                                    // While downloading, the icon is hidden and the
                                                    // progress bar takes its place; onFinish and onError
                                                    // reverse this swap.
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
                                                    // The progress value goes to the bar exactly as the
                                                    // download task reports it.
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
                                                // Success and failure both restore the icon and hide
                                                // the bar, so the row looks as it did before the tap
                                                // and can be tapped again.
                                                Toast toast = Toast.makeText(mContext, "下载成功", Toast.LENGTH_LONG);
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
                                                Toast toast = Toast.makeText(mContext, "下载失败", Toast.LENGTH_LONG);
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
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });

        // Separate icon and progress bar for the report, so the report download and the paper
        // download can each show their own progress in the same row.
        final ImageView iv_report_download = holder.getView(R.id.iv_report_download);
        final CircleProgressBar circleProgressBar_report = (CircleProgressBar) holder.getView(R.id.circleprogressbar_report);

        LinearLayout ll_paper_report1 = holder.getView(R.id.ll_paper_report);
        // Same permission-then-download flow as the paper block, but for the final report file.
        ll_paper_report1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //权限申请
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        // Uses the report URL, and the file name comes from the final file name
                        // rather than the document name.
                        new MyDownLoadAsyncTask(msg.getFinalFileUrl(), Constants.FILE_PATH_DOWNLOAD + fileNameOf(msg.getFinalFileName()),
                                new OnDownloadListener() {
                                    @Override
                                    public void onStart() {
                                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The report icon hides on start and comes back in
                                                // onFinish or onError.
                                                if (iv_report_download != null) {
                                                    iv_report_download.setVisibility(View.GONE);
                                                }
                                                if (circleProgressBar_report != null) {
                                                    circleProgressBar_report.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onProgress(final int progress) {
                                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (circleProgressBar_report != null) {
                                                    // Moves only the report's bar, leaving the paper's
                                                    // bar as it is.
                                                    circleProgressBar_report.setProgress(progress);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFinish() {
                                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The toast text is the same for both blocks, so the
                                                // message does not say which file finished.
                                                Toast toast = Toast.makeText(mContext, "下载成功", Toast.LENGTH_LONG);
                                                toast.show();
                                                if (iv_report_download != null) {
                                                    iv_report_download.setVisibility(View.VISIBLE);
                                                }
                                                if (circleProgressBar_report != null) {
                                                    circleProgressBar_report.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError() {
                                        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast toast = Toast.makeText(mContext, "下载失败", Toast.LENGTH_LONG);
                                                toast.show();
                                                if (iv_report_download != null) {
                                                    iv_report_download.setVisibility(View.VISIBLE);
                                                }
                                                if (circleProgressBar_report != null) {
                                                    circleProgressBar_report.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                    }
                                }).execute();
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }
}
