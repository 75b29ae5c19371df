/*
 * Shows the notes saved for the current user and book as a list, and returns a chosen note's page
 * number to the caller. onCreate attaches an empty adapter and starts a background task. The task
 * runs getNotes, which reads database rows and merges neighbouring rows that share a creation time
 * into records in noteList, then passes noteList to the adapter on the UI thread. Each row shows
 * the paragraph with its highlight colored, the note text, the creation time and a page number
 * from getPageNum. Clicking a row puts that page number in the result under NOTE_EXTRA and
 * finishes.
 */
package org.oblefen;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.oblefen.db.NoteRecord;
import org.oblefen.db.NoteRecordSQLiteDatabase;
import org.oblefen.epub.ContentsState;

public class ListNotesActivity extends ListActivity {

	private EpubNotesAdapter mEpubNotesAdapter;
	private static final String TAG = "ListNotesActivity";
	/**
	 * Filled by getNotes on the background thread and read in onPostExecute; onDestroy sets it to
	 * null once the task has finished.
	 */
	private List<NoteRecord> noteList = new ArrayList<NoteRecord>();
	private GetNotesDataTask mGetNotesTask;

	/**
	 * Intent extra key for the clicked row's page number, sent as a string.
	 */
	public final static String NOTE_EXTRA = "NOTE_EXTRA";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// List all notes in the current book
		mEpubNotesAdapter = new EpubNotesAdapter(this);
		getListView().setAdapter(mEpubNotesAdapter);
		getListView().setBackgroundColor(Color.WHITE);
		getListView().setCacheColorHint(0);
		mGetNotesTask = new GetNotesDataTask();
		mGetNotesTask.execute();

	}

	/**
	 * Runs on the background thread. A run of rows with equal creation times becomes one record:
	 * the highlighted texts are joined in order, and the other fields are cloned from the run's
	 * last row. For example, rows with times A, A, B give two records: A holding both texts, then
	 * B. A null list leaves noteList unchanged, and an empty list adds nothing.
	 */
	private void getNotes() {
		// Either id is null if it was never stored in the "data" preferences.
		SharedPreferences settings = getSharedPreferences("data", Context.MODE_PRIVATE);
		String userID = settings.getString("user_id", null);
		String bookID = settings.getString("bookID", null);
		List<NoteRecord> list = new NoteRecordSQLiteDatabase(ListNotesActivity.this).getAllNotes(userID, bookID);
		if(list!=null){				
				 String content="";
				for(int i=0;i<list.size();i++){
					Log.i("notes", "List i: "+i+", "+list.get(i).getHtContent());
					Log.i("notes", "noteList i: "+i+", "+list.get(i).getCreatetime());
					//第一条数据
					if(i==0){
						content=list.get(i).getHtContent();
						//如果list中只有一条数据
						if(list.size()==1){
							NoteRecord record = list.get(i).clone();
							record.setHtContent(content);
							noteList.add(record);
						}
					}else {
						//如果相同
						if(TextUtils.equals(list.get(i).getCreatetime(), list.get(i-1).getCreatetime())){
							content = content+list.get(i).getHtContent();
						}else {
							//如果遇到不同的，那么放进list中
							NoteRecord record = list.get(i-1).clone();
							record.setHtContent(content);
							noteList.add(record);
							content=list.get(i).getHtContent();
						}
						//下面处理最后的一条数据
						if(i==list.size()-1){
							NoteRecord record = list.get(i).clone();
							record.setHtContent(content);
							noteList.add(record);
						}
					}
				
			 }
				
		}
	    if(noteList!=null){
			 for(int i=0;i<noteList.size();i++){
				 Log.i("notes", "noteList i: "+i+", "+noteList.get(i).getHtContent());
				 Log.i("notes", "noteList i: "+i+", "+noteList.get(i).getMark());
				 Log.i("notes", "noteList i: "+i+", "+noteList.get(i).getCls());
				 Log.i("notes", "noteList i: "+i+", "+noteList.get(i).getCreatetime());
				 Log.i("notes", "noteList i: "+i+", "+noteList.get(i).getHtColor());
				 Log.i("notes", "noteList i: "+i+", "+noteList.get(i).getHtParContent());
				 Log.i("notes", "noteList i: "+i+", "+noteList.get(i).getIndex());
			 }
		 }
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// With cancel(false) a running getNotes finishes, but onPostExecute is then skipped.
		mGetNotesTask.cancel(false);
		if (mGetNotesTask.getStatus() == AsyncTask.Status.FINISHED) {
			// The list is cleared only after the task has finished, so getNotes never adds to a
			// null list.
			noteList.clear();
			noteList = null;
		}
	}

	/**
	 * The String parameters and result are unused; the work is getNotes' effect on noteList.
	 */
	class GetNotesDataTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			getNotes();
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			if (noteList.size() == 0) {
				Toast.makeText(ListNotesActivity.this, "暂无数据",
						Toast.LENGTH_SHORT).show();
			}
			mEpubNotesAdapter.setData(noteList);
		}
	}

	/**
	 * Maps a note's highlight class to a hex string for Color.parseColor. A null or unknown class
	 * gives the same yellow as "highlight yellow1".
	 */
	public String getColor(String color) {

		String colorStr = "#FFD700";

		if (color != null) {
			if (color.equals("highlight red1")) {
				colorStr = "#FF0000";
			} else if (color.equals("highlight gray1")) {
				colorStr = "#DA70D6";
			} else if (color.equals("highlight pink1")) {
				colorStr = "#EEA9B8";
			} else if (color.equals("highlight blue1")) {
				colorStr = "#B6D1D3";
			} else if (color.equals("highlight green1")) {
				colorStr = "#E3EDCD";
			} else if (color.equals("highlight yellow1")) {
				colorStr = "#FFD700";
			}
			return colorStr;
		}
		return colorStr;
	}

	private class EpubNotesAdapter extends BaseAdapter {

		/**
		 * The adapter keeps its own list. setData copies the records into it, so later changes to
		 * noteList are not shown until setData runs again.
		 */
		private List<NoteRecord> notes;

		private LayoutInflater mInflater;

		public EpubNotesAdapter(Context c) {
			notes = new ArrayList<NoteRecord>();
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * A null or empty result clears the rows.
		 */
		public void setData(List<NoteRecord> result) {
			notes.clear();
			if (result != null && result.size() > 0)
				notes.addAll(result);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (notes != null)
				return notes.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			return notes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i("notes", "oncrate position " + position);
			final ViewHolder holder;
			View view = convertView;
			// A new row inflates the layout once and keeps its TextViews in a ViewHolder tag.
			// Recycled rows reuse that holder, and onListItemClick reads pageNum from it.
			if( view == null){
				view = mInflater.inflate(R.layout.epub_notes_list_item, null);
				holder = new ViewHolder();
				holder.noteContextTv = (TextView) view.findViewById(R.id.content);
				holder.noteContentTv = (TextView) view.findViewById(R.id.notbook);
				holder.pageNumTv = (TextView) view.findViewById(R.id.page_num);
				holder.CreateTimeTv = (TextView) view.findViewById(R.id.date);
				view.setTag(holder); 
			}else{
				holder = (ViewHolder) view.getTag();
			}
			

			SpannableStringBuilder style = new SpannableStringBuilder(notes
					.get(position).getHtParContent());
			// Finds the first match of the highlighted text in its paragraph; the span covers
			// [start, end).
			int start = notes.get(position).getHtParContent()
					.indexOf(notes.get(position).getHtContent());
			int end = start + notes.get(position).getHtContent().length();
			if (start > -1) {
				String color = getColor(notes.get(position).getCls());
				style.setSpan(
						new BackgroundColorSpan(Color.parseColor(color)),
						start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// With a paragraph of length 50 and a highlight ending at 20, 30 is not above 50, so
			// the first 26 characters are kept and "..." is added. With length 25, 30 is above 25,
			// so only the last two characters are dropped.
			if (end + 10 > style.length())
				style = style.delete(style.length() - 2, style.length());
			else {
				style = style.delete(end + 6, style.length());
				style.append("...");
			}

			holder.noteContextTv.setText(style);

			// The page number is also kept on the holder so a click can return it without
			// recomputing.
			holder.pageNum = getPageNum(notes.get(position));

			holder.pageNumTv.setText("" + holder.pageNum);

			holder.noteContentTv.setText(notes.get(position).getMark());
			Log.i("notes", "mark: "+notes.get(position).getMark());

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long time = 0;
			// createtime is read as epoch milliseconds; null or empty gives 0, the epoch itself,
			// shown in the device time zone.
			if (notes.get(position).getCreatetime() != null
					&& !notes.get(position).getCreatetime().equals(""))
				time = Long.parseLong(notes.get(position).getCreatetime());

			String mTime = sdf.format(new Date(time));
			Log.i("notes", "time "+mTime);
			holder.CreateTimeTv.setText(mTime);
			return view;
		}

	}

	/**
	 * Caches one row's views plus the page number last bound to it.
	 */
	static private class ViewHolder {
		public TextView noteContextTv;
		public TextView noteContentTv;
		public TextView pageNumTv;
		public TextView CreateTimeTv;
		public int pageNum;
	}

	@Override
	protected void onListItemClick(ListView l, android.view.View v,
			int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The page number comes from the clicked row's holder, so it is the value set at the row's
		// last bind.
		ViewHolder holder = (ViewHolder) v.getTag();
		Intent result = new Intent();
		result.putExtra(NOTE_EXTRA, String.valueOf(holder.pageNum));
		// When the activity is hosted inside another activity, the result goes to that parent
		// instead.
		if (getParent() == null) {
			setResult(RESULT_OK, result);
		} else {
			getParent().setResult(RESULT_OK, result);
		}
		finish();
	}

	/**
	 * Turns a note's stored horizontal offset into a page number for the whole book. It uses the
	 * landscape or portrait offset to match the current orientation, and returns 0 if that offset
	 * is missing. The page within the resource rounds up: with width 1000, offset 2500 gives 2 + 1
	 * = 3 and offset 2000 gives 2. It then adds the page counts of all resources before the note's
	 * uri, at the current font size and line height. Earlier counts of 5 and 7 plus 3 give 15.
	 */
	public int getPageNum(NoteRecord notes) {
		float idx = 0.0f;
		boolean isLandScape = judgeTheORIENTATION();
		int width = MainActivity.getWebViewWidth();

		Log.i(TAG, "[getPageNum] width=" + width);

		if (isLandScape) {
			if (notes.getLandLeft() == null || notes.getLandLeft().trim().equals(""))
				return 0;
			idx = Float.parseFloat(notes.getLandLeft());
		} else {
			if (notes.getPortLeft() == null || notes.getPortLeft().trim().equals(""))
				return 0;
			idx = Float.parseFloat(notes.getPortLeft());
		}
		int pageNum = (int) (idx / (float) width);
		// The remainder is truncated to int, so only a whole-pixel overflow adds a page.
		int remain = (int) (idx % (float) width);
		Log.i(TAG, "[getPageNum] remain: " + remain);

		if (remain > 0) {
			pageNum++;
		}
		Log.i(TAG, "[getPageNum] totalPage: " + pageNum);

		ContentsState state = MainActivity.getBookContentsState();
		int pageIndex = state.find(Uri.parse(notes.getUri()));
		Log.i(TAG, "[getPageNum] uri " + notes.getUri());
		Log.i(TAG, "[getPageNum] pageNum " + pageNum);
		Log.i(TAG, "[getPageNum] pageIndex" + pageIndex);
		int pageCount = 0;
		for (int i = 0; i < pageIndex; i++) {
			int cnt = state.getPageCount(isLandScape,
					state.getResourceUri(i),
					MainActivity.mCurFontSize,
					MainActivity.mCurLineHeight);
			Log.i(TAG, "[getPageNum] cnt[" + i + "]=" + cnt);
			pageCount += cnt;
		}
		Log.i(TAG, "[getPageNum] book page num " + pageCount + pageNum);

		return (pageCount + pageNum);
	}

	/**
	 * Only ORIENTATION_PORTRAIT returns false; every other value is treated as
	 * landscape.
	 */
	public boolean judgeTheORIENTATION() {
		int CurrentORIENTATION = ListNotesActivity.this.getResources()
				.getConfiguration().orientation;
		if (CurrentORIENTATION == Configuration.ORIENTATION_UNDEFINED) {
			return true;
		} else if (CurrentORIENTATION == Configuration.ORIENTATION_PORTRAIT) {
			return false;
		} else {
			return true;
		}
	}
}
