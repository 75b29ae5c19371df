/*
 * Callback for a gender edit screen; only success is reported, with an untyped result object.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.view.base.BaseView;

public interface UpdateSexView extends BaseView {
    void updateSuccess(Object o);
}
