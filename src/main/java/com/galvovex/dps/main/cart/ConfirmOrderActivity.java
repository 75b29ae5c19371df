/*
 * Shows the confirmation screen for a paper-book cart order and submits it. onCreate binds the
 * views, wires the clicks, then reads a PaperOrderBean from the intent. The cart items that have
 * chosen goods go into mSelectedCartList, which the price total, the per-seller list adapter, the
 * delivery popup, the payment-method dialog and the submit task all read and change. Editing an
 * item's delivery or payment choice changes that item in place, then recomputes the total and
 * redraws the list. Submitting builds JSON on a background thread and, on success, opens
 * CartPayActivity with the returned order.
 */
package com.galvovex.dps.main.cart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.CloudData;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.bean.AddrBean;
import com.galvovex.dps.main.bean.PaperCartGoodsBean;
import com.galvovex.dps.main.bean.PaperCartItem;
import com.galvovex.dps.main.bean.PaperExpress;
import com.galvovex.dps.main.bean.PaperOrderBean;
import com.galvovex.dps.main.bean.PaperOrderInfo;
import com.galvovex.dps.main.bean.PaperReceiverAddress;
import com.galvovex.dps.main.my.AddressActivity;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.image.ImageDownLoader;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.oblefen.ToastUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own click events for the back button, submit button, address row, popup close button
 * and payment-method dialog buttons, telling them apart by view id in onClick.
 */
