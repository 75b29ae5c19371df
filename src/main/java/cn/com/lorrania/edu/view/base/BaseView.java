/*
 * Loading indicator hooks that each view interface in these files inherits, meant to be called as
 * a show, then hide pair.
 */
package cn.com.lorrania.edu.view.base;

public interface BaseView {
    void showLoading();
    void hideLoading();
}
