/*
 * One no-argument callback that signals personal information was updated successfully.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.view.base.BaseView;

public interface PersonalInformationView extends BaseView {
    void onUpdateSuccess();
}
