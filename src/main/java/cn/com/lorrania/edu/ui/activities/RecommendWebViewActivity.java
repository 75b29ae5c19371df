/*
 * Web page that also lists the documents from the "bookName" extra below the page through
 * RecommendBookNameAdapter.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.RecommendBookNameAdapter;
import cn.com.lorrania.edu.module.RecommendBean;

import java.util.List;

/**
 * 推荐内容网页（"title"、"url"），附件列表 "bookName" 显示在页面下方，点开交给 FileDisplayActivity。
 */
public class RecommendWebViewActivity extends MyWebviewActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        super.initView();
        // Unchecked cast of the list that ReCommendListActivity puts under "bookName"; a missing
        // extra gives null.
        List<RecommendBean.document> books = (List<RecommendBean.document>) getIntent().getSerializableExtra("bookName");
        // The file list is shown and filled only when there is at least one document.
        if (books != null && !books.isEmpty()) {
            RecyclerView rv = findViewById(R.id.rv_files);
            rv.setVisibility(View.VISIBLE);
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(new RecommendBookNameAdapter(R.layout.item_bookurl, books, this));
        }
    }
}
