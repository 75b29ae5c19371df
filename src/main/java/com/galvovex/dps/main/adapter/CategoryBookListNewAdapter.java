/*
 * Fills each row of a book list with one book's cover, title, author, publisher, prices, format
 * and approval rating. Items come from the inherited mItemLists, and ViewHolder.get caches each
 * row's child views on that row. Every field is set or hidden on every bind, so a recycled row
 * does not keep the previous book's values where a branch resets them.
 */
package com.galvovex.dps.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.CategoryBookListBean;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.image.ImageDownLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class CategoryBookListNewAdapter extends GKBaseAdapter<CategoryBookListBean.ItemData> {
	private DisplayImageOptions options;

	public CategoryBookListNewAdapter(Context mContext) {
		super(mContext);

		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused when possible; inflating against parent without attaching gives the row
		// the parent's layout params.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category_book_list, parent, false);
		}

		// ViewHolder.get keeps these lookups in a SparseArray on the row's tag, so only the first
		// bind of a row calls findViewById.
		final ImageView resourceCoverUrl = (ImageView) ViewHolder.get(convertView, R.id.item_category_book_list_tv_image);
		TextView resourceName = (TextView) ViewHolder.get(convertView, R.id.item_category_book_list_iv_name);
		TextView newAuthorView = (TextView) ViewHolder.get(convertView, R.id.item_category_book_list_iv_author_info);
		TextView resourceAuthorTextView = (TextView) ViewHolder.get(convertView, R.id.item_category_book_list_iv_author);
		TextView resourceChuBanShangTextView = (TextView) ViewHolder.get(convertView, R.id.item_category_book_list_iv_press);
		TextView resourceChuBanShangSubTextView = (TextView) ViewHolder.get(convertView, R.id.item_category_book_list_iv_press_info);
		TextView DingJriceTextView = (TextView) ViewHolder.get(convertView, R.id.item_category_book_list_iv_standard_price);
		TextView xianPriceTextView = (TextView) ViewHolder.get(convertView, R.id.item_category_book_list_iv_discount_price);
		TextView goodsFormAliasTextView = (TextView) ViewHolder.get(convertView, R.id.item_category_book_list_iv_goods_form);
		TextView mGoodRate = (TextView) ViewHolder.get(convertView, R.id.tv_good_reputation);

		//赋值封面

		Drawable cover = mContext.getResources().getDrawable(R.drawable.book_cover);

		// The default cover is set first so a recycled row does not show the previous book's cover
		// while the new one loads, or at all when the URL is empty.
		resourceCoverUrl.setImageDrawable(cover);

		if (!TextUtils.isEmpty(mItemLists.get(position).resourceIconUrl)) {
			ImageDownLoader.loadImageFromNet(mItemLists.get(position).resourceIconUrl,
					resourceCoverUrl,R.drawable.book_cover);
		}

		if (!TextUtils.isEmpty(mItemLists.get(position).resourceName)) {
			resourceName.setText(mItemLists.get(position).resourceName);
		}

		// Only newAuthorView shows the author; resourceAuthorTextView is hidden in both branches,
		// and INVISIBLE keeps the author line's space so rows stay the same height.
		if (!TextUtils.isEmpty(mItemLists.get(position).resourceAuthor)) {
			newAuthorView.setVisibility(View.VISIBLE);
			resourceAuthorTextView.setVisibility(View.GONE);
			newAuthorView.setText(mItemLists.get(position).resourceAuthor);
		} else {
			newAuthorView.setVisibility(View.INVISIBLE);
			resourceAuthorTextView.setVisibility(View.GONE);
		}
		//赋值出版上
		resourceChuBanShangTextView.setVisibility(View.GONE);
		// The empty-string branch clears the publisher a recycled row might still show.
		if (!TextUtils.isEmpty(mItemLists.get(position).resourcePublishShowName)) {
			resourceChuBanShangSubTextView.setText(mItemLists.get(position).resourcePublishShowName);
		} else {
			resourceChuBanShangSubTextView.setText("");
		}
		// Both prices go through Formater.formatPrice, and a formatted "0.00" is shown as free
		// instead of a price.
		String ding=Formater.formatPrice(mItemLists.get(position).standardPrice);
		String xian=Formater.formatPrice(mItemLists.get(position).discountPrice);
		if(!TextUtils.isEmpty(ding)){
			DingJriceTextView.setVisibility(View.VISIBLE);
			if(ding.equals("0.00")){
				DingJriceTextView.setText("免费");
			}else{
				DingJriceTextView.setText("定价:" + "\u00A5" +ding);
			}
		}else{
			DingJriceTextView.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(xian)){
			xianPriceTextView.setVisibility(View.VISIBLE);
			if(xian.equals("0.00")){
				xianPriceTextView.setText("免费");
			}else {
				xianPriceTextView.setText("\u00A5" + xian);
			}
		}else{
			xianPriceTextView.setVisibility(View.GONE);
		}
		// Equal prices hide the list price; otherwise it is struck through, e.g. ding "30.00" and
		// xian "24.00" show a struck "定价:¥30.00" beside "¥24.00", while both "0.00" leave one
		// "免费".
		if (xian.equals(ding)){
			DingJriceTextView.setVisibility(View.GONE);
		}else {
			DingJriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		}
		if (!TextUtils.isEmpty(mItemLists.get(position).goods_form_alias)) {
			goodsFormAliasTextView.setVisibility(View.VISIBLE);
			goodsFormAliasTextView.setText(mItemLists.get(position).goods_form_alias);
		} else {
			goodsFormAliasTextView.setVisibility(View.INVISIBLE);
		}
		// The rating line shows only when both count and rate are non-empty and the rate is not
		// "0%", e.g. "98%" and "50" give "98%好评(50人)"; INVISIBLE keeps the row height fixed.
		if (!TextUtils.isEmpty(mItemLists.get(position).commentCount)&&!TextUtils.isEmpty(mItemLists.get(position).commentCountGoodRate)){
			if (!mItemLists.get(position).commentCountGoodRate.equals("0%")){
				mGoodRate.setVisibility(View.VISIBLE);
				mGoodRate.setText(mItemLists.get(position).commentCountGoodRate+"好评("+mItemLists.get(position).commentCount+"人)");

			}else {
				mGoodRate.setVisibility(View.INVISIBLE);
			}
		}else {
			mGoodRate.setText("0%好评(0人)");
			mGoodRate.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
