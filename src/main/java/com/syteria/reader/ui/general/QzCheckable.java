/*
 * A checkable item that carries a data object and its string id, and reports each check change,
 * passing itself to a typed listener.
 */
package com.syteria.reader.ui.general;

import android.widget.Checkable;

public interface QzCheckable<T> extends Checkable {

    interface OnCheckedChangeListener<T> {
        void onCheckedChanged(QzCheckable<T> buttonView, boolean isChecked);
    }

    void setOnCheckedChangeListener(OnCheckedChangeListener<T> listener);

    T getDataObject();

    String getDataObjectId();
}
