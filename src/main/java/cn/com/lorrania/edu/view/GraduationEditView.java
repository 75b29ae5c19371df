/*
 * Callbacks for editing graduation info: an upload result as a String, a nation dictionary list,
 * and onError as the only failure path.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.DataItemBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface GraduationEditView extends BaseView {

    void onError(String msg);

    void onUploadFileNewSuccess(String bean);

    void getNationDictListSuccess(List<DataItemBean.Data> bean);
}
