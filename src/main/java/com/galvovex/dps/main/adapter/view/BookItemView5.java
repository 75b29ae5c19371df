/*
 * Fills one detailed book row from a SaleBook: name, form alias, a main price with an optional
 * struck-through original price, author, publisher, rating and sales count, plus the cover image.
 * bindView must run first on the same holder, because setViewContent writes to the views it looks
 * up. Most fields show their value when present and are otherwise cleared or hidden. The stored
 * position is only kept for the caller.
 */
package com.galvovex.dps.main.adapter.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.business.SaleBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.holder.BookViewHolder5;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.image.ImageDownLoader;
import com.galvovex.dps.utils.image.ImageWorker;

import java.text.DecimalFormat;

public class BookItemView5 {
    protected static final int ERROR = 1;

    private static final String TAG = "BookItemView";

    private Context mContext;
    public BookViewHolder5 mHolder;
    private int mPosition;
    private SaleBookSQLiteDatabase mSqLiteDatabase;
    private SaleBook mBook;

    private SharedPreferences sp;

    public BookItemView5(Context context, int position) {
        mContext = context;
        mPosition = position;
        sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    public void updateViewPosition(int position) {
        mPosition = position;
    }

    public int getOldPosition() {
        return mPosition;
    }

    /**
     * Looks up each child view that setViewContent writes to; tv_price goes into tvDiscountPrice,
     * which shows the main price, while tv_price_1 holds the original price.
     */
    public void bindView(View view, BookViewHolder5 holder) {
        holder.ivTextBookCover = (ImageView) view.findViewById(R.id.iv_cover);
        holder.tvDiscountPrice = (TextView) view.findViewById(R.id.tv_price);
        holder.tvPriceInfo1 = (TextView) view.findViewById(R.id.tv_price_info_1);
        holder.tvPrice1 = (TextView) view.findViewById(R.id.tv_price_1);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.tvAuthor = (TextView) view.findViewById(R.id.tv_author);
        holder.tvAuthorInfo = (TextView) view.findViewById(R.id.tv_author_info);
        holder.tvPublish = (TextView) view.findViewById(R.id.tv_publish);
        holder.tvPublishInfo = (TextView) view.findViewById(R.id.tv_publish_info);
        holder.tvType = (TextView) view.findViewById(R.id.tv_type);
        holder.tvCommentInfo = (TextView) view.findViewById(R.id.tv_comment_info);
        holder.tvSaleInfo = (TextView) view.findViewById(R.id.tv_sale_info);
    }

    public void setViewContent(SaleBook book, BookViewHolder5 holder,
                               ImageWorker worker) {
        mHolder = holder;

        if(!StringUtil.isEmpty(book.getSaleBookName())){
            mHolder.tvName.setText(book.getSaleBookName());
        } else {
            mHolder.tvName.setText("");
        }

        String goodsFormAlias = book.getGoodsFormAlias();
        if(!StringUtil.isEmpty(goodsFormAlias)){
            mHolder.tvType.setVisibility(View.VISIBLE);
            mHolder.tvType.setText(goodsFormAlias);
        } else {
            // GONE removes the type label from the layout entirely when the book has no form
            // alias.
            mHolder.tvType.setVisibility(View.GONE);
            mHolder.tvType.setText("");
        }

        // The main price is the discount price, falling back to the list price when no discount is
        // set; the list price is then shown separately only if it differs.
        String specialPrice = book.getDiscountPrice();
        String priceString = book.getPrice();
        if(StringUtil.isEmpty(specialPrice))
            specialPrice = priceString;

        if (!StringUtil.isEmpty(specialPrice)) {
            mHolder.tvDiscountPrice.setVisibility(View.VISIBLE);
            try {
                // Always adds the yen sign, so "8" becomes "¥ 8.00", and any value that rounds to
                // 0.00 shows the 免费 label instead; the pad flag here only clears the drawables.
                String price = new DecimalFormat("0.00").format(Float.parseFloat(specialPrice));
                if(!StringUtil.isEmpty(price) && price.equals("0.00")){
                    price = "免费";
                    mHolder.tvDiscountPrice.setCompoundDrawables(null, null, null, null);
                } else {
                    if (DPSApplication.isPadTemp) {
                        mHolder.tvDiscountPrice.setCompoundDrawables(null, null, null, null);
                    }
                    if(price!=null && !price.contains("¥") && !price.contains("免费")){
                        price = "\u00a5 " + price;
                    }
                }

                mHolder.tvDiscountPrice.setText(price);
            } catch (Exception e) {
                mHolder.tvDiscountPrice.setCompoundDrawables(null, null, null, null);
                mHolder.tvDiscountPrice.setText(specialPrice);
            }

            // Strikes through the original price text; this is set whenever a main price exists,
            // even when the original price row is hidden below.
            mHolder.tvPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
        } else {
            mHolder.tvDiscountPrice.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(priceString)) {
            // This is a plain string comparison: discount "8" with price "10" shows "¥ 8.00" and a
            // struck "10.00". No discount, or discount "10" with price "10", hides the original
            // row with INVISIBLE so it keeps its space. "10" against "10.0" counts as different.
            if(!StringUtil.isEmpty(specialPrice) && specialPrice.equals(priceString)){
                mHolder.tvPriceInfo1.setVisibility(View.INVISIBLE);
                mHolder.tvPrice1.setVisibility(View.INVISIBLE);
            } else {
                mHolder.tvPriceInfo1.setVisibility(View.VISIBLE);
                mHolder.tvPrice1.setVisibility(View.VISIBLE);
                try {
                    String price = new DecimalFormat("0.00").format(Float.parseFloat(priceString));
                    if (!StringUtil.isEmpty(price) && price.equals("0.00")) {
                        // A zero original price removes the row rather than showing a struck 0.00.
                        mHolder.tvPriceInfo1.setVisibility(View.GONE);
                        mHolder.tvPrice1.setVisibility(View.GONE);
                    } else {
                        mHolder.tvPrice1.setText(price);
                    }
                } catch (Exception e) {
                    // Unparseable list price text is shown raw, and its caption text is cleared.
                    mHolder.tvPrice1.setText(priceString);
                    mHolder.tvPriceInfo1.setText("");
                }
            }
        } else {
            mHolder.tvPrice1.setText("");
            mHolder.tvPrice1.setVisibility(View.INVISIBLE);
            mHolder.tvPriceInfo1.setVisibility(View.INVISIBLE);
        }

        if(!StringUtil.isEmpty(book.getAuthor())){
            mHolder.tvAuthor.setVisibility(View.VISIBLE);
            // The author and publisher caption views are hidden in both branches; only the value
            // views change.
            mHolder.tvAuthorInfo.setVisibility(View.GONE);
            mHolder.tvAuthor.setText(book.getAuthor());
        } else {
            mHolder.tvAuthor.setText("");
            mHolder.tvAuthor.setVisibility(View.INVISIBLE);
            mHolder.tvAuthorInfo.setVisibility(View.GONE);
        }

        if(!StringUtil.isEmpty(book.getPublish())){
            mHolder.tvPublish.setVisibility(View.VISIBLE);
            mHolder.tvPublishInfo.setVisibility(View.GONE);
            mHolder.tvPublish.setText(book.getPublish());
        } else {
            mHolder.tvPublish.setVisibility(View.INVISIBLE);
            mHolder.tvPublishInfo.setVisibility(View.GONE);
            mHolder.tvPublish.setText("");
        }

        String comment = null;
        // The rating line needs a rate other than "0%", and the count is only appended to an
        // existing rate. So rate "95%" with count "20" gives "95%好评   (20人)", while rate "0%"
        // hides the line whatever the count.
        if(!StringUtil.isEmpty(book.getGcommentCountRate()) && !book.getGcommentCountRate().equals("0%"))
            comment = book.getGcommentCountRate() + "好评   ";
        if(!StringUtil.isEmpty(book.getCommentCount()) && comment != null)
            comment += "(" + book.getCommentCount() + "人)";
        if(comment != null) {
            mHolder.tvCommentInfo.setVisibility(View.VISIBLE);
            mHolder.tvCommentInfo.setText(comment);
        } else {
            mHolder.tvCommentInfo.setVisibility(View.GONE);
        }

        // The sales count is shown as given after a fixed prefix, and the line is removed when the
        // count is empty.
        if(!StringUtil.isEmpty(book.getSaleCount())){
            mHolder.tvSaleInfo.setVisibility(View.VISIBLE);
            mHolder.tvSaleInfo.setText("销量 " + book.getSaleCount());
        } else {
            mHolder.tvSaleInfo.setVisibility(View.GONE);
        }

        // The cover is only requested when bindView found a cover view in the layout.
        if (mHolder.ivTextBookCover != null) {
            ImageDownLoader.loadImageFromNet(book.getCoverUrl(), mHolder.ivTextBookCover,
                    R.drawable.book_cover);
        }
    }
}
