/*
 * Shows the user's saved delivery addresses and lets them set a default, delete one, edit one or
 * add a new one. The list is fetched in onResume, so it reloads on first display and on every
 * return from the editor; default and delete requests also reload it when they succeed. Each row's
 * buttons carry their AddrBean as a view tag and share the activity's onClick, which dispatches on
 * the view id. When started with the boolean extra "result" set, tapping a row hands that row's
 * address back to the caller and finishes.
 */
package com.galvovex.dps.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.galvovex.dps.main.bean.AddrBean;
import com.galvovex.dps.main.bean.AddressListBean;
import com.galvovex.dps.main.bean.StatusBean;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Collections;

public class AddressActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private TextView mSubmit;
    private ListView mListView;
    private AddressListAdapter mAdapter;
    /**
     * Picker mode: when true, a row tap returns the address instead of doing nothing.
     */
    private boolean result = false;
    /**
     * Last parsed list response; it is replaced on every successful load.
     */
    private AddressListBean addressList;

    /**
     * Starts in list mode, because no "result" extra is added.
     */
    public static void startActivity(Context data) {
        data.startActivity(new Intent(data, AddressActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_addr_activity);
        result = this.getIntent().getBooleanExtra("result", false);
        mListView = (ListView) findViewById(R.id.my_addr_list);
        mSubmit = (TextView) findViewById(R.id.my_addr_submit);
        mSubmit.setBackgroundColor(Color.parseColor("#53b5ef"));
        mSubmit.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mAdapter = new AddressListAdapter(this);
        initTitle();
        // The adapter stays empty until loadData delivers the list.
        mListView.setAdapter(mAdapter);
        StatusBarUtil.setColor(AddressActivity.this,
                Color.parseColor("#53b5ef"), 1);
    }

    private void initTitle() {
        findViewById(R.id.return_icon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        ((TextView) findViewById(R.id.my_title)).setText("收货地址");
        findViewById(R.id.my_evaluate_title).setBackgroundColor(
                Color.parseColor("#53b5ef"));
    }

    /**
     * Reloading here covers both first display and coming back from AddrSaveActivity after a save.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mSubmit.setBackgroundColor(Color.parseColor("#53b5ef"));
        mSubmit.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Asks for confirmation; only the positive button sends the delete request, and the negative
     * listener does nothing itself.
     */
    private void showDialog(final AddrBean addr) {
        new AlertDialog(this).builder().setTitle("提示")
                .setMsg("是否删除该地址:" + addr.receiverAddress)
                .setTvGravity(Gravity.CENTER)
                .setPositiveButton("删除", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delAddress(addr.id);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        // Row buttons carry their AddrBean as a tag set in getView; the add button gets no tag
        // here, so addr is null for it and the editor opens empty.
        AddrBean addr = (AddrBean) v.getTag();
        switch (v.getId()) {
            case R.id.my_addr_default:
                // The request is sent only when the row is not already the default.
                if ("0".equals(addr.addressDefault))
                    changeDefault(addr.id);
                break;
            case R.id.my_addr_del:
                // 删除
                showDialog(addr);
                break;
            case R.id.my_addr_edit:
                // 编辑
                AddrSaveActivity.startActivity(this, addr);
                break;
            case R.id.my_addr_submit:
                // 新增
                AddrSaveActivity.startActivity(this, addr);
                break;
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Log.d("aaa", "xxxxxxxxx");
        // In picker mode the row's AddrBean is read from its delete button's tag, because only the
        // buttons are tagged; it goes back in the "addr" extra with result code 0.
        if (result) {
            TextView t = com.galvovex.dps.main.adapter.ViewHolder.get(
                    view, R.id.my_addr_del);
            AddrBean mAddrBean = (AddrBean) t.getTag();
            Intent ints = new Intent();
            ints.putExtra("addr", mAddrBean);
            setResult(0, ints);
            finish();
        }

    }

    /**
     * Marks address s as default, sending it as opTableId with the login name; status "1" reloads
     * the list to refresh the default labels, and network errors are only logged.
     */
    private void changeDefault(String s) {
        ActivateInfos activateInfos = ActivateInfosDao.getInstance()
                .getMyActivateInfos(this);
        NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
        networkTask
                .execute(new String[] {
                        "http://books.example/clientInterface/tbPaperBookClientController/setDefaultPaperBookExpressAddress.do",
                        "opTableId=" + s,
                        "loginName=" + activateInfos.getLoginName() });
        networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {

            @Override
            public void onSuccess(String resultStr) {
                StatusBean result = JsonTool.toBean(resultStr, StatusBean.class);
                if ("1".equals(result.status)) {
                    Toast.makeText(AddressActivity.this, "设置成功",
                            Toast.LENGTH_SHORT).show();
                    loadData();
                } else
                    Toast.makeText(AddressActivity.this,
                            "设置失败!" + result.msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String errorMsg) {
                LogTag.i(errorMsg);

            }
        });
    }

    /**
     * Deletes address s; this endpoint takes the keys expressAddressId and username rather than
     * those used by changeDefault.
     */
    private void delAddress(String s) {
        ActivateInfos activateInfos = ActivateInfosDao.getInstance()
                .getMyActivateInfos(this);
        NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
        networkTask.execute(new String[] {
                "http://books.example/clientInterface/tbPaperBookClientController/delPaperBookExpressAddress.do",
                "expressAddressId=" + s,
                "username=" + activateInfos.getLoginName() });
        networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {

            @Override
            public void onSuccess(String resultStr) {
                StatusBean result = JsonTool.toBean(resultStr, StatusBean.class);
                if ("1".equals(result.status)) {
                    Toast.makeText(AddressActivity.this, "删除成功",
                            Toast.LENGTH_SHORT).show();
                    loadData();
                } else
                    Toast.makeText(AddressActivity.this,
                            "删除失败!" + result.msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String errorMsg) {
                LogTag.i(errorMsg);

            }
        });

    }

    /**
     * Without stored activation info no request is made and the list keeps its current contents.
     */
    private void loadData() {
        ActivateInfos activateInfos = ActivateInfosDao.getInstance()
                .getMyActivateInfos(this);
        if (activateInfos == null)
            return;
        NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
        networkTask.execute(new String[] {
                "http://books.example/clientInterface/tbPaperBookClientController/getPaperBookExpressAddressList.do",
                "username=" + activateInfos.getLoginName() });
        networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {

            @Override
            public void onSuccess(String resultStr) {
                addressList = JsonTool.toBean(resultStr, AddressListBean.class);
                if ("1".equals(addressList.status) && addressList.data != null) {
                    // Sorted with AddrBean's own compareTo before being handed to the adapter.
                    Collections.sort(addressList.data);
                    mAdapter.setItemLists(addressList.data);
                }

            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(AddressActivity.this, errorMsg,
                        Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Row adapter; its rows come from mItemLists in GKBaseAdapter, filled through setItemLists.
     */
    private class AddressListAdapter extends GKBaseAdapter<AddrBean> {
        private DisplayImageOptions options;

        public AddressListAdapter(Context mContext) {
            super();
            this.mContext = mContext;
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.book_cover).cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.my_addr_list_item, parent, false);
            TextView mName = (TextView) ViewHolder.get(
                    convertView, R.id.my_addr_name);
            TextView mDef = (TextView) ViewHolder.get(
                    convertView, R.id.my_addr_default_text);
            TextView mNo = (TextView) ViewHolder.get(
                    convertView, R.id.my_addr_no);
            TextView mDetail1 = (TextView) ViewHolder.get(
                    convertView, R.id.my_addr_detail1);
            TextView mDetail2 = (TextView) ViewHolder.get(
                    convertView, R.id.my_addr_detail2);
            LinearLayout mDefault = (LinearLayout) ViewHolder
                    .get(convertView, R.id.my_addr_default);
            ImageView mSelect = (ImageView) ViewHolder.get(
                    convertView, R.id.my_addr_select);
            TextView mDel = (TextView) ViewHolder.get(
                    convertView, R.id.my_addr_del);
            TextView mEdit = (TextView) ViewHolder.get(
                    convertView, R.id.my_addr_edit);
            // Listeners and tags are set again on every bind, so a recycled row always points at
            // the item now shown in it.
            mDefault.setOnClickListener(AddressActivity.this);
            mDel.setOnClickListener(AddressActivity.this);
            mEdit.setOnClickListener(AddressActivity.this);
            AddrBean addr = mItemLists.get(position);
            mName.setText(addr.receiverName);
            mNo.setText(addr.receiverPhone);
            mDetail1.setText(addr.receiverArea);
            mDetail2.setText(addr.receiverAddress);
            mDefault.setTag(addr);
            mDel.setTag(addr);
            mEdit.setTag(addr);
            // Only "1" marks the default row; any other value shows the prompt to make it the
            // default.
            if ("1".equals(addr.addressDefault)) {
                mDef.setTextColor(AddressActivity.this.getResources().getColor(
                        R.color.my_order_state));
                mDef.setText("默认地址");
            } else {
                mDef.setTextColor(AddressActivity.this.getResources().getColor(
                        R.color.my_order_btn_text));
                mDef.setText("设置为默认");
            }
            return convertView;
        }

    }
}
