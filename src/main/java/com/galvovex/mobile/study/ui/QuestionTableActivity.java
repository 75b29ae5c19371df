/*
 * Shows an answer sheet: each section title of a paper followed by a grid of its questions, each
 * cell labelled with its order id and coloured blue if answered, orange if not. A background
 * thread reads the paper id and question list from the intent extras, fetches the section titles
 * from the data provider and builds the whole view tree. A handler message then dismisses the
 * loading dialog and places that tree below a close button as the content view. Tapping a cell
 * logs its running number and closes the activity, as does the close button.
 */
package com.galvovex.mobile.study.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.DaoFactory;
import com.galvovex.mobile.study.entity.QTypeTitle;
import com.galvovex.mobile.study.entity.Question;
import com.galvovex.mobile.study.util.ConvertUtils;
import com.galvovex.mobile.study.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionTableActivity extends Activity {
	private ProgressDialog progressDialog = null;
	/**
	 * Set on the loader thread from the "paperid" extra.
	 */
	private String paperid;
	private LinearLayout parentLayout;
	private ScrollView containerView;
	/**
	 * Set on the loader thread from the serialized "questionList" extra.
	 */
	private ArrayList<Question> questionList;
	private Button closeButton;

	/**
	 * Created on the main thread, so handleMessage runs there; it needs containerView to be fully
	 * built, which the loader guarantees by posting last.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			initView();
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		// The handler's message is processed only after onCreate returns, so this dialog exists by
		// the time handleMessage dismisses it.
		showDialog(0);
	}

	private void initData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bundle bundle = getIntent().getExtras();
				paperid = bundle.getString("paperid");
				questionList = (ArrayList<Question>) bundle
						.getSerializable("questionList");

				ArrayList<QTypeTitle> list = DaoFactory.getDataProvider().getPaperTitles(
						paperid);

				containerView = new ScrollView(QuestionTableActivity.this);
				LinearLayout layout = new LinearLayout(
						QuestionTableActivity.this);
				layout.setOrientation(LinearLayout.VERTICAL);

				// Running index across all sections, starting at 0, stored as "no" on each item.
				int questionNumber = 0;
				for (QTypeTitle title : list) {
					TextView textView = new TextView(QuestionTableActivity.this);
					textView.setText(title.getTitleName());

					List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
					for (Question qst : questionList) {
						// A question is placed under a section when its title id equals that
						// title's id, so questions matching no title do not appear.
						if (qst.getTitleId() == title.getTitleId()) {
							Map<String, Object> listItem = new HashMap<String, Object>();
							listItem.put("qstId", qst.getQstId());
							listItem.put("orderId", qst.getOrderid());
							// Post-increment: the first matched question gets 0, the next 1, and
							// so on across sections.
							listItem.put("no", questionNumber++);
							// Any user answer other than the empty string, null included, is
							// stored as "true".
							if (!"".equals(qst.getUserAnswer())) {
								listItem.put("checked", "true");
							} else {
								listItem.put("checked", "false");
							}
							dataList.add(listItem);
						}
					}

					QuestionListAdapter qstListAdapter = new QuestionListAdapter(
							QuestionTableActivity.this, dataList);
					GridView gridView = new MyGridView(
							QuestionTableActivity.this);
					gridView.setAdapter(qstListAdapter);
					// With AUTO_FIT and column stretching, as many 60 px columns as fit are used
					// and widened to fill the row, with 12 px gaps.
					gridView.setColumnWidth(60);
					gridView.setNumColumns(GridView.AUTO_FIT);
					gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
					gridView.setHorizontalSpacing(12);
					gridView.setVerticalSpacing(12);
					gridView.setOnItemClickListener(new ItemClickLinstener());
					layout.addView(textView);
					layout.addView(gridView);
				}

				containerView.addView(layout);

				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void initView() {
		parentLayout = new LinearLayout(this);
		parentLayout.setBackgroundColor(getResources()
				.getColor(R.color.white));
		parentLayout.setOrientation(LinearLayout.VERTICAL);

		closeButton = new Button(this);
		closeButton.setText("关闭列表");

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		closeButton.setLayoutParams(params);
		parentLayout.addView(closeButton);
		// containerView was built by the loader thread before it posted the message that led here.
		parentLayout.addView(containerView);
		setContentView(parentLayout);

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected Dialog onCreateDialog(int id) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍等...");
		progressDialog.setMessage("正在加载数据...");
		progressDialog.setIndeterminate(true);
		return progressDialog;
	}

	class QuestionListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<Map<String, Object>> list;

		public QuestionListAdapter(Context context,
				List<Map<String, Object>> list) {
			this.context = context;
			this.list = list;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The holder is built and tagged when a view is inflated and read back from the tag on
		 * reuse; the colour is chosen per position on every call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.question_table_item,
						null);
				holder = new ItemViewHolder();
				holder.qst = (TextView) convertView
						.findViewById(R.id.question_no_text);
				holder.id = list.get(position).get("qstId").toString();
				holder.orderid = list.get(position).get("orderId").toString();
				holder.no = ConvertUtils.getInt(list.get(position).get("no").toString());
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			holder.qst.setText(String.valueOf(holder.orderid));
			// "checked" holds the string "true" or "false" set in initData.
			if ("true".equals(list.get(position).get("checked").toString())) {
				holder.qst.setTextColor(getResources().getColor(R.color.blue));
			} else {
				holder.qst.setTextColor(getResources().getColor(R.color.orange));
			}
			return convertView;
		}
	}

	class ItemClickLinstener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.d("mobile study", "click");
			// The tag is the ItemViewHolder set in getView; no is the running number assigned in
			// initData.
			ItemViewHolder holder = (ItemViewHolder) view.getTag();
			Log.d("mobile study", "orderid:" + holder.no);
			finish();

		}

	}

	public class ItemViewHolder {
		public String id;
		public String orderid;
		public int no;
		public TextView qst;
	}

}
