/*
 * Lets the buyer rate each item of an order by tapping one of five star areas and typing a remark,
 * then posts each rating to a server. The adapter binds each order item to a row. A star tap
 * reaches onClick, which stores a credit code on the item through setEvaluate and redraws the
 * stars with initEvaluate. A per-row text watcher copies the remark into the item. Submitting
 * first checks that every non-paper item has a rating, then sends one request per item through
 * loadData; the static counters count, temp and success track progress, and the last item to
 * finish decides whether the screen closes or the button comes back.
 */
package com.galvovex.dps.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.GKBaseAdapter;
import com.galvovex.dps.main.adapter.ViewHolder;
import com.galvovex.dps.main.bean.MsgBean;
import com.galvovex.dps.main.bean.OrderListBean;
import com.galvovex.dps.main.bean.StatusBean;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EvaluateActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * These are static, so all instances share them. count is the number of items in the current
     * submit, temp is how many have finished, and success is how many were accepted or skipped.
     * All three are reset at each submit before any request starts.
     */
    private static Integer count = 0, temp = 0, success = 0;

    /** Items whose rating the server accepted; a retry after a failure does not send them again. */
    private final Set<OrderListBean.OrderInfoBean.OrderItem> saved = new HashSet<>();
    /**
     * Position of the row whose remark field last gained focus. The focus listener sets it, and
     * getView reads it to give focus back after rows are rebound. -1 means none; onCreate resets
     * it because the static value outlives the previous screen.
     */
    private static int pos = -1;
    private ListView mListView;
    private EvaluateListAdapter mAdapter;
    private TextView mSubmit;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    private OrderListBean.OrderInfoBean orderInfo;

    /**
     * Passes the order under the key "orderInfo", which onCreate reads back with
     * getSerializableExtra, so both sides must use the same key.
     */
    public static void startActivity(Context context, OrderListBean.OrderInfoBean orderInfo) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("orderInfo", orderInfo);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_evaluate_activity);
        pos = -1;
        mListView = (ListView) findViewById(R.id.my_evaluate_list);
        mSubmit = (TextView) findViewById(R.id.my_evaluate_submit);
        mSubmit.setOnClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mAdapter = new EvaluateListAdapter(this);
        initTitle();
        // The order must be present in the intent. Its goodsList becomes the adapter's data and is
        // the same list that submit walks, so the ratings the rows store on the items are what
        // gets sent.
        orderInfo = (OrderListBean.OrderInfoBean) getIntent().getSerializableExtra("orderInfo");
        mAdapter.setItemLists(orderInfo.goodsList);
        mListView.setAdapter(mAdapter);
        StatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 1);
    }

    private void initTitle() {
        findViewById(R.id.return_icon).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.my_title);
        ImageView iv = (ImageView) findViewById(R.id.return_narrow);
        iv.setImageResource(R.drawable.goods_return);
        title.setText("发表评价");
        title.setTextColor(getResources().getColor(R.color.my_evaluate_tv));
        findViewById(R.id.my_evaluate_title).setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showDialog(MsgBean item) {
        new AlertDialog(this).builder()
                .setTitle("消息操作")
                .setTvGravity(Gravity.CENTER)
                .setItem1("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    public void onClick(View v) {
        // This local pos shadows the static field. 2 is the unrated code, and it is used for any
        // id the switch does not list.
        int pos = 2;
        switch (v.getId()) {
            // Each star area maps to a credit code that initEvaluate turns into a fill count: one
            // gives -1 (one star), two gives -2 (two), three gives 0 (three), four gives 3 (four)
            // and five gives 1 (all five).
            case R.id.eva_img_one:
                pos = -1;
                break;
            case R.id.eva_img_two:
                pos = -2;
                break;
            case R.id.eva_img_three:
                pos = 0;
                break;
            case R.id.eva_img_four:
                pos = 3;
                break;
            case R.id.eva_img_five:
                pos = 1;
                break;
            case R.id.my_evaluate_submit://提交评价
                // checkEvaluate returns true when some non-paper item still has the unrated code
                // 2, so nothing is sent until every rateable item has stars.
                if (checkEvaluate(orderInfo.goodsList)) {
                    Toast.makeText(this, "请评价星级", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabling the button stops a second tap from starting another round while the
                // counters are in use. It is enabled again only when a round ends with a failure.
                mSubmit.setEnabled(false);
                mSubmit.setBackgroundColor(getResources().getColor(R.color.my_evaluate_btn_a));
                // Example: an order has one paper item and two others. The paper item finishes at
                // once (temp 1, success 1). The two requests bring temp to 3, and only if both
                // succeed does success equal count and the screen close.
                count = orderInfo.goodsList.size();
                temp = 0;
                success = 0;
                for (OrderListBean.OrderInfoBean.OrderItem item : orderInfo.goodsList) {
                    // Paper items, and items already rated by an earlier submit, are not sent and
                    // are counted as finished at once.
                    if ("1".equals(item.resourceType) || saved.contains(item)) {//试卷
                        addTemp();
                        success++;
                    } else {
                        loadData(item);
                    }
                }
                return;
        }
        setEvaluate(v, pos);
    }

    /**
     * Also replaces a null remark with an empty string on every item, paper or not, so the request
     * never carries the text "null" as the remark.
     */
    private boolean checkEvaluate(List<OrderListBean.OrderInfoBean.OrderItem> danmus) {
        boolean isOne = false;
        for (OrderListBean.OrderInfoBean.OrderItem msg : danmus) {
            if (!"1".equals(msg.resourceType)) {//试卷  不判断
                if (msg.buyerCredit == 2) {
                    isOne = true;
                }
            }
            if (msg.buyerEvaluate == null) {
                msg.buyerEvaluate = "";
            }
        }
        return isOne;
    }

    private void setEvaluate(View v, int bevalution) {
        // Climbs three parents from the tapped star area to the row view. This depends on the
        // nesting in the row layout and breaks if that layout gains or loses a level.
        LinearLayout layout = (LinearLayout) v.getParent().getParent().getParent();
        // initEvaluate attached the item as the tag, so the tap updates the very item bound to
        // that row.
        OrderListBean.OrderInfoBean.OrderItem item = (OrderListBean.OrderInfoBean.OrderItem) v.getTag();
        if ("1".equals(item.resourceType)) {
            Toast.makeText(EvaluateActivity.this, "试卷资源不可评价！", Toast.LENGTH_SHORT).show();
            return;
        }
        item.buyerCredit = bevalution;
        initEvaluate(layout, item);
    }

    /**
     * Sets the listeners on the star areas and tags them with the item again on every bind,
     * because a recycled row may have shown another item before. The switch gives the first n star
     * images my_evaluate_aa and the rest my_evaluate_a. A code outside -2..3 leaves the images as
     * they were, which on a recycled row means the previous item's stars.
     */
    private void initEvaluate(View layout, OrderListBean.OrderInfoBean.OrderItem item) {
        ImageView img_one = (ImageView) ViewHolder.get(layout, R.id.evaluate_img_one);
        ImageView img_two = (ImageView) ViewHolder.get(layout, R.id.evaluate_img_two);
        ImageView img_three = (ImageView) ViewHolder.get(layout, R.id.evaluate_img_three);
        ImageView img_four = (ImageView) ViewHolder.get(layout, R.id.evaluate_img_four);
        ImageView img_five = (ImageView) ViewHolder.get(layout, R.id.evaluate_img_five);
        View eva_img_one = ViewHolder.get(layout, R.id.eva_img_one);
        View eva_img_two = ViewHolder.get(layout, R.id.eva_img_two);
        View eva_img_three = ViewHolder.get(layout, R.id.eva_img_three);
        View eva_img_four = ViewHolder.get(layout, R.id.eva_img_four);
        View eva_img_five = ViewHolder.get(layout, R.id.eva_img_five);
        eva_img_one.setOnClickListener(this);
        eva_img_two.setOnClickListener(this);
        eva_img_three.setOnClickListener(this);
        eva_img_four.setOnClickListener(this);
        eva_img_five.setOnClickListener(this);

        eva_img_one.setTag(item);
        eva_img_two.setTag(item);
        eva_img_three.setTag(item);
        eva_img_four.setTag(item);
        eva_img_five.setTag(item);
        switch (item.buyerCredit) {
            case -2:
                img_one.setBackgroundResource(R.drawable.my_evaluate_aa);
                img_two.setBackgroundResource(R.drawable.my_evaluate_aa);
                img_three.setBackgroundResource(R.drawable.my_evaluate_a);
                img_four.setBackgroundResource(R.drawable.my_evaluate_a);
                img_five.setBackgroundResource(R.drawable.my_evaluate_a);
                break;
            case -1:
                img_one.setBackgroundResource(R.drawable.my_evaluate_aa);
                img_two.setBackgroundResource(R.drawable.my_evaluate_a);
                img_three.setBackgroundResource(R.drawable.my_evaluate_a);
                img_four.setBackgroundResource(R.drawable.my_evaluate_a);
                img_five.setBackgroundResource(R.drawable.my_evaluate_a);
                break;
            case 0:
                img_one.setBackgroundResource(R.drawable.my_evaluate_aa);
                img_two.setBackgroundResource(R.drawable.my_evaluate_aa);
                img_three.setBackgroundResource(R.drawable.my_evaluate_aa);
                img_four.setBackgroundResource(R.drawable.my_evaluate_a);
                img_five.setBackgroundResource(R.drawable.my_evaluate_a);
                break;
            case 1:
                img_one.setBackgroundResource(R.drawable.my_evaluate_aa);
                img_two.setBackgroundResource(R.drawable.my_evaluate_aa);
                img_three.setBackgroundResource(R.drawable.my_evaluate_aa);
                img_four.setBackgroundResource(R.drawable.my_evaluate_aa);
                img_five.setBackgroundResource(R.drawable.my_evaluate_aa);
                break;
            case 2:
                img_one.setBackgroundResource(R.drawable.my_evaluate_a);
                img_two.setBackgroundResource(R.drawable.my_evaluate_a);
                img_three.setBackgroundResource(R.drawable.my_evaluate_a);
                img_four.setBackgroundResource(R.drawable.my_evaluate_a);
                img_five.setBackgroundResource(R.drawable.my_evaluate_a);
                break;
            case 3:
                img_one.setBackgroundResource(R.drawable.my_evaluate_aa);
                img_two.setBackgroundResource(R.drawable.my_evaluate_aa);
                img_three.setBackgroundResource(R.drawable.my_evaluate_aa);
                img_four.setBackgroundResource(R.drawable.my_evaluate_aa);
                img_five.setBackgroundResource(R.drawable.my_evaluate_a);
                break;
        }
    }

    private void loadData(final OrderListBean.OrderInfoBean.OrderItem item) {
        // The login name comes from the locally stored activation record and is sent with every
        // rating.
        ActivateInfosDao dao = ActivateInfosDao.getInstance();
        ActivateInfos info = dao.getMyActivateInfos(this);
        final String url = "http://mall.example/ossFront/service/restImallCredit/saveImallCredit";//评价接口(用户)
        final HttpClientNetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
        // Each argument after the URL is one key=value pair passed to the task. The values come
        // straight from the item and the order.
        networkTask.execute(url, "orderItemId=" + item.id, "orderId=" + orderInfo.orderId, "loginName=" + info.getLoginName(),
                "buyerCredit=" + item.buyerCredit, "buyerEvaluate=" + item.buyerEvaluate, "goodsUuid=" + item.goodsUuid);
        networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String response) {
                // Skips any UI work once the screen is closing.
                if (isFinishing()) return;
                StatusBean bean = JsonTool.toBean(response, StatusBean.class);
                // Only status "1" counts as accepted. The item then joins saved, so a later retry
                // skips it. Any other status still finishes the item but leaves success short of
                // count.
                if ("1".equals(bean.status)) {
                    saved.add(item);
                    success++;
                }
                // The result is reported only when the last item completes.
                if (addTemp()) {
                    // Integer.equals compares values, not boxed objects, so this also holds for
                    // counts beyond the small-integer cache.
                    if (success.equals(count)) {
                        Toast.makeText(EvaluateActivity.this, "评价成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(EvaluateActivity.this, "评价失败！", Toast.LENGTH_SHORT).show();
                        mSubmit.setEnabled(true);
                        mSubmit.setBackgroundColor(getResources().getColor(R.color.my_evaluate_btn));
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // A failed request still advances temp so the round can end. The item stays out of
                // saved and is sent again at the next submit.
                if (isFinishing()) return;
                if (addTemp()) {
                    Toast.makeText(EvaluateActivity.this, "评价失败！", Toast.LENGTH_SHORT).show();
                    mSubmit.setEnabled(true);
                    mSubmit.setBackgroundColor(getResources().getColor(R.color.my_evaluate_btn));
                    LogTag.i(msg);
                }
            }
        });
    }

    /**
     * Returns true for exactly one call per round, the one that brings temp up to count, so the
     * outcome is shown once.
     */
    private synchronized boolean addTemp() {
        return (++temp == count);
    }

    private class EvaluateListAdapter extends GKBaseAdapter<OrderListBean.OrderInfoBean.OrderItem> {
        private DisplayImageOptions options;

        public EvaluateListAdapter (Context mContext) {
            this.mContext = mContext;
            // Covers that fail to load fall back to book_cover. RGB_565 drops alpha and uses half
            // the bytes per pixel of ARGB_8888, and images are cached both in memory and on disk.
            options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.book_cover).cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.my_evaluate_list_item, parent, false);
            }
            ImageView iv = (ImageView) ViewHolder.get(convertView, R.id.my_evaluate_img);
            EditText et = (EditText) ViewHolder.get(convertView, R.id.my_evaluate_tv);
            OrderListBean.OrderInfoBean.OrderItem item = mItemLists.get(position);
            // iconUrl is a path that is appended to the mall host.
            ImageLoader.getInstance().displayImage("http://mall.example" + item.iconUrl, iv, options);
            initEvaluate(convertView, item);
            // The watcher from the row's previous bind is kept under the my_evaluate_tv tag key
            // and removed first. Without this, a recycled field would keep writing typing into the
            // old item as well.
            TextWatcher oldWatcher = (TextWatcher) et.getTag(R.id.my_evaluate_tv);
            if (oldWatcher != null) {
                et.removeTextChangedListener(oldWatcher);
            }
            // The new watcher is attached before setText below, so setText itself runs
            // afterTextChanged and writes the shown text back into the item. For a paper row, that
            // sets its remark to "".
            TextWatcher watcher = new OrderEditTextChangeListener(item);
            et.addTextChangedListener(watcher);
            et.setTag(R.id.my_evaluate_tv, watcher);
            et.setOnFocusChangeListener(new OrderEditTextFoucusChangeListener());
            // The plain tag holds the position for the focus listener. The keyed tag holding the
            // watcher is separate.
            et.setTag(position);
            // Rebinding can move focus away from the field being typed in. Requesting it again on
            // the recorded row keeps the keyboard on that field.
            if (pos == position) {
                et.requestFocus();
            }
            if ("1".equals(item.resourceType)) {//试卷  不能输入
                et.setEnabled(false);
                et.setText("");
            } else {
                et.setEnabled(true);
                et.setText(item.buyerEvaluate);
            }
            return convertView;
        }


    }

    /**
     * Holds one item and copies every edit of the field into that item's buyerEvaluate, which
     * loadData later sends.
     */
    public static class OrderEditTextChangeListener implements TextWatcher {
        private OrderListBean.OrderInfoBean.OrderItem item;

        public OrderEditTextChangeListener(OrderListBean.OrderInfoBean.OrderItem item) {
            this.item = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            item.buyerEvaluate = s.toString();
        }
    }

    /**
     * Records the focused row's position in the static pos and moves the cursor to the end of the
     * existing text.
     */
    public static class OrderEditTextFoucusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                EditText ed = (EditText) v;
                // The tag must be the Integer position set in getView; any other tag type would
                // fail this cast.
                pos = (Integer) v.getTag();
                ed.setSelection(ed.getText().toString().length());
            }
        }
    }
}
