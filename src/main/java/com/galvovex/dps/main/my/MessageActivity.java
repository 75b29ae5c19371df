package com.galvovex.dps.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.db.cf.business.MsgSQLiteDatabase;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask.ResponceLintener;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.GKBaseAdapter;
import com.galvovex.dps.main.adapter.ViewHolder;
import com.galvovex.dps.main.bean.MsgBean;
import com.galvovex.dps.main.bean.MsgListBean;
import com.galvovex.dps.main.bean.StatusBean;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageActivity extends Activity implements OnClickListener,
		OnItemClickListener, OnItemLongClickListener {

	private ListView mListView;
	private List<MsgBean> itemLists = new ArrayList<MsgBean>();
	private MessageListAdapter mAdapter;
	private View mReplyView, mUpdateView, mNoteView;
	private MsgSQLiteDatabase msgSQLiteDatabase;

	private List<MsgBean> replyLists = new ArrayList<MsgBean>();
	private List<MsgBean> updateLists = new ArrayList<MsgBean>();
	private List<MsgBean> noteLists = new ArrayList<MsgBean>();
	private int current;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, MessageActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_message_activity);
		mListView = (ListView) findViewById(R.id.my_message_list);
		mListView.setOnItemLongClickListener(this);
		mListView.setOnItemClickListener(this);
		mAdapter = new MessageListAdapter(this);
		msgSQLiteDatabase = new MsgSQLiteDatabase(this);

		initTitle();
		current = 0;
		setData(current);

		mListView.setAdapter(mAdapter);

	}

	private void setData(int index) {
		int index1 = index;
		itemLists = msgSQLiteDatabase.getMsgList();
		replyLists = new ArrayList<MsgBean>();
		updateLists = new ArrayList<MsgBean>();
		noteLists = new ArrayList<MsgBean>();
		reply = 0;
		update = 0;
		note = 0;
		for (MsgBean item : itemLists) {
			if ("1".equals(item.msgtype)) {
				noteLists.add(item);
				if ("0".equals(item.read)) {
					note++;
				}
			} else if ("2".equals(item.msgtype)) {
				replyLists.add(item);
				if ("0".equals(item.read)) {
					reply++;
				}
			} else if ("4".equals(item.msgtype)) {
				updateLists.add(item);
				if ("0".equals(item.read)) {
					update++;
				}
			}
		}
		Collections.sort(itemLists);
		Collections.sort(replyLists);
		Collections.sort(updateLists);
		Collections.sort(noteLists);
		setTabNum(mNoteView);
		setTabNum(mReplyView);
		setTabNum(mUpdateView);
		switch (index1) {
		case 0:
			mAdapter.setItemLists(itemLists);
			break;
		case 1:
			mAdapter.setItemLists(noteLists);
			break;
		case 2:
			mAdapter.setItemLists(replyLists);
			break;
		case 4:
			mAdapter.setItemLists(updateLists);
			break;
		default:
			break;

		}
	}

	private void initTitle() {
		findViewById(R.id.return_icon).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						MessageActivity.this.finish();
					}
				});
		((TextView) findViewById(R.id.my_title)).setText("消息中心");
		mReplyView = findViewById(R.id.my_msg_reply);
		mReplyView.setOnClickListener(this);
		mReplyView.findViewById(R.id.my_notice_image).setBackgroundResource(
				R.drawable.my_msg_reply);
		((TextView) mReplyView.findViewById(R.id.my_notice_title)).setText("反馈回复");
		setTabNum(mReplyView);

		mUpdateView = findViewById(R.id.my_msg_update);
		mUpdateView.setOnClickListener(this);
		mUpdateView.findViewById(R.id.my_notice_image).setBackgroundResource(
				R.drawable.my_msg_update);
		((TextView) mUpdateView.findViewById(R.id.my_notice_title)).setText("资源更新");
		setTabNum(mUpdateView);

		mNoteView = findViewById(R.id.my_msg_note);
		mNoteView.setOnClickListener(this);
		mNoteView.findViewById(R.id.my_notice_image).setBackgroundResource(
				R.drawable.my_msg_note);
		((TextView) mNoteView.findViewById(R.id.my_notice_title)).setText("系统公告");
		setTabNum(mNoteView);
		
		StatusBarUtil.setColor(this, getResources().getColor(R.color.my_title_bg),1);
		((RelativeLayout) findViewById(R.id.my_msg_title))
				.setBackgroundColor(getResources().getColor(R.color.my_title_bg));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 消息中心已读未读
		loadMsg(true);
	}

	private int reply, update, note;

	private void setTabNum(View view) {
		TextView tv = (TextView) view.findViewById(R.id.my_notice_num);
		View num_img_v = view.findViewById(R.id.my_notice_num_image);
		int v_id = view.getId();
		int num = 0;
		if (v_id == R.id.my_msg_reply) {
			num = reply;
		} else if (v_id == R.id.my_msg_update) {
			num = update;
		} else if (v_id == R.id.my_msg_note) {
			num = note;
		}
		if (num > 0 && num < 100) {
			num_img_v.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);
			tv.setText(num + "");
		} else if (num < 1) {
			num_img_v.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
		} else if (num > 99) {
			num_img_v.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);
			tv.setText("···");
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view,
			int position, long id) {
		MsgBean msg = (MsgBean) ViewHolder.get(view, R.id.my_msg_name).getTag();
		showDialog(msg);
		return false;
	}

	private void showDialog(final MsgBean msg) {
		new AlertDialog(this).builder().setTitle("消息操作")
				.setTvGravity(Gravity.CENTER)
				.setItem1("删除", new OnClickListener() {
					@Override
					public void onClick(View v) {
						delMsg(msg);
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	protected void delMsg(MsgBean msg) {
		msgSQLiteDatabase.deleteMsg(String.valueOf(msg.id));
		itemLists = msgSQLiteDatabase.getMsgList();
		del(msg);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == R.id.my_msg_reply) {
			MessageListActivity.startActivity(this, 2);
		} else if (viewId == R.id.my_msg_update) {
			MessageListActivity.startActivity(this, 4);
		} else if (viewId == R.id.my_msg_note) {
			MessageListActivity.startActivity(this, 1);
		}
	}

	private class MessageListAdapter extends GKBaseAdapter<MsgBean> {
		private DisplayImageOptions options;

		@SuppressWarnings("deprecation")
		public MessageListAdapter(Context mContext) {
			this.mContext = mContext;
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(this.mContext).inflate(
						R.layout.my_message_list_item, parent, false);
			}
			ImageView iconImg = (ImageView) ViewHolder.get(convertView,
					R.id.my_msg_img);
			TextView titleTV = (TextView) ViewHolder.get(convertView,
					R.id.my_msg_name);
			TextView contentTV = (TextView) ViewHolder.get(convertView,
					R.id.my_msg_content);
			TextView dateTV = (TextView) ViewHolder.get(convertView,
					R.id.my_msg_date);
			MsgBean item = mItemLists.get(position);
			titleTV.setText(item.msgtitle);
			titleTV.setTag(item);
			contentTV.setText(item.msgcontent);
			contentTV.setVisibility(View.GONE);
			dateTV.setText(item.msgtime);
			if ("1".equals(item.read)) {
				iconImg.setBackgroundResource(R.drawable.my_msg_read);
			} else {
				iconImg.setBackgroundResource(R.drawable.my_msg_unread);
			}
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MsgBean item = (MsgBean) ViewHolder.get(view, R.id.my_msg_name)
				.getTag();
		TextView contentTV = (TextView) view.findViewById(R.id.my_msg_content);
		ImageView iconImg = (ImageView) view.findViewById(R.id.my_msg_img);
		TextView dateTV = (TextView) view.findViewById(R.id.my_msg_date);

		if (contentTV.getVisibility() == View.VISIBLE) {
			contentTV.setVisibility(View.GONE);
		} else {
			contentTV.setVisibility(View.VISIBLE);
			iconImg.setBackgroundResource(R.drawable.my_msg_read);

			if ("0".equals(item.read)) {
				item.setRead("1");

				update(item);
				msgSQLiteDatabase.insertOrUpdate(item);
				// on the "all" tab the message type decides which counter drops
				int type = current;
				if (current == 0) {
					try {
						type = Integer.parseInt(item.msgtype);
					} catch (Exception e) {

					}
				}
				switch (type) {
				case 1:
					note--;
					setTabNum(mNoteView);
					break;
				case 2:
					reply--;
					setTabNum(mReplyView);
					break;
				case 4:
					update--;
					setTabNum(mUpdateView);
					break;

				default:
					setData(current);
					break;
				}

			}
		}
	}

	private void loadMsg(boolean showToast) {

		ActivateInfos activateInfos = ActivateInfosDao.getInstance()
				.getMyActivateInfos(MessageActivity.this);

		NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
		task.execute("http://messages.example/clientInterface/pmController/getMessageInfo.do",
				"userId=" + activateInfos.getUserid());

		task.setResponceLintener(new ResponceLintener() {

			@Override
			public void onSuccess(String result) {
				MsgListBean msg = JsonTool.toBean(result, MsgListBean.class);
				if (msg == null || msg.status == null) {
					Toast.makeText(MessageActivity.this, "暂无数据！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if ("1".equals(msg.status) && msg.data != null && msg.data.size() > 0) {
					for (MsgListBean.MessageBean item : msg.data) {
						MsgBean note = new MsgBean();
						note.msgcontent = item.msg;
						note.msgtime = item.dateline;
						note.msgtitle = item.title;
						note.msgpid = item.pid;
						note.msgtype = item.source;
						note.read = item.isnew ? "0" : "1";

						msgSQLiteDatabase.insertOrUpdate(note);
					}
					setData(current);
				} else {
					Toast.makeText(MessageActivity.this, "暂无数据！",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(String errorMsg) {
				LogTag.i(errorMsg);
			}
		});
	}

	private void update(MsgBean msg) {
		ActivateInfos activateInfos = ActivateInfosDao.getInstance()
				.getMyActivateInfos(MessageActivity.this);

		NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
		task.execute("http://messages.example/clientInterface/pmController/getReadMessage.do",
				"userId=" + activateInfos.getUserid(), "id=" + msg.msgpid);

		task.setResponceLintener(new ResponceLintener() {

			@Override
			public void onSuccess(String result) {
				StatusBean status = JsonTool.toBean(result, StatusBean.class);
				// the reply to the read-state update is not acted on
				if (status != null) {
					"1".equals(status.status);
				}
			}

			@Override
			public void onError(String errorMsg) {
				LogTag.i(errorMsg);
			}
		});
	}

	private void del(MsgBean msg) {
		ActivateInfos activateInfos = ActivateInfosDao.getInstance()
				.getMyActivateInfos(MessageActivity.this);

		NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
		task.execute("http://messages.example/clientInterface/pmController/deleteSingleMessage.do",
				"userId=" + activateInfos.getUserid(), "ids=" + msg.msgpid);

		task.setResponceLintener(new ResponceLintener() {

			@Override
			public void onSuccess(String result) {
				StatusBean status = JsonTool.toBean(result, StatusBean.class);
				if (status != null && "1".equals(status.status)) {
					setData(current);
				}
			}

			@Override
			public void onError(String errorMsg) {
				LogTag.i(errorMsg);
			}
		});
	}

	private void setMsgNotice() {
		Intent mIntent = new Intent();
		mIntent.putExtra("showMsg", false);
		// 设置Intent Action属性
		mIntent.setAction("com.galvovex.action.newmsg");
		// 发送广播
		sendBroadcast(mIntent);
	}

}
