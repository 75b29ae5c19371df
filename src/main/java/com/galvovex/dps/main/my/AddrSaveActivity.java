/*
 * Edits or creates one delivery address. The screen is prefilled from an optional AddrBean passed
 * in the intent. The region field is picked in a popup from a two-level list fetched from the
 * server, and the save button validates the fields and posts them. The field top keeps the first
 * level of the fetched regions, while list is repointed to whichever level the popup adapter
 * currently shows. level and addrs carry the popup selection between clicks, and selected mirrors
 * the default toggle and is copied into the bean only at submit time. A bean with no id is sent as
 * an add (opType=0); otherwise it is sent as an update carrying that id.
 */
package com.galvovex.dps.main.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.AddrBean;
import com.galvovex.dps.main.bean.RegionListBean;
import com.galvovex.dps.main.bean.StatusBean;
import com.galvovex.dps.utils.DisplayUtils;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddrSaveActivity extends Activity implements View.OnClickListener {
    private TextView mSubmitView;
    private EditText mNameView, mPhoneView, mDetailView;
    private TextView mRegionView;
    private ImageView mSelectView;
    private PopupWindow mPopupWindow;
    /**
     * list is the level the popup adapter shows right now; top holds the first level from the last
     * successful region load, so a new popup can restart from it.
     */
    private List<RegionListBean.RegionInfoBean> list, top;
    private PopupWindowAdapter adapter;
    /**
     * 0 while the first level is being chosen and 1 after a first-level item was picked; a
     * second-level pick or closing the popup sets it back to 0.
     */
    private int level = 0;
    /**
     * Region text built during popup selection: the first-level name, then the second-level name
     * appended with no separator, e.g. picking "A" then "B" gives "AB".
     */
    private String addrs;
    private AddrBean addr;
    /**
     * Default-address toggle; at save it becomes addressDefault "1" when true and "0" when false.
     */
    private boolean selected = false;

    /**
     * Opens the editor for addr; passing null opens an empty form, and save then builds a fresh
     * AddrBean.
     */
    public static void startActivity(Context data, AddrBean addr) {
        Intent intent = new Intent(data, AddrSaveActivity.class);
        intent.putExtra("addr", addr);
        data.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_addrsave_activity);
        // Null when the screen was opened to add an address; initTitle checks for that before
        // prefilling.
        addr = (AddrBean) getIntent().getSerializableExtra("addr");
        // Region fetch starts at once so list is usually ready when the region field is tapped; a
        // tap before the response arrives starts another fetch instead of opening the popup.
        loadRegion();
        initTitle();
        StatusBarUtil.setColor(AddrSaveActivity.this,
                Color.parseColor("#53b5ef"), 1);
    }

    private void initTitle() {
        findViewById(R.id.return_icon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        ((TextView) findViewById(R.id.my_title)).setText("新增收货地址");
        findViewById(R.id.html_nav).setBackgroundColor(
                Color.parseColor("#53b5ef"));
        mNameView = (EditText) findViewById(R.id.my_addr_username);
        mPhoneView = (EditText) findViewById(R.id.my_addr_phone);
        mRegionView = (TextView) findViewById(R.id.my_addr_region);
        mDetailView = (EditText) findViewById(R.id.my_addr_detail);
        mSelectView = (ImageView) findViewById(R.id.my_addr_select);
        LinearLayout mSelect = (LinearLayout) findViewById(R.id.my_addr_select_bnt);
        mSubmitView = (TextView) findViewById(R.id.my_addr_save);
        mSubmitView.setOnClickListener(this);
        mRegionView.setOnClickListener(this);
        mSelect.setOnClickListener(this);
        // The branch below decides selected: only "0" clears it, so null or any other value shows
        // the address as default.
        if (addr != null) {
            selected = "1".equals(addr.addressDefault);
            mNameView.setText(addr.receiverName);
            mPhoneView.setText(addr.receiverPhone);
            mRegionView.setText(addr.receiverArea);
            mDetailView.setText(addr.receiverAddress);
            if ("0".equals(addr.addressDefault)) {
                mSelectView.setImageResource(R.drawable.cart_unselect);
                selected = false;
            } else {
                mSelectView.setImageResource(R.drawable.cart_selected);
                selected = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_addr_save:
                if (addr == null)
                    addr = new AddrBean();
                addr.receiverName = mNameView.getText().toString();
                addr.receiverPhone = mPhoneView.getText().toString();
                addr.receiverArea = mRegionView.getText().toString();
                addr.receiverAddress = mDetailView.getText().toString();
                // Phone is checked before the empty-field test, so an empty phone reports the
                // phone message, since isMobile rejects "".
                if (!isMobile(addr.receiverPhone)) {
                    Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if ("".equals(addr.receiverName)
                        || "".equals(addr.receiverArea)
                        || "".equals(addr.receiverAddress)
                        || "".equals(addr.receiverPhone)) {
                    Toast.makeText(this, "请输入完整地址信息！", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // Blocks repeat submits while the request runs; both network callbacks enable the
                // button again.
                mSubmitView.setEnabled(false);
                loadData(addr);
                break;
            case R.id.my_addr_region:
                Log.i("fff", "add add cart cart");
                // list stays null until the success callback of loadRegion stores the data.
                if (list == null)
                    loadRegion();
                else {
                    selectRegion();
                }
                break;
            case R.id.my_addr_select_bnt:
                // The icon is set for the new state before selected is flipped below.
                if (selected) {
                    mSelectView.setImageResource(R.drawable.cart_unselect);
                } else {
                    mSelectView.setImageResource(R.drawable.cart_selected);
                }
                selected = !selected;
                break;
        }

    }

    /**
     * 手机
     */
    public boolean isMobile(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // Requires exactly 11 characters: a leading 1, a second character from the bracket class,
        // then nine digits, e.g. "13812345678" passes while "12812345678" and "1381234567" fail.
        p = Pattern.compile("^[1][3,4,5,6,7,8,9][0-9]{9}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }

    /**
     * Posts the form to the address endpoint; parameters follow the URL as "key=value" strings,
     * with the login name taken from the stored activation info.
     */
    private void loadData(AddrBean addr) {
        ActivateInfos activateInfos = ActivateInfosDao.getInstance()
                .getMyActivateInfos(this);
        NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
        // The toggle is copied into the bean only here, so flipping it has no effect until save.
        if (selected)
            addr.addressDefault = "1";
        else
            addr.addressDefault = "0";
        // No id means a new address (opType=0); an existing one is sent with opType=1 and its id
        // as opTableId.
        if (addr.id == null) {
            networkTask
                    .execute(new String[] {
                            "http://books.example/clientInterface/tbPaperBookClientController/addPaperBookExpressAddress.do",
                            "loginName=" + activateInfos.getLoginName(),
                            "receiverName=" + addr.receiverName,
                            "receiverPhone=" + addr.receiverPhone,
                            "receiverAddress=" + addr.receiverAddress,
                            "receiverArea=" + addr.receiverArea,
                            "addressDefault=" + addr.addressDefault, "opType=0" });
        } else
            networkTask
                    .execute(new String[] {
                            "http://books.example/clientInterface/tbPaperBookClientController/addPaperBookExpressAddress.do",
                            "loginName=" + activateInfos.getLoginName(),
                            "receiverName=" + addr.receiverName,
                            "receiverPhone=" + addr.receiverPhone,
                            "receiverAddress=" + addr.receiverAddress,
                            "receiverArea=" + addr.receiverArea,
                            "addressDefault=" + addr.addressDefault,
                            "opType=1", "opTableId=" + addr.id });
        // Status "1" shows the server message; any other status or an unparsable body shows a
        // failure toast. In both cases the screen closes, and the address list reloads in its
        // onResume.
        networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {

            @Override
            public void onSuccess(String resultStr) {
                StatusBean result = JsonTool.toBean(resultStr, StatusBean.class);
                if (result != null && "1".equals(result.status)) {
                    Toast.makeText(AddrSaveActivity.this, result.msg,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AddrSaveActivity.this, "修改失败！",
                            Toast.LENGTH_SHORT).show();
                }
                mSubmitView.setEnabled(true);
                finish();
            }

            // On a network error the screen stays open with the input kept, so the user can tap
            // save again.
            @Override
            public void onError(String errorMsg) {
                mSubmitView.setEnabled(true);
                Toast.makeText(AddrSaveActivity.this, "网络错误！",
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the region tree; on status "1" the same data goes into both list and top, so top
     * holds the first level.
     */
    private void loadRegion() {
        ActivateInfosDao.getInstance().getMyActivateInfos(this);
        NetworkTask networkTask = new HttpClientNetworkTask(NetworkTask.POST);
        networkTask.execute(new String[] {
                "http://books.example/clientInterface/tbPaperBookClientController/getAreaDataMsg.do" });
        networkTask.setResponceLintener(new NetworkTask.ResponceLintener() {

            @Override
            public void onSuccess(String resultStr) {
                RegionListBean result = JsonTool.toBean(resultStr,
                        RegionListBean.class);
                if (result != null && "1".equals(result.status)) {
                    list = result.data;
                    top = list;
                } else {
                    Toast.makeText(AddrSaveActivity.this, "修改失败！",
                            Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(String errorMsg) {
                Toast.makeText(AddrSaveActivity.this, "网络错误！",
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * If a popup already exists, createPopulWindow only dismisses it and that same instance is
     * shown again here, anchored at the bottom of the window.
     */
    public void selectRegion() {

        createPopulWindow();
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
                0, 0);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.getContentView().requestFocus();
        mPopupWindow.update();
    }

    /**
     * Builds the popup only when none exists; close and a second-level pick both null it, so the
     * next open builds a new one starting from top.
     */
    public void createPopulWindow() {
        if (mPopupWindow == null) {

            View canvas = LayoutInflater.from(this).inflate(
                    R.layout.window_listview, null);
            canvas.findViewById(R.id.my_addr_pop).setBackgroundColor(
                    Color.parseColor("#53b5ef"));

            // Popup height is the screen height minus the status bar, e.g. a reported 1920 px
            // screen with a 72 px status bar gives a 1848 px popup.
            int h = DisplayUtils.getScreenHeightPixels(AddrSaveActivity.this)
                    - getStatusBarHeight();
            StatusBarUtil.setColor(AddrSaveActivity.this,
                    Color.parseColor("#53b5ef"), 1);

            mPopupWindow = new PopupWindow(canvas, ViewGroup.LayoutParams.MATCH_PARENT,
                    h, false);
            mPopupWindow.setOnDismissListener(onDismissListener);
            ListView listview = (ListView) canvas
                    .findViewById(R.id.window_listview);
            // Resets the adapter source to the first level, so every new popup starts from it.
            list = top;
            adapter = new PopupWindowAdapter();
            listview.setAdapter(adapter);
            ImageView close = (ImageView) canvas.findViewById(R.id.iv_close);
            close.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closing after a first-level pick discards that partial text and level, so
                    // the next popup starts clean.
                    if (level == 1) {
                        addrs = "";
                        level = 0;
                    }

                    mPopupWindow.dismiss();

                    mPopupWindow = null;
                }
            });
            // 第一级选省，第二级选市后回填地区
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                @SuppressLint("ResourceAsColor")
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // list is the level on screen, so position indexes the level the user just
                    // saw.
                    RegionListBean.RegionInfoBean n = list.get(position);
                    // First pick: start addrs with this name and swap the adapter source to this
                    // item's cityData without rebuilding the adapter.
                    if (level == 0) {
                        addrs = "";
                        level++;
                        addrs = addrs + n.name;
                        list = n.cityData;
                        adapter.notifyDataSetChanged();
                    } else {
                        // Second pick ends the selection: append the name, discard the popup and
                        // write the combined text into the region field.
                        level = 0;
                        addrs = addrs + n.name;
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                        mRegionView.setText(addrs);
                        mRegionView.setTextColor(R.color.black);
                    }
                }
            });
        } else {
            mPopupWindow.dismiss();
        }
    }

    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {

        }
    };

    /**
     * Reads the outer list field on every call, so repointing list and calling
     * notifyDataSetChanged switches levels with the same adapter.
     */
    class PopupWindowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null)
                convertView = LayoutInflater.from(AddrSaveActivity.this)
                        .inflate(R.layout.pupop_item, null);
            TextView text = com.galvovex.dps.main.adapter.ViewHolder.get(
                    convertView, R.id.pupop_item);
            ImageView cho = com.galvovex.dps.main.adapter.ViewHolder.get(
                    convertView, R.id.pupop_chocie);
            text.setText(list.get(position).name);

            return convertView;
        }

    }

    /**
     * Looks up the platform "status_bar_height" dimension by name; when the lookup returns 0 the
     * height is reported as 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
