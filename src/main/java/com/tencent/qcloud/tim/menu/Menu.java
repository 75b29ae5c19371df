/*
 * Builds its action list once, in the constructor: the group list entry first, then the group
 * search entry only for MENU_TYPE_CONVERSATION. A PopupWindow wraps a ListView fed by
 * PopDialogAdapter. A row tap runs that action's listener, which starts its target from the host
 * activity, and then dismisses the window. show anchors the window below the attach view at its
 * end edge.
 */
package com.tencent.qcloud.tim.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tencent.qcloud.tim.contact.GroupListActivity;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.group.search.GroupSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down menu under a title bar. Every menu opens the group list; the conversation menu also opens the group
 * search.
 */
public class Menu {
    /**
     * Any menuType other than MENU_TYPE_CONVERSATION, this one included, gets only the group list
     * entry.
     */
    public static final int MENU_TYPE_CONTACT = 1;
    public static final int MENU_TYPE_CONVERSATION = 2;

    private final Activity mActivity;
    private final View mAttachView;
    private final PopupWindow mMenuWindow;

    public Menu(Activity activity, View attach, int menuType) {
        mActivity = activity;
        mAttachView = attach;
        final List<PopMenuAction> actions = new ArrayList<>();
        actions.add(action("我的群组", GroupListActivity.class));
        if (menuType == MENU_TYPE_CONVERSATION) {
            actions.add(action("搜索群组", GroupSearchActivity.class));
        }
        ListView list = new ListView(activity);
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(actions);
        // The focusable flag plus the background drawable and outside-touchable setting let a
        // touch outside the window, or Back, dismiss it.
        mMenuWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mMenuWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mMenuWindow.setOutsideTouchable(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same actions list the adapter shows, so rows and actions
                // stay in step; the data argument is null because these listeners ignore it.
                actions.get(position).getActionClickListener().onActionClick(position, null);
                hide();
            }
        });
    }

    /**
     * Each listener ignores position and data and only starts target from mActivity.
     */
    private PopMenuAction action(String name, final Class<? extends Activity> target) {
        PopMenuAction action = new PopMenuAction();
        action.setActionName(name);
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                mActivity.startActivity(new Intent(mActivity, target));
            }
        });
        return action;
    }

    public boolean isShowing() {
        return mMenuWindow.isShowing();
    }

    public void show() {
        mMenuWindow.showAsDropDown(mAttachView, 0, 0, Gravity.END);
    }

    public void hide() {
        mMenuWindow.dismiss();
    }
}
