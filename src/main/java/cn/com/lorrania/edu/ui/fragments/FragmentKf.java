/*
 * Shows a banner image and a list of customer-service types for a logged-in member. initView runs
 * from onResume. It subscribes to login events, rebuilds the adapter over the shared list and
 * requests data. getData only calls the presenter when a stored member exists, so before login
 * nothing is fetched until a login event arrives. getDataSuccess loads the banner with Glide and
 * replaces the list contents in place. The login subscription is cancelled in onDestroyView.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.KftypeAdapter;
import cn.com.lorrania.edu.event.LoginEvent;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.WxtypeListBean;
import cn.com.lorrania.edu.presenter.FragmentKfPresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.KfView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 客服服务的fragment
 */
public class FragmentKf extends BaseFragment<FragmentKfPresenter> implements KfView {
    @BindView(R.id.iv_banner)
    ImageView ivBanner;
    @BindView(R.id.rcv_list)
    RecyclerView recyclerView;
    private MemberBean member;
    /**
     * The adapter is built over this same list, so changing it in place and notifying is enough to
     * update the rows.
     */
    private List<WxtypeListBean.WxtypeList> list = new ArrayList<>();
    private KftypeAdapter kftypeAdapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_kf, null);
        return view;
    }

    @Override
    protected FragmentKfPresenter createPresenter() {
        return new FragmentKfPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();

    }

    // 登录成功
    private Subscription subscribe;

    @Override
    protected void initView() {
        // initView runs on every resume; drop the previous login subscription first
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        subscribe = RxBus.getInstance().toObserverable(LoginEvent.class).subscribe(new Action1<LoginEvent>() {
            @Override
            public void call(LoginEvent loginEvent) {
                // A login makes a stored member available, so a fetch that returned early before
                // login now reaches the presenter.
                getData();
            }
        });
        // A new adapter is made on every resume, but it wraps the same list, so items loaded
        // earlier are still shown at once.
        kftypeAdapter = new KftypeAdapter(R.layout.item_kf, list, getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {});
        recyclerView.setAdapter(kftypeAdapter);
        getData();
    }

    void getData(){
        try {
            member = SPUtil.getObject("member", MemberBean.class);
            // With no stored member, getData returns without a request.
            if (member == null) return;
            try {
                basePresenter.getWxtypeList();
            } catch (Exception e) {
                // An exception from the presenter is caught and dropped, so that fetch produces no
                // callback.
                String s = e.getMessage();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Becoming visible also triggers a fetch, so data can be requested from both onResume and
        // onVisible.
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void getDataSuccess(WxtypeListBean wxtypeListBean) {
        if (wxtypeListBean != null) {
            if (wxtypeListBean.getImgLink() != null) {
                // The banner is loaded only when the response carries an image link.
                Glide.with(this).load(wxtypeListBean.getImgLink()).into(ivBanner);
            }
            // The list is replaced only when the response has entries; an empty or missing list
            // keeps the items shown before.
            if (EmptyUtils.isNotEmpty(wxtypeListBean.getWxtypeList())) {
                list.clear();
                list.addAll(wxtypeListBean.getWxtypeList());
                kftypeAdapter.notifyDataSetChanged();
            }

        }
    }
}
