/*
 * Supplies a list of EducationRecord entries to a list widget, one row per record. getView
 * inflates a row or reuses one whose holder is kept in its tag. It fills user name, page number,
 * creation time and duration from the record and its JSON meta. It then starts a background task
 * that reads the record's icon file under mUserId. Each task tags its ImageView with itself, so a
 * recycled row only shows the bitmap of its latest task.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批注视频Adapter类
 */
public  class AnnotationVideoAdapter extends BaseAdapter{
    
	
	private List<EducationRecord> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	private String mUserId;	
	
	public AnnotationVideoAdapter(Context context,List<EducationRecord> arr, String userId){
		mList = arr;
	    mUserId = userId;
	    mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		
	}
	
	public void setList(List<EducationRecord> arr){
		mList = arr;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty; getItem has no such check.
		if(mList!=null)
			return mList.size();
		return 0;
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	//异步加载图片
	class AsyncLoadImage extends AsyncTask<Object, Object, Void>{

		@Override
		protected Void doInBackground(Object... params) {
			// Parameters arrive as (ImageView, Integer position) from getView; the record is
			// looked up again in mList, so that position must still be valid.
			ImageView imageView = (ImageView) params[0];
			int position = (Integer) params[1];
			
			Bitmap bitmap = FileHandlerUtil.readFile(EducationRecordUtil.getFileName(mUserId,mList.get(position).getId(), "recordIcon.png"), 0);
			
			// A missing icon file yields a blank 200x160 ARGB bitmap, so the row still gets an
			// image.
			if(bitmap == null)
			    bitmap = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
			
			publishProgress(imageView, bitmap);
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Object... values) {
			ImageView imageView = (ImageView) values[0];
			Bitmap bitmap = (Bitmap) values[1];
			
			// Drops the result when the view has since been tagged by a newer task, as happens
			// when the row is recycled for another position.
			if (imageView.getTag() != this)
				return;
			imageView.setImageBitmap(bitmap);
			
		}
	}

	
	
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
		        MyView holder = new MyView();

				if (convertView == null) {
					convertView = mInflater
							.inflate(R.layout.bookrecord_annotationlistitem, null);
					
					holder.imageView = (ImageView) convertView.findViewById(R.id.bookrecord_annotationbitmap1);
					holder.createTime = (TextView) convertView.findViewById(R.id.bookrecord_annotationtime1);
					holder.pageNum = (TextView) convertView.findViewById(R.id.bookrecord_annotationpagenum1);
					holder.timeLength = (TextView)convertView.findViewById(R.id.bookrecord_ann_time);
					holder.layout_time1 = (LinearLayout) convertView.findViewById(R.id.bookrecord_layout_time1);
					holder.icon = (ImageView)convertView.findViewById(R.id.bookrecord_icon);
					holder.username = (TextView)convertView.findViewById(R.id.bookrecord_username1);
					
					convertView.setTag(holder);
				} else {
					holder = (MyView) convertView.getTag();
				}
				
				// Meta that is not valid JSON leaves jsonObject null and the user name null;
				// optString returns a default instead of throwing when the key is absent.
				String meta = mList.get(position).getMeta();
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(meta);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String userName = null;
				if(jsonObject !=null){
					userName = jsonObject.optString("userName");
				}
				
				
				holder.username.setText(userName);
				holder.icon.setBackgroundResource(R.drawable.bookrecord_video);
				holder.layout_time1.setVisibility(View.VISIBLE);
				holder.pageNum.setText(""+mList.get(position).getPageNum());
				holder.createTime.setText(EducationRecordUtil.formatTime(mList.get(position).getTimeCreated()));
				 
				// The meta is parsed again here; getString throws when timeLength is missing, and
				// the duration text is then left unchanged.
				try {
					JSONObject json = new JSONObject(mList.get(position).getMeta());
					String time = json.getString("timeLength");
					holder.timeLength.setText(time);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// The tag is set before execute so onProgressUpdate can compare it with the
				// running task.
				AsyncLoadImage task = new AsyncLoadImage();
				holder.imageView.setTag(task);
				task.execute(holder.imageView,position);
		        
			return convertView;
	
	    }

		class MyView {
			TextView pageNum;
			TextView createTime;
			TextView timeLength;
			ImageView imageView;
			LinearLayout layout_time1;
			TextView username;
			ImageView icon;
		}
	    
}
