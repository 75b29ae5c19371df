/*
 * Renders one shop group of the paper-goods cart into a recycled list row and keeps shop-level and
 * item-level selection in step. The adapter calls bindView to look up the row's widgets into the
 * holder, then setViewContent to fill them and record the PaperCartItem that the click handlers
 * read later. setViewContent builds one child row per goods bean through setGoodsView. Each
 * selection tap mutates the shared beans and then calls the cart listener's change, while quantity
 * taps call changeQuantity with the edited bean.
 */
package com.galvovex.dps.main.adapter.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.base.shelf.tool.impl.IBookInfoUpdateListener;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.IPaperCartUpdateListener;
import com.galvovex.dps.main.adapter.holder.PaperCartHolder;
import com.galvovex.dps.main.bean.PaperCartGoodsBean;
import com.galvovex.dps.main.bean.PaperCartItem;
import com.galvovex.dps.main.home.PaperGoodsDetailActivity;
import com.galvovex.dps.utils.IntentUtil;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.image.ImageDownLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PaperCartItemView {
	private static final String TAG = "CartItemView";
	private Context mContext;
	/**
	 * Adapter position this row last showed; starts as the constructor's layout argument and is
	 * replaced by updateViewPosition.
	 */
	private int mPosition;
	private PaperCartHolder mHolder;
	private SharedPreferences sp;
	private IBookInfoUpdateListener mBookUpdateListener;
	private IPaperCartUpdateListener mCartUpdateListener;
	/**
	 * Shop group currently shown. setViewContent sets it, and both click handlers read it, so a
	 * tap acts on whatever item was bound last.
	 */
	PaperCartItem mCartItem;
	private LayoutInflater mInflater;
	
	private boolean mIsSelected = false;
	
	protected static final int ERROR=1;

	/**
	 * Besides storing its arguments, the constructor opens the app-private "data" preferences
	 * file; it touches no views.
	 */
	public PaperCartItemView(Context context, int layout, LayoutInflater inflater) {
		this.mContext = context;
		this.mPosition=layout;
		this.mInflater = inflater;
		sp =mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
	}
	
	/**
	 * 更新ViewHolder当前位置
	 * @param adapterPosition
	 */
	public void updateViewPosition(int adapterPosition){
		mPosition = adapterPosition;
	}
	
	
	/**
	 * 返回当前记录的位置
	 */
	public int getOldPosition(){
		return mPosition;
	}
	
	/**
	 * 绑定Item中的控件
	 */
	public void bindView(View v, PaperCartHolder holder){
		// A null holder leaves the row unbound and gives the shop checkbox no listener.
		if(holder == null){
			return;
		}
		mHolder = holder;
		mHolder.ivSelect = (ImageView) v.findViewById(R.id.iv_select);
		mHolder.tvName = (TextView) v.findViewById(R.id.tv_name);
		mHolder.tvPostMoney = (TextView) v.findViewById(R.id.tv_postagemoney);
		mHolder.tvInfo = (TextView) v.findViewById(R.id.tv_info);
		mHolder.infoLayout = (RelativeLayout) v.findViewById(R.id.layout_bottom);
		mHolder.llGoods = (LinearLayout) v.findViewById(R.id.layout_goods);
		mHolder.tvFullSubtraction = (TextView) v.findViewById(R.id.tv_fullSubtraction);
		// mClickListener is a field initializer, so it exists before bindView runs. It reads
		// mCartItem, so a tap only works once setViewContent has set that field.
		mHolder.ivSelect.setOnClickListener(mClickListener);
}
	/**
	 * Clears the container and inflates one row per goods bean on every call, so children left by
	 * a previously bound item are removed. Each row's handlers capture that row's own bean and
	 * widgets.
	 */
	private void setGoodsView(LinearLayout layout, final ArrayList<PaperCartGoodsBean> goodss, final boolean isInEdit) {
		layout.removeAllViews();
		for(int i = 0;i < goodss.size();i++){			
			// Inflating with a null root skips the XML root's layout params; addView below gives
			// the child LinearLayout's default params instead.
			View view = mInflater.inflate(R.layout.paper_cart_goods_item_phone, null);
			final PaperCartGoodsBean goods = goodss.get(i);
		
		final ImageView ivSelect = (ImageView) view.findViewById(R.id.iv_select);
		ImageView ivCover = (ImageView) view.findViewById(R.id.iv_cover);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
		TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
		TextView tvInfo = (TextView) view.findViewById(R.id.tv_info);
		RelativeLayout infoLayout = (RelativeLayout) view.findViewById(R.id.layout_bottom);
		RelativeLayout layoutRight = (RelativeLayout) view.findViewById(R.id.layout_right);
		RelativeLayout cartCountLayout = (RelativeLayout) view.findViewById(R.id.cart_count_layout);
		final TextView tvCartCountDel = (TextView) view.findViewById(R.id.tv_cart_count_del);
		final TextView tvCartCountAdd = (TextView) view.findViewById(R.id.tv_cart_count_add);
		final TextView tvCartCount = (TextView) view.findViewById(R.id.tv_cart_count);
		
		// Edit mode swaps the read-only "xN" label for the minus/count/plus stepper. INVISIBLE
		// rather than GONE keeps the hidden one's space in the layout.
		if(isInEdit){
			cartCountLayout.setVisibility(View.VISIBLE);
			tvNumber.setVisibility(View.INVISIBLE);
		}else{
			cartCountLayout.setVisibility(View.INVISIBLE);
			tvNumber.setVisibility(View.VISIBLE);
		}
		
		layout.addView(view);
		if(goods.isSelect()){
			Log.i("", "goods select");
			ivSelect.setImageResource(R.drawable.cart_selected);
		}else{
			Log.i("", "goods unselect");
			ivSelect.setImageResource(R.drawable.cart_unselect);
		}
		
		ivSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles only this goods bean, then recomputes the shop flag from every goods
				// entry in the group.
				goods.setSelect(!goods.isSelect());
				if(goods.isSelect()){
					Log.i("", "goods 111 select");
					ivSelect.setImageResource(R.drawable.cart_selected);
				}else{
					Log.i("", "goods 111 unselect");
					ivSelect.setImageResource(R.drawable.cart_unselect);
				}
				// 所有商品均选中时，店铺也置为选中
				ArrayList<PaperCartGoodsBean> goodds = mCartItem.getGoods();
				if(goodds != null && goodds.size() > 0){
					int num = 0;
					for(int i = 0;i < goodds.size();i++){
						PaperCartGoodsBean goodsBean = goodds.get(i);
						if(goodsBean != null){
							if(goodsBean.isSelect()){
								num ++;
							}
						}
					}
					// The shop is selected only when the count of selected entries equals the list
					// size; null entries are never counted. Example: 3 goods with 2 selected gives
					// num 2, so the flag becomes false; selecting the third gives 3 and true.
					if(num > 0 && num == goodds.size()){
						mCartItem.setSelect(true);
					}else{
						mCartItem.setSelect(false);
					}
				}
				// The shop checkbox image is not redrawn here; only the beans change before the
				// listener is told.
				if(mCartUpdateListener != null){
					mCartUpdateListener.change();
				}
			}
		});
		
		layoutRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In edit mode a tap on the right-hand area does nothing.
				if(!isInEdit){
					IntentUtil.gotoPaperBookDetailActivity(mContext, goods.getPaperbookId());
				}
			}
		});
		
		// Quantity is held on the bean as a decimal string and shown as-is in the stepper.
		tvCartCount.setText(goods.getQuantity());
		
		tvCartCountDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Decrement clamps at 1, so "1" stays "1" and "3" becomes "2". The bean and the
				// label are both updated before the listener hears of it.
				int quantity = Integer.parseInt(goods.getQuantity())-1;
				if(quantity < 1) {
					quantity = 1;
				}
				goods.setQuantity(quantity+"");
				tvCartCount.setText(quantity+"");
				if(mCartUpdateListener != null){
					mCartUpdateListener.changeQuantity(goods);
				}
			}
		});
		tvCartCountAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Increment adds one with no clamp, so "3" becomes "4"; the bean, the label and
				// the listener follow as for decrement.
				int quantity = Integer.parseInt(goods.getQuantity())+1;
				goods.setQuantity(quantity+"");
				tvCartCount.setText(quantity+"");
				if(mCartUpdateListener != null){
					mCartUpdateListener.changeQuantity(goods);
				}
			}
		});

		String price = goods.getPaperbookPrice();
		// A non-empty discount price replaces the list price; e.g. list "20" with discount "15.5"
		// shows "¥15.50".
		if(goods.getDiscountPrice() != null && !"".equals(goods.getDiscountPrice())){
			price = goods.getDiscountPrice();
		}
		try {
			tvPrice.setText("¥" +  new DecimalFormat("0.00").format(Double.parseDouble(price)));
		} catch (Exception e) {
			tvPrice.setText("¥" +  price);
		}
		tvNumber.setText("x"+goods.getQuantity());
		// TextUtils.isEmpty is true for null or zero length, and either case removes the name from
		// the layout.
		if(TextUtils.isEmpty(goods.getPaperbookName())){
			tvName.setVisibility(View.GONE);
		}else{
			tvName.setText(goods.getPaperbookName());
			tvName.setVisibility(View.VISIBLE);
		}
		// Hands the icon URL, the target view and the book_cover drawable to ImageDownLoader.
		ImageDownLoader.loadImageFromNet(goods.getIconUrl(), ivCover, R.drawable.book_cover);
		}
	}
	
	
	/**
	 * 设置View填充的内容
	 * @param paperCartItem
	 * @param holder
	 */
	public void setViewContent(PaperCartItem paperCartItem, PaperCartHolder holder, boolean isInEdit){
		// Storing holder and item here is what later shop and goods taps act on.
		mHolder = holder;
		mCartItem = paperCartItem;
		
		mHolder.tvName.setText(paperCartItem.getCpShowName());

		// cpFreePostageMoney is read this way: empty hides the label, "-1" hides it, "0" shows
		// "包邮", and any other value X shows "满X包邮". For example, "99" gives "满99包邮".
		if(!StringUtil.isEmpty(paperCartItem.getCpFreePostageMoney())){
			if(paperCartItem.getCpFreePostageMoney().equals("-1")){
				mHolder.tvPostMoney.setVisibility(View.GONE);
			}else{
				mHolder.tvPostMoney.setVisibility(View.VISIBLE);
				if(paperCartItem.getCpFreePostageMoney().equals("0")){
					mHolder.tvPostMoney.setText("包邮");
				}else{
					mHolder.tvPostMoney.setText("满"+paperCartItem.getCpFreePostageMoney()+"包邮");
				}
			}
		}else{
			mHolder.tvPostMoney.setVisibility(View.GONE);
		}
		String st = paperCartItem.getStandardMoney();
		// A null or "0" standardMoney hides the full-reduction label; otherwise standard "100"
		// with discount "10" shows "满100减10".
		if(st != null && !"0".equals(st)){
			mHolder.tvFullSubtraction.setVisibility(View.VISIBLE);
			mHolder.tvFullSubtraction.setText("满"+paperCartItem.getStandardMoney()+"减"+paperCartItem.getDiscountMoney());
		}else{
			mHolder.tvFullSubtraction.setVisibility(View.GONE);
		}
		Log.i("", "setViewContent");
		if(paperCartItem != null && paperCartItem.isSelect()){
			Log.i("", "setViewContent select");
			this.mHolder.ivSelect.setImageResource(R.drawable.cart_selected);
		}else{
			Log.i("", "setViewContent unselect");
			this.mHolder.ivSelect.setImageResource(R.drawable.cart_unselect);
		}
		
		// Goods rows are built only when the item has at least one goods bean.
		if(mHolder.llGoods != null && paperCartItem != null && paperCartItem.getGoods() != null && paperCartItem.getGoods().size() > 0){
			setGoodsView(mHolder.llGoods, paperCartItem.getGoods(), isInEdit);
		}
	}
	
	/**
	 * 店铺选择框点击，同步所有商品的选中状态
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {

		// Flips the shop flag and copies the new value onto every non-null goods bean, so
		// selecting the shop selects all its goods and deselecting clears them. The goods row
		// icons are not repainted here; they show the new flags the next time setGoodsView runs.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_select:
				mCartItem.setSelect(!mCartItem.isSelect());
				if(mCartItem.isSelect()){
					Log.i("", "cart_selected");
					mHolder.ivSelect.setImageResource(R.drawable.cart_selected);
				}else{
					Log.i("", "cart_unselect");
					mHolder.ivSelect.setImageResource(R.drawable.cart_unselect);
				}
				ArrayList<PaperCartGoodsBean> goodss = mCartItem.getGoods();
				if(goodss != null && goodss.size() > 0){
					for(int i = 0;i < goodss.size();i++){
						Log.i("", "cart_subselect");
						PaperCartGoodsBean goodsBean = goodss.get(i);
						if(goodsBean != null){
							Log.i("", "cart_subselect 111: " + mCartItem.isSelect());
							goodsBean.setSelect(mCartItem.isSelect());
						}
					}
				}
				
				if(mCartUpdateListener != null){
					mCartUpdateListener.change();
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * 
	 * 设置购物车更新监听器
	 */
	public void setCartUpdateListener(IPaperCartUpdateListener cartUpdateListener){
		// With no listener set, taps still change the beans, but nothing is notified.
		this.mCartUpdateListener = cartUpdateListener;
	}
	/**
	 * 
	 * 给图书更新信息设置监听器
	 */
	public void setOnBookInfoUpdateListener(IBookInfoUpdateListener bookinfoListener){
		this.mBookUpdateListener = bookinfoListener;
	}
	

	/**
	 * Opens PaperGoodsDetailActivity with the id under the "bookId" extra; a null id returns
	 * without starting anything.
	 */
	private void gotoBookDetailActivity(int position, String bookId){
		if(bookId == null){
			return;
		}
		Intent intent = new Intent(mContext, PaperGoodsDetailActivity.class);
		intent.putExtra("bookId", bookId);
		mContext.startActivity(intent);
	}
	
}
