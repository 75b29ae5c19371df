/*
 * Fills a detailed book row from a SaleBook. bindView looks up cover, name, author, two price
 * views, publisher, order and type views into the holder, then setViewContent writes the book into
 * them, so bindView must come first. The sale (discount) price is shown in orange with a currency
 * sign. The list price beside it is struck through when a sale price exists, and it is hidden when
 * it is zero or equal to the sale price. Missing fields are cleared or hidden so recycled rows
 * carry nothing from their previous book.
 */
package com.galvovex.dps.main.adapter.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.business.SaleBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.holder.BookViewHolder2;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.image.ImageDownLoader;
import com.galvovex.dps.utils.image.ImageWorker;

import java.text.DecimalFormat;

public class BookItemView2 {

	private static final String TAG = "BookItemView2";
	protected static final int ERROR = 0x1;

	private int mPosition;
	public BookViewHolder2 mHolder;
	private Context mContext;
	private SaleBookSQLiteDatabase mSqLiteDatabase;
	private SaleBook mBook;
	private SharedPreferences sp;

	public BookItemView2(Context context, int position) {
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
	 * tv_price holds the sale price and tv_price_1 the list price, so tvDiscountPrice and tvPrice
	 * map crosswise to these ids.
	 */
	public void bindView(View view, BookViewHolder2 holder, String moduleStyle) {
		holder.ivTextBookCover = (ImageView) view.findViewById(R.id.iv_cover);
		holder.tvTextBookName = (TextView) view.findViewById(R.id.tv_name);
		holder.tvAuthor = (TextView) view.findViewById(R.id.tv_author);
		holder.tvAuthorInfo = (TextView) view.findViewById(R.id.tv_author_info);
		holder.tvDiscountPrice = (TextView) view.findViewById(R.id.tv_price);
		holder.tvPublish = (TextView) view.findViewById(R.id.tv_publish);
		holder.tvPublishInfo = (TextView) view.findViewById(R.id.tv_publish_info);
		holder.tvOrder = (TextView) view.findViewById(R.id.tv_order);
		holder.tvType = (TextView) view.findViewById(R.id.tv_type);
		holder.tvPrice = (TextView) view.findViewById(R.id.tv_price_1);
		holder.tvPriceInfo = (TextView) view.findViewById(R.id.tv_price_info_1);

		SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		// moduleStyle must not be null, since equals is called on it. The order view is hidden
		// only for the style at index 3 of ARRAY_MODULE_STYLES.
		if (moduleStyle.equals(Constant.ARRAY_MODULE_STYLES.get(3))) {
			holder.tvOrder.setVisibility(View.GONE);
		}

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
	 * The holder must already be bound; every text view is used without null checks, and only the
	 * cover view is checked before its image load.
	 */
	public void setViewContent(SaleBook book, BookViewHolder2 holder, ImageWorker imgworker) {
		this.mHolder = holder;
		Log.i("", "setBookTag bookname " + book.getSaleBookName());
		// 对图片进行绑定！！！
		if (holder.ivTextBookCover != null) {
			ImageDownLoader.loadImageFromNet(book.getCoverUrl(), holder.ivTextBookCover, R.drawable.book_cover);
		}

		holder.tvTextBookName.setText(book.getSaleBookName());

		// 设置作者
		if (StringUtil.isEmpty(book.getAuthor())) {
			// The author label view is GONE in both branches. An empty author leaves its own slot
			// INVISIBLE, so the layout keeps its width.
			holder.tvAuthor.setText("");
			holder.tvAuthor.setVisibility(View.INVISIBLE);
			holder.tvAuthorInfo.setVisibility(View.GONE);
		} else {
			holder.tvAuthor.setVisibility(View.VISIBLE);
			holder.tvAuthorInfo.setVisibility(View.GONE);
			holder.tvAuthor.setText(book.getAuthor());
		}

		// 设置价格
		holder.tvDiscountPrice.setTextColor(Color.parseColor("#ff6600"));

		// Unlike the simple row, only the discount price feeds the sale price view; the list price
		// is handled separately below.
		String salePrice = book.getDiscountPrice();// 获取售价
		if (StringUtil.isEmpty(salePrice)) {
			holder.tvDiscountPrice.setVisibility(View.GONE);
		} else {
			holder.tvDiscountPrice.setVisibility(View.VISIBLE);
			try {

				DecimalFormat fnum = new DecimalFormat("0.00");
				// Example: "19.9" formats to "19.90" and shows "¥ 19.90". A value that formats to
				// 0.00 shows the free label and drops the compound drawables; on pad, paid prices
				// drop them too.
				String dd = fnum.format(Float.parseFloat(salePrice));
				if (!StringUtil.isEmpty(dd) && dd.equals("0.00")) {
					dd = "免费";
					// 移除stik
					holder.tvDiscountPrice.setCompoundDrawables(null, null, null, null);
				} else {
					if (DPSApplication.isPadTemp) {
						holder.tvDiscountPrice.setCompoundDrawables(null, null, null, null);
					}
					if (!dd.contains("¥")) {
						dd = "¥ " + dd;
					}
				}

				holder.tvDiscountPrice.setText(dd);
			} catch (Exception e) {
				// An unparseable sale price is shown raw, without a currency sign.
				holder.tvDiscountPrice.setText(book.getDiscountPrice());
			}
			// 定价显示删除线

			holder.tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}

		// The list price is shown as a plain two-decimal number with no currency sign.
		String price = book.getPrice();// 获取定价
		if (StringUtil.isEmpty(price)) {
			holder.tvPrice.setText("");
			holder.tvPrice.setVisibility(View.INVISIBLE);
		} else {
			holder.tvPrice.setVisibility(View.VISIBLE);

			try {
				DecimalFormat fnum = new DecimalFormat("0.00");
				String dd = fnum.format(Float.parseFloat(price));
				// A zero list price hides both the list price and its label view.
				if (!StringUtil.isEmpty(dd) && dd.equals("0.00")) {
					holder.tvPrice.setVisibility(View.GONE);
					holder.tvPriceInfo.setVisibility(View.GONE);
				} else {
					// With no sale price, the formatted list price shows without a strike-through.
					if (StringUtil.isEmpty(book.getDiscountPrice())) {
						holder.tvPrice.setText(dd);
					} else {
						try {
							// Both prices are compared after formatting, so "20" and "20.00" count
							// as equal and the list price and its label are hidden.
							String price2 = fnum.format(Float.parseFloat(book.getDiscountPrice()));
							if (dd.equals(price2)) {// #####定价相同不显示
								holder.tvPrice.setVisibility(View.GONE);
								holder.tvPriceInfo.setVisibility(View.GONE);
							} else {
								holder.tvPrice.setText(dd);
							}
						} catch (Exception e) {
							// 售价无法解析时不改动定价显示
						}
					}

				}

			} catch (Exception e) {
				// An unparseable list price is shown raw.
				holder.tvPrice.setText(book.getPrice());
			}

		}

		// A publisher shows only its value, with the label view GONE. Without one, the publisher
		// view is GONE and the label INVISIBLE.
		if (!StringUtil.isEmpty(book.getPublish())) {
			holder.tvPublish.setVisibility(View.VISIBLE);// #####不显示“出版社：”
			holder.tvPublishInfo.setVisibility(View.GONE);
			holder.tvPublish.setText(book.getPublish());
		} else {
			holder.tvPublish.setText("");
			holder.tvPublishInfo.setVisibility(View.INVISIBLE);
			holder.tvPublish.setVisibility(View.GONE);
		}
		// Order number and type are reset to empty when missing, so a reused row shows nothing
		// from its previous book; the type view is also hidden then.
		if (!StringUtil.isEmpty(book.getOrderNo())) {
			holder.tvOrder.setText(book.getOrderNo());
		} else {
			holder.tvOrder.setText("");
		}
		if (!StringUtil.isEmpty(book.getGoodsFormAlias())) {
			holder.tvType.setText(book.getGoodsFormAlias());
			holder.tvType.setVisibility(View.VISIBLE);
		} else {
			holder.tvType.setText("");
			holder.tvType.setVisibility(View.GONE);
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
