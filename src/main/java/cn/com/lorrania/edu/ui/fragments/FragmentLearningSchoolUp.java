/*
 * Hosts a FragmentLearningOccupation that shows a study web page, and rebuilds it each time an
 * UpdateStudyEvent is posted on RxBus. initView builds the page URL once, with the device's unique
 * id appended, and adds the child fragment. It then subscribes to the event. The subscription is
 * kept in a field and released in onDestroyView.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SystemUtils;
import cn.com.lorrania.edu.view.base.BaseView;

import rx.Subscription;
import rx.functions.Action1;

public class FragmentLearningSchoolUp extends BaseFragment<BasePresenter> implements BaseView {

    /**
     * Lives from initView until onDestroyView; it stays null if initView never ran.
     */
    private Subscription subscribe;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout_* attributes are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_school_up, null);
        return view;
    }

    @Override
    protected void initView() {
        // The unique id is appended as the last query value without encoding, and the same url is
        // reused for every reload.
        url = "https://study-portal.example/study/#/micro?templateId=87097664501571740&type=android&login_type=auto&hideMenu=true&sysType=3&pageUsage=study&uniqueId=" + SystemUtils.getUniqueId(getContext());
        // The child is added through the activity's fragment manager. commitAllowingStateLoss lets
        // the commit run even after state has been saved, at the risk of losing it on restore.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_school_up, new FragmentLearningOccupation(getClass().getName(), url)).commitAllowingStateLoss();

        // Reload the study page whenever a study update is posted
        subscribe = RxBus.getInstance().toObserverable(UpdateStudyEvent.class).subscribe(new Action1<UpdateStudyEvent>() {
            @Override
            public void call(UpdateStudyEvent updateStudyEvent) {
                // Each event replaces the content of the container with a new
                // FragmentLearningOccupation with the same url.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_school_up, new FragmentLearningOccupation(FragmentLearningSchoolUp.class.getName(), url)).commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that is destroyed before initView subscribed.
        if (subscribe != null && !subscribe.isUnsubscribed())
            subscribe.unsubscribe();
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used by this fragment.
        return null;
    }
}
