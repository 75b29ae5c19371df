/*
 * Lists the user's exam results and opens a chosen one in PaperViewActivity in result-viewing
 * mode. A background thread loads results from the data provider into row maps for a SimpleAdapter
 * and keeps the raw list in resultList. A handler message on the main thread then attaches the
 * adapter, or shows the empty-score text when there are no results. Each row map also carries the
 * paper id and result content, which an item click passes on as extras.
 */
package com.galvovex.mobile.study.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.DaoFactory;
import com.galvovex.mobile.study.entity.ExamResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ResultListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    private final String LOGTAG = ResultListActivity.class.getSimpleName();
    private ListView resultListView;
    /**
     * Filled by loadResultList on the loader thread; the handler reads it to choose between the
     * empty text and the adapter.
     */
    ArrayList<ExamResult> resultList = null;
    private SimpleAdapter adapter;
    private TextView empty;

    private Button backHomeButton;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.result_list_activity);
        resultListView = (ListView) findViewById(R.id.result_list_view);
        empty = (TextView) findViewById(android.R.id.empty);
        // The ListView shows this text instead of rows when it has no adapter or no items.
        resultListView.setEmptyView(empty);

        backHomeButton = (Button) findViewById(R.id.btn_back);
        backHomeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }

        });

        updatePaperList();

        resultListView.setOnItemClickListener(this);

    }

    private void updatePaperList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<HashMap<String, Object>> list = loadResultList();
                // Keys bind to view ids by position: icon to paperIcon, title to paperTitle,
                // userScore to paperUserScore, score to paperScore, examTime to paperExamTime.
                adapter = new SimpleAdapter(getApplicationContext(), list,
                        R.layout.result_list_item, new String[] { "icon",
                                "title", "userScore", "score", "examTime" },
                        new int[] { R.id.paperIcon, R.id.paperTitle,
                                R.id.paperUserScore, R.id.paperScore,
                                R.id.paperExamTime, });

                // The adapter is built off the main thread; attaching it is left to the handler,
                // which runs on the main thread.
                handler.sendEmptyMessage(0);
            }

        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With no results the adapter is cleared so the empty view appears with the
            // empty-score text.
            if (resultList == null || resultList.size() == 0) {
                empty.setText(getResources().getString(
                        R.string.empty_score_text));
                resultListView.setAdapter(null);
            } else {
                resultListView.setAdapter(adapter);
            }
        }
    };

    private ArrayList<HashMap<String, Object>> loadResultList() {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

        resultList = DaoFactory.getDataProvider().getResultList();
        for (ExamResult ar : resultList) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("paperid", ar.paperId);
            map.put("icon", R.drawable.paper_list_right_arrow);
            map.put("title", ar.paperTitle);
            // Each label is a format string resource filled with the raw field value.
            map.put("examTime",
                    String.format(
                            getResources().getString(R.string.paperExamTime),
                            ar.examDatetime));
            map.put("userScore",
                    String.format(
                            getResources().getString(R.string.paperUserScore),
                            ar.userScore));
            map.put("score",
                    String.format(getResources().getString(R.string.paperScore),
                            ar.paperScore));
            // paperid and resultContent have no bound view; they are carried in the map only for
            // onItemClick.
            map.put("resultContent", ar.resultContent);
            list.add(map);
        }

        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Returns the row map built in loadResultList, since the adapter's items are those
        // HashMaps.
        HashMap<String, Object> map = (HashMap<String, Object>) resultListView
                .getItemAtPosition(position);
        String resultContent = map.get("resultContent").toString();
        Log.v(LOGTAG, "resultContent:" + resultContent);
        Intent intent = new Intent(this, PaperViewActivity.class);
        intent.putExtra("paperid", map.get("paperid").toString());
        intent.putExtra("resultContent", resultContent);
        // 查看考试结果模式
        intent.putExtra("examMode", 2);
        this.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
