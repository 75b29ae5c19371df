package cn.com.lorrania.edu.callback;

/**
 * A list fragment hands pull-to-refresh to its host, naming its tab index.
 */
public interface OnRefreshListener {
    void onRefresh(int currentItem);
}
