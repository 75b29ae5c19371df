/*
 * Fills a book list row from CategoryBookList.ItemData: cover, name, author, publisher, a pair of
 * prices, a source label and a good-review rate. Rows are recycled, so each branch sets both text
 * and visibility; a field left untouched would show the previous book's value. Prices are compared
 * as strings, with exactly "0.00" meaning free. The list price is struck through only when a
 * discount price is also present.
 */
package com.galvovex.dps.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.CategoryBookList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * @Description : 分类里面的书籍列表适配器
 */
public class CategoryBookListAdapter extends
		GKBaseAdapter<CategoryBookList.ItemData> {

	public CategoryBookListAdapter(Context context) {
		super(context);

	}

	/**
	 * 定义加载图片的options
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		View view1;
		if (view == null)
			view1 = LayoutInflater.from(mContext).inflate(
					R.layout.item_category_book_list, viewgroup, false);
		else
			view1 = view;
		ImageView tv_image = (ImageView) ViewHolder.get(view1,
				R.id.item_category_book_list_tv_image);
		TextView tv_name = (TextView) ViewHolder.get(view1,
				R.id.item_category_book_list_iv_name);
		TextView tv_author_info = (TextView) ViewHolder.get(view1,
				R.id.item_category_book_list_iv_author_info);
		TextView tv_author = (TextView) ViewHolder.get(view1,
				R.id.item_category_book_list_iv_author);
		TextView tv_press = (TextView) ViewHolder.get(view1,
				R.id.item_category_book_list_iv_press);
		TextView tv_press_info = (TextView) ViewHolder.get(view1,
				R.id.item_category_book_list_iv_press_info);
		TextView tv_standard_price = (TextView) ViewHolder.get(view1,
				R.id.item_category_book_list_iv_standard_price);
		TextView tv_discount_price = (TextView) ViewHolder.get(view1,
				R.id.item_category_book_list_iv_discount_price);
		TextView tv_goods_form = (TextView) ViewHolder.get(view1,
				R.id.item_category_book_list_iv_goods_form);
		TextView tv_good_reputat = (TextView) ViewHolder.get(view1,
				R.id.tv_good_reputation);

		// 书籍默认封面
		tv_image.setImageDrawable(mContext.getResources().getDrawable(
				R.drawable.book_cover));

		// The default cover set just above stays in place when iconUrl is empty, replacing any
		// cover from a recycled row.
		if (!TextUtils.isEmpty(mItemLists.get(i).iconUrl)) {
			ImageLoader.getInstance().displayImage(
					mItemLists.get(i).iconUrl, tv_image, options);
		}

		// 书籍名称
		if (!TextUtils.isEmpty(mItemLists.get(i).merchandiseName)) {
			tv_name.setText(mItemLists.get(i).merchandiseName);
		} else {
			tv_name.setText("");
		}

		// 书籍作者
		if (!TextUtils.isEmpty(mItemLists.get(i).authorInfor)) {
			// tv_author is hidden in both branches. An empty author makes tv_author_info
			// INVISIBLE, so it still keeps its space in the layout.
			tv_author_info.setVisibility(View.VISIBLE);
			tv_author.setVisibility(View.GONE);
			tv_author_info.setText(mItemLists.get(i).authorInfor);
		} else {
			tv_author_info.setVisibility(View.INVISIBLE);
			tv_author.setVisibility(View.GONE);
		}

		// 书籍出版社
		tv_press.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(mItemLists.get(i).publishShowName)) {
			tv_press_info.setText(mItemLists.get(i).publishShowName);
		} else {
			tv_press_info.setText("");
		}

		// 定价
		if (mItemLists.get(i).standardPrice != null
				&& !TextUtils.isEmpty(mItemLists.get(i).standardPrice)) {
			tv_standard_price.setVisibility(View.VISIBLE);
			// Only the exact string "0.00" shows the free label; other spellings such as "0" are
			// shown as a price.
			if (mItemLists.get(i).standardPrice.equals("0.00")) {
				tv_standard_price.setText("免费");
			}else{
				if (mItemLists.get(i).discountPrice != null && !TextUtils.isEmpty(mItemLists.get(i).discountPrice) && !mItemLists.get(i).standardPrice.equals("0.00")) {
					// Flags are set in both branches, so clearing them with 0 removes a
					// strike-through that a recycled row may still carry.
					tv_standard_price.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					tv_standard_price.getPaint().setFlags(0);
				}
				tv_standard_price.setText("定价:\u00A5" + mItemLists.get(i).standardPrice);
			}
		}

		// 优惠价
		if (mItemLists.get(i).discountPrice != null
				&& !TextUtils.isEmpty(mItemLists.get(i).discountPrice)) {
			// 如果价格为0.00,表示免费
			if (!TextUtils.isEmpty(mItemLists.get(i).standardPrice)
					&& mItemLists.get(i).standardPrice.equals("0.00")) {
				tv_discount_price.setText("免费");
			} else {
				tv_discount_price.setText("\u00A5"
						+ mItemLists.get(i).discountPrice);
			}
			tv_discount_price.setVisibility(View.VISIBLE);
			// discountPrice is compared with the yen sign plus the list price. A discount of
			// "¥12.00" against a list price of "12.00" hides the list price, while "12.00" against
			// "12.00" keeps both visible.
			if (mItemLists.get(i).discountPrice.equals("\u00A5"
					+ mItemLists.get(i).standardPrice)) {
				tv_standard_price.setVisibility(View.GONE);
			} else {
				tv_standard_price.setVisibility(View.VISIBLE);
			}
		} else {
			// 不存在优惠价格，则优惠价格显示商品原有价格。
			tv_discount_price.setVisibility(View.VISIBLE);
			tv_standard_price.setVisibility(View.GONE);
			// With no discount, the list price is shown in the discount slot. An empty list price
			// leaves the slot blank.
			if (TextUtils.isEmpty(mItemLists.get(i).standardPrice)) {
				tv_discount_price.setText("");
			} else if (!mItemLists.get(i).standardPrice.equals("免费")
					&& !mItemLists.get(i).standardPrice.equals("0.00")) {
				tv_discount_price.setText("\u00A5"
						+ mItemLists.get(i).standardPrice);
			} else {
				tv_discount_price.setText("免费");
			}
		}

		// 商品来源
		if (!TextUtils.isEmpty(mItemLists.get(i).goods_form_alias)) {
			tv_goods_form.setVisibility(View.VISIBLE);
			tv_goods_form.setText(mItemLists.get(i).goods_form_alias);
		} else {
			tv_goods_form.setVisibility(View.INVISIBLE);
		}

		// 好评率
		if (!TextUtils.isEmpty(mItemLists.get(i).commentCount)
				&& !TextUtils.isEmpty(mItemLists.get(i).gcommentCountRate)) {
			// A rate of exactly "0%" hides the label. Otherwise the text is the rate, the review
			// label and the count in parentheses: a rate of "95%" with a count of "20" shows 95%
			// followed by the label and 20.
			if (!mItemLists.get(i).gcommentCountRate.equals("0%")) {
				tv_good_reputat.setVisibility(View.VISIBLE);
				tv_good_reputat.setText(
						mItemLists.get(i).gcommentCountRate + "好评"
								+ "(" + mItemLists.get(i).commentCount + "人)");
			} else {
				tv_good_reputat.setVisibility(View.INVISIBLE);
			}
		} else {
			// The text is reset to a zero rate even though the view is hidden, so a recycled row
			// carries no old figures.
			tv_good_reputat.setText("0%" + "好评" + "(" + "0" + "人)");
			tv_good_reputat.setVisibility(View.INVISIBLE);
		}

		return view1;
	}
}
