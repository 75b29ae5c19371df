/*
 * Shows a contact list and filters it live by the text typed in the title search bar. onCreate
 * sets the layout, init finds the title bar and list, and initDefault wires the listeners and then
 * starts loading the list. On each text change, the search field's icons are restyled. The list's
 * data is copied into mContactItems when that field is null or empty. Then only entries whose id,
 * nickname or remark contains the typed text are shown. Later filters start from that kept list
 * rather than re-reading the view.
 */
package com.tencent.qcloud.tim.uikit.modules.reply.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.qcloud.tim.BaseActivity;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleSearchBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索界面，按 ID、昵称或备注过滤列表
 */
public class ReplySearchActivity extends BaseActivity {

    private String TAG = ReplySearchActivity.class.getName();
    private TitleSearchBarLayout mTitleBar;
    private ContactListView mContactListView;
    private GroupInfoProvider mProvider;
    /**
     * List that filtering works from; it is re-read from the view only while null or empty.
     */
    private List<ContactItemBean> mContactItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reply_search_activity);
        init();
    }

    /**
     * Must run after setContentView, because both views are looked up in that layout and
     * initDefault dereferences them.
     */
    private void init(){
        mTitleBar = findViewById(R.id.group_member_title_bar);
        mContactListView = findViewById(R.id.group_members_list);
        initDefault();
    }

    public void initDefault() {
        // The left group is hidden and the right title becomes a cancel button that just closes
        // the screen.
        mTitleBar.getLeftGroup().setVisibility(View.GONE);
        mTitleBar.setTitle("取消",ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.getRightIcon().setVisibility(View.GONE);
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the right drawable empties the field, which fires afterTextChanged with an empty
        // query.
        mTitleBar.setDrawableOnClickListener(new TitleSearchBarLayout.OnDrawableClickListener() {
            @Override
            public void onRight() {
                mTitleBar.getMiddleTitle().setText("");
            }

            @Override
            public void onLeft() {

            }
        });

        mTitleBar.getMiddleTitle().addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Drawables are loaded and sized on every change; setCompoundDrawables needs
                // explicit bounds, so each gets its minimum size.
                Drawable clearDraw = getResources().getDrawable(R.drawable.clear);
                Drawable leftdrawable = getResources().getDrawable(R.drawable.search);
                int width = leftdrawable.getMinimumWidth();
                int height = leftdrawable.getMinimumHeight();
                leftdrawable.setBounds(0,0,width,height);
                clearDraw.setBounds(0,0,clearDraw.getMinimumWidth(),clearDraw.getMinimumHeight());
                // The clear icon is shown on the right only while there is text.
                if(TextUtils.isEmpty(editable.toString())) mTitleBar.getMiddleTitle().setCompoundDrawables(leftdrawable, null, null, null);
                else mTitleBar.getMiddleTitle().setCompoundDrawables(leftdrawable, null, clearDraw, null);
                // Taken here rather than at setup; while the copy is still null or empty, each
                // change reads the view again.
                if(mContactItems == null || mContactItems.size() == 0){
                    mContactItems = mContactListView.getData();
                }
                if(mContactItems != null){
                    List<ContactItemBean> IncludesList = new ArrayList<>();
                    for(int i = 0; i < mContactItems.size(); i++){
                        ContactItemBean bean = mContactItems.get(i);

                        String id = bean.getId();
                        String nickname = bean.getNickname();
                        String remark = bean.getRemark();
                        // Case-sensitive substring match, tried on id, then nickname, then remark;
                        // the else-if chain adds each bean at most once. For example, query "an"
                        // keeps a bean with id "u1" and nickname "Jane". An empty query matches
                        // every bean with any non-null field.
                        if(id != null && id.contains(editable.toString())){
                            IncludesList.add(bean);
                        }else if(nickname != null && nickname.contains(editable.toString())){
                            IncludesList.add(bean);
                        }else if(remark != null && remark.contains(editable.toString())){
                            IncludesList.add(bean);
                        }
                    }
                    // Replaces what the list shows with the matches; no matches yields an empty
                    // list.
                    mContactListView.setDataSource(IncludesList);
                }
            }
        });
        mProvider = new GroupInfoProvider();
        // Loading starts only after every listener is attached.
        mContactListView.loadDataSource(3);
    }
}
