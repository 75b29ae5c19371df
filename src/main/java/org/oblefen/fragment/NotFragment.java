/*
 * Shows the current user's notes for the open book as a list, and jumps the reader to a note's
 * page when a row is tapped. refrish starts a background task that reads the user and book ids
 * from shared preferences and loads notes from the local note database. It merges consecutive rows
 * with the same creation time into one entry in noteList, then hands that list to the adapter on
 * the main thread. For each row the adapter highlights the note text inside its surrounding
 * paragraph. It also computes a book-wide page number from the stored horizontal offset and the
 * page counts of earlier resources, and looks up the chapter title for that page.
 */
package org.oblefen.fragment;

import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvovex.dps.core.EpubActivity;
import com.galvovex.dps.founderreader.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.oblefen.MainActivity;
import org.oblefen.db.NoteRecord;
import org.oblefen.db.NoteRecordSQLiteDatabase;
import org.oblefen.epub.ContentsState;

public class NotFragment extends Fragment implements MenuFragment {
	private EpubNotesAdapter mEpubNotesAdapter;
	/**
	 * Filled by getNotes on the background thread and copied into the adapter by setData, so the
	 * adapter never reads this list directly.
	 */
	private List<NoteRecord> noteList=new ArrayList<>();
	/**
	 * Reads the page number that getView cached in the tapped row's ViewHolder and passes it as a
	 * string to the activity's jump with type 2; the bookmark list uses 1.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			// 传递不同标记 jumpType,不同界面跳转
			((EpubActivity) getActivity()).jump(null, viewHolder.pageNum + "", 2);
		}
	};
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView listView = new ListView(container.getContext());
		listView.setDivider(null);
		mEpubNotesAdapter = new EpubNotesAdapter(container.getContext());
		listView.setOnItemClickListener(listener);
		listView.setAdapter(mEpubNotesAdapter);
		listView.setBackgroundColor(Color.WHITE);
		listView.setCacheColorHint(0);
		// Loading starts before the view is returned, and the adapter stays empty until the task's
		// onPostExecute runs.
		refrish();
		return listView;
	}


	/**
	 * Runs inside doInBackground. Rows are expected to arrive so that pieces of one note with the
	 * same createtime are adjacent, and each such run becomes one clone whose HtContent is the
	 * run's contents joined in order. Example: times A, A, B give two entries, a clone of the
	 * second A row holding both A contents, then a clone of the B row.
	 */
	private void getNotes(){
		noteList.clear();
		SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
		String userId=mSharedPreferences.getString("user_id",null);
		String bookId=mSharedPreferences.getString("bookID",null);
		NoteRecordSQLiteDatabase noteDB = new NoteRecordSQLiteDatabase(getActivity());
		// A null result leaves noteList empty; ids missing from preferences are passed on as null.
		List<NoteRecord> note = noteDB.getAllNotes(userId,bookId);
		if (note != null) {
			String nodeContent = "";
			for (int i = 0; i < note.size(); i++) {
				if (i == 0) {
					nodeContent = note.get(i).getHtContent();
					// A single row is emitted here because the branch that flushes the final run
					// is never reached when the size is 1.
					if (note.size() == 1) {
						NoteRecord noteRecord = note.get(i).clone();
						noteRecord.setHtContent(nodeContent);
						noteList.add(noteRecord);
					}
				} else {
					String createtime = note.get(i).getCreatetime();
					if (TextUtils.equals(createtime, note.get(i - 1).getCreatetime()))
						nodeContent = nodeContent + note.get(i).getHtContent();
					else {
						// Cloning row i-1, the last row of the finished run, leaves the database
						// rows untouched and takes every other field from that row.
						NoteRecord noteRecord = note.get(i - 1).clone();
						noteRecord.setHtContent(nodeContent);
						noteList.add(noteRecord);
						nodeContent = note.get(i).getHtContent();
					}
					
					// Flushes the run containing the last row, whether that row just started a new
					// run or extended the previous one.
					if(i==note.size()-1){
						NoteRecord noteRecord = note.get(i).clone();
						noteRecord.setHtContent(nodeContent);
						noteList.add(noteRecord);					
					}
				}
			}
 
		}
	}

