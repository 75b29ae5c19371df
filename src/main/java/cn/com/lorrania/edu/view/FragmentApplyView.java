/*
 * View callbacks for business consultation: a list of city areas, and a list of subordinate
 * organizations delivered together with an int type value.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.ApplyOrgnazationBean;
import cn.com.lorrania.edu.module.CityAreaBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

/**
 * 业务咨询
 */
public interface FragmentApplyView extends BaseView {
    void getCityAreaListSuccess(List<CityAreaBean> data);//获取城市

    void getSubordinateUnitSuccess(List<ApplyOrgnazationBean> data, int type);//查询下属机构

}
