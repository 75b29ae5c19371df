/*
 * Hosts the vocational study page in the same way as the teacher tab, but with the second study
 * page and its own container id. initView builds the URL with the device's unique id, adds a
 * FragmentLearningOccupation to the fragment_vocational container, and subscribes to
 * UpdateStudyEvent. Each event replaces that child with a fresh instance, and onDestroyView
 * cancels the subscription. createPresenter returns null, so the fragment runs without a
 * presenter.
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

public class FragmentLearningVocational extends BaseFragment<BasePresenter> implements BaseView {
    /**
     * Computed once in initView and passed to every FragmentLearningOccupation created afterwards.
     */
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the framework attaches the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_vocational, null);
        return view;
    }

    @Override
    protected void initView() {
        // The device's unique id goes at the end of the query string, so each load of this page is
        // tied to the device.
        url = "https://learn.example/study/#/studyPageTwo?type=android&login_type=auto&hideMenu=true&sysType=3&uniqueId=" + SystemUtils.getUniqueId(getContext());
        // The child is added through the activity's fragment manager; commitAllowingStateLoss
        // avoids an exception when this runs after state saving, at the cost of losing the change
        // if state is restored.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_vocational, new FragmentLearningOccupation(getClass().getName(), url)).commitAllowingStateLoss();

        // Each UpdateStudyEvent places a new instance into the same container. replace removes
        // the ones already there.
        subscribe = RxBus.getInstance().toObserverable(UpdateStudyEvent.class)
                .subscribe(new Action1<UpdateStudyEvent>() {
                    @Override
                    public void call(UpdateStudyEvent it) {
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragment_vocational, new FragmentLearningOccupation(FragmentLearningVocational.class.getName(), url))
                                .commitAllowingStateLoss();
                    }
                });
    }

    /**
     * Assigned in initView; onDestroyView checks it for null and for an existing unsubscribe
     * before cancelling.
     */
    private Subscription subscribe;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //标签界面消失时，取消订阅
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // A null presenter means this fragment does all its work in initView and the subscription.
        return null;
    }

}
