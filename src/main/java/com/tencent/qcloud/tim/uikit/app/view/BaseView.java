/*
 * Contract for screens that can show and hide a loading indicator.
 */
package com.tencent.qcloud.tim.uikit.app.view;

public interface BaseView {
    void showLoading();

    void hideLoading();
}
