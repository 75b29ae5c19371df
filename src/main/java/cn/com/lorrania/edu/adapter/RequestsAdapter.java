/*
 * Binds each application record to one list row. It fills the time and term lines, and shows or
 * hides the delete, withdraw, download and reminder controls by the record's type and status
 * codes. It colours the status area and, for graduation-style records, makes it open a dialog. It
 * also fills a category label and a content line chosen by type. Row actions go back through
 * OnItemListener as a string tag plus the adapter position, or the whole record for onItemPop.
 * Dialogs cast the stored Context to Activity, so the adapter must be built with an Activity.
 */
package cn.com.lorrania.edu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.RequestsBean;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RequestsAdapter extends BaseQuickAdapter<RequestsBean.Data, BaseViewHolder> {
    private OnItemListener onItemListener;
    private Context mContext;
    private List<RequestsBean.Data> mData;

    /**
     * The listener may be null; every click handler below checks it before calling, so a null
     * listener just makes the buttons do nothing.
     */
    public RequestsAdapter(int layoutResId, List<RequestsBean.Data> data, Context context, OnItemListener onItemListener) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
        this.onItemListener = onItemListener;

    }

    /**
     * Called for every bind of a recycled row, so each visibility, colour and listener is set on
     * both sides of every condition; a branch that set only one side would leave the previous
     * record's state on the row.
     */
    @Override
    protected void convert(BaseViewHolder holder, RequestsBean.Data bean) {
        holder.setText(R.id.tv_time, "申请时间：" + bean.getCreateTime());
        TextView tvDelete = holder.getView(R.id.tv_delete);
        // Only status -1 offers deletion.
        if (bean.getStatus() == -1) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }
        TextView tvXueqi = holder.getView(R.id.tv_term);
        tvXueqi.setText("申请学期：" + bean.getTermName());
        // The term line is shown only for type 10.
        if (bean.getType() == Integer.parseInt("10")) {
            tvXueqi.setVisibility(View.VISIBLE);
        } else {
            tvXueqi.setVisibility(View.GONE);
        }

        tvDelete.setOnClickListener((v) -> {
            if (onItemListener != null) {
                // The position is read when the click happens, not at bind time, so it follows
                // later inserts and removals; during a removal animation RecyclerView can report
                // NO_POSITION (-1).
                onItemListener.onItemClick("delete", holder.getAdapterPosition());
            }
        });
        LinearLayout ivCancel = holder.getView(R.id.iv_withdraw);
        // Withdraw visibility per type. Type 5 needs the cancel flag and a status other than 4, 99
        // or -1; for example, type 5 with isCancel true and status 4 stays hidden.
        if (bean.getType() == Integer.parseInt("5")) {
            if (bean.isCancel() && bean.getStatus() != 4 && bean.getStatus() != 99 && bean.getStatus() != -1) {
                ivCancel.setVisibility(View.VISIBLE);
            } else {
                ivCancel.setVisibility(View.GONE);
            }
        } else if (bean.getType() == Integer.parseInt("11")) {
            ivCancel.setVisibility(View.GONE);
        } else if (bean.getType() == Integer.parseInt("10")) {
            // Type 10 hides withdraw when isZhuanKe is set or the status is 99, -1 or 3; otherwise
            // it simply follows isCancel.
            if (bean.isZhuanKe() || bean.getStatus() == 99 || bean.getStatus() == -1 || bean.getStatus() == 3) {
                ivCancel.setVisibility(View.GONE);
            } else {
                if (!bean.isCancel()) {
                    ivCancel.setVisibility(View.GONE);
                } else {
                    ivCancel.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // Every other type needs the cancel flag and a status outside 111, 3, 99 and -1.
            if (bean.isCancel() && bean.getStatus() != 111 && bean.getStatus() != 3 && bean.getStatus() != 99 && bean.getStatus() != -1) {
                ivCancel.setVisibility(View.VISIBLE);
            } else {
                ivCancel.setVisibility(View.GONE);
            }
        }

        ivCancel.setOnClickListener((v) -> {
            if (onItemListener != null) {
                // For type 10 the button can be visible with status 111 (that status is not
                // excluded above), and then the click goes to onItemPop with the bound record
                // instead of onItemClick with a position.
                if (bean.getType() == Integer.parseInt("10")) {
                    if (!bean.isCancel() || bean.getStatus() == 111) {//不能撤回，弹窗提示
                        onItemListener.onItemPop("withdraw", bean);
                    } else {
                        onItemListener.onItemClick("withdraw", holder.getAdapterPosition());
                    }
                } else {
                    onItemListener.onItemClick("withdraw", holder.getAdapterPosition());
                }

            }
        });
        LinearLayout ivDownload = holder.getView(R.id.iv_download);
        if (bean.getType() == Integer.parseInt("5")) {
            ivDownload.setVisibility(View.GONE);
        } else {
            ivDownload.setVisibility(View.GONE);
        }


        ivDownload.setOnClickListener((v) -> {
            if (onItemListener != null) {
                onItemListener.onItemClick("download", holder.getAdapterPosition());
            }
        });


        LinearLayout ivReminder = holder.getView(R.id.iv_reminder);
        // Reminder shows only when reminderButton equals exactly 1 and the type is not 11.
        if (1 != bean.getReminderButton() || bean.getType() == Integer.parseInt("11")) {
            ivReminder.setVisibility(View.GONE);
        } else {
            ivReminder.setVisibility(View.VISIBLE);
        }

        ivReminder.setOnClickListener((v) -> {
            if (onItemListener != null) {
                onItemListener.onItemClick("reminder", holder.getAdapterPosition());
            }
        });

        // Reset first so a recycled row never keeps the pass marker from an earlier record.
        holder.setVisible(R.id.iv_pass, false);
        // The graduation dialog applies to types 10 and 8, and only when biyeStatus is 1.
        if ((bean.getType() == Integer.parseInt("10") && bean.getBiyeStatus() == 1) || (bean.getType() == Integer.parseInt("8") && bean.getBiyeStatus() == 1)) {
            // Success is decided by comparing the status text with a fixed string, so a server
            // wording change would send the row into the else branch.
            if ("审核通过".equals(bean.getStatusExplain())) {
                holder.setVisible(R.id.iv_pass, true);
                holder.setTextColor(R.id.tv_status, Color.parseColor("#FF00CC50"));
                holder.setTextColor(R.id.tv_end, Color.parseColor("#FF00CC50"));
                // The dialog mode is 3 only when graduateApplyType is 3 and 1 for any other value;
                // for example, graduateApplyType 2 gives 1. Mode 0 is used in the else branch
                // below.
                int type = 3 == bean.getGraduateApplyType() ? 3 : 1;

                // The same dialog is attached to all three status views so a tap anywhere in the
                // status area opens it.
                holder.getView(R.id.tv_status).setOnClickListener(v -> {
                    DialogUtil.showFinishSchoolDialog((Activity) mContext, type, bean.getBiyeContent(), bean.getType());
                });
                holder.getView(R.id.tv_end).setOnClickListener(v -> {
                    DialogUtil.showFinishSchoolDialog((Activity) mContext, type, bean.getBiyeContent(), bean.getType());
                });
                holder.getView(R.id.ll_status).setOnClickListener(v -> {
                    DialogUtil.showFinishSchoolDialog((Activity) mContext, type, bean.getBiyeContent(), bean.getType());
                });
            } else {
                holder.setTextColor(R.id.tv_status, Color.parseColor("#FFDF2828"));
                holder.setTextColor(R.id.tv_end, Color.parseColor("#FFDF2828"));
                holder.getView(R.id.tv_status).setOnClickListener(v -> {
                    DialogUtil.showFinishSchoolDialog((Activity) mContext, 0, bean.getBiyeContent(), bean.getType());
                });
                holder.getView(R.id.tv_end).setOnClickListener(v -> {
                    DialogUtil.showFinishSchoolDialog((Activity) mContext, 0, bean.getBiyeContent(), bean.getType());
                });
                holder.getView(R.id.ll_status).setOnClickListener(v -> {
                    DialogUtil.showFinishSchoolDialog((Activity) mContext, 0, bean.getBiyeContent(), bean.getType());
                });
            }
        } else {
            // Rows outside the dialog case drop any listener left by a previous bind. Because
            // setOnClickListener(null) does not turn clickable off, the explicit
            // setClickable(false) calls follow.
            holder.setTextColor(R.id.tv_status, Color.parseColor("#803C3C3C"));
            holder.setTextColor(R.id.tv_end, Color.parseColor("#803C3C3C"));
            holder.getView(R.id.tv_status).setOnClickListener(null);
            holder.getView(R.id.tv_end).setOnClickListener(null);
            holder.getView(R.id.ll_status).setOnClickListener(null);
            holder.getView(R.id.tv_status).setClickable(false);
            holder.getView(R.id.tv_end).setClickable(false);
            holder.getView(R.id.ll_status).setClickable(false);
        }
        // The switch is on the type's decimal string. Types with no case (for example 7) hit
        // default and leave tv_type and tv_content as they are.
        switch (String.valueOf(bean.getType())) {
            case "1":
                holder.setText(R.id.tv_type, "退\n役");
                // The destination line is added only when the area is non-empty and is not the
                // placeholder prompt text.
                if (!EmptyUtils.isEmpty(bean.getToArea()) && !"点击选择省市".equals(bean.getToArea())) {
                    // substring(0, 10) keeps the first ten characters of the sign-out time, so any
                    // non-empty value must be at least ten characters long.
                    holder.setText(R.id.tv_content, "退伍时间：" + (EmptyUtils.isNotEmpty(bean.getSignoutTime()) ? bean.getSignoutTime().substring(0, 10) : "") + "\n去向：" + bean.getToArea());
                } else {
                    holder.setText(R.id.tv_content, "退伍时间：" + (EmptyUtils.isNotEmpty(bean.getSignoutTime()) ? bean.getSignoutTime().substring(0, 10) : "") + "");
                }
                break;
            case "2":
                holder.setText(R.id.tv_type, "学\n籍");
                holder.setText(R.id.tv_content, "休学学期：" + bean.getTermName());

                break;
            case "3":
                holder.setText(R.id.tv_type, "学\n籍");
                holder.setText(R.id.tv_content, "复学学期：" + bean.getTermName());
                break;
            case "4":
                holder.setText(R.id.tv_type, "调\n动");
                holder.setText(R.id.tv_content, "新教学站点：" + bean.getHeadquartersName() + bean.getDetachmentName() + "\n原教学站点：" + bean.getSourcePteachingName() + bean.getSourceTeachingName());

                break;
            case "5":
                holder.setText(R.id.tv_type, "退\n学");
                holder.setText(R.id.tv_content, "专业名称：" + bean.getMajorName() + "\n入学时间：" + bean.getSignInTime());
                break;
            case "6":
                holder.setText(R.id.tv_type, "缓\n考");
                holder.setText(R.id.tv_content, "专业名称：" + bean.getMajorName() + "\n考试学期：" + bean.getTermName());
                break;
            case "8":
                holder.setText(R.id.tv_type, "免\n考");
                holder.setText(R.id.tv_content, "课程名称：" + bean.getCourseName());
                break;
            case "9":
                holder.setText(R.id.tv_type, "延\n期");
                holder.setText(R.id.tv_content, "专业名称：" + bean.getMajorName() + "\n入学时间：" + bean.getSignInTime());
                break;
            case "10":
                holder.setText(R.id.tv_type, "毕\n业");
                holder.setText(R.id.tv_content, "毕业申请：" + bean.getGraduateTypeText());
                break;
            case "11":
                holder.setText(R.id.tv_type, "学\n位");
                holder.setText(R.id.tv_content, "学位申请：" + bean.getTitle());
                break;
            default:
                break;
        }
        // Status texts are set after the switch; a non-empty backExplain then replaces the
        // describe text in tv_end.
        holder.setText(R.id.tv_status, bean.getStatusExplain());
        holder.setText(R.id.tv_end, bean.getStatusDescribe());
        if (!TextUtils.isEmpty(bean.getBackExplain())) {
            holder.setText(R.id.tv_end, bean.getBackExplain());
        }
    }

    /**
     * onItemClick receives the tags "delete", "withdraw", "download" or "reminder" with an adapter
     * position; onItemPop is only used for "withdraw" with the record itself.
     */
    public interface OnItemListener {
        void onItemClick(String tag, int position);

        void onItemPop(String tag, RequestsBean.Data bean);
    }
}
