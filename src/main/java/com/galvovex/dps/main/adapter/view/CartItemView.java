/*
 * Binds one shopping-cart row and handles its clicks. bindView finds the child views, attaches the
 * shared click and long-click listeners and sets the initial selection icon. setViewContent fills
 * name, form, price, quantity, extra info and sales status, and loads the cover. Tapping the
 * select icon flips mIsSelected and reports the change, with the stored position and the item's
 * uuid, to the ICartUpdateListener. Tapping the right-hand area opens the item's detail screen,
 * and a long press there offers deletion for items whose sales status is set and not "1".
 */
package com.galvovex.dps.main.adapter.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.base.shelf.tool.impl.IBookInfoUpdateListener;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.CartItem;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.ICartUpdateListener;
import com.galvovex.dps.main.adapter.holder.CartHolder;
import com.galvovex.dps.main.home.GoodsDetailActivity;
import com.galvovex.dps.main.home.PaperDetailActivity;
import com.galvovex.dps.main.my.AlertDialog;
import com.galvovex.dps.utils.IntentUtil;
import com.galvovex.dps.utils.image.ImageDownLoader;
import com.galvovex.dps.utils.image.ImageWorker;

import java.text.DecimalFormat;

public class CartItemView {
    protected static final int ERROR = 1;

    private static final String TAG = "CartItemView";

    private Context mContext;
    private CartHolder mHolder;
    private int mPosition;
    private TextBookSQLiteDatabase mSqLiteDatabase;

    private IBookInfoUpdateListener mBookUpdateListener;
    private ICartUpdateListener mCartUpdateListener;

    private SharedPreferences sp;
    private String mGeneralkey;
    private boolean isLocalShelf = true;

    /**
     * Opens a TextBookSQLiteDatabase for each instance; the position passed here is what the
     * selection callbacks report until updateViewPosition changes it.
     */
    public CartItemView(Context context, int position) {
        mContext = context;
        mPosition = position;
        sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        if (mSqLiteDatabase == null) {
            mSqLiteDatabase = new TextBookSQLiteDatabase(mContext);
        }
    }

    public void updateViewPosition(int position) {
        mPosition = position;
    }

    public int getOldPosition() {
        return mPosition;
    }

    /**
     * mHolder is set here so the listeners have a holder before setViewContent runs. They read
     * mHolder.cartItem, so the caller must set it before any click. select sets the initial icon
     * and selection state.
     */
    public void bindView(View view, CartHolder holder, boolean select) {
        mHolder = holder;
        holder.ivSelect = (ImageView) view.findViewById(R.id.iv_select);
        holder.tvOffSale = (TextView) view.findViewById(R.id.tv_offsale);
        holder.ivCover = (ImageView) view.findViewById(R.id.iv_cover);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.tvType = (TextView) view.findViewById(R.id.tv_type);
        holder.tvPrice = (TextView) view.findViewById(R.id.tv_price);
        holder.tvNumber = (TextView) view.findViewById(R.id.tv_number);
        holder.tvInfo = (TextView) view.findViewById(R.id.tv_info);
        holder.infoLayout = (RelativeLayout) view.findViewById(R.id.layout_bottom);
        holder.rlRight = (RelativeLayout) view.findViewById(R.id.layout_right);

        // One listener instance serves both views and dispatches on the view id; the long-click
        // listener is attached only to the right-hand area.
        holder.ivSelect.setOnClickListener(mClickListener);
        holder.rlRight.setOnClickListener(mClickListener);
        holder.rlRight.setOnLongClickListener(mLongClickListener);

        mIsSelected = select;
        if(select){
            holder.ivSelect.setImageResource(R.drawable.cart_selected);
        } else {
            holder.ivSelect.setImageResource(R.drawable.cart_unselect);
        }
    }

