/*
 * Binds an answer option row: a letter or T/F label with the option text, an optional picture or
 * audio area, and a selected or unselected icon. The option's view type chooses the media: 0 loads
 * the option picture, 4 shows the audio block, and any other value shows text only. mItemOType 1
 * swaps the letter labels for T and F. Tapping the picture view opens it enlarged through
 * FragmentExam.showBigPic.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.ui.fragments.FragmentExam;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class QuestionItemAdapter extends BaseQuickAdapter<ExamBean.QuestionItemVo, BaseViewHolder> {
    private List<ExamBean.QuestionItemVo> mData;
    private Context mContext;
    private int mItemOType;

    public QuestionItemAdapter(int layoutResId, List<ExamBean.QuestionItemVo> data, int itemOType, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
        mItemOType = itemOType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamBean.QuestionItemVo item) {
        ImageView iv = helper.getView(R.id.tv_option_pic);

        // Turns the 1-based item sequence into a 0-based index and clamps anything below 1 to 0.
        // So seq 3 gives 2, which the label maps to 'C', and seq 0 gives 'A'.
        int itemSeq;
        if ((item.getItemSeq() - 1) < 0) {
            itemSeq = 0;
        } else {
            itemSeq = (item.getItemSeq() - 1);
        }

        int ViewType = item.getViewType();
        switch (ViewType) {
            case 0:
                // 65 is the char code of 'A', so itemSeq 0, 1 and 2 give "A. ", "B. " and "C. ".
                helper.setText(R.id.tv_optionname, (char) (itemSeq + 65) + ". " + item.getItemContent());
                // With mItemOType 1 the first option is labelled "T. " and every other option "F.
                // ", replacing the letter set just above.
                if (mItemOType == 1) {
                    if (itemSeq == 0) {
                        helper.setText(R.id.tv_optionname, "T. " + item.getItemContent());
                    } else {
                        helper.setText(R.id.tv_optionname, "F. " + item.getItemContent());
                    }
                }

                // A failed load shows default_bg in the picture view.
                Glide.with(mContext)
                        .load(item.getItemFileUrl())
                        .apply(new RequestOptions().error(R.drawable.default_bg))
                        .into(iv);

                helper.setVisible(R.id.ll_audio, false);
                helper.setVisible(R.id.tv_option_pic, true);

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

                break;
        }

        // The selection icon is set after the switch, so it applies to every view type.
        helper.setImageResource(R.id.iv_sel, item.isSelect() ? R.drawable.option_sel : R.drawable.option_nosel);

        // The listener is attached in every view type, including those where the picture view is
        // hidden, and passes the item's file URL.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentExam.showBigPic(mContext, item.getItemFileUrl());

            }
        });
    }
}
