// Stand-in for TwinklingRefreshLayout's footer interface (com.lcodecore.tkrefreshlayout).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    void startAnim();

    void reset();
}
