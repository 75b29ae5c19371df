/*
 * Shows one editable row per book in a paper order, where the buyer picks a star rating and types
 * a review, then posts each row to the server as its own request. Each row writes its choices
 * straight into its order item object, through the star click handler and a text watcher, so
 * submit reads them back from the same list the adapter shows. Submit counts replies in static
 * counters and, once every item has replied, either closes the screen or re-enables the button;
 * items accepted earlier are remembered and skipped on a retry.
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.galvovex.dps.main.bean.PaperOrderListBean;
import com.galvovex.dps.main.bean.PaperOrderListBean.PaperOrderInfoBean;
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

/**
 * 发表评价
 */
public class PaperEvaluateActivity extends Activity implements OnClickListener, OnItemClickListener, OnItemLongClickListener {

    private ListView mListView;
    private EvaluateListAdapter mAdapter;
    private TextView mSubmit;

    /**
     * The order passed in by startActivity; its paperbookChildren list backs both the adapter and
     * the submit loop, so the values edited in the rows are the values that get sent.
     */
    private PaperOrderListBean.PaperOrderInfoBean orderInfo;
    /**
     * count, temp and success are static, so every instance of this screen shares them; submit
     * resets them before sending. count is the number of items, temp counts replies plus skipped
     * items, and success counts accepted items.
     */
    private static Integer count = 0;
    private static Integer temp = 0;
    private static Integer success = 0;
    /**
     * Items the server accepted during this screen's lifetime; a later submit counts them as
     * successes without sending them again. Membership depends on the item class's equals and
     * hashCode.
     */
    private final Set<PaperOrderInfoBean.PaperOrderItem> saved = new HashSet<>();
    /**
     * Position of the row whose text field last gained focus, or -1; getView uses it to give focus
     * back to that row when the list rebuilds its rows.
     */
    private static int pos = -1;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    public static void startActivity(Context context, PaperOrderListBean.PaperOrderInfoBean orderInfo) {
        Intent intent = new Intent(context, PaperEvaluateActivity.class);
        intent.putExtra("orderInfo", orderInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_evaluate_activity);
        // pos is static, so it is cleared here to stop a focus position from an earlier screen
        // carrying over.
        pos = -1;
        mListView = (ListView) findViewById(R.id.my_evaluate_list);
        mSubmit = (TextView) findViewById(R.id.my_evaluate_submit);
        mSubmit.setOnClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mAdapter = new EvaluateListAdapter(this);
        initTitle();
        Intent intent = getIntent();
        // startActivity stores this order under the same key orderInfo, and onCreate reads it back
        // with getSerializableExtra.
        orderInfo = (PaperOrderInfoBean) intent.getSerializableExtra("orderInfo");
        mAdapter.setItemLists(orderInfo.paperbookChildren);
        mListView.setAdapter(mAdapter);
        StatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 1);
    }

    private void initTitle() {
        findViewById(R.id.return_icon).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.my_title);
        ImageView narrow = (ImageView) findViewById(R.id.return_narrow);
        narrow.setImageResource(R.drawable.goods_return);
        title.setText("发表评价");
        title.setTextColor(getResources().getColor(R.color.my_evaluate_tv));
        findViewById(R.id.my_evaluate_title).setBackgroundColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Builds one row per order item with a cover, a review field and five star buttons; rows are
     * recycled, so getView resets every per-row listener and tag on each call.
     */
    private class EvaluateListAdapter extends GKBaseAdapter<PaperOrderListBean.PaperOrderInfoBean.PaperOrderItem> {
        private DisplayImageOptions options;

        public EvaluateListAdapter(Context context) {
            this.mContext = context;
            // A failed cover load falls back to book_cover; RGB_565 stores two bytes per pixel
            // instead of four.
            options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.book_cover).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.my_evaluate_list_item, parent, false);
            }
            ImageView imageView = ViewHolder.get(convertView, R.id.my_evaluate_img);
            EditText tv = ViewHolder.get(convertView, R.id.my_evaluate_tv);
            PaperOrderListBean.PaperOrderInfoBean.PaperOrderItem orderItem = (PaperOrderInfoBean.PaperOrderItem) mItemLists.get(position);
            String evaluate = orderItem.buyerEvaluate;
            // The watcher from the row's previous use is kept under the my_evaluate_tv tag key and
            // removed before setText; otherwise setText would fire it and copy this item's review
            // into the item that the recycled row showed before.
            TextWatcher oldWatcher = (TextWatcher) tv.getTag(R.id.my_evaluate_tv);
            if (oldWatcher != null) {
                tv.removeTextChangedListener(oldWatcher);
            }
            tv.setText(evaluate);
            ImageLoader.getInstance().displayImage("http://reader.example" + orderItem.iconUrl, imageView, options);
            // Rebinds the star views to this item and paints them from its buyerCredit.
            initEvaluate(convertView, orderItem);
            TextWatcher watcher = new OrderEditTextChangeListener(orderItem);
            tv.addTextChangedListener(watcher);
            tv.setTag(R.id.my_evaluate_tv, watcher);
            tv.setOnFocusChangeListener(new OrderEditTextFoucusChangeListener());
            // The plain tag holds the row position, which the focus listener reads to update pos;
            // the watcher is stored under the keyed tag, so the two do not clash.
            tv.setTag(position);
            // Recycling can take focus away from the row being typed in; this gives focus back to
            // the row recorded in pos.
            if (pos == position) {
                tv.requestFocus();
            }
            return convertView;
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Writes every text change into the order item it was built for, so the review survives row
     * recycling and is the text that submit sends.
     */
    public static class OrderEditTextChangeListener implements TextWatcher {
        private PaperOrderListBean.PaperOrderInfoBean.PaperOrderItem orderItem;

        public OrderEditTextChangeListener(PaperOrderListBean.PaperOrderInfoBean.PaperOrderItem orderItem) {
            this.orderItem = orderItem;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            orderItem.buyerEvaluate = s.toString();
        }
    }

    public static class OrderEditTextFoucusChangeListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                EditText editText = (EditText) v;
                // Records which row has focus so that getView can restore it later.
                pos = (Integer) v.getTag();
                editText.setSelection(editText.getText().toString().length());
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    private void showDialog(MsgBean msgBean) {
        new AlertDialog(this).builder()
                .setTitle("消息操作")
                .setTvGravity(Gravity.CENTER)
                .setItem1("删除", new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * Handles the submit button and the five star views of every row. A star click maps to a
     * buyerCredit code and stores it in that row's item: first star -1, second -2, third 0, fourth
     * 3, fifth 1. Any other view id sets 2, which checkEvaluate treats as not yet rated.
     */
    @Override
    public void onClick(View view) {
        int cre = 0;
        switch (view.getId()) {
            case R.id.eva_img_one:
                cre = -1;
                break;
            case R.id.eva_img_two:
                cre = -2;
                break;
            case R.id.eva_img_three:
                cre = 0;
                break;
            case R.id.eva_img_four:
                cre = 3;
                break;
            case R.id.eva_img_five:
                cre = 1;
                break;
            case R.id.my_evaluate_submit:
                // Submit is refused while any item still has buyerCredit 2.
                if (checkEvaluate(orderInfo.paperbookChildren)) {
                    Toast.makeText(this, "请评价星级", Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    // The button stays disabled until onAllReplied runs, which blocks a second
                    // round of requests while replies are pending.
                    mSubmit.setEnabled(false);
                    mSubmit.setBackgroundColor(getResources().getColor(R.color.my_evaluate_btn_a));
                    // Example: with three items, one of them already in saved, the skipped item
                    // makes temp and success 1. If one of the two items sent is accepted and the
                    // other fails, the replies bring temp to 3, equal to count, and onAllReplied
                    // sees success 2 against 3 and reports failure.
                    count = orderInfo.paperbookChildren.size();
                    temp = 0;
                    success = 0;

                    for (PaperOrderInfoBean.PaperOrderItem child : orderInfo.paperbookChildren) {
                        // Items already rated by an earlier submit are not sent again.
                        if (saved.contains(child)) {
                            addTemp();
                            success += 1;
                        } else {
                            loadData(child);
                        }
                    }
                    return;
                }
            default:
                cre = 2;
                break;
        }
        setEvaluate(view, cre);
    }

    /**
     * Returns true if any item is still unrated (buyerCredit 2). It also replaces null reviews
     * with an empty string, so string concatenation in the request does not send the text null.
     */
    private boolean checkEvaluate(List<PaperOrderInfoBean.PaperOrderItem> paperbookChildren) {
        boolean flag = false;
        for (PaperOrderInfoBean.PaperOrderItem child : paperbookChildren) {
            if (child.buyerCredit == 2) {
                flag = true;
            }
            if (child.buyerEvaluate == null) {
                child.buyerEvaluate = "";
            }
        }
        return flag;
    }

    /**
     * Stores the credit chosen by a star click and repaints that row's stars.
     */
    private void setEvaluate(View view, int cre) {
        // Walks three parents up from the clicked star to the row root, so that initEvaluate can
        // find all five star images there; this depends on the nesting in my_evaluate_list_item.
        LinearLayout rootView = (LinearLayout) view.getParent().getParent().getParent();
        PaperOrderListBean.PaperOrderInfoBean.PaperOrderItem orderItem = (PaperOrderListBean.PaperOrderInfoBean.PaperOrderItem) view.getTag();
        orderItem.buyerCredit = cre;

        initEvaluate(rootView, orderItem);
    }

    /**
     * Binds the five star views of a row to this activity and tags each one with the item, which
     * setEvaluate later reads back. It then paints the five images from buyerCredit.
     */
    private void initEvaluate(View view, PaperOrderListBean.PaperOrderInfoBean.PaperOrderItem orderItem) {

        ImageView imgOne = ViewHolder.get(view, R.id.evaluate_img_one);
        ImageView imgTwo = ViewHolder.get(view, R.id.evaluate_img_two);
        ImageView imgThree = ViewHolder.get(view, R.id.evaluate_img_three);
        ImageView imgFour = ViewHolder.get(view, R.id.evaluate_img_four);
        ImageView imgFive = ViewHolder.get(view, R.id.evaluate_img_five);

        View viewOne = ViewHolder.get(view, R.id.eva_img_one);
        View viewTwo = ViewHolder.get(view, R.id.eva_img_two);
        View viewThree = ViewHolder.get(view, R.id.eva_img_three);
        View viewFour = ViewHolder.get(view, R.id.eva_img_four);
        View viewFive = ViewHolder.get(view, R.id.eva_img_five);

        viewOne.setOnClickListener(this);
        viewTwo.setOnClickListener(this);
        viewThree.setOnClickListener(this);
        viewFour.setOnClickListener(this);
        viewFive.setOnClickListener(this);

        //保存数据
        viewOne.setTag(orderItem);
        viewTwo.setTag(orderItem);
        viewThree.setTag(orderItem);
        viewFour.setTag(orderItem);
        viewFive.setTag(orderItem);

        // Each code marks a number of stars from the left with my_evaluate_aa and leaves the rest
        // as my_evaluate_a: -1 marks one, -2 two, 0 three, 3 four, 1 five and 2 none. Any other
        // value leaves the images unchanged, which on a recycled row means they keep the previous
        // item's stars.
        switch (orderItem.buyerCredit) {
            case -2:
                imgOne.setBackgroundResource(R.drawable.my_evaluate_aa);
                imgTwo.setBackgroundResource(R.drawable.my_evaluate_aa);
                imgThree.setBackgroundResource(R.drawable.my_evaluate_a);
                imgFour.setBackgroundResource(R.drawable.my_evaluate_a);
                imgFive.setBackgroundResource(R.drawable.my_evaluate_a);
                break;
            case -1:
                imgOne.setBackgroundResource(R.drawable.my_evaluate_aa);
                imgTwo.setBackgroundResource(R.drawable.my_evaluate_a);
                imgThree.setBackgroundResource(R.drawable.my_evaluate_a);
                imgFour.setBackgroundResource(R.drawable.my_evaluate_a);
                imgFive.setBackgroundResource(R.drawable.my_evaluate_a);
                break;
            case 0:
                imgOne.setBackgroundResource(R.drawable.my_evaluate_aa);
                imgTwo.setBackgroundResource(R.drawable.my_evaluate_aa);
                imgThree.setBackgroundResource(R.drawable.my_evaluate_aa);
                imgFour.setBackgroundResource(R.drawable.my_evaluate_a);
                imgFive.setBackgroundResource(R.drawable.my_evaluate_a);
                break;
            case 1:
                imgOne.setBackgroundResource(R.drawable.my_evaluate_aa);
                imgTwo.setBackgroundResource(R.drawable.my_evaluate_aa);
                imgThree.setBackgroundResource(R.drawable.my_evaluate_aa);
                imgFour.setBackgroundResource(R.drawable.my_evaluate_aa);
                imgFive.setBackgroundResource(R.drawable.my_evaluate_aa);
                break;
            case 2:
                imgOne.setBackgroundResource(R.drawable.my_evaluate_a);
                imgTwo.setBackgroundResource(R.drawable.my_evaluate_a);
                imgThree.setBackgroundResource(R.drawable.my_evaluate_a);
                imgFour.setBackgroundResource(R.drawable.my_evaluate_a);
                imgFive.setBackgroundResource(R.drawable.my_evaluate_a);
                break;
            case 3:
                imgOne.setBackgroundResource(R.drawable.my_evaluate_aa);
                imgTwo.setBackgroundResource(R.drawable.my_evaluate_aa);
                imgThree.setBackgroundResource(R.drawable.my_evaluate_aa);
                imgFour.setBackgroundResource(R.drawable.my_evaluate_aa);
                imgFive.setBackgroundResource(R.drawable.my_evaluate_a);
                break;
        }
    }

    /**
     * Posts one item's rating and review with the order id and the stored login name. Every reply,
     * whether accepted, refused or failed, advances the reply counter, and only the reply that
     * brings it to count calls onAllReplied.
     */
    private void loadData(final PaperOrderInfoBean.PaperOrderItem child) {
        ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(this);
        NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
        task.execute("http://reader.example/clientInterface/tbPaperBookClientController/savePaperBookImallCredit.do",
                "orderItemId=" + child.id,
                "orderId=" + orderInfo.orderId,
                "loginName=" + activateInfos.getLoginName(),
                "buyerCredit=" + child.buyerCredit,
                "buyerEvaluate=" + child.buyerEvaluate,
                "paperBookId=" + child.paperbookId);
        task.setResponceLintener(new NetworkTask.ResponceLintener() {
            @Override
            public void onSuccess(String result) {
                // Replies that arrive while the screen is closing are dropped without being
                // counted.
                if (PaperEvaluateActivity.this.isFinishing()) {
                    return;
                }
                StatusBean statusBean = JsonTool.toBean(result, StatusBean.class);
                // Only status 1 counts as accepted; the item then goes into saved, so a retry
                // skips it.
                if ("1".equals(statusBean.status)) {
                    saved.add(child);
                    success += 1;
                    if (addTemp()) {
                        onAllReplied();
                    }
                } else {
                    if (addTemp()) {
                        onAllReplied();
                    }

                }
            }

            @Override
            public void onError(String msg) {
                if (PaperEvaluateActivity.this.isFinishing()) {
                    return;
                }
                if (addTemp()) {
                    onAllReplied();
                    LogTag.i(msg);
                }
            }
        });
    }

    /**
     * Runs once per submit round, after every item has replied. If all items were accepted it
     * closes the screen; otherwise it re-enables the button so the user can retry the rest.
     */
    private void onAllReplied() {
        if (success.intValue() == count.intValue()) {
            Toast.makeText(PaperEvaluateActivity.this, "评价成功！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(PaperEvaluateActivity.this, "评价失败！", Toast.LENGTH_SHORT).show();
            mSubmit.setEnabled(true);
            mSubmit.setBackgroundColor(getResources().getColor(R.color.my_evaluate_btn));
        }
    }

    /**
     * Counts one reply and returns true only for the reply that brings temp to count. It is
     * synchronized on this activity, so two calls on it cannot interleave the increment.
     */
    private synchronized boolean addTemp() {
        temp += 1;
        return temp == count;
    }
}
