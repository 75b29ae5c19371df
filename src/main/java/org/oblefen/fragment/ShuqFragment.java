/*
 * Lists the bookmarks of the open book and jumps to a bookmark's page when a row is tapped.
 * refrish takes the bookmark list from the activity's LoadingWebView and the table of contents
 * from the Book, then tells the adapter to redraw. It runs once after the activity is created and
 * again on every resume. Each row shows a book-wide page number computed from the bookmark's
 * horizontal offset plus the page counts of earlier resources, along with the bookmark text and
 * its date. Bookmarks that start a chapter also show the chapter title.
 */
package org.oblefen.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.StringUtil;

import java.util.ArrayList;

import org.oblefen.BookMarkEntity;
import org.oblefen.LoadingWebView;
import org.oblefen.MainActivity;
import org.oblefen.epub.Book;
import org.oblefen.epub.ContentsState;
import org.oblefen.epub.NavPoint;
import org.oblefen.epub.TableOfContents;

public class ShuqFragment extends Fragment implements MenuFragment {

	/**
	 * Read by getNavLabel and reloaded from the book on each refrish.
	 */
	private TableOfContents mToc;
	/**
	 * Shared with the adapter, which reads it directly; it stays null until a refrish finds a
	 * LoadingWebView.
	 */
	private ArrayList<BookMarkEntity> mBookMarkList;
	EpubBookmarkAdapter mEpubBookMarkAdapter;
	
