/*
 * Lists the degree exams passed in the intent extra "exme_test" by name, and opens the tapped
 * exam's URL in WebsActivity with the exam name as title. The list view is built in code with a
 * plain ArrayAdapter, so a row's position is also its index in the exam list.
 */
package com.galvovex.dps.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvovex.dps.founderreader.WebsActivity;
import com.galvovex.dps.main.bean.DegreeExamBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学位考试：首页“学位考试”的考试列表（extra exme_test）；点一项打开该考试的网页
 */
public class DegreeExamActivity extends Activity {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives an empty list, so the screen shows no rows; the extra is read once
		// for the null check and again for the value.
		final List<DegreeExamBean> exams = getIntent().getSerializableExtra("exme_test") == null
				? new ArrayList<DegreeExamBean>() : (List<DegreeExamBean>) getIntent().getSerializableExtra("exme_test");
		List<String> names = new ArrayList<String>();
		// names is filled in the same order as exams, one entry per exam, which the click handler
		// relies on.
		for (DegreeExamBean e : exams) names.add(e.getName());
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(DegreeExamActivity.this, WebsActivity.class);
				// position indexes exams directly because row n shows the name of exams.get(n).
				it.putExtra("web_url", exams.get(position).getUrl());
				it.putExtra("web_title", exams.get(position).getName());
				startActivity(it);
			}
		});
		setContentView(list);
	}
}
