// Stand-in for FlycoDialog's OnOperItemClickL (com.flyco.dialog.listener): a tap on an action sheet entry.
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