	/**
	 * Maps a highlight class string to a hex color for BackgroundColorSpan; null or any unlisted
	 * class falls back to the same gold as yellow.
	 */
	public String getColor(String cls) {
		String color = "#FFD700";
		if (cls != null) {
			if (cls.equals("highlight red1"))
				color = "#FF0000";
			else if (cls.equals("highlight gray1"))
				color = "#DA70D6";
			else if (cls.equals("highlight pink1"))
				color = "#EEA9B8";
			else if (cls.equals("highlight blue1"))
				color = "#B6D1D3";
			else if (cls.equals("highlight green1"))
				color = "#E3EDCD";
			else if (cls.equals("highlight yellow1"))
				color = "#FFD700";
		}
		return color;
	}
	/**
	 * 根据笔记获取笔记页码
	 * @param noteRecord
	 * @return
	 */
	public int getPageNum(NoteRecord noteRecord) {
		// The page inside the note's resource is the ceiling of its offset over the WebView width,
		// using the landscape or portrait offset to match the current orientation; the pages of
		// every resource before it in ContentsState are then added. Example: offset 2500 and width
		// 1000 give 2 with remainder 500, so page 3 plus the earlier pages. A missing or blank
		// offset returns 0 and skips the chapter sum.
		int pageNums = 0;
		float left = 0;
		boolean landscape = judgeTheORIENTATION();
		int width = MainActivity.getWebViewWidth();
		Log.i("NotFragment", "[getPageNum] width=" + width);
		if (landscape) {
			if(noteRecord.getLandLeft() == null || noteRecord.getLandLeft().trim().isEmpty()){
				return 0;
			}
			left = Float.parseFloat(noteRecord.getLandLeft());
		} else {
			if(noteRecord.getPortLeft() == null || noteRecord.getPortLeft().trim().isEmpty()){
				return 0;
			}
			left = Float.parseFloat(noteRecord.getPortLeft());
		}
		int totalPage = (int)(left/width);
		// The remainder is truncated to int, so an offset less than one pixel past a page boundary
		// does not add a page.
		int remain = (int) (left%width);
		Log.i("NotFragment", "[getPageNum] remain: "+remain);
		if(remain > 0){
			totalPage++;
		}
		Log.i("NotFragment", "[getPageNum] totalPage: "+totalPage);
		ContentsState contentsState = MainActivity.getBookContentsState();
		int position = contentsState.find(Uri.parse(noteRecord.getUri()));
		Log.i("NotFragment", "[getPageNum] uri "+noteRecord.getUri());
		Log.i("NotFragment", "[getPageNum] pageNum "+totalPage);
		Log.i("NotFragment", "[getPageNum] pageIndex"+position);
		//求出该书前n页之和.
		for (int i = 0; i < position; i++) {
			Uri uri = contentsState.getResourceUri(i);
			int cnt = contentsState.getPageCount(landscape, uri, MainActivity.mCurFontSize,MainActivity.mCurLineHeight);
			Log.i("NotFragment", "[getPageNum] cnt["+i+"]="+cnt);
			pageNums += cnt;
		}
		Log.i("NotFragment", "[getPageNum] book page num "+pageNums+totalPage);
		pageNums += totalPage;
		
		return pageNums;
	}
	/**
	 * judgeTheORIENTATION: 判断是水平屏还是垂直屏
	 * 
	 * @return boolean
	 */
	public boolean judgeTheORIENTATION() {
		// An undefined orientation counts as landscape, as does any value other than portrait.
		int orientation;
		orientation = this.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_UNDEFINED) {
			return true;
		}
		return orientation != Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Stored on each row view as its tag; getView sets pageNum and the click listener reads it
	 * back.
	 */
	private static class ViewHolder {
		public TextView title;
		public TextView date;
		public TextView page_num;
		public TextView content;
		public TextView notbook;
		public int pageNum;
	}
	@Override
	public void refrish() {
		// A new AsyncTask is created for each refresh because one instance can execute only once.
		GetNotesDataTask mGetNotesDataTask=new GetNotesDataTask();
		mGetNotesDataTask.execute();
	}
	
