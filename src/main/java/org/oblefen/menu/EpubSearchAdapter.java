/*
 * Supplies search hits to a ListView. setData sorts the hits by page and then by horizontal
 * position, and stores the keyword. getView shows the chapter label and the page number obtained
 * from EpubActivity. It also highlights the keyword in the snippet, shortening long leading text.
 * The page number is kept in the row's ViewHolder tag so the click handler in EpubSearchView can
 * jump to it.
 */
package org.oblefen.menu;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.dps.core.EpubActivity;
import com.galvovex.dps.founderreader.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class EpubSearchAdapter extends BaseAdapter {

    private Vector<EpubSearchEntity> mResultList;
    private String mKeyWord;
    private final Context mContext;

    public EpubSearchAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The caller's Vector is sorted in place, so its order changes too. A null or empty list
     * simply shows no rows.
     */
    public synchronized void setData(Vector<EpubSearchEntity> resultList, String keyWord) {
        this.mResultList = resultList;
        this.mKeyWord = keyWord;
        if (mResultList != null && mResultList.size() > 0) {
            Collections.sort(mResultList, comparator);
        }
        notifyDataSetChanged();
    }

    // 按页码排序，同页再按左边距排序
    private Comparator<EpubSearchEntity> comparator = new Comparator<EpubSearchEntity>() {
        @Override
        public int compare(EpubSearchEntity entity1, EpubSearchEntity entity2) {
            // Values are compared as integers, so page "10" sorts after "9". If any value fails to
            // parse, the pair counts as equal. Example: page 3 with left 120 against page 3 with
            // left 40 returns 1, so the second hit comes first.
            int ent1Page = 0;
            int ent2Page = 0;
            int ent1left = 0;
            int ent2left = 0;
            try {
                ent1Page = Integer.parseInt(entity1.getPageIndex());
                ent2Page = Integer.parseInt(entity2.getPageIndex());
                ent1left = Integer.parseInt(entity1.getLeft());
                ent2left = Integer.parseInt(entity2.getLeft());
            } catch (Exception e) {
                return 0;
            }

            if (ent1Page > ent2Page) {
                return 1;
            } else if (ent1Page == ent2Page) {
                if (ent1left > ent2left) {
                    return 1;
                } else if (ent1left == ent2left) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }
    };

    @Override
    public int getCount() {
        if (mResultList != null) {
            return mResultList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mResultList != null) {
            return mResultList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // This fresh holder is only used for a newly inflated row; a recycled row reuses the
        // holder stored in its tag.
        ViewHolder holder = new ViewHolder();
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.epub_search_item, null);
            holder.tvPageNo = (TextView) view.findViewById(R.id.tv_pageno);
            holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // mResultList cannot be null here, because getCount reports zero rows when it is.
        EpubSearchEntity entity = mResultList.get(position);

        if (entity.getResourceUri() != null) {
            holder.tvTitle.setText(((EpubActivity) mContext).getNavLabel(Uri.parse(entity.getResourceUri())));
        } else {
            holder.tvTitle.setText("");
        }

        // The page number shown comes from the activity's mapping of resource URI and left offset,
        // not from the entity's pageIndex. It is stored in holder.pageNum for the click handler.
        int pageIndex = ((EpubActivity) mContext).getPageNum(entity.getResourceUri(), entity.getLeft());
        holder.pageNum = pageIndex;
        holder.tvPageNo.setText(pageIndex + "");

        SpannableStringBuilder builder = new SpannableStringBuilder(entity.getText());


        if (mKeyWord != null) {
            // startIndex must be a decimal integer string. A negative value skips highlighting.
            int start = Integer.parseInt(entity.getStartIndex());
            int end = start + mKeyWord.length();

            if (start > -1) {
                // 关键词位置靠后时截掉前面的文字并以省略号开头
                if (start > 50) {
                    // Example: with start 80 and a two-letter keyword, the first 80 characters are
                    // dropped and "..." is put in front, so the keyword now spans 3 to 5. A start
                    // of 50 keeps the full text.
                    builder = builder.delete(0, start).insert(0, "...");
                    start = 3;
                    end = start + mKeyWord.length();
                }

                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0099ff")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        holder.tvContent.setText(builder);

        return view;
    }

    /**
     * Static, so EpubSearchView can cast a row's tag to it and read pageNum.
     */
    public static class ViewHolder {
        int pageNum;
        TextView tvPageNo;
        TextView tvContent;
        TextView tvTitle;
    }

}
