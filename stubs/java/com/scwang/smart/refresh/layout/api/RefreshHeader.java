// Stand-in for SmartRefreshLayout 2's RefreshHeader (com.scwang.smart.refresh.layout.api): the view shown above the content.
package com.scwang.smart.refresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void onRefreshing(boolean refreshing);
}
