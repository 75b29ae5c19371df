/*
 * Fills one book cell from a SaleBook in one of two layouts, chosen by the style string given at
 * construction. bindView looks up the child views for that style and stores them in the holder.
 * setViewContent then writes either the type tag or the name and author, starts the cover download
 * and formats the price. Both calls must use the same holder, because setViewContent only touches
 * views that bindView found for the current style, and the position is only stored and read back
 * for the caller.
 */
package com.galvovex.dps.main.adapter.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.business.SaleBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.holder.BookViewHolder4;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.utils.image.ImageDownLoader;
import com.galvovex.dps.utils.image.ImageWorker;

import java.text.DecimalFormat;

public class BookItemView4 {
    protected static final int ERROR = 1;

    private static final String TAG = "BookItemView";

    private Context mContext;
    public BookViewHolder4 mHolder;
    private int mPosition;
    private SaleBookSQLiteDatabase mSqLiteDatabase;
    private SaleBook mBook;

    private String mStyle;

    private SharedPreferences sp;

    /**
     * style must be non-null because bindView and setViewContent call equals on it; only the exact
     * value "style1" selects the tagged layout, and any other value selects the name-and-author
     * layout.
     */
    public BookItemView4(Context context, int position,String style) {
        mContext = context;
        mPosition = position;
        mStyle = style;
        sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    public void updateViewPosition(int position) {
        mPosition = position;
    }

    /**
     * Returns the position given to the constructor or to the latest updateViewPosition call.
     */
    public int getOldPosition() {
        return mPosition;
    }

    public void bindView(View view, BookViewHolder4 holder) {
        holder.ivTextBookCover = (ImageView) view.findViewById(R.id.iv_cover);
        holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);

        SharedPreferences sp = mContext
                .getSharedPreferences("data", Context.MODE_PRIVATE);
        if(mStyle.equals("style1")) {
            holder.ivTypeTag = (ImageView) view.findViewById(R.id.iv_type_tag);
            // Moves the tag to the end of its parent's child order, so it is drawn over siblings
            // that overlap it.
            holder.ivTypeTag.bringToFront();
        } else {
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvAuthor = (TextView) view.findViewById(R.id.tv_author);
        }
    }

    /**
     * Maps a code from FileHelper.getBooksType to a tag drawable; codes 0 and 2 share one
     * drawable, and any code without a case, such as 7 or 8, clears the background by passing
     * resource 0.
     */
    private void setBookTypeImg(int bookType, ImageView ivBookTag){
        switch (bookType) {
            case 0:
                ivBookTag.setBackgroundResource(R.drawable.tag_epub_dpub);
                break;
            case 1:
                ivBookTag.setBackgroundResource(R.drawable.tag_pdf);
                break;
            case 2:
                ivBookTag.setBackgroundResource(R.drawable.tag_epub_dpub);
                break;
            case 3:
                ivBookTag.setBackgroundResource(R.drawable.audio_mark);
                break;
            case 4:
                ivBookTag.setBackgroundResource(R.drawable.tag_video);
                break;
            case 5:
                ivBookTag.setBackgroundResource(R.drawable.picture_mark);
                break;
            case 6:
                ivBookTag.setBackgroundResource(R.drawable.paper_mark);
                break;
            case 9:
                ivBookTag.setBackgroundResource(R.drawable.tag_ppt);
                break;

            default:
                ivBookTag.setBackgroundResource(0);
                break;
        }
    }

    public void setViewContent(SaleBook book, BookViewHolder4 holder,
                               ImageWorker worker) {
        mHolder = holder;
        if(mStyle.equals("style1")) {
            // The tag is only set when the holder's bookType is 1 and a resource form is known;
            // otherwise the tag keeps whatever background it already had.
            if (mHolder.bookType == 1) {
                if (book != null && book.getResourceForm() != null) {
                    int type = FileHelper.getBooksType(book.getResourceForm());
                    setBookTypeImg(type, mHolder.ivTypeTag);
                }
            }
        } else {
            if(!StringUtil.isEmpty(book.getSaleBookName())){
                mHolder.tvName.setText(book.getSaleBookName());
            } else {
                mHolder.tvName.setText("");
            }

            if(!StringUtil.isEmpty(book.getAuthor())){
                mHolder.tvAuthor.setVisibility(View.VISIBLE);
                mHolder.tvAuthor.setText(book.getAuthor());
            } else {
                mHolder.tvAuthor.setText("");
                // INVISIBLE rather than GONE keeps the space the author line takes in the layout.
                mHolder.tvAuthor.setVisibility(View.INVISIBLE);
            }
        }

        Log.i("", "setBookTag bookname " + book.getSaleBookName());
        if (mHolder.ivTextBookCover != null) {
            ImageDownLoader.loadImageFromNet(book.getCoverUrl(), mHolder.ivTextBookCover,
                    R.drawable.book_cover);
        }

        String priceString = book.getPrice();
        // A non-empty discount price replaces the list price, so only one price is shown; for
        // example, price "20" with discount "15" shows 15.00.
        if(!StringUtil.isEmpty(book.getDiscountPrice()))
            priceString = book.getDiscountPrice();
        mHolder.tvPrice.setTextColor(Color.parseColor("#ff6600"));
        if (!StringUtil.isEmpty(priceString)) {
            mHolder.tvPrice.setVisibility(View.VISIBLE);
            try {
                // Parses and rounds to two decimals, so "12.5" becomes "12.50", while "0" or
                // "0.004" becomes "0.00", which the next check turns into the 免费 label; text that
                // is not a number throws and falls to the catch.
                String price = new DecimalFormat("0.00").format(Float.parseFloat(priceString));
                if(!StringUtil.isEmpty(price) && price.equals("0.00")){
                    price = "免费";
                    mHolder.tvPrice.setCompoundDrawables(null, null, null, null);
                } else {
                    // Only when isPadTemp is set are the drawables cleared and the yen sign added,
                    // giving "¥ 12.50"; otherwise the bare number is shown beside any compound
                    // drawables already set.
                    if (DPSApplication.isPadTemp) {
                        mHolder.tvPrice.setCompoundDrawables(null, null, null, null);
                        if(price!=null && !price.contains("¥") && !price.contains("免费")){
                            price = "\u00a5 " + price;
                        }
                    }
                }

                mHolder.tvPrice.setText(price);
            } catch (Exception e) {
                // Unparseable price text is shown as it came, with the drawables removed.
                mHolder.tvPrice.setCompoundDrawables(null, null, null, null);
                mHolder.tvPrice.setText(priceString);
            }
        } else {
            mHolder.tvPrice.setText("");
            mHolder.tvPrice.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Decodes a new Bitmap from resources on each call: codes 7, 8 and 6 each pick their own
     * drawable, and every other code gets the default book cover.
     */
    public Bitmap getDefaultCover(int bookType) {
        int id = R.drawable.book_cover;
        if (bookType == 7) {
            id = R.drawable.multifiles_cover;
        } else if (bookType == 8) {
            id = R.drawable.multibooks_00;
        } else if (bookType == 6) {
            id = R.drawable.exam;
        }
        return BitmapFactory.decodeResource(mContext.getResources(), id);
    }

}
