/*
 * Shows messages from the local message database grouped by category, with unread badges on three
 * category tabs, and keeps read and delete state in step with a server. onCreate looks up the tab
 * views in initTitle before its first setData call, because setData updates the badges through
 * those views. onResume then calls loadMsg, which writes server messages into the database and
 * rebuilds the lists through setData. setData reloads from the database, splits messages by
 * msgtype, counts unread ones and hands the list chosen by current to the adapter. Tapping a row
 * expands it and marks it read; a long press offers deletion.
 */
package com.galvovex.dps.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.GKBaseAdapter;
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

public class MessageListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	/**
	 * Holds every message read from the database; the three lists below are subsets of it split by
	 * msgtype and are rebuilt on each setData call.
	 */
	private List<MsgBean> itemLists = new ArrayList<MsgBean>();
	
	private List<MsgBean> replyLists = new ArrayList<MsgBean>();
	
	private List<MsgBean> updateLists = new ArrayList<MsgBean>();
	
	private List<MsgBean> noteLists = new ArrayList<MsgBean>();
	
	private ListView mListView;
	private MessageListAdapter mAdapter;	
	private View mReplyView;    //反馈回复
    private View mUpdateView;   //资源更新
    private View mNoteView;     //系统公告
    private View mMsgView;      //分类栏
    /**
     * Category on screen: 0 all, 1 notices, 2 replies, 4 updates, matching the switch in setData.
     */
    private int current;
    /**
     * This and the next two fields are unread counts per category; setData recomputes them and
     * onItemClick decrements them.
     */
    private int reply;
    private int update;
    private int note;
	
	private MsgSQLiteDatabase msgSQLiteDatabase;    //数据库
	
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	/**
	 * The showItem value travels in the "type" extra that onCreate reads into current.
	 */
	public static void startActivity(Context context,int showItem){  
        Intent intent = new Intent(context, MessageListActivity.class);  
        intent.putExtra("type", showItem);
        context.startActivity(intent);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_activity);
		
		mListView = ((ListView)findViewById(R.id.my_message_list));
		mMsgView = this.findViewById(R.id.my_msg_type);	
		mMsgView.setVisibility(View.GONE);
		mListView.setOnItemLongClickListener(this);
		mListView.setOnItemClickListener(this);
		mAdapter = new MessageListAdapter(this);
		
		   // The database must exist before setData, which reads from it.
		   msgSQLiteDatabase=new MsgSQLiteDatabase(this);
				
        // This must run before setData, because setTabNum dereferences the tab views that
        // initTitle looks up.
        initTitle();
		
        // Without the extra, the reply category (2) is shown.
        current =  getIntent().getIntExtra("type", 2);
		setData(current);
		mListView.setAdapter(mAdapter);
	}
	
	private void setData(int showItem){
		// The list is reloaded on every call so inserts and deletes made elsewhere become visible.
		itemLists = msgSQLiteDatabase.getMsgList();
		replyLists = new ArrayList<MsgBean>();
		updateLists = new ArrayList<MsgBean>();
		noteLists = new ArrayList<MsgBean>();
		// The counters are reset before recounting; otherwise repeated calls would add up.
		// Example: two notices, one with read "0", leave note at 1.
		reply = 0;
		update = 0;
		note = 0;
		    	 
		    // Messages whose msgtype is not 1, 2 or 4 stay only in itemLists, so they appear only
		    // when showItem is 0.
		    for(MsgBean bean:itemLists){
		    	if("1".equals(bean.msgtype)){
	    			noteLists.add(bean);
	    			if("0".equals(bean.read)){
	    				note++;
	    			}
	    		}else if("2".equals(bean.msgtype)){
	    			replyLists.add(bean);
	    			if("0".equals(bean.read)){
	    				reply++;
	    			}
	    		}else if("4".equals(bean.msgtype)){
	    			updateLists.add(bean);
	    			if("0".equals(bean.read)){
	    				update++;
	    			}
	    		}
		    }
		    // Each list is sorted by MsgBean's own ordering.
		    Collections.sort(itemLists);
		    Collections.sort(replyLists);
		    Collections.sort(updateLists);
		    Collections.sort(noteLists);
		    // The badges are refreshed only after the counts are final.
		    setTabNum(mNoteView);
		    setTabNum(mReplyView);
		    setTabNum(mUpdateView);
		    
		    // Each case gives the adapter its list, retitles the header and shows a no-data toast
		    // when that list is empty. Any other value leaves the adapter on its previous list.
		    switch (showItem) {
			case 4:
				mAdapter.setItemLists(updateLists);
				((TextView)findViewById(R.id.my_title)).setText("资源更新");
				if(updateLists.size()==0){
					Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				mAdapter.setItemLists(replyLists);
				((TextView)findViewById(R.id.my_title)).setText("反馈回复");
				if(replyLists.size()==0){
					Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				mAdapter.setItemLists(noteLists);
				((TextView)findViewById(R.id.my_title)).setText("系统公告");
				if(noteLists.size()==0){
					Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 0:
				mAdapter.setItemLists(itemLists);
				((TextView)findViewById(R.id.my_title)).setText("消息中心");
				if(itemLists.size()==0){
					Toast.makeText(this, "暂无数据！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
	}
	
	private void initTitle(){	
		findViewById(R.id.return_icon).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// All three tabs reuse the same child ids for icon, title and badge. The tab's own id
		// decides which counter setTabNum reads.
		mReplyView = this.findViewById(R.id.my_msg_reply);
		mReplyView.setOnClickListener(this);
		mReplyView.findViewById(R.id.my_notice_image).setBackgroundResource(R.drawable.my_msg_reply);
		((TextView)mReplyView.findViewById(R.id.my_notice_title)).setText("反馈回复");
		// During onCreate the counters are still 0 here, so the badges start hidden until setData
		// runs.
		setTabNum(mReplyView);
		
		mUpdateView = this.findViewById(R.id.my_msg_update);
		mUpdateView.setOnClickListener(this);
		mUpdateView.findViewById(R.id.my_notice_image).setBackgroundResource(R.drawable.my_msg_update);
		((TextView)mUpdateView.findViewById(R.id.my_notice_title)).setText("资源更新");
		setTabNum(mUpdateView);
		
		mNoteView = this.findViewById(R.id.my_msg_note);
		mNoteView.setOnClickListener(this);
		mNoteView.findViewById(R.id.my_notice_image).setBackgroundResource(R.drawable.my_msg_note);
		((TextView)mNoteView.findViewById(R.id.my_notice_title)).setText("系统公告");
		setTabNum(mNoteView);
		
		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.my_title_bg), 1);
		((RelativeLayout)findViewById(R.id.my_msg_title)).setBackgroundColor(this.getResources().getColor(R.color.my_title_bg));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadMsg(true);
	}
	
	private void setTabNum(View tab){
		TextView mNum = (TextView)tab.findViewById(R.id.my_notice_num);
		View mImage = tab.findViewById(R.id.my_notice_num_image);
		
		// A view with any other id falls through with 0, which hides its badge.
		int msgNum =0;
		if(tab.getId() == R.id.my_msg_reply){
			msgNum = reply;
		}else if(tab.getId() == R.id.my_msg_update){
			msgNum = update;
		}else if(tab.getId() == R.id.my_msg_note){
			msgNum = note;
		}

		// Counts from 1 to 99 are shown as digits, 0 or less hides the badge, and 100 or more
		// shows an ellipsis. Example: 5 shows "5" and 150 shows "···".
		if(msgNum>0 && msgNum<100){
			mImage.setVisibility(View.VISIBLE);
			mNum.setVisibility(View.VISIBLE);
			mNum.setText(msgNum+"");
		}else if(msgNum<1){
			mImage.setVisibility(View.GONE);
			mNum.setVisibility(View.GONE);
		}else if(msgNum>99){
			mImage.setVisibility(View.VISIBLE);
			mNum.setVisibility(View.VISIBLE);
			mNum.setText("···");
		}		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
		// The MsgBean comes from the tag that the adapter's getView puts on the title view.
		final MsgBean msg = (MsgBean)com.galvovex.dps.main.adapter.ViewHolder.get(view, R.id.my_msg_name).getTag();
		showDialog(msg);
		return false;
	}

	private void showDialog(final MsgBean msg){
		// The dialog offers a single delete item; cancel only closes it.
		new AlertDialog(this).builder()
        .setTitle("消息操作").setTvGravity(Gravity.CENTER)
        .setItem1("删除", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                    delMsg(msg);
			}
		}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
			}
		}).show();
	}
	
	protected void delMsg(MsgBean msg) {
		// The local row is removed first. The on-screen list is rebuilt only after the server
		// confirms the delete in del.
		msgSQLiteDatabase.deleteMsg(String.valueOf(msg.id));  //数据库删除	
		
		// itemLists is replaced here, but the adapter keeps its old list until setData runs.
		itemLists =msgSQLiteDatabase.getMsgList();	
		
		del(msg);
	}
	
	@Override
	public void onClick(View v) {
		// Each tab sets current to its category code and rebuilds the lists and badges.
		int id = v.getId();
		if(id == R.id.my_msg_reply){
			current = 2;
			setData(current);
		}else if(id == R.id.my_msg_update){
			current = 4;
			setData(current);
		}else if(id == R.id.my_msg_note){
			current = 1;
			setData(current);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		MsgBean msg = (MsgBean)com.galvovex.dps.main.adapter.ViewHolder.get(view, R.id.my_msg_name).getTag();
		TextView content = (TextView)view.findViewById(R.id.my_msg_content);
		ImageView imgView =(ImageView)view.findViewById(R.id.my_msg_img);
		TextView dateView =(TextView)view.findViewById(R.id.my_msg_date);
		
		// Tapping toggles the content; collapsing a row leaves its read state unchanged.
		if(content.getVisibility() == View.VISIBLE){
				content.setVisibility(View.GONE);
		}else{
			content.setVisibility(View.VISIBLE);
			imgView.setBackgroundResource(R.drawable.my_msg_read);              //已读
			//修改已读状态
			if("0".equals(msg.read)){
				msg.setRead("1");
				update(msg);
				msgSQLiteDatabase.insertOrUpdate(msg);                          //修改数据库
				// In the all view (0), the category is taken from msgtype. Example: msgtype "4"
				// decrements update. If parsing fails, show stays 0 and the default case calls
				// setData to recount everything.
				int show = current;
				if(current == 0){
					try {
						show = Integer.parseInt(msg.msgtype);
					} catch (Exception e) {
					}
				}				
				switch (show) {
				case 4:
					update--;
					setTabNum(mUpdateView);
					break;
				case 2:
					reply--;
					setTabNum(mReplyView);
					break;
				case 1:
					note--;
					setTabNum(mNoteView);
					break;
				default:
					setData(current);
					break;
				}
			}				
		}
	}
	
	/**
	 * The current user's id is posted to the server. On status "1" with non-empty data, each item
	 * is saved to the database and the lists are rebuilt.
	 */
	private void loadMsg(final boolean isrefresr) {
		ActivateInfosDao activateInfosDao = ActivateInfosDao.getInstance();
		ActivateInfos infos = activateInfosDao.getMyActivateInfos(MessageListActivity.this);
		
		NetworkTask networkTask = new HttpClientNetworkTask(
				NetworkTask.POST);
		networkTask
				.execute(
						"http://app.example/clientInterface/pmController/getMessageInfo.do",
						"userId="
								+ infos.getUserid());
		networkTask
				.setResponceLintener(new NetworkTask.ResponceLintener() {

					@Override
					public void onSuccess(String result) {

						MsgListBean backBean = JsonTool.toBean(result, MsgListBean.class);
						
						if("1".equals(backBean.status) && backBean.data!=null && backBean.data.size()>0){
							MsgBean msg;
							for(MsgListBean.MessageBean item:backBean.data){
								msg = new MsgBean();
								msg.setMsgcontent(item.msg);
								msg.setMsgtime(item.dateline);
								msg.setMsgtitle(item.title);
								msg.setMsgpid(item.pid);
								msg.setMsgtype(item.source);
								// A server item flagged isnew is stored as unread "0"; any other
								// item is stored as read "1".
								msg.setRead(item.isnew?"0":"1");								
								msgSQLiteDatabase.insertOrUpdate(msg);                          //更新数据库
							}
							setData(current);
						}else{
							// This toast also appears when the status is "1" but data is null or
							// empty.
							Toast.makeText(MessageListActivity.this, "暂无数据！", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(String result) {
						LogTag.i(result);
					}
				});
	}
	
	/**
	 * Tells the server that the message with this msgpid was read; the parsed reply triggers no
	 * further action.
	 */
	private void update(MsgBean msg) {
		ActivateInfosDao activateInfosDao = ActivateInfosDao.getInstance();
		ActivateInfos infos = activateInfosDao.getMyActivateInfos(MessageListActivity.this);
		
		NetworkTask networkTask = new HttpClientNetworkTask(
				NetworkTask.POST);
		networkTask
				.execute(
						"http://app.example/clientInterface/pmController/getReadMessage.do",
						"userId="
								+ infos.getUserid(),
								"id="+msg.msgpid);
		networkTask
				.setResponceLintener(new NetworkTask.ResponceLintener() {

					@Override
					public void onSuccess(String result) {

						StatusBean backBean = JsonTool.toBean(result, StatusBean.class);
						
						"1".equals(backBean.status);
					}

					@Override
					public void onError(String result) {
						LogTag.i(result);
					}
				});
	}
	
	/**
	 * Asks the server to delete the message by its msgpid, sent as "ids". A status "1" reply
	 * refreshes the lists; errors are only logged.
	 */
	private void del(MsgBean msg) {
		ActivateInfosDao activateInfosDao = ActivateInfosDao.getInstance();
		ActivateInfos infos = activateInfosDao.getMyActivateInfos(MessageListActivity.this);
		
		NetworkTask networkTask = new HttpClientNetworkTask(
				NetworkTask.POST);
		networkTask
				.execute(
						"http://app.example/clientInterface/pmController/deleteSingleMessage.do",
						"userId="
								+ infos.getUserid(),
								"ids="+msg.msgpid);
		networkTask
				.setResponceLintener(new NetworkTask.ResponceLintener() {

					@Override
					public void onSuccess(String result) {

						StatusBean backBean = JsonTool.toBean(result, StatusBean.class);
						
						if("1".equals(backBean.status) ){
							setData(current);
						}
					}

					@Override
					public void onError(String result) {
						LogTag.i(result);
					}
				});
	}
	
	private void setMsgNotice(){
		Intent intent = new Intent();
		intent.putExtra("showMsg", false);
		intent.setAction("com.galvovex.action.newmsg");
		sendBroadcast(intent);
	}
	
	/**
	 * Builds one row per message and stores the MsgBean as the title view's tag, which both click
	 * handlers read back.
	 */
	private class MessageListAdapter extends GKBaseAdapter<MsgBean> {

		/**
		 * 设置头像基本参数
		 */
		private DisplayImageOptions options;
		
		public MessageListAdapter(Context mContext) {
			super();
			this.mContext = mContext;			
			options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.my_message_list_item, parent,false);
			}
			ImageView msgImg = com.galvovex.dps.main.adapter.ViewHolder.get(convertView, R.id.my_msg_img);
			TextView msgTitle = com.galvovex.dps.main.adapter.ViewHolder.get(convertView, R.id.my_msg_name);
			TextView msgContent = com.galvovex.dps.main.adapter.ViewHolder.get(convertView, R.id.my_msg_content);
			TextView msgDate = com.galvovex.dps.main.adapter.ViewHolder.get(convertView, R.id.my_msg_date);
			// mItemLists is the list most recently passed to setItemLists from setData.
			MsgBean msg = mItemLists.get(position);
			msgTitle.setText(msg.msgtitle);
			msgTitle.setTag(msg);
			msgContent.setText(msg.msgcontent);
			// Content is hidden on every bind, so a recycled row never keeps another message's
			// expanded state.
			msgContent.setVisibility(View.GONE);
			msgDate.setText(msg.msgtime);
			if("1".equals(msg.read)){
				msgImg.setBackgroundResource(R.drawable.my_msg_read);              //已读
			}else{
				msgImg.setBackgroundResource(R.drawable.my_msg_unread);              //未读
			}
			return convertView;
		}
	}
}