	/**
	 * Uses the pageNum that getView cached and jump type 1, against 2 in the notes list.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			ViewHolder viewHolder = (ViewHolder) view.getTag();		
			// 传递不同标记 jumpType,不同界面跳转
			((EpubActivity) getActivity()).jump(null, viewHolder.pageNum + "", 1);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView listView = new ListView(container.getContext());
		listView.setDivider(null);
		mEpubBookMarkAdapter = new EpubBookmarkAdapter(container.getContext());
		listView.setOnItemClickListener(listener);
		listView.setAdapter(mEpubBookMarkAdapter);
		listView.setBackgroundColor(Color.WHITE);
		listView.setCacheColorHint(0);
		return listView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refrish();
	}

	@Override
	public void onResume() {
		super.onResume();
		refrish();
	}

	@Override
	public void refrish() {
		EpubActivity epubActivity = (EpubActivity) getActivity();
		Book book = epubActivity.getBook();
		LoadingWebView webView = epubActivity.getLoadingWebView();
		// Without a web view the previous bookmark list is kept, and the adapter is still
		// notified.
		if (webView != null) {
			mBookMarkList = webView.getAllBookMarks();
		}
		mToc = book.getTableOfContents();
		mEpubBookMarkAdapter.notifyDataSetChanged();
	}

	private class EpubBookmarkAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public EpubBookmarkAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list and an empty list both give zero rows.
			if (mBookMarkList != null && mBookMarkList.size() > 0) {
				return mBookMarkList.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return mBookMarkList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.shuqian_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.page = (TextView) convertView.findViewById(R.id.page_num);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Stored on the holder so the click listener can jump without recomputing the page.
			int pageNum = getPageNum(mBookMarkList.get(position));
			holder.pageNum = pageNum;
			//章节头的书签显示章节标题
			//根据pagenum值,分散去寻找章节名称
			BookMarkEntity entity = mBookMarkList.get(position);
			int chapterIndex = entity.getChapterIndex();	
			// Only bookmarks with chapter index 0 show the chapter title; the others are set
			// INVISIBLE, so the title still takes up its space in the row.
			if(chapterIndex == 0) {
				String chapterName=((EpubActivity) getActivity()).getChapterTitle(pageNum);
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(chapterName);
			}else {
				holder.title.setVisibility(View.INVISIBLE);
			}
			
			holder.page.setText(pageNum + ""); //设置页码
			String MyContent = mBookMarkList.get(position).getContent();
			// An empty bookmark text shows a fixed placeholder label instead.
			if(StringUtil.isEmpty(MyContent)){
				holder.content.setText("图片");
			}else{
				holder.content.setText(MyContent);               //设置书签内容
			}
			// A missing or non-numeric createtime throws while parsing and leaves the date blank
			// instead of failing the row.
			try{
				holder.date.setText(Formater.getTimeFormat1(Long.parseLong(mBookMarkList.get(position).getCreatetime())));
			}catch(Exception e){
				holder.date.setText("");
			}
			return convertView;
		}

	}

	private static class ViewHolder {
		public TextView title;
		public TextView date;
		public TextView page;
		public TextView time;
		public TextView content;
		public int pageNum;
	}

	
	/**
	 * Returns the navigation label for a resource URI, cut to 15 characters plus "..." when
	 * longer. A first pass accepts a point whose URI without its fragment matches and that has a
	 * content tag. If none is found, a second pass accepts a matching point of grade 1. An empty
	 * URI, an empty table of contents or no match all give "".
	 */
	public String getNavLabel(String uri) {
		if (StringUtil.isEmpty(uri))
			return "";
		if (mToc != null && mToc.size() > 0) {
			for (int i = 0; i < mToc.size(); i++) {
				NavPoint point = mToc.get(i);
				if (point.getContentWithoutTag().equals(Uri.parse(uri))&&point.getContentTag()!=null) {
					String title=point.getNavLabel();
					
					if (point.getNavLabel().length() > 15)
						title=point.getNavLabel().substring(0, 15)+"...";
					return title;
				}
			}
				String title="";
				if(title.isEmpty())
				{
					for (int i = 0; i < mToc.size(); i++) {
						NavPoint point = mToc.get(i);
						if (point.getContentWithoutTag().equals(Uri.parse(uri))&&point.getGrade()==1) {
							title=point.getNavLabel();
							
							if (point.getNavLabel().length() > 15)
								title=point.getNavLabel().substring(0, 15)+"...";
							return title;
						}
					}
					
				}
				
				return "";
		}

		return "";
	}
	/**
	 * 根据书签获取页码
	 * @param bookmark
	 * @return
	 */
	public int getPageNum(BookMarkEntity bookmark) {
		// Same scheme as the notes list: the ceiling of the offset over the WebView width gives
		// the page within the resource. Example: offset 500 and width 1000 give 0 with remainder
		// 500, so page 1. When the bookmark's resource URI is empty, the sum over earlier
		// resources is skipped and only that in-resource page is returned.
		int pageNums = 0;
		float left = 0;
		boolean landscape = judgeTheORIENTATION();
		int width = MainActivity.getWebViewWidth();
		Log.i("ShuqFragment", "[getPageNum] width="+width);
		left = Float.parseFloat(bookmark.getLeft());
		//当前页显示该书签的pageNum.
		int totalPage = (int)(left/width);
		int remain = (int) (left%width);
		Log.i("ShuqFragment", "[getPageNum] remain: "+remain);
		if(remain > 0){
			totalPage++;
		}
		Log.i("ShuqFragment", "[getPageNum] totalPage: "+totalPage);
		ContentsState contentsState = MainActivity.getBookContentsState();
		if (!StringUtil.isEmpty(bookmark.getResourceUri())) {
			int position = contentsState.find(Uri.parse(bookmark
					.getResourceUri()));
			//求出该书前n页之和.
			for (int i = 0; i < position; i++) {
				Uri uri = contentsState.getResourceUri(i);
				// Page counts follow the current orientation, font size and line height.
				int cnt = contentsState.getPageCount(landscape, uri, MainActivity.mCurFontSize,MainActivity.mCurLineHeight);
				Log.i("ShuqFragment", "[getPageNum] cnt["+i+"]="+cnt);
				pageNums += cnt;
			}
			Log.i("ShuqFragment", "[getPageNum] book page num "+pageNums+totalPage);
		} 
		pageNums += totalPage;
		return pageNums;
	}
	/**
	 * judgeTheORIENTATION: 判断是水平屏还是垂直屏
	 * 
	 * @return boolean
	 */
	public boolean judgeTheORIENTATION() {
		// An undefined orientation is treated as landscape, as is any value other than portrait.
		int orientation;
		orientation = this.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_UNDEFINED) {
			return true;
		}
		return orientation != Configuration.ORIENTATION_PORTRAIT;
	}
}
