/*
 * Callbacks for a file upload: an OrcBean result on success, otherwise an error message string.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.presenter.OrcBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface OrcIdView extends BaseView {

    void onUploadFileNewSuccess(OrcBean orcId);
    void onError(String msg);
}
