/*
 * Binds an answer option whose selected state is shown through background shapes and text colour
 * rather than an icon. The view type picks the layout: 0 shows the picture with a letter-only
 * label, 4 shows the audio block, and any other value shows the labelled text. mItemOType 1
 * relabels the first option "T." and the rest "F.", with the option text.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ExamBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class QuestionOptionAdapter extends BaseQuickAdapter<ExamBean.QuestionItemVo, BaseViewHolder> {
    private List<ExamBean.QuestionItemVo> mData;
    private Context mContext;
    private int mItemOType;

    public QuestionOptionAdapter(int layoutResId, List<ExamBean.QuestionItemVo> data, int itemOType, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
        mItemOType = itemOType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamBean.QuestionItemVo item) {
        ImageView iv = helper.getView(R.id.tv_option_pic);

        // A 1-based sequence becomes a 0-based index, and values below 1 clamp to 0, so seq 2
        // gives 'B'.
        int itemSeq;
        if ((item.getItemSeq() - 1) < 0) {
            itemSeq = 0;
        } else {
            itemSeq = (item.getItemSeq() - 1);
        }

        int ViewType = item.getViewType();
        switch (ViewType) {
            case 0:
                // Picture options show only the letter, for example "A.", with no text. The T/F
                // branch below still appends the text.
                helper.setText(R.id.tv_optionname, (char) (itemSeq + 65) + ".");
                if (mItemOType == 1) {
                    if (itemSeq == 0) {
                        helper.setText(R.id.tv_optionname, "T. " + item.getItemContent());
                    } else {
                        helper.setText(R.id.tv_optionname, "F. " + item.getItemContent());
                    }
                }

                Glide.with(mContext)
                        .load(item.getItemFileUrl())
                        .apply(new RequestOptions().error(R.drawable.default_bg))
                        .into(iv);

                helper.setVisible(R.id.ll_audio, false);
                helper.setVisible(R.id.tv_option_pic, true);
                // For picture and audio rows the selection shape is drawn on the whole row,
                // ll_question, and the label stays transparent.
                helper.setBackgroundResource(R.id.tv_optionname, R.color.transparent);
                helper.setBackgroundResource(R.id.ll_question, item.isSelect() ? R.drawable.shape_red_5 : R.drawable.shape_gray_stroke_5);
                break;
            case 4:
                helper.setText(R.id.tv_optionname, (char) (itemSeq + 65) + ". " + item.getItemContent());

                if (mItemOType == 1) {
                    if (itemSeq == 0) {
                        helper.setText(R.id.tv_optionname, "T. " + item.getItemContent());
                    } else {
                        helper.setText(R.id.tv_optionname, "F. " + item.getItemContent());
                    }
                }

                // 图片
                helper.setVisible(R.id.tv_option_pic, false);
                //音频
                helper.setVisible(R.id.ll_audio, true);

                helper.setBackgroundResource(R.id.tv_optionname, R.color.transparent);
                helper.setBackgroundResource(R.id.ll_question, item.isSelect() ? R.drawable.shape_red_5 : R.drawable.shape_gray_stroke_5);
                break;
            default:
                helper.setText(R.id.tv_optionname, (char) (itemSeq + 65) + ". " + item.getItemContent());

                if (mItemOType == 1) {
                    if (itemSeq == 0) {
                        helper.setText(R.id.tv_optionname, "T. " + item.getItemContent());
                    } else {
                        helper.setText(R.id.tv_optionname, "F. " + item.getItemContent());
                    }
                }

                helper.setVisible(R.id.tv_option_pic, false);
                helper.setVisible(R.id.ll_audio, false);
                // For text-only rows the shape moves to the label itself, and the row background
                // is cleared. This also undoes a row shape left by a recycled picture or audio
                // row.
                helper.setBackgroundResource(R.id.tv_optionname, item.isSelect() ? R.drawable.shape_red_5 : R.drawable.shape_gray_stroke_5);
                helper.setBackgroundResource(R.id.ll_question, R.color.transparent);

                break;
        }

        // Selected options use white text and others gray. This is set after the switch, so it
        // covers every view type.
        helper.setTextColor(R.id.tv_optionname, item.isSelect() ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.gray_66));
    }
}
