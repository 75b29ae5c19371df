/*
 * Fills a simple book list row (cover, name, author and price) from a SaleBook. bindView first
 * looks up the row's views into the holder, then setViewContent writes the book into them, so
 * bindView must run on a holder before setViewContent. The price shown is the discount price when
 * present, else the list price, formatted to two decimals, and zero shows as the free label.
 * getDefaultCover decodes a placeholder bitmap chosen by file type.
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
import com.galvovex.dps.main.adapter.holder.BookViewHolder1;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.image.ImageDownLoader;
import com.galvovex.dps.utils.image.ImageWorker;

import java.text.DecimalFormat;

public class BookItemView1 {

	private static final String TAG = "BookItemView";
	protected static final int ERROR = 0x1;

	/**
	 * The list position given at construction or by updateViewPosition; getOldPosition returns it
	 * so a caller can tell which position this object last served.
	 */
	private int mPosition;
	public BookViewHolder1 mHolder;
	private Context mContext;
	private SaleBookSQLiteDatabase mSqLiteDatabase;
	private SaleBook mBook;
	private SharedPreferences sp;

	public BookItemView1(Context context, int position) {
		mContext = context;
		mPosition = position;
		sp = mContext.getSharedPreferences("data", mContext.MODE_PRIVATE);
	}

	public void updateViewPosition(int position) {
		this.mPosition = position;
	}

	public int getOldPosition() {
		return this.mPosition;
	}

	/**
	 * Caches the cover, name, author and price views in the holder so setViewContent can reach
	 * them without further lookups.
	 */
	public void bindView(View view, BookViewHolder1 holder) {
		holder.ivTextBookCover = (ImageView) view.findViewById(R.id.iv_cover);

		holder.tvTextBookName = (TextView) view.findViewById(R.id.tv_name);
		holder.tvAuthor = (TextView) view.findViewById(R.id.tv_author);
		holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);

		SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);

	}

	/**
	 * Maps a resource type code to its mark drawable as background; 7, 8 and any code not listed
	 * clear the background with 0.
	 */
	private void setBookTypeImg(int resourceType, ImageView iv) {
		switch (resourceType) {
		case 0:
			iv.setBackgroundResource(R.drawable.dpub_mark);
			break;
		case 1:
			iv.setBackgroundResource(R.drawable.pdf_mark);
			break;
		case 2:
			iv.setBackgroundResource(R.drawable.epub_mark);
			break;
		case 3:
			iv.setBackgroundResource(R.drawable.audio_mark);
			break;
		case 4:
			iv.setBackgroundResource(R.drawable.video_mark);
			break;
		case 5:
			iv.setBackgroundResource(R.drawable.picture_mark);
			break;
		case 6:
			iv.setBackgroundResource(R.drawable.paper_mark);
			break;
		case 9:
			iv.setBackgroundResource(R.drawable.ppt_mark);
			break;
		default:
			iv.setBackgroundResource(0);
			break;
		}
	}

	/**
	 * The holder must already be bound, since the author, price and name views are used without
	 * null checks; only the cover view is checked before the image load, which uses book_cover as
	 * its placeholder.
	 */
	@SuppressWarnings("resource")
	public void setViewContent(SaleBook book, BookViewHolder1 holder, ImageWorker imgworker) {
		this.mHolder = holder;
		Log.i("", "setBookTag bookname " + book.getSaleBookName());
		// 对图片进行绑定！！！
		if (holder.ivTextBookCover != null) {
			ImageDownLoader.loadImageFromNet(book.getCoverUrl(), holder.ivTextBookCover, R.drawable.book_cover);
		}

		// 设置作者
		if (StringUtil.isEmpty(book.getAuthor())) {
			holder.tvAuthor.setVisibility(View.INVISIBLE);
		} else {
			holder.tvAuthor.setVisibility(View.VISIBLE);
			holder.tvAuthor.setText(book.getAuthor());
		}

		// 设置价格
		holder.tvPrice.setTextColor(Color.parseColor("#ff6600"));

		// A non-empty discount price replaces the list price, e.g. list 30 and discount 25 shows
		// 25.00.
		String salePrice = book.getPrice();// 获取定价
		if (!StringUtil.isEmpty(book.getDiscountPrice())) {
			salePrice = book.getDiscountPrice();// 获取售价
		}

		// An empty price is made INVISIBLE so the row keeps its layout space, and its text is
		// cleared so a reused row shows no earlier price.
		if (StringUtil.isEmpty(salePrice)) {
			holder.tvPrice.setVisibility(View.INVISIBLE);
			holder.tvPrice.setText("");
		} else {
			holder.tvPrice.setVisibility(View.VISIBLE);
			try {
				DecimalFormat fnum = new DecimalFormat("0.00");
				// Formats to two decimals: "12.5" becomes "12.50". Anything that formats to 0.00,
				// such as "0" or "0.001", shows the free label instead.
				String dd = fnum.format(Float.parseFloat(salePrice));
				if (!StringUtil.isEmpty(dd) && dd.equals("0.00")) {
					dd = "免费";
					// 移除stik
					holder.tvPrice.setCompoundDrawables(null, null, null, null);
				} else {
					// On pad the currency sign is prefixed and the compound drawables are removed;
					// elsewhere the bare number shows and the drawables stay.
					if (DPSApplication.isPadTemp) {
						holder.tvPrice.setCompoundDrawables(null, null, null, null);
						if (dd != null && !dd.contains("¥") && !dd.contains("免费")) {
							dd = "¥ " + dd;
						}
					}
				}

				holder.tvPrice.setText(dd);
			} catch (Exception e) {
				// 移除stik
				holder.tvPrice.setCompoundDrawables(null, null, null, null);
				// A price that does not parse as a float is shown as its raw string.
				holder.tvPrice.setText(salePrice);
			}
		}
		// An empty name is cleared so a reused row does not keep the previous book's title.
		if (!StringUtil.isEmpty(book.getSaleBookName())) {
			holder.tvTextBookName.setText(book.getSaleBookName());
		} else {
			holder.tvTextBookName.setText("");
		}

	}

	/**
	 * Types 1 to 4 and any type not listed get book_cover, 6 gets exam, 7 gets multifiles_cover
	 * and 8 gets multibooks_00. A new Bitmap is decoded on each call.
	 */
	public Bitmap getDefaultCover(int fileType) {
		int defaultCover = 0;
		switch (fileType) {
		case 1:
		case 2:
		case 3:
		case 4:
			defaultCover = R.drawable.book_cover;
			break;
		case 7:
			defaultCover = R.drawable.multifiles_cover;
			break;
		case 8:
			defaultCover = R.drawable.multibooks_00;
			break;
		default:
			if (fileType == 6) {
				defaultCover = R.drawable.exam;
			} else {
				defaultCover = R.drawable.book_cover;
			}
			break;
		}
		Bitmap bmap = BitmapFactory.decodeResource(mContext.getResources(), defaultCover);
		return bmap;
	}

}
