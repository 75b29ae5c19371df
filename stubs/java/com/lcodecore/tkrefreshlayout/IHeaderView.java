// Stand-in for TwinklingRefreshLayout's header interface (com.lcodecore.tkrefreshlayout).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    void startAnim();

    void reset();
}
