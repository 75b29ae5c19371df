/*
 * View callbacks that return an uploaded file's URL or an error string.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.view.base.BaseView;

public interface DegreeEditView  extends BaseView {
    void onUploadFileNewSuccess(String url);

    void onError(String error);
}
