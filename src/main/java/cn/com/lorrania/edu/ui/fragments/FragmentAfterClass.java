/*
 * Shows the after-class tab: a panel that varies by the stored login type, a class image, a
 * hotspot ad carousel and a teaching list. When the fragment becomes visible it asks its presenter
 * for data, choosing the calls by the login type in the "member" entry read through SPUtil. The
 * presenter answers through the FragmentAfterClassView callbacks, which fill the image, the banner
 * and the list. A LoginEvent on the RxBus redraws the login panel and, after a login, reloads the
 * data. Entry rows open CourseVoListActivity with a type constant, or LoginActivity when no member
 * is stored.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.TeachingAdapter;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.LoginEvent;
import cn.com.lorrania.edu.module.CourseDiscussDataBean;
import cn.com.lorrania.edu.module.HotspotAdDataBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.TeachingDataBean;
import cn.com.lorrania.edu.presenter.FragmentAfterClassPresenter;
import cn.com.lorrania.edu.ui.activities.CourseVoListActivity;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.MessageActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.FragmentAfterClassView;
import cn.com.lorrania.edu.widget.GlideRoundImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class FragmentAfterClass extends BaseFragment<FragmentAfterClassPresenter> implements FragmentAfterClassView {
    @BindView(R.id.ll_nologin)
    LinearLayout llNoLogin;
    @BindView(R.id.tv_nologin_hint1)
    TextView tvNoLoginHint1;
    @BindView(R.id.tv_nologin_hint2)
    TextView tvNoLoginHint2;
    @BindView(R.id.tv_nologin_btn)
    TextView tvNoLoginBtn;
    @BindView(R.id.iv_class)
    ImageView ivClass;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rv_teaching)
    RecyclerView rvTeaching;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Banner image URLs, cleared and refilled on each ad result.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Backing list for the teaching adapter; it is refilled in place and then notifyDataSetChanged
     * is called.
     */
    private List<TeachingDataBean.TeachingList> dataList = new ArrayList<>();

    private TeachingAdapter adapter;

    private MemberBean memberBean;

    /**
     * RxBus subscription to LoginEvent, made in initView and cancelled in onDestroyView.
     */
    private Subscription subscribe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the layout's top-level layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_after_class, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unsubscribing stops a later LoginEvent from calling refreshView on views that unbind has
        // just cleared.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    protected FragmentAfterClassPresenter createPresenter() {
        return new FragmentAfterClassPresenter(this);
    }

    @Override
    protected void initView() {
        // Passed dataList, which getTeachingDataSuccess later mutates rather than replaces.
        adapter = new TeachingAdapter(R.layout.item_after_class_teaching, dataList, getActivity());
        rvTeaching.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // An ItemDecoration subclass with no overrides adds no offsets or drawing.
        rvTeaching.addItemDecoration(new RecyclerView.ItemDecoration() {});
        rvTeaching.setAdapter(adapter);

        // Every LoginEvent redraws the login panel; data is reloaded only when the event reports a
        // login.
        subscribe = RxBus.getInstance().toObserverable(LoginEvent.class).subscribe(new Action1<LoginEvent>() {
            @Override
            public void call(LoginEvent event) {
                refreshView();
                if (event.isLogin()) {
                    getData();
                }
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reloads each time the fragment becomes visible, so the data refreshes on every return to
        // the tab.
        getData();
    }

    /**
     * Login type "0" also requests the class data for MyApplication.termNo. Any other type, or no
     * stored member, requests only the ad and teaching data.
     */
    void getData() {
        memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null && "0".equals(memberBean.getLoginType())) {
            basePresenter.getData(MyApplication.termNo);
            basePresenter.getHotspotAdData();
            basePresenter.getTeachingData();
        } else {
            basePresenter.getHotspotAdData();
            basePresenter.getTeachingData();
        }
    }

    /**
     * Rebuilt on each ad result with the current imageList; slides advance every 5000 ms.
     */
    void initBanner() {
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        banner.setImageLoader(new GlideRoundImageLoader());
        banner.setImages(imageList);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //设置图片轮播时间
        banner.setDelayTime(5000);
        banner.start();
    }

    /**
     * Maps the stored login type to the panel state. With no member, only the login button shows;
     * "0" hides the panel; "1" shows the first hint; "2" shows the second. Any other type leaves
     * visibility as it was.
     */
    private void refreshView() {
        memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null) {
            if ("0".equals(memberBean.getLoginType())) {
                llNoLogin.setVisibility(View.GONE);
            }
            if ("1".equals(memberBean.getLoginType())) {
                llNoLogin.setVisibility(View.VISIBLE);
                tvNoLoginHint1.setVisibility(View.VISIBLE);
                tvNoLoginHint2.setVisibility(View.GONE);
                tvNoLoginBtn.setVisibility(View.GONE);
            }
            if ("2".equals(memberBean.getLoginType())) {
                llNoLogin.setVisibility(View.VISIBLE);
                tvNoLoginHint1.setVisibility(View.GONE);
                tvNoLoginHint2.setVisibility(View.VISIBLE);
                tvNoLoginBtn.setVisibility(View.GONE);
            }
        } else {
            llNoLogin.setVisibility(View.VISIBLE);
            tvNoLoginHint1.setVisibility(View.GONE);
            tvNoLoginHint2.setVisibility(View.GONE);
            tvNoLoginBtn.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_message)
    void clickMessage() {
        // A stored member opens the message screen; without one, the user is sent to log in.
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null) {
            getContext().startActivity(new Intent(getContext(), MessageActivity.class));
        } else {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        }

    }

    @OnClick(R.id.tv_nologin_btn)
    void clickNoLoginBtn() {
        getContext().startActivity(new Intent(getContext(), LoginActivity.class));
    }

    /**
     * Same gate as the other entry rows: a stored member opens the course list with this row's
     * type constant, here TYPE_COURSE_SELF; otherwise the login screen opens.
     */
    @OnClick(R.id.ll_wodeshujia)
    void clickWoDeShuJia() {
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null) {
            Intent intent = new Intent(getContext(), CourseVoListActivity.class);
            intent.putExtra("type", Constants.TYPE_COURSE_SELF);
            startActivity(intent);
        } else {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @OnClick(R.id.ll_kechengfudao)
    void clickKeChengFuDao() {
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null) {
            Intent intent = new Intent(getContext(), CourseVoListActivity.class);
            intent.putExtra("type", Constants.TYPE_COURSE_GUIDE);
            startActivity(intent);
        } else {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        }

    }

    @OnClick(R.id.ll_kehouwenda)
    void clickKeHouWenDa() {
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null) {
            Intent intent = new Intent(getContext(), CourseVoListActivity.class);
            intent.putExtra("type", Constants.TYPE_COURSE_QUESTION);
            startActivity(intent);
        } else {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        }

    }

    @OnClick(R.id.ll_wodexiti)
    void clickWoDeXiTi() {
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null) {
            Intent intent = new Intent(getContext(), CourseVoListActivity.class);
            intent.putExtra("type", Constants.TYPE_COURSE_EXERCISE);
            startActivity(intent);
        } else {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        }

    }

    @OnClick(R.id.ll_teaching_more)
    void clickTeachingMore() {
    }

    @OnClick(R.id.ll_class_more)
    void clickClassMore() {
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null) {
            Intent intent = new Intent(getContext(), CourseVoListActivity.class);
            intent.putExtra("type", Constants.TYPE_COURSE_DISCUSS);
            startActivity(intent);
        } else {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void getDataSuccess(CourseDiscussDataBean dataBean) {
        // A null result leaves the previous image in place.
        if (dataBean != null) {
            // Center-crops first and then rounds the corners with a 15-pixel radius, so the
            // rounding applies to the cropped bitmap.
            Glide.with(getActivity()).load(dataBean.getImgUrl())
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(15))).into(ivClass);
        }
    }

    @Override
    public void getHotspotAdDataSuccess(HotspotAdDataBean dataBean) {
        // Clearing first keeps ads from an earlier load from repeating. Neither dataBean nor its
        // ad list is checked, so both must be non-null.
        imageList.clear();
        for (HotspotAdDataBean.HotspotAdList item : dataBean.getHotspotAdList()) {
            imageList.add(item.getImgUrl());
        }
        initBanner();
    }

    @Override
    public void getTeachingDataSuccess(TeachingDataBean dataBean) {
        // A null result keeps the current list. A non-null one must carry a non-null teaching
        // list, since that list is given straight to addAll.
        if (dataBean != null) {
            dataList.clear();
            List<TeachingDataBean.TeachingList> mList = dataBean.getTeachingList();
            dataList.addAll(mList);
            adapter.notifyDataSetChanged();
        }
    }
}
