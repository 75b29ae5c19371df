/*
 * Fetches course bookshelf data with two parameters and passes the parsed CourseVoBean to the
 * view. Failures are dropped and no loading indicator is used.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.CourseVoBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.CourseVoView;

import java.util.Map;

public class CourseVoPresenter extends BasePresenter<CourseVoView> {

    public CourseVoPresenter(CourseVoView aView) {
        super(aView);
    }

    public void getData(String showMajor, String name) {
        // The arguments are sent under different key names: showMajor goes as "termNo" and name
        // goes as "hasThesis".
        Map<String, Object> params = new ParamUtil("termNo", "hasThesis").setValues(showMajor, name).getParamMap();
        addSubscription(apiService.getCourseBookshelfData(params), new ApiCallBack<CourseVoBean>() {
            @Override
            public void onSuccess(CourseVoBean courseVoBean) {
                aView.getDataSuccess(courseVoBean);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
