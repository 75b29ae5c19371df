/*
 * Loads the lesson list for the lesson view. getData sends no parameters and passes either the
 * CoursePackagesBean or the failure message to the view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.CoursePackagesBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.FragmentLessonView;

public class FragmentLessonPresenter extends BasePresenter<FragmentLessonView> {

    public FragmentLessonPresenter(FragmentLessonView view) {
        super(view);
    }

    /**
     * There is no login check here, so the request is sent whether or not a member is logged in.
     */
    public void getData() {
        addSubscription(apiService.lessonList(), new ApiCallBack<CoursePackagesBean>() {

            @Override
            public void onSuccess(CoursePackagesBean results) {
                aView.getDataSuccess(results);
            }

            @Override
            public void onFail(String msg) {
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
