/*
 * Hosts a web page fragment whose URL carries this device's unique id, and recreates it on demand.
 * initView builds url, adds a FragmentLearningOccupation into the fragment_web2 container through
 * the activity's fragment manager, and subscribes to UpdateLessonEvent on RxBus. Each event, and
 * each onVisible call, replaces that container with a fresh instance for the same url, and
 * onDestroyView ends the subscription.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.event.UpdateLessonEvent;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SystemUtils;
import cn.com.lorrania.edu.view.base.BaseView;

import rx.Subscription;
import rx.functions.Action1;

public class FragmentSkills extends BaseFragment<BasePresenter> implements BaseView {
    private Subscription subscribe;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_skills, null);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Kept in a field because the event callback and onVisible reuse it; onVisible depends on
        // initView having set it first.
        url = "https://learning.example/study/#/shoppingCart?showTabber=0&type=android&login_type=auto&hideMenu=true&sysType=3&uniqueId=" + SystemUtils.getUniqueId(getContext());
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_web2, new FragmentLearningOccupation(this.getClass().getName(), url)).commitAllowingStateLoss();
        subscribe = RxBus.getInstance().toObserverable(UpdateLessonEvent.class).subscribe(new Action1<UpdateLessonEvent>() {
            @Override
            public void call(UpdateLessonEvent userSelectBehaviorEvent) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_web2, new FragmentLearningOccupation(FragmentSkills.class.getName(), url)).commitAllowingStateLoss();
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_web2, new FragmentLearningOccupation(this.getClass().getName(), url)).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            // Stops event delivery once the view is gone, so the callback no longer calls
            // getActivity() on a detached fragment, where it would return null.
            subscribe.unsubscribe();
        }
    }
}