	/**
	 * Keeps its own copy of the notes, so changes to noteList reach the ListView only when setData
	 * is called again.
	 */
	private class EpubNotesAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<NoteRecord> notes=new ArrayList<>();

		public EpubNotesAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public void setData(List<NoteRecord> noteRecords) {
			notes.clear();
			if (noteRecords != null && noteRecords.size() > 0) {
				notes.addAll(noteRecords);
			}
			// Called even for an empty list so that rows from an earlier load are cleared.
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (notes != null) {
				return notes.size();
			} else {
				return 0;
			}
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
			Log.i("notes","oncrate position "+position);
			ViewHolder holder;
			// Recycled row views keep their ViewHolder as tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.epub_notes_list_item,
						null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.page_num = (TextView) convertView
						.findViewById(R.id.page_num);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);
				holder.notbook=(TextView)convertView.findViewById(R.id.notbook);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The note text is searched for in its paragraph and given the class color. If it is
			// not found, start is -1 and no span is set, but end is still derived from start for
			// the trimming below.
			SpannableStringBuilder style = new SpannableStringBuilder(notes.get(
					position).getHtParContent());
			int start = notes.get(position).getHtParContent()
					.indexOf(notes.get(position).getHtContent());
			int end = start + notes.get(position).getHtContent().length();
			if (start > -1) {
				String color = getColor(notes.get(position).getCls());
				style.setSpan(new BackgroundColorSpan(Color.parseColor(color)),
						start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的背景颜色
			}

			// If fewer than ten characters follow the note, the last two characters of the
			// paragraph are dropped; otherwise the text is cut six characters past the note and
			// "..." is appended. Example: a 100-character paragraph with the note at 20 to 30
			// gives 40 ≤ 100, so characters 0 to 35 plus "..." remain.
			if (end + 10 > style.length())
				style = (SpannableStringBuilder) style.delete(style.length() - 2
						, style.length());
			else
				style = (SpannableStringBuilder) style
						.delete(end + 6, style.length()).append("...");

			NoteRecord record = notes.get(position);
			holder.content.setText(style);
			holder.pageNum = getPageNum(notes.get(position));
			holder.page_num.setText(holder.pageNum + "");              //holder.page_num设置页码
			  holder.notbook.setText(notes.get(position).getMark());
	          Log.i("notes","mark: " + notes.get(position).getMark());
			SimpleDateFormat timeformat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// Createtime is read as epoch milliseconds; null or empty formats time 0 in the device
			// time zone.
			long time = 0l;
			if (notes.get(position).getCreatetime() != null
					&& !notes.get(position).getCreatetime().equals(""))
				time = Long.parseLong(notes.get(position).getCreatetime());
			String sTime = null;
			sTime = timeformat.format(new Date(time)).toString();
			Log.i("notes","time " + sTime);
			holder.date.setText(sTime);
			System.out.println("==================8888888888888888888888===99===========");
			// The title is looked up by the page computed above, so it follows any change in
			// getPageNum.
			String chaptertitile=((EpubActivity)getActivity()).getChapterTitle(holder.pageNum);
			System.out.println("==================8888888888888888888888==============" + chaptertitile);
			holder.title.setText(chaptertitile);
			return convertView;
		}

	}

	// 查询笔记的任务
	class GetNotesDataTask extends
			AsyncTask<String, Integer, String> {
		/**
		 * Clears the list on the main thread before getNotes runs; the string result is unused,
		 * and the list itself is delivered in onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			noteList.clear();
		}

		@Override
		protected String doInBackground(String... strings) {
			getNotes();
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			mEpubNotesAdapter.setData(noteList);
		}

	}

}
