/*
 * Callback that receives the result of reading a file as an untyped object.
 */
package com.tencent.qcloud.tim.uikit.app.view;

public interface FileDisplayView extends BaseView {
    void fileReadSuccess(Object object);
}