public class ConfirmOrderActivity extends Activity implements
		OnClickListener, OnItemClickListener {
	private ImageView mBackView;
	private ListView mDistributionListView;
	private TextView mConsignee; // 收货人
	private TextView mReceiverAddress; // 收货地址
	private TextView mDetailAddress; // 详细地址
	private TextView mPhone; // 电话
	private TextView mSubmit; // 提交订单

	private TextView mClose;
	private TextView mGoodsCount; // 图书总数
	private TextView mTotalMoney; // 图书总价格

	private PopAdapter mPopAdapter;
	private ConfirmOrderAdapter mConfirmOrderAdapter;
	private RelativeLayout mAddress;
	private PopupWindow mPopWindow;
	/**
	 * Cart items that have at least one selected good, in the order they arrived; row positions in
	 * the list adapter and currtClickItem index into this list.
	 */
	private ArrayList<PaperCartItem> mSelectedCartList;
	private String mExpressJson;
	/**
	 * Set only at the end of submitCartGoods; onPostExecute moves on to payment when it is
	 * non-null.
	 */
	private PaperOrderInfo mOrderInfo;
	/**
	 * Address that is sent with the order; it starts empty, is filled from the default address in
	 * initData or from the address picker, and must have name, phone and detail address before
	 * submit proceeds.
	 */
	private PaperReceiverAddress mPaperReceiverAddress = new PaperReceiverAddress();
	

	/**
	 * The order matters: initView must find the views before setClickEvent attaches listeners and
	 * before initData writes text into them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		StatusBarUtil.setColor(this, Color.WHITE, 1);
		initView();
		setClickEvent();
		initData();
	}

	private void initView() {
		mBackView = (ImageView) findViewById(R.id.iv_back);
		mConsignee = (TextView) findViewById(R.id.tv_specific_consignee);
		mReceiverAddress = (TextView) findViewById(R.id.tv_specific_receiver_address);
		mDetailAddress = (TextView) findViewById(R.id.tv_specific_receiver_address2);
		mPhone = (TextView) findViewById(R.id.tv_telephone);
		mSubmit = (TextView) findViewById(R.id.tv_submit_order);
		mDistributionListView = (ListView) findViewById(R.id.lv_confirm_goods);
		mAddress = (RelativeLayout) findViewById(R.id.rl_secondLayout);
		mGoodsCount = (TextView) findViewById(R.id.tv_left_price);
		mTotalMoney = (TextView) findViewById(R.id.tv_price_number);
		// The goods-count view is hidden here, yet initData still writes the count into it.
		mGoodsCount.setVisibility(View.GONE);
	}

	/**
	 * Expects a serializable PaperOrderBean under the "paperOrder" extra, because its fields are
	 * read without a null check.
	 */
	private void initData() {
		PaperOrderBean paperOrder = (PaperOrderBean) getIntent()
				.getSerializableExtra("paperOrder");

		String goodsCount = paperOrder.getGoodsCount();
		ArrayList<PaperReceiverAddress> receiverAddressList = paperOrder
				.getPaperReceiverAddressList();
		ArrayList<PaperCartItem> cartList = paperOrder.getCartGoodsItems();

		// Filtering also marks the first delivery option of each item as selected, which
		// getTotalMoney below relies on for postage.
		mSelectedCartList = getAllSelectedCartItems(cartList);
		mGoodsCount.setText(goodsCount);

		// Only the first address whose addressDefault is "1" is shown and copied; when none
		// matches, the address fields stay blank and submit refuses until the user picks one.
		if (receiverAddressList != null && receiverAddressList.size() > 0) {
			for (int i = 0; i < receiverAddressList.size(); i++) {
				if (receiverAddressList.get(i) != null) {

					if (receiverAddressList.get(i).getAddressDefault()
							.equals("1")) {
						// 地址默认为1，显示已经设置为默认地址的收货地址信息
						mConsignee.setText(receiverAddressList.get(i)
								.getReceiverName());
						mReceiverAddress.setText(receiverAddressList.get(i)
								.getReceiverArea());
						mDetailAddress.setText(receiverAddressList.get(i)
								.getReceiverAddress());
						mPhone.setText(receiverAddressList.get(i)
								.getReceiverPhone());
						mPaperReceiverAddress.setReceiverAddress(receiverAddressList.get(i).getReceiverAddress());
						mPaperReceiverAddress.setReceiverArea(receiverAddressList.get(i).getReceiverArea());
						mPaperReceiverAddress.setReceiverName(receiverAddressList.get(i).getReceiverName());
						mPaperReceiverAddress.setReceiverPhone(receiverAddressList.get(i).getReceiverPhone());
						break;
					}
				}
			}
		}

		// getTotalMoney must run before the adapter is set, because it writes each item's
		// totalPostageMoney, which getView reads to choose the delivery label.
		mTotalMoney.setText("¥" + Formater.formatPrice(getTotalMoney(mSelectedCartList)));
		mConfirmOrderAdapter = new ConfirmOrderAdapter(this, mSelectedCartList);
		mDistributionListView.setAdapter(mConfirmOrderAdapter);

	}

	/**
	 * Keeps a whole cart item, including its unselected goods, when any one of its goods is
	 * selected; later code skips the unselected goods again. Returns an empty list for null or
	 * empty input.
	 */
	private ArrayList<PaperCartItem> getAllSelectedCartItems(
			ArrayList<PaperCartItem> allList){
		ArrayList<PaperCartItem> selectedCartList = new ArrayList<PaperCartItem>();
		if (allList != null && allList.size() > 0) {
			for (int i = 0; i < allList.size(); i++) {
				PaperCartItem cartItem =  allList.get(i);
				ArrayList<PaperExpress> expressList = cartItem.getExpresses();
				if(expressList != null && expressList.size() > 0){
					// Only index 0 is set to selected; the flags of the other options are not
					// cleared here.
					expressList.get(0).setSelect(true);
				}
				ArrayList<PaperCartGoodsBean> goodsList = cartItem.getGoods();
				if(goodsList != null && goodsList.size() > 0){
					for (int j = 0; j < goodsList.size(); j++) {
						if( goodsList.get(j).isSelect()){
							selectedCartList.add(cartItem);
							break;
						}
					}
				}
				
			}
		}
		
		return  selectedCartList;
	}

	/***
	 * 运费仅在在线支付时计入总价，运费到付时不计入
	 */
	private String getTotalMoney(ArrayList<PaperCartItem> cartList) {
		// Sums each item's goods plus postage, then applies the item's free-postage threshold,
		// payment method and spend-and-save discount. Items with no delivery options add nothing.
		// The total is returned as the float's string form, for example "102.0".
		float totalMoney = 0;
		if (cartList != null && cartList.size() > 0) {
			for (int i = 0; i < cartList.size(); i++) {
				PaperCartItem cartItem = cartList.get(i);
				Log.i("", "cartItem.getCpFreePostageMoney(): "+cartItem.getCpFreePostageMoney());
				float freePostageMoney = 0;
				// An empty threshold leaves freePostageMoney at 0, which passes the free-postage
				// test below for any goods total.
				if(!StringUtil.isEmpty(cartItem .getCpFreePostageMoney())){
					freePostageMoney = Float.parseFloat(cartItem
										.getCpFreePostageMoney());
				}
				
				ArrayList<PaperCartGoodsBean> goodsList = cartItem.getGoods();
				ArrayList<PaperExpress> expressList = cartItem.getExpresses();
				float totalGoodsMoney = 0;
				float totalPostMoney = 0;
				boolean isFirstBook = true;
				// The goods loop sits inside this check, so an item without delivery options
				// contributes neither goods nor postage.
				if (expressList != null && expressList.size() > 0) {
					float firstBookPrice = 0;
					float otherBookPrice = 0;
					// Every selected option overwrites the two rates, so when several are selected
					// the last one in the list sets the postage.
					for (int j = 0; j < expressList.size(); j++) {
						PaperExpress express = expressList.get(j);
						if (express.isSelect()) {
							if(!StringUtils.isEmpty(express.getFirstPostageMoney()))
							{
								firstBookPrice = Float.parseFloat(express.getFirstPostageMoney());
							}
							if(!StringUtils.isEmpty(express.getIncreasePostageMoney()))
							{
								otherBookPrice = Float.parseFloat(express.getIncreasePostageMoney());
							}
						}
					}

					if (goodsList != null && goodsList.size() > 0) {
						for (int k = 0; k < goodsList.size(); k++) {
							if (goodsList.get(k).isSelect()) {
								float paperPrice = Float.parseFloat(goodsList
										.get(k).getPaperbookPrice());
								
								// A missing or unparsable discount price leaves the discount at 0,
								// meaning the list price is used.
								float discountPrice = 0;
								try {
									 discountPrice = Float.parseFloat(goodsList
										.get(k).getDiscountPrice());
								} catch (Exception e) {
								}
								
								// The discount price replaces the list price only when it is
								// positive and lower; for example price 15 with discount 12 gives
								// 12 per copy.
								if(discountPrice > 0 && paperPrice > discountPrice){
									paperPrice = discountPrice;
								}
								float number = Float.parseFloat(goodsList.get(k).getQuantity());
								
								// The first selected good pays the first-copy rate once and the
								// extra rate for its remaining copies; later goods pay the extra
								// rate for every copy.
								if(isFirstBook)
								{
									// Example with first rate 10 and extra rate 2: a first good of
									// quantity 3 gives (3 - 1) * 2 + 10 = 14.
									totalPostMoney = (number - 1) * otherBookPrice + firstBookPrice;
									isFirstBook = false;
								}else
								{
									// Continuing the example, a second good of quantity 2 adds 2 *
									// 2, giving 18 in postage for 5 copies.
									totalPostMoney = totalPostMoney + otherBookPrice * number;
								}
								totalGoodsMoney = totalGoodsMoney + paperPrice * number;
							}

						}
					}
				
					// Goods at or above a non-negative threshold ship free and postage is recorded
					// as "0". A threshold of -1 always falls to the else branch. Example: goods 84
					// against threshold 100 goes to the else branch.
					if(totalGoodsMoney >= freePostageMoney && freePostageMoney >= 0){
						totalMoney =totalMoney + totalGoodsMoney;
						cartItem.setTotalPostageMoney("0");
					}else{
						// Postage enters the total only when paying online; on cash-on-delivery it
						// is recorded for display but not added. With the example, online adds 84
						// + 18 = 102, otherwise 84.
						if(cartItem.isOnlineBuy()){
							totalMoney =totalMoney + totalGoodsMoney + totalPostMoney;
						}else{
							totalMoney =totalMoney + totalGoodsMoney ;
						}
						
						// Stored as the float's string, for example "18.0"; getView shows this
						// text directly after the currency sign.
						cartItem.setTotalPostageMoney(totalPostMoney + "" );
					}
					Log.i("", "totalGoodsMoney: "+totalGoodsMoney);
					Log.i("", "totalPostMoney: "+totalPostMoney);
					// Spend-and-save applies when a standard amount other than "0" is set and the
					// item's goods total reaches it; for example standard 50 with discount 5 takes
					// 5 off for goods worth 84. The goods total is compared before postage.
					if(cartItem.getStandardMoney() != null && !"0".equals(cartItem.getStandardMoney())){
						float fullNum = Float.parseFloat(cartItem.getStandardMoney());
						if(totalGoodsMoney >= fullNum){
							totalMoney = totalMoney - Float.parseFloat(cartItem.getDiscountMoney());
						}
						
					}
				}

			}
		}
		// Callers pass this string through Formater.formatPrice before showing it.
		return totalMoney + "";
	}

	private void setClickEvent() {
		mBackView.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		mAddress.setOnClickListener(this);
	}

	/**
	 * Draws one row per seller cart item: the seller name, delivery label, chosen goods,
	 * free-postage and spend-and-save labels, payment method, and a chat contact button.
	 */
	class ConfirmOrderAdapter extends BaseAdapter {
		ArrayList<PaperCartItem> cartList;
		private Context mContext;

		public ConfirmOrderAdapter(Context mContext, ArrayList<PaperCartItem> cartList) {
			this.mContext = mContext;
			this.cartList = cartList;
		}

		@Override
		public int getCount() {
			if (cartList != null) {
				return cartList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (cartList != null) {
				return cartList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the tag-held ViewHolder, so every view whose state changes per
		 * item is set on each call.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder viewHolder;
			final PaperCartItem cartItem = cartList.get(position);
			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.item_new_confirm_order, null);
				viewHolder = new ViewHolder();
				viewHolder.dealerName = (TextView) view.findViewById(R.id.tv_delaer_name);
				viewHolder.container = (LinearLayout) view.findViewById(R.id.ll_goods_contains);
				viewHolder.distributionPrice = (TextView) view.findViewById(R.id.tv_distribution_price);
				viewHolder.distributionPrice1 = (TextView) view.findViewById(R.id.tv_distribution_price1);
				viewHolder.distribution = (TextView) view.findViewById(R.id.tv_despatch_detail);
				viewHolder.distributionMode = (RelativeLayout) view.findViewById(R.id.rl_distribution_mode);
				viewHolder.tvPostMoney = (TextView) view.findViewById(R.id.tv_postagemoney);
				viewHolder.tvFullSubtraction = (TextView) view.findViewById(R.id.tv_fullSubtraction);
				viewHolder.payMethod = (TextView) view.findViewById(R.id.pay_method_tv);
				viewHolder.qqCall =  view.findViewById(R.id.qq_call);
				viewHolder.payMethodBtn =  view.findViewById(R.id.pay_method_but);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.dealerName.setText(cartItem.getCpShowName());
			final ArrayList<PaperExpress> expressList = cartItem.getExpresses();
			
			if (expressList != null && expressList.size() > 0) {
				for (int i = 0; i < expressList.size(); i++) {
					PaperExpress express = expressList.get(i);
					// The labels come from the selected option and from totalPostageMoney, which
					// getTotalMoney sets; a row drawn before any total has been computed leaves
					// the price label unchanged.
					if(express != null &&  express.isSelect()){
						
						
						String mFirstBookPrice = express.getFirstPostageMoney();
						String mOtherBookPrice = express.getIncreasePostageMoney();

						mFirstBookPrice = Formater.formatPrice(mFirstBookPrice);
						mOtherBookPrice = Formater.formatPrice(mOtherBookPrice);
						
						// "0" means free postage, so the option name is shown with the extra
						// label; otherwise the stored postage is shown after the courier prefix.
						if(!StringUtil.isEmpty(cartItem.getTotalPostageMoney())){
							if(cartItem.getTotalPostageMoney().equals("0")){
								viewHolder.distributionPrice.setText(express.getExpressName()+":");
								viewHolder.distributionPrice1.setVisibility(View.VISIBLE);
								
							}else{
								viewHolder.distributionPrice.setText("快递¥" + cartItem.getTotalPostageMoney());
								}
						}
						
						// Describes the rate: the first copy costs the first rate and each copy
						// from the second onward costs the extra rate.
						String sss = "第一件" + mFirstBookPrice + "元，第二件起每件"
								+ mOtherBookPrice + "元";
						viewHolder.distribution.setText(sss);	
						
							
					}
					
				}
				
			}
			// Goods views are rebuilt on each call, so a recycled row must drop the goods of the
			// item it showed before.
			viewHolder.container.removeAllViews();

			final ArrayList<PaperCartGoodsBean> goodsList = cartItem.getGoods();

			if (goodsList != null && goodsList.size() > 0) {
				for (int i = 0; i < goodsList.size(); i++) {

					PaperCartGoodsBean goods = goodsList.get(i);
					// Only selected goods are listed, matching the goods that getTotalMoney counts
					// and submitCartGoods sends.
					if (goods != null && goods.isSelect()) {
						View goodView = LayoutInflater.from(mContext).inflate(
								R.layout.item_confirm_order, null);
						ImageView coverImg = (ImageView) goodView
								.findViewById(R.id.iv_good_cover);
						TextView tvPaperName = (TextView) goodView
								.findViewById(R.id.tv_good_name);
						TextView tvPaperPrice = (TextView) goodView
								.findViewById(R.id.tv_good_price);
						TextView tvPaperNumber = (TextView) goodView
								.findViewById(R.id.tv_good_number);
						viewHolder.container.addView(goodView);

						tvPaperName.setText(goods.getPaperbookName());
						String paperPrice = Formater.formatPrice(goods.getPaperbookPrice());
						// Any discount other than null or "0" is shown as given, unlike
						// getTotalMoney, which uses it only when positive and below the list
						// price.
						if(goods.getDiscountPrice() != null && !"0".equals(goods.getDiscountPrice())){
							paperPrice = goods.getDiscountPrice();
						}
						tvPaperPrice.setText("¥" + paperPrice);
						tvPaperNumber.setText("x" + goods.getQuantity());
						ImageDownLoader.loadImageFromNet(
								goods.getIconUrl(), coverImg,
								R.drawable.book_cover);
					}

				}
			}

			// The popup edits the same PaperExpress objects held by this item, so a choice made
			// there is seen by getTotalMoney and submitCartGoods without copying.
			viewHolder.distributionMode.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.i("", "kuaidi");
					createPopup(mBackView,expressList);
				}
			});
			
			// Threshold "-1" or empty hides the label, "0" shows free postage outright, any other
			// value shows the amount needed for free postage.
			if(!StringUtil.isEmpty(cartItem.getCpFreePostageMoney()) ){
				
				if( cartItem.getCpFreePostageMoney().equals("-1")){
					viewHolder.tvPostMoney.setVisibility(View.GONE);
				}else{
					viewHolder.tvPostMoney.setVisibility(View.VISIBLE);
					if(cartItem.getCpFreePostageMoney().equals("0")){
						viewHolder.tvPostMoney.setText("包邮");
					}else{
						viewHolder.tvPostMoney.setText("满"+cartItem.getCpFreePostageMoney() + "包邮");
					}
				}
			}else{
				viewHolder.tvPostMoney.setVisibility(View.GONE);
			}
			
			// Same condition as the discount step in getTotalMoney, so the label appears only for
			// items whose discount can apply.
			if(cartItem.getStandardMoney() != null && !"0".equals(cartItem.getStandardMoney()))
			{
				viewHolder.tvFullSubtraction.setVisibility(View.VISIBLE);
				viewHolder.tvFullSubtraction.setText("满"+cartItem.getStandardMoney()+"减"+cartItem.getDiscountMoney());
			}
			else
			{
				viewHolder.tvFullSubtraction.setVisibility(View.GONE);
			}

			// Reflects the isOnlineBuy flag, which the payment-method dialog sets and which
			// decides whether postage is added to the total.
			if(cartItem.isOnlineBuy()){
				viewHolder.payMethod.setText("在线支付");
			}else{
				viewHolder.payMethod.setText("运费到付");
			}
			
			// Passes this row's position so the dialog's buttons know which entry of
			// mSelectedCartList to change.
			viewHolder.payMethodBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					createPayMethod(position);
				}
			});
			
			//去qq联系卖家
			final String cpQq = cartItem.getCpQq();
			// The contact button shows only for a seller id that is non-null, non-empty and not
			// the literal text "null".
			if(cpQq != null && !"".equals(cpQq) && !"null".equals(cpQq))
			{
				viewHolder.qqCall.setVisibility(View.VISIBLE);
				viewHolder.qqCall.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!isQQClientAvailable()){
							 ToastUtil.showMessage(ConfirmOrderActivity.this, "该设备未安装QQ！");
							 return;
						 }
						
						// Builds a chat URI from the seller id; it is started only if a matching
						// client is installed and some activity resolves the intent, so nothing
						// crashes when none does.
						String url = "mqqwpa://im/chat?chat_type=wpa&uin="+cartItem.getCpQq();
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));  
						if (isValidIntent(intent)){
							startActivity(intent);
							}
					}
				});
			}else{
				viewHolder.qqCall.setVisibility(View.GONE);
			}
			
			

			return view;
		}

		// 本地类viewHolder 方便控制item内容
		class ViewHolder {
			private TextView dealerName;
			private LinearLayout container;
			private TextView distributionPrice;
			private TextView distributionPrice1;
			private TextView distribution;
			private RelativeLayout distributionMode;
			public TextView tvPostMoney;
			public TextView tvFullSubtraction;
			public TextView payMethod;
			public View qqCall;
			public View payMethodBtn;
			
		}
	}

	/**
	 * Builds a new bottom popup listing the delivery options of one item each time it is called;
	 * with no options it does nothing.
	 */
	private void createPopup(View positionView,
			final ArrayList<PaperExpress> expressList) {
		if (expressList == null || expressList.size() == 0) {
			return;
		}
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.dialog_distribution, null);
		// The popup's list view replaces the reference held in mDistributionListView, and its
		// close text becomes mClose, whose click reaches onClick by id.
		mPopWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		mDistributionListView = (ListView) popupView
				.findViewById(R.id.lv_mode_of_distribution);
		mClose = (TextView) popupView.findViewById(R.id.tv_close);
		mPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// Setting a background together with outside-touchable and focusable lets a touch outside
		// the popup or the back key dismiss it.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());

		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setFocusable(true);
		// On any dismissal the total is recomputed and the rows redrawn, so the new delivery
		// choice shows in the postage and the total.
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mConfirmOrderAdapter != null) {
					mTotalMoney.setText("¥" + Formater.formatPrice(getTotalMoney(mSelectedCartList)));
					mConfirmOrderAdapter.notifyDataSetChanged();
				}
			}
		});
		mClose.setOnClickListener(this);
		mDistributionListView.setOnItemClickListener(this);

		mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopAdapter = new PopAdapter(this, expressList);

		mDistributionListView.setAdapter(mPopAdapter);
		// The popup was created just above, so this takes the show branch and anchors it to the
		// bottom of the window that holds mBackView.
		if (mPopWindow.isShowing()) {
			mPopWindow.dismiss();
		} else {
			mPopWindow.showAtLocation(positionView, Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Several views share this handler; the payment buttons rely on payMethodDialg and
	 * currtClickItem, which createPayMethod sets up before any of them can be tapped.
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.iv_back) {
			finish();
		} else if (id == R.id.tv_submit_order) {
			// 提交购物车订单
			new SubmitOrderTask().execute();
		} else if (id == R.id.tv_close) {
			// Closing the popup also recomputes the total and redraws the list, as the dismiss
			// listener does.
			if (mPopWindow != null) {
				mPopWindow.dismiss();
				if (mConfirmOrderAdapter != null) {
					mTotalMoney.setText("¥" + Formater.formatPrice(getTotalMoney(mSelectedCartList)));
					mConfirmOrderAdapter.notifyDataSetChanged();
				}
			}
		} else if (id == R.id.rl_secondLayout) {
			gotoUserAddressActivity();
		} else if (id == R.id.pay_online) {
			//支付方式
			payMethodDialg.dismiss();
			// Sets the chosen row's payment method, then recomputes the total, because
			// cash-on-delivery leaves postage out of it.
			if (currtClickItem != -1 ) {
				mSelectedCartList.get(currtClickItem).setOnlineBuy(true);
				mTotalMoney.setText("¥" + Formater.formatPrice(getTotalMoney(mSelectedCartList)));
				mConfirmOrderAdapter.notifyDataSetChanged();
			}
		} else if (id == R.id.pay_unonline) {
			payMethodDialg.dismiss();
			if (currtClickItem != -1) {
				mSelectedCartList.get(currtClickItem).setOnlineBuy(false);
				mTotalMoney.setText("¥" + Formater.formatPrice(getTotalMoney(mSelectedCartList)));
				mConfirmOrderAdapter.notifyDataSetChanged();
			}
		} else if (id == R.id.pay_close) {
			if (payMethodDialg != null && payMethodDialg.isShowing()) {
				payMethodDialg.dismiss();
			}
		}
	}

	// 去qq聊天界面需要的参数
	String url = "mqqwpa://im/chat?chat_type=wpa&uin=10001";
	/**
	 * Lists all installed packages and compares each name, ignoring case, with two fixed package
	 * names of the chat client; any match returns true.
	 */
	public boolean isQQClientAvailable() {//判断是否是安装qq
		final PackageManager packageManager =getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * True when at least one activity can handle the intent, so startActivity will not fail for
	 * lack of a handler.
	 */
	public boolean isValidIntent(Intent intent){
		PackageManager packageManager = getPackageManager();
		
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
		boolean isValid = !activities.isEmpty();
		return isValid;
	}
	
	/**
	 * The "result" extra asks AddressActivity to return a chosen address; the reply is read in
	 * onActivityResult.
	 */
	private void gotoUserAddressActivity() {
		Intent intent = new Intent(this, AddressActivity.class);
		intent.putExtra("result", true);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Only result code 0 with an AddrBean under "addr" is used; the address is copied into
	 * mPaperReceiverAddress for submission and shown in the header.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("", "onActivityResult");
		if(resultCode == 0){
			Log.i("", "onActivityResult 111");
			if(data != null){
				Log.i("", "onActivityResult 222");
				AddrBean paperReceiverAddress = (AddrBean) data.getSerializableExtra("addr");
				if(paperReceiverAddress != null){
					Log.i("", "onActivityResult 333");
					mPaperReceiverAddress.setReceiverAddress(paperReceiverAddress.receiverAddress);
					mPaperReceiverAddress.setReceiverArea(paperReceiverAddress.receiverArea);
					mPaperReceiverAddress.setReceiverName(paperReceiverAddress.receiverName);
					mPaperReceiverAddress.setReceiverPhone(paperReceiverAddress.receiverPhone);
					mConsignee.setText(paperReceiverAddress.receiverName);
					mReceiverAddress.setText(paperReceiverAddress.receiverArea);
					mDetailAddress.setText(paperReceiverAddress.receiverAddress);
					mPhone.setText(paperReceiverAddress.receiverPhone);

				}
			}
		}
		
	}

	/**
	 * Lists one item's delivery options with a selected or unselected icon; tapping an icon makes
	 * that option the only selected one.
	 */
	class PopAdapter extends BaseAdapter {
		ArrayList<PaperExpress> expressList;
		private Context mContext;

		public PopAdapter(Context mContext, ArrayList<PaperExpress> expressList) {
			this.mContext = mContext;
			this.expressList = expressList;
		}

		@Override
		public int getCount() {
			if (expressList != null) {
				return expressList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (expressList != null) {
				return expressList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			final PaperExpress paperExpress = expressList.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_distribution_listview, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.tv_distribution_name);
				holder.flag = (ImageButton) convertView
						.findViewById(R.id.ib_select);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(paperExpress.getExpressName());
			if (paperExpress.isSelect()) {
				holder.flag.setImageResource(R.drawable.cart_selected);
			} else {
				holder.flag.setImageResource(R.drawable.cart_unselect);
			}
			// Clears every option first so that exactly one stays selected; the change is applied
			// to shared objects and shows in the total when the popup closes.
			holder.flag.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < expressList.size(); i++) {
						expressList.get(i).setSelect(false);
					}
					paperExpress.setSelect(true);
					notifyDataSetChanged();

				}
			});

			return convertView;
		}

		// 本地类viewHolder 方便控制item内容
		class ViewHolder {
			private TextView name;
			private ImageButton flag;
		}
	}
	
	/**
	 * Index into mSelectedCartList of the row whose payment method the dialog changes; -1 until a
	 * row is tapped.
	 */
	private int currtClickItem = -1;
	private Dialog payMethodDialg;
	/**
	 * Builds the payment-method dialog once and reuses it, pointing it at the tapped row before
	 * showing it.
	 */
	private void createPayMethod(int item) {
		if (payMethodDialg == null) {
			payMethodDialg = new Dialog(ConfirmOrderActivity.this, R.style.AlertDialogStyle);
			LinearLayout payLayout = (LinearLayout) LayoutInflater.from(ConfirmOrderActivity.this).inflate(
					R.layout.pay_method_layout, null);
			payLayout.findViewById(R.id.pay_online).setOnClickListener(this);
			payLayout.findViewById(R.id.pay_unonline).setOnClickListener(this);
			payLayout.findViewById(R.id.pay_close).setOnClickListener(this);
			payMethodDialg.setContentView(payLayout);
			Window window = payMethodDialg.getWindow();
			window.setWindowAnimations(R.style.DialogAnim);  //添加动画
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = window.getAttributes();
			// Stretches the dialog to the full display width; the values take effect through
			// onWindowAttributesChanged.
			lp.width = getWindowManager().getDefaultDisplay().getWidth();
			lp.x = 0;
			lp.y = getWindowManager().getDefaultDisplay().getHeight();
			payMethodDialg.onWindowAttributesChanged(lp);
		}
		if (payMethodDialg.isShowing()) {
			payMethodDialg.dismiss();
		}
		// Must be set before show so the online and cash-on-delivery buttons change the right
		// item.
		currtClickItem = item;
		payMethodDialg.show();
	}

	/**
	 * Runs submitCartGoods off the UI thread behind a progress bar, then either opens payment or
	 * shows the returned message.
	 */
	class SubmitOrderTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

			MyAlertMessage.showCustomProgressBar("生成订单中...",
					ConfirmOrderActivity.this);

		}

		@Override
		protected String doInBackground(String... params) {
			// Without the connection reported by HttpUtils, no request is made and the
			// not-connected message is returned.
			if (HttpUtils.checkWiFiActive(ConfirmOrderActivity.this)) {
				return submitCartGoods();
			} else {
				return "网络未连接";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			MyAlertMessage.dismissProgress();
			// Success depends on mOrderInfo, not on the result text; onPostExecute runs after
			// doInBackground has finished setting it.
			if(mOrderInfo != null){
				gotoCartPayActivity(mOrderInfo);
			}else{
				if(!TextUtils.isEmpty(result)){
					MyAlertMessage.showToast(result, ConfirmOrderActivity.this);
				}else{
					MyAlertMessage.showToast("生成订单失败!", ConfirmOrderActivity.this);
				}
				
			}
		}

	}

	/**
	 * Thin wrapper over CloudPlatformsUtils; the result is either a JSONObject on failure or a
	 * CloudData on success.
	 */
	private Object addPaperOrderFromNet(String userName, String expressJson,
			String cpPaperBookJson) {
		return new CloudPlatformsUtils(this).addPaperBookOrders(userName, expressJson,
				cpPaperBookJson);
	}

	/**
	 * Builds the order JSON from the selected items and the chosen address, sends it, and returns
	 * a message for the user. The early returns skip the assignment at the end, so mOrderInfo then
	 * keeps its earlier value.
	 */
	private String submitCartGoods() {

		ActivateInfosDao activateInfosDao = ActivateInfosDao.getInstance();
		ActivateInfos activateInfos = activateInfosDao
				.getMyActivateInfos(this);

		String orderResult = "生成订单失败";
		PaperOrderInfo orderInfo = null;
		Log.i("", "submitCartGoods");
		// With no activation record, no login name or no selected items, no request is sent and
		// the default failure message is returned.
		if (activateInfos != null && mSelectedCartList != null && mSelectedCartList.size() > 0) {
			final String userName = activateInfos.getLoginName();
			if (!TextUtils.isEmpty(userName)) {
				Log.i("", "userName: "+userName);
				JSONArray jsonArray = new JSONArray();

				for (PaperCartItem cartItem : mSelectedCartList) {
					JSONArray goodsJsons = new JSONArray();
					ArrayList<PaperCartGoodsBean> goodsList = cartItem.getGoods();
					// Each selected good becomes an object with paperBookId and count; unselected
					// goods are skipped.
					for (PaperCartGoodsBean good : goodsList) {
						if (!good.isSelect()) {
							continue;
						}
						JSONObject goodsJson = new JSONObject();
						try {
							goodsJson.put("paperBookId", good.getPaperbookId());
							goodsJson.put("count", good.getQuantity());
							goodsJsons.put(goodsJson);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					JSONObject cartItemJson = new JSONObject();
					try {
						cartItemJson.put("cpLoginName",
								cartItem.getCpLoginName());
						ArrayList<PaperExpress> paperExpresses = cartItem
								.getExpresses();
						// Each seller entry needs a selected delivery option, so an item with none
						// stops the whole submission with a prompt to choose one.
						if(paperExpresses != null){
							boolean cpExpress = false; //默认没有选择快递
							for (PaperExpress paperExpress : paperExpresses) {
								if(paperExpress.isSelect()){
									cartItemJson.put("cpExpressType", paperExpress.getExpressTypeId());
									cpExpress = true;
									break;
								}
							}
							
							// Takes the first selected option's type id and attaches the goods
							// array for this seller.
							if(cpExpress){
								cartItemJson.put("papersBookJson", goodsJsons);
								
								// Payment method 2 means pay online and 1 means postage paid on
								// delivery.
								if(cartItem.isOnlineBuy()){//在线支付 及2
									cartItemJson.put("paymentMethod", 2);
								}else{//运费到付 及1
									cartItemJson.put("paymentMethod", 1);
								}
								
							}else{
								
								return "生成订单失败, 请选择快递!";
							}
						}else{
							return "生成订单失败, 请选择快递!";
						}
						
						jsonArray.put(cartItemJson);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				String cpPaperBookJson = jsonArray.toString();
				Log.i("", "cpPaperBookJson: "+cpPaperBookJson);
				// Name, phone and detail address are required; the area is sent but not checked.
				if(mPaperReceiverAddress == null || StringUtil.isEmpty(mPaperReceiverAddress.getReceiverName()) 
					|| StringUtil.isEmpty(mPaperReceiverAddress.getReceiverPhone()) || StringUtil.isEmpty(mPaperReceiverAddress.getReceiverAddress())){
					return "生成订单失败,请选择收货地址!";
				}
				
				// Receiver details travel as a separate JSON object with name, phone, address and
				// area keys.
				JSONObject expressJson = new JSONObject();
				
				try {
					expressJson.put("receiverName", mPaperReceiverAddress.getReceiverName());
					expressJson.put("receiverPhone", mPaperReceiverAddress.getReceiverPhone());
					expressJson.put("receiverAddress", mPaperReceiverAddress.getReceiverAddress());
					expressJson.put("receiverArea",mPaperReceiverAddress.getReceiverArea());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String mExpressJson = expressJson.toString();
				
				
				Log.i("", "expressJson: "+mExpressJson);
				// This call runs on the task's background thread and performs the request.
				Object resultJson = addPaperOrderFromNet(userName,
						mExpressJson, cpPaperBookJson);
				// A JSONObject result means failure, and its errorcode string becomes the message
				// shown to the user.
				if (resultJson instanceof JSONObject) {
					Log.i("", "生成订单失败");
					JSONObject jsonObject = (JSONObject) resultJson;
					try {
						orderResult = jsonObject.getString("errorcode");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					// Otherwise the result is a CloudData whose data is parsed into
					// PaperOrderInfo; if parsing yields null, the default failure message stays.
					Log.i("", "生成订单成功");
					CloudData result = (CloudData) resultJson;
					orderInfo = (PaperOrderInfo) CloudPlatformsUtils
							.getJsonItem(PaperOrderInfo.class, result.getData());
					if (orderInfo != null) {
						Log.i("", "orderInfo -getOrderId: "+orderInfo.getOrderId());
						Log.i("", "orderInfo  -getOrderMoney: "+orderInfo.getOrderMoney());
						orderResult = "生成订单成功";
					}

				}

			}
		}
		// Published for onPostExecute, which decides from this field whether to open the payment
		// screen.
		mOrderInfo = orderInfo;
		return orderResult;
	}
	
	/**
	 * Opens the payment screen only for an order with a non-empty id, passing its id, amount,
	 * timeout and order type 1.
	 */
	private void gotoCartPayActivity(PaperOrderInfo orderInfo){
		if(orderInfo == null || StringUtil.isEmpty(orderInfo.getOrderId())){
			return ;
		}
		Intent intent = new Intent(this, CartPayActivity.class);
		intent.putExtra("orderId", orderInfo.getOrderId());
		intent.putExtra("totalMoney", orderInfo.getOrderMoney());
		intent.putExtra("overtime", orderInfo.getOvertime());
		intent.putExtra("orderType", 1);
		startActivity(intent);
	}
	

}
