/*
 * Shows up to three sale books side by side in one home-page row and opens the matching detail
 * screen when one is tapped. The constructor inflates a tablet or phone layout, looks up each
 * slot's views and hides all three slots until data arrives. setBooks stores the list and fills
 * slots in list order, formatting prices to two decimals and replacing a zero price with the 免费
 * label. The click listener reads the same stored list, so it must be set before taps do anything,
 * and destory empties it. Slot 1 can show a struck-through original price, while slots 2 and 3
 * always hide theirs.
 */
package com.galvovex.dps.main.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.entity.SaleBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.category.CategoryCourseDetailActivity;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.image.ImageDownLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Row view for the third sale-book style, with three numbered slots whose views differ only by
 * their suffix.
 */
public class SubModuleContentView3 extends LinearLayout implements
		ContentView {
	private static final String TAG = "SubModuleContentView3";
	private Context mContext;

	private View mView;

	/**
	 * Each slot's RelativeLayout is both the visibility switch for the whole slot and the click
	 * target whose id picks the list index.
	 */
	private RelativeLayout mBookLayout1;
	private ImageView mIvCover1;
	private TextView mTvName1;
	private TextView mTvAuthorInfo1;
	private TextView mTvAuthor1;
	private TextView mTvPublishInfo1;
	private TextView mTvPublish1;
	private TextView mTvOrgPrice1;
	private TextView mTvPrice1;
	private TextView mTvOrgPriceInfo1;
	private TextView mTvType1;

	private RelativeLayout mBookLayout2;
	private ImageView mIvCover2;
	private TextView mTvName2;
	private TextView mTvAuthor2;
	private TextView mTvAuthorInfo2;
	private TextView mTvPublishInfo2;
	private TextView mTvPublish2;
	private TextView mTvOrgPrice2;
	private TextView mTvPrice2;
	private TextView mTvOrgPriceInfo2;
	private TextView mTvType2;

	private RelativeLayout mBookLayout3;
	private ImageView mIvCover3;
	private TextView mTvName3;
	private TextView mTvAuthorInfo3;
	private TextView mTvPublishInfo3;
	private TextView mTvAuthor3;
	private TextView mTvPublish3;
	private TextView mTvOrgPrice3;
	private TextView mTvPrice3;
	private TextView mTvOrgPriceInfo3;
	private TextView mTvType3;

	/**
	 * The list passed to setBooks, kept by reference and not copied; null until the first
	 * non-empty setBooks call and again after destory.
	 */
	private ArrayList<SaleBook> mBooks = null;

	public SubModuleContentView3(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The tablet flag picks the layout file; setBooks reads the same flag later to decide
		// whether prices get a yen prefix. Inflating with this as root attaches the content to
		// this view, so mView is this view.
		if (DPSApplication.isPadTemp) // 平板
			mView = inflater.inflate(R.layout.salebook_style3_item, this);
		else
			// 手机
			mView = inflater.inflate(R.layout.salebook_style3_item_phone, this);

		mBookLayout1 = (RelativeLayout) mView.findViewById(R.id.book_layout_1);
		mBookLayout2 = (RelativeLayout) mView.findViewById(R.id.book_layout_2);
		mBookLayout3 = (RelativeLayout) mView.findViewById(R.id.book_layout_3);

		// All slots start hidden so an empty row shows nothing until setBooks makes the filled
		// slots visible.
		mBookLayout1.setVisibility(View.GONE);
		mBookLayout2.setVisibility(View.GONE);
		mBookLayout3.setVisibility(View.GONE);

		mIvCover1 = (ImageView) mView.findViewById(R.id.iv_cover_1);
		mTvName1 = (TextView) mView.findViewById(R.id.tv_name_1);
		mTvAuthor1 = (TextView) mView.findViewById(R.id.tv_author_1);
		mTvPublish1 = (TextView) mView.findViewById(R.id.tv_publish_1);
		mTvAuthorInfo1 = (TextView) mView.findViewById(R.id.tv_author_info_1);
		mTvPublishInfo1 = (TextView) mView.findViewById(R.id.tv_publish_info_1);
		mTvPrice1 = (TextView) mView.findViewById(R.id.tv_price_1);
		mTvOrgPrice1 = (TextView) mView.findViewById(R.id.tv_price_1_1);
		mTvOrgPriceInfo1 = (TextView) mView.findViewById(R.id.tv_price_info_1);
		mTvType1 = (TextView) mView.findViewById(R.id.tv_type_1);

		mIvCover2 = (ImageView) mView.findViewById(R.id.iv_cover_2);
		mTvName2 = (TextView) mView.findViewById(R.id.tv_name_2);
		mTvAuthor2 = (TextView) mView.findViewById(R.id.tv_author_2);
		mTvPublish2 = (TextView) mView.findViewById(R.id.tv_publish_2);
		mTvAuthorInfo2 = (TextView) mView.findViewById(R.id.tv_author_info_2);
		mTvPublishInfo2 = (TextView) mView.findViewById(R.id.tv_publish_info_2);
		mTvPrice2 = (TextView) mView.findViewById(R.id.tv_price_2);
		mTvOrgPriceInfo2 = (TextView) mView.findViewById(R.id.tv_price_info_2);
		mTvOrgPrice2 = (TextView) mView.findViewById(R.id.tv_price_1_2);
		mTvType2 = (TextView) mView.findViewById(R.id.tv_type_2);

		mIvCover3 = (ImageView) mView.findViewById(R.id.iv_cover_3);
		mTvName3 = (TextView) mView.findViewById(R.id.tv_name_3);
		mTvAuthor3 = (TextView) mView.findViewById(R.id.tv_author_3);
		mTvPublish3 = (TextView) mView.findViewById(R.id.tv_publish_3);
		mTvAuthorInfo3 = (TextView) mView.findViewById(R.id.tv_author_info_3);
		mTvPublishInfo3 = (TextView) mView.findViewById(R.id.tv_publish_info_3);
		mTvPrice3 = (TextView) mView.findViewById(R.id.tv_price_3);
		mTvOrgPriceInfo3 = (TextView) mView.findViewById(R.id.tv_price_info_3);
		mTvOrgPrice3 = (TextView) mView.findViewById(R.id.tv_price_1_3);
		mTvType3 = (TextView) mView.findViewById(R.id.tv_type_3);

		// The author and publisher caption labels are hidden here, and setBooks sets them to GONE
		// again on every fill, so they never show.
		mTvAuthorInfo1.setVisibility(View.GONE);
		mTvAuthorInfo2.setVisibility(View.GONE);
		mTvAuthorInfo3.setVisibility(View.GONE);

		mTvPublishInfo1.setVisibility(View.GONE);
		mTvPublishInfo2.setVisibility(View.GONE);
		mTvPublishInfo3.setVisibility(View.GONE);

		// One shared listener serves all three slots and tells them apart by view id.
		mBookLayout1.setOnClickListener(mItemClickListener);
		mBookLayout2.setOnClickListener(mItemClickListener);
		mBookLayout3.setOnClickListener(mItemClickListener);
	}

	/**
	 * Maps a tapped slot to its book and routes by book type: 1 or 2 open the goods detail, 3 the
	 * course detail, 4 the paper detail, 7 the paper goods detail; any other type does nothing.
	 */
	View.OnClickListener mItemClickListener = new View.OnClickListener() {
		// bookId and bookType are fields of the listener, not locals, so they persist from one
		// click to the next.
		String bookId = null;
		int bookType = 0;

		@Override
		public void onClick(View view) {
			// After destory, or before any setBooks, the list is null and taps are ignored even
			// though the layouts still hold this listener.
			if (mBooks == null || mBooks.size() == 0)
				return;
			final int id = view.getId();
			// Slot n reads index n-1; slots 2 and 3 only become visible when the list has that
			// many entries, so a visible slot always has a book behind it.
			if (id == R.id.book_layout_1) {
				bookId = mBooks.get(0).getSaleBookId();
				bookType = mBooks.get(0).getBookType();
			} else if (id == R.id.book_layout_2) {
				bookId = mBooks.get(1).getSaleBookId();
				bookType = mBooks.get(1).getBookType();
			} else if (id == R.id.book_layout_3) {
				bookId = mBooks.get(2).getSaleBookId();
				bookType = mBooks.get(2).getBookType();
			}

			if (bookId != null) {
				if (bookType == 1 || bookType == 2) {
					gotoBookDetailActivity(bookType, bookId);
				} else if (bookType == 3) {
					gotoCourseDetailActivity(bookId);
				} else if (bookType == 4) {
					gotoPaperDetailActivity(bookId);
				} else if(bookType == 7){
					gotoPaperGoodsDetailActivity(bookId);
				}
			}
		}

	};

	/**
	 * The row is itself the content view handed to its container.
	 */
	@Override
	public View getView() {
		return this;
	}

	/**
	 * Empties the list it was given, which is also the caller's list, then drops it so later taps
	 * return early.
	 */
	public void destory() {
		LogTag.i(TAG, "destory");
		if (mBooks != null) {
			mBooks.clear();
			mBooks = null;
		}

		// Only nulls this field; the three layouts still reference the listener object set in
		// initView.
		mItemClickListener = null;
	}

	/**
	 * Null or empty input returns at once and leaves the previous contents on screen.
	 */
	public void setBooks(ArrayList<SaleBook> books) {
		if (books == null || books.size() == 0)
			return;

		this.mBooks = books;
		// Slots 2 and 3 are hidden first so a shorter list on a repeated call does not leave stale
		// books showing; slot 1 is reused in place.
		mBookLayout2.setVisibility(View.GONE);
		mBookLayout3.setVisibility(View.GONE);

		for (SaleBook book : books) {
			Log.i("setBookGroup", "===>>>group: book: " + book.getSaleBookName());
		}

		// A null first entry leaves slot 1 hidden but the method still goes on to slots 2 and 3.
		SaleBook book1 = this.mBooks.get(0);
		if(book1 != null) {
			mBookLayout1.setVisibility(View.VISIBLE);
			ImageDownLoader.loadImageFromNet(book1.getCoverUrl(), mIvCover1, R.drawable.book_cover);
			if(!StringUtil.isEmpty(book1.getSaleBookName())) {
				mTvName1.setText(book1.getSaleBookName());
			}
			
			// INVISIBLE rather than GONE keeps the empty author line's space, so the rows below it
			// stay aligned across slots.
			if (!StringUtil.isEmpty(book1.getAuthor())) {
				mTvAuthor1.setText(book1.getAuthor());
				mTvAuthor1.setVisibility(View.VISIBLE);
				mTvAuthorInfo1.setVisibility(View.GONE);
			} else {
				mTvAuthor1.setVisibility(View.INVISIBLE);
				mTvAuthorInfo1.setVisibility(View.GONE);
			}
			
			if (!StringUtil.isEmpty(book1.getPublish())) {
				mTvPublish1.setText(book1.getPublish());
				mTvPublish1.setVisibility(View.VISIBLE);
				mTvPublishInfo1.setVisibility(View.GONE);
			} else {
				mTvPublish1.setVisibility(View.INVISIBLE);
				mTvPublishInfo1.setVisibility(View.GONE);
			}
			
			// Prices arrive as strings; a missing discount falls back to the list price before
			// either is formatted, so both get the same formatting.
			String price = book1.getPrice();
			String discountPrice = book1.getDiscountPrice();
			if (StringUtil.isEmpty(discountPrice))
				discountPrice = price;

			if (!StringUtil.isEmpty(price)) {
				try {
					// Formats to two decimals, e.g. "12.5" becomes "12.50" and "0" becomes "0.00",
					// which is then replaced by the 免费 label. A string that does not parse keeps
					// its raw text because the exception is swallowed.
					DecimalFormat df = new DecimalFormat("0.00");
					price = df.format(Float.parseFloat(price));
					if (!StringUtil.isEmpty(price) && price.equals("0.00"))
						price = "免费";
				} catch (Exception e) {
				}
			}

			if (!StringUtil.isEmpty(discountPrice)) {
				try {
					DecimalFormat df = new DecimalFormat("0.00");
					discountPrice = df.format(Float.parseFloat(discountPrice));
					if (!StringUtil.isEmpty(discountPrice)
							&& discountPrice.equals("0.00"))
						discountPrice = "免费";
				} catch (Exception e) {
				}
			}
			
			// Slot 1 shows the original price only when it differs from the selling price; equal
			// values clear both original-price texts. E.g. price "30" and discount "19.9" give
			// "30.00" shown beside "19.90".
			if (!StringUtil.isEmpty(price)) {
				if (discountPrice.equals(price)) {
					mTvOrgPrice1.setText("");
					mTvOrgPriceInfo1.setText("");
				} else {
					mTvOrgPrice1.setText(price);
					mTvOrgPrice1.setVisibility(View.VISIBLE);

					// With price "0" and discount "5", the original line reads 免费 and its caption
					// is cleared.
					if (price.equals("免费"))
						mTvOrgPriceInfo1.setText("");
				}
			} else {
				mTvOrgPrice1.setText("");
				mTvOrgPriceInfo1.setText("");
			}
			
			// The selling price is non-empty whenever the list price is, because of the fallback
			// above.
			if (!StringUtil.isEmpty(discountPrice)) {
				mTvPrice1.setVisibility(View.VISIBLE);

				// A free book gets no compound drawables and no yen prefix.
				if (discountPrice.equals("免费")){
					mTvPrice1.setCompoundDrawables(null, null, null, null);
				} else if (DPSApplication.isPadTemp)	{
					mTvPrice1.setCompoundDrawables(null,
							null, null, null);
					
					if (discountPrice != null
							&& !discountPrice.contains("¥")) // "\u00a5"
						discountPrice = "¥ " + discountPrice;// "\u00a5"
						
				}

				// setFlags replaces the paint's whole flag set with the strike-through flag; it is
				// set even when the original-price text was cleared.
				mTvPrice1.setText(discountPrice);
				// 设置横线
				mTvOrgPrice1.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				mTvPrice1.setVisibility(View.GONE);
			}
		}
		
		// With fewer than two books the method stops here, and slots 2 and 3 stay hidden.
		if(mBooks.size() < 2)
			return;
		
		// Slot 2 formats prices inside its own try blocks, so unlike slot 1 it writes the text in
		// both the success and the failure branch.
		SaleBook book2 = this.mBooks.get(1);
		if(book2 != null) {
			mBookLayout2.setVisibility(View.VISIBLE);
			ImageDownLoader.loadImageFromNet(book2.getCoverUrl(), mIvCover2, R.drawable.book_cover);
			if(!StringUtil.isEmpty(book2.getSaleBookName())) {
				mTvName2.setText(book2.getSaleBookName());
			}
			
			if (!StringUtil.isEmpty(book2.getAuthor())) {
				mTvAuthor2.setText(book2.getAuthor());
				mTvAuthor2.setVisibility(View.VISIBLE);
				mTvAuthorInfo2.setVisibility(View.GONE);
			} else {
				mTvAuthor2.setVisibility(View.INVISIBLE);
				mTvAuthorInfo2.setVisibility(View.GONE);
			}
			
			if (!StringUtil.isEmpty(book2.getPublish())) {
				mTvPublish2.setText(book2.getPublish());
				mTvPublish2.setVisibility(View.VISIBLE);
				mTvPublishInfo2.setVisibility(View.GONE);
			} else {
				mTvPublish2.setVisibility(View.INVISIBLE);
				mTvPublishInfo2.setVisibility(View.GONE);
			}
			
			String price = book2.getPrice();
			String discountPrice = book2.getDiscountPrice();
			if (StringUtil.isEmpty(discountPrice))
				discountPrice = price;

			// The original price is formatted, prefixed on tablets and set as text, but the view
			// is then forced to GONE, so slot 2 never shows it.
			if (!StringUtil.isEmpty(price)) {
				try {
					DecimalFormat df = new DecimalFormat("0.00");
					price = df.format(Float.parseFloat(price));
					if (!StringUtil.isEmpty(price) && price.equals("0.00")) {
						price = "免费";
					} else {
						if (DPSApplication.isPadTemp)	{
							mTvOrgPrice2.setCompoundDrawables(null,
									null, null, null);
							
							if (price != null
									&& !price.contains("¥")) // "\u00a5"
								price = "¥ " + price;// "\u00a5"
								
						}
					}
					mTvOrgPrice2.setText(price);
				} catch (Exception e) {
					mTvOrgPrice2.setText(price);
				}
				mTvOrgPrice2.setVisibility(View.GONE);// 不显示原价
				mTvOrgPriceInfo2.setVisibility(View.GONE);
				// 设置横线
				mTvOrgPrice2.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				mTvOrgPriceInfo2.setVisibility(View.GONE);
				mTvOrgPrice2.setVisibility(View.GONE);
			}

			// Parse failure falls to the catch, which clears drawables and shows the unformatted
			// string; e.g. "abc" is displayed as "abc".
			if (!StringUtil.isEmpty(discountPrice)) {
				mTvPrice2.setVisibility(View.VISIBLE);
				try {
					DecimalFormat df = new DecimalFormat("0.00");
					discountPrice = df.format(Float.parseFloat(discountPrice));
					// Zero becomes 免费 with no drawables; any other value on tablets becomes "¥ "
					// plus the two-decimal text, e.g. "8" becomes "¥ 8.00".
					if (!StringUtil.isEmpty(discountPrice)
							&& discountPrice.equals("0.00")) {
						discountPrice = "免费";
						mTvPrice2.setCompoundDrawables(null,
								null, null, null);
					} else {
						if (DPSApplication.isPadTemp)	{
							mTvPrice2.setCompoundDrawables(null,
									null, null, null);
							
							if (discountPrice != null
									&& !discountPrice.contains("¥")) // "\u00a5"
								discountPrice = "¥ " + discountPrice;// "\u00a5"
								
						}
					}
					mTvPrice2.setText(discountPrice);
				} catch (Exception e) {
					mTvPrice2.setCompoundDrawables(null, null, null,
							null);
					mTvPrice2.setText(discountPrice);
				}
			} else {
				mTvPrice2.setVisibility(View.GONE);
			}
		}
		
		// Same early stop for lists shorter than three; entries past the third are never shown.
		if(mBooks.size() < 3)
			return;
		
		// Slot 3 repeats the slot 2 rules: original price hidden, selling price formatted with the
		// same zero and tablet handling.
		SaleBook book3 = this.mBooks.get(2);
		if(book3 != null) {
			mBookLayout3.setVisibility(View.VISIBLE);
			ImageDownLoader.loadImageFromNet(book3.getCoverUrl(), mIvCover3, R.drawable.book_cover);
			if(!StringUtil.isEmpty(book3.getSaleBookName())) {
				mTvName3.setText(book3.getSaleBookName());
			}
			
			if (!StringUtil.isEmpty(book3.getAuthor())) {
				mTvAuthor3.setText(book3.getAuthor());
				mTvAuthor3.setVisibility(View.VISIBLE);
				mTvAuthorInfo3.setVisibility(View.GONE);
			} else {
				mTvAuthor3.setVisibility(View.INVISIBLE);
				mTvAuthorInfo3.setVisibility(View.GONE);
			}
			
			if (!StringUtil.isEmpty(book3.getPublish())) {
				mTvPublish3.setText(book3.getPublish());
				mTvPublish3.setVisibility(View.VISIBLE);
				mTvPublishInfo3.setVisibility(View.GONE);
			} else {
				mTvPublish3.setVisibility(View.INVISIBLE);
				mTvPublishInfo3.setVisibility(View.GONE);
			}
			
			String price = book3.getPrice();
			String discountPrice = book3.getDiscountPrice();
			if (StringUtil.isEmpty(discountPrice))
				discountPrice = price;

			// As in slot 2, the formatted original price is set as text and then hidden.
			if (!StringUtil.isEmpty(price)) {
				try {
					DecimalFormat df = new DecimalFormat("0.00");
					price = df.format(Float.parseFloat(price));
					if (!StringUtil.isEmpty(price) && price.equals("0.00")) {
						price = "免费";
					} else {
						if (DPSApplication.isPadTemp)	{
							mTvOrgPrice3.setCompoundDrawables(null,
									null, null, null);
							
							if (price != null&& !price.contains("¥")) // "\u00a5"
								price = "¥ " + price;// "\u00a5"
						}
					}
					mTvOrgPrice3.setText(price);
				} catch (Exception e) {
					mTvOrgPrice3.setText(price);
				}
				mTvOrgPriceInfo3.setVisibility(View.GONE);
				mTvOrgPrice3.setVisibility(View.GONE);// 不显示原价
				// 设置横线
				mTvOrgPrice3.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				mTvOrgPriceInfo3.setVisibility(View.GONE);
				mTvOrgPrice3.setVisibility(View.GONE);
			}

			// The selling price here uses the same parse, zero and tablet steps as slot 2, with
			// the raw string kept on parse failure.
			if (!StringUtil.isEmpty(discountPrice)) {
				mTvPrice3.setVisibility(View.VISIBLE);
				try {
					DecimalFormat df = new DecimalFormat("0.00");
					discountPrice = df.format(Float.parseFloat(discountPrice));
					if (!StringUtil.isEmpty(discountPrice)
							&& discountPrice.equals("0.00")) {
						discountPrice = "免费";
						mTvPrice3.setCompoundDrawables(null,
								null, null, null);
					} else {
						if (DPSApplication.isPadTemp)	{
							mTvPrice3.setCompoundDrawables(null,
									null, null, null);
							
							if (discountPrice != null
									&& !discountPrice.contains("¥")) // "\u00a5"
								discountPrice = "¥ " + discountPrice;// "\u00a5"
								
						}
					}
					mTvPrice3.setText(discountPrice);
				} catch (Exception e) {
					mTvPrice3.setCompoundDrawables(null, null, null,
							null);
					mTvPrice3.setText(discountPrice);
				}
			} else {
				mTvPrice3.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Passes both id and type, since types 1 and 2 share this detail screen.
	 */
	private void gotoBookDetailActivity(int bookType, String bookId) {
		if (bookId == null)
			return;

		Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
		intent.putExtra("bookId", bookId);
		intent.putExtra("bookType", bookType);
		getContext().startActivity(intent);
	}

	/**
	 * The course screen takes the book id under the key "id", unlike the other three screens,
	 * which use "bookId".
	 */
	private void gotoCourseDetailActivity(String bookId) {
		if (bookId == null)
			return;

		Intent intent = new Intent(getContext(),
				CategoryCourseDetailActivity.class);
		intent.putExtra("id", bookId);
		getContext().startActivity(intent);
	}

	/**
	 * Opened for book type 4.
	 */
	private void gotoPaperDetailActivity(String bookId) {
		if (bookId == null)
			return;
		Intent intent = new Intent(getContext(), PaperDetailActivity.class);
		intent.putExtra("bookId", bookId);
		getContext().startActivity(intent);
	}
	
	/**
	 * Opened for book type 7.
	 */
	private void gotoPaperGoodsDetailActivity(String bookId) {
		if (bookId == null)
			return;
		Intent intent = new Intent(getContext(), PaperGoodsDetailActivity.class);
		intent.putExtra("bookId", bookId);
		getContext().startActivity(intent);
	}

	/**
	 * Orientation changes are ignored; the layout chosen at construction is kept.
	 */
	@Override
	public void onDirectionChanged(int direction) {
	}

}
