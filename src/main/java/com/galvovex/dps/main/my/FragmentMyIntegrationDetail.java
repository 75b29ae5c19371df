/*
 * Shows a paged list of detail records for the logged-in user. onCreateView wires the
 * pull-to-refresh list to the adapter and requests the first page. Each request posts the stored
 * login name and pageNum, and the callback appends the returned items to detailDatasAll before
 * giving the whole list to the adapter. Pulling down resets pageNum and clears the accumulated
 * items; pulling up requests the next page. pageNum and the list mode together decide whether
 * another page can be fetched.
 */
package com.galvovex.dps.main.my;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.MyIntegrationDetailBean;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshListView;
import com.galvovex.dps.utils.JsonTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细
 * 
 */
public class FragmentMyIntegrationDetail extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * A response whose item count is a positive multiple of this is taken to mean more pages may
	 * follow.
	 */
	private static final int PAGE_SIZE = 15;// 每页显示条数

	MyAdapter adapter;
	PullToRefreshListView lv;
	private int pageNum = 1;// 当前列表页码
	private boolean isFinished = false;// 是否加载完成标志
	/**
	 * Holds every page loaded since the last pull-down; the adapter is given this whole list, not
	 * only the newest page.
	 */
	private List<MyIntegrationDetailBean.DetailData> detailDatasAll = new ArrayList<>();// 展示积分用List

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_integration_detail, container, false);

		initView(view);

		loadData();

		return view;
	}

	private void loadData() {
		// Falls back to an empty login name when nothing is stored under user_name.
		String loginName = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).getString("user_name", "");
		NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
		task.execute("http://reader.example/clientInterface/tbIntergrationController/myIntergrationItem.do",
				"loginName=" + loginName, "pageNum=" + pageNum);
		task.setResponceLintener(new NetworkTask.ResponceLintener() {

			@Override
			public void onSuccess(String result) {
				// The refresh animation is ended before parsing, so it stops whatever the response
				// holds.
				lv.onRefreshComplete();
				MyIntegrationDetailBean bean = JsonTool.toBean(result, MyIntegrationDetailBean.class);
				Log.i("detail", "bean.name" + (bean != null ? bean.msg : null));

				if (bean != null && bean.getData() != null) {

					// For example, 15 or 30 items advance pageNum so the next pull-up fetches the
					// following page; 14 or 0 items switch the list to pull-down only, so no page
					// is requested until a pull-down restores BOTH.
					if (bean.getData().size() > 0 && bean.getData().size() % PAGE_SIZE == 0) {
						pageNum += 1;// 如果加载结果数量是15的整数倍，则加载结果，增加页码
					} else {
						lv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);// 否则，认为加载完成
					}

					if (bean.getData().size() == 0 && getActivity() != null) {
						Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
					}
					// Appends rather than replaces, so pages build up until a pull-down empties
					// the list.
					detailDatasAll.addAll(bean.getData());
					adapter.setData(detailDatasAll);
				}
			}

			@Override
			public void onError(String error) {
				lv.onRefreshComplete();
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
				}
			}

		});
	}

	private void initView(View view) {
		lv = (PullToRefreshListView) view.findViewById(R.id.my_integration_list);
		// An existing adapter is reused when the view is created again.
		if (adapter == null) {
			adapter = new MyAdapter(getActivity());
		}

		lv.setAdapter(adapter);
		// BOTH lets a pull-down reload from page 1 and a pull-up fetch the next page.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Restores pull-up, which a short page may have switched off, and restarts paging before
		// requesting page 1.
		pageNum = 1;
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		loadData();
		// 清空上次列表项数据
		detailDatasAll.clear();
		adapter.setData(detailDatasAll);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// When isFinished is set, the pull-up only closes its animation and makes no request.
		if (!isFinished) {
			loadData();
		} else {
			lv.onRefreshComplete();//上拉动作要调用complete关闭动画
			Log.i("detail", "onPullUpToRefresh已调用");
		}

	}

}
