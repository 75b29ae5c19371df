/*
 * Success/failure pairs for uploading a file, uploading a report file and submitting a thesis;
 * successful uploads deliver a URL, and the failures carry nothing.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.view.base.BaseView;

public interface PaperUpView extends BaseView{

    void onUploadFileSuccess(String url);
    void onUploadFileFail();
    void onUploadReportFileSuccess(String url);
    void onUploadReportFileFail();

    void onStudentSubmitThesisSuccess();
    void onStudentSubmitThesisFail();
}
