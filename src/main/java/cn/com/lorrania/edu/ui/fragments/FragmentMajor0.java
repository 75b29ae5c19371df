/*
 * Shows a major's introduction as HTML in a LoadingWebview, together with a list of its documents.
 * initView attaches MajorBookNameAdapter to the shared name list. Later, setData switches the
 * MultiStateView between content and empty, refills the list and loads the HTML. The webview's
 * dialog listener is reset on every setData call, so its cancel callback reloads the latest
 * introduction.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MajorBookNameAdapter;
import cn.com.lorrania.edu.module.MajorDetailBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.LoadingWebview;

import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 专业详情
 */

public class FragmentMajor0 extends BaseFragment<BasePresenter> implements BaseView {


    private Unbinder unbinder;
    @BindView(R.id.tv_des)
    HtmlTextView tvDes;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.recyclerviewmajor)
    RecyclerView recycler;
    private MajorBookNameAdapter nameAdapter;
    /**
     * Shared with nameAdapter. Only its contents are replaced, so the adapter keeps reading this
     * same list.
     */
    private List<MajorDetailBean.document> name = new ArrayList<>();
    @BindView(R.id.webview)
    LoadingWebview webView;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_major0, null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    protected void initView() {
        nameAdapter = new MajorBookNameAdapter(R.layout.item_bookurl, name, getActivity());
        recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        recycler.setAdapter(nameAdapter);

    }

    /**
     * Requires initView to have run, because it uses nameAdapter. The state is chosen from
     * introduce alone, so an empty introduce shows the empty view even when document has entries.
     */
    public void setData(String introduce, List<MajorDetailBean.document> document) {
        if (!TextUtils.isEmpty(introduce)) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);

        }
        name.clear();
        name.addAll(document);
        nameAdapter.notifyDataSetChanged();

        // Pins the web text scale at 100 percent so the system font-size setting does not enlarge
        // the HTML.
        webView.getSettings().setTextZoom(100);
        // No base URL is given, so relative links in the HTML have nothing to resolve against.
        webView.loadDataWithBaseURL(null, introduce, "text/html", "utf-8", null);

        webView.setOnDialogListener(new LoadingWebview.OnDialogListener() {
            @Override
            public void cancel() {
                // Reloads the same captured introduce string. This listener replaces any listener
                // set by an earlier setData call.
                webView.loadDataWithBaseURL(null, introduce, "text/html", "utf-8", null);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