    public void setViewContent(CartItem bookInfo, CartHolder holder,
                               ImageWorker worker) {
        mHolder = holder;

        holder.tvName.setText(bookInfo.getName());

        if (!TextUtils.isEmpty(bookInfo.getGoods_form_alias())) {
            holder.tvType.setText(bookInfo.getGoods_form_alias());
        } else {
            holder.tvType.setText("");
        }

        try {
            // Formats the cart price to two decimals with a yen sign and no space, so 12.5 becomes
            // "¥12.50"; if DecimalFormat rejects the value, the raw value is shown after the same
            // sign.
            String price = new DecimalFormat("0.00").format(bookInfo.getPrice());
            holder.tvPrice.setText("\u00a5" + price);
        } catch (Exception e) {
            holder.tvPrice.setText("\u00a5" + bookInfo.getPrice());
        }

        // A quantity of 3 is shown as "x3".
        holder.tvNumber.setText("x" + bookInfo.getQuantity());

        // When the item carries no extra info, the whole bottom info layout is hidden, not only
        // the text.
        if(TextUtils.isEmpty(bookInfo.getInfo())) {
            holder.infoLayout.setVisibility(View.GONE);
        }else{
            holder.tvInfo.setText(bookInfo.getInfo());
            holder.infoLayout.setVisibility(View.VISIBLE);
        }

        // An empty sales status counts as on sale: the off-sale label is hidden and the row can be
        // selected. Any status other than "1" marks the row off sale and hides the select icon, so
        // it cannot be toggled.
        if(TextUtils.isEmpty(bookInfo.getSalesStatus())) {
            holder.tvOffSale.setVisibility(View.GONE);
            holder.ivSelect.setVisibility(View.VISIBLE);
        }else{
            if(!bookInfo.getSalesStatus().equals("1")) {
                holder.tvOffSale.setVisibility(View.VISIBLE);
                holder.ivSelect.setVisibility(View.GONE);
            }
        }

        ImageDownLoader.loadImageFromNet(bookInfo.getCover(), holder.ivCover,
                R.drawable.book_cover);
    }

    public void setCartUpdateListener(ICartUpdateListener updateListener){
        mCartUpdateListener = updateListener;
    }
    
    public void setOnBookInfoUpdateListener(IBookInfoUpdateListener bookUpdateLitener) {
        mBookUpdateListener = bookUpdateLitener;
    }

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

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_select:
                    // The flag and the icon are flipped before the listener is told, so the row's
                    // look matches the state even when no listener is set.
                    mIsSelected = !mIsSelected;
                    if(mIsSelected){
                        mHolder.ivSelect.setImageResource(R.drawable.cart_selected);
                        if (mCartUpdateListener != null) {
                            mCartUpdateListener.select(mPosition, mHolder.cartItem.getUuid());
                        }
                    } else{
                        mHolder.ivSelect.setImageResource(R.drawable.cart_unselect);
                        if (mCartUpdateListener != null) {
                            mCartUpdateListener.unSelect(mPosition, mHolder.cartItem.getUuid());
                        }
                    }
                    break;
                case R.id.layout_right:// 打开
                    String type = mHolder.cartItem.getResourceType();
                    String bookId = mHolder.cartItem.getResourceId();

                    // Only an all-digit type is parsed, so an empty or non-numeric type such as
                    // "a1" opens nothing; an all-digit value too large for an int, such as
                    // "99999999999", still makes parseInt throw NumberFormatException.
                    if(!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)){
                        int bookType = Integer.parseInt(type);
                        IntentUtil.gotoBookDetailActivity(mContext, bookType, bookId);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            switch (view.getId()) {
                case R.id.layout_right:// 删除
                    // Only off-sale rows can be deleted by long press: the dialog opens when the
                    // status is set and not "1", so on-sale rows and rows with no status ignore
                    // the press.
                    if(!TextUtils.isEmpty(mHolder.cartItem.getSalesStatus()) && !mHolder.cartItem.getSalesStatus().equals("1")) {
                        showDelDialog();
                    }
                    break;
                default:
                    break;
            }
            // Returning true consumes the long press in every case, so the right-hand area's click
            // does not also fire after it.
            return true;
        }

    };

    /**
     * Starts GoodsDetailActivity with the id under "bookId" and the type under "bookType"; a null
     * id starts nothing.
     */
    private void gotoBookDetailActivity(int bookType, String bookId) {
        if (bookId == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(mContext, GoodsDetailActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookType", bookType);
        mContext.startActivity(intent);
    }

    /**
     * Starts PaperDetailActivity with the product id under the "bookId" key; a null id starts
     * nothing.
     */
    private void gotoPaperDetailActivity(String productId) {
        if (productId == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(mContext, PaperDetailActivity.class);
        intent.putExtra("bookId", productId);
        mContext.startActivity(intent);
    }

    /**
     * Builds a titled dialog with a delete item and a cancel button; delete passes the item's uuid
     * to the cart listener, and cancel runs no code of its own.
     */
    private void showDelDialog() {
        AlertDialog mAlert = new AlertDialog(mContext);
        mAlert.builder()
                .setTitle("删除操作").setTvGravity(Gravity.CENTER)
                .setItem1("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCartUpdateListener != null) {
                            mCartUpdateListener.delete(mHolder.cartItem.getUuid());
                        }
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        return;

                    }
                }).show();
    }

    /**
     * Starts false for every instance; bindView sets it from select.
     */
    private boolean mIsSelected = false;
}
