/*
 * Full-screen search dialog with a query box and a result list. When the keyboard's search action
 * is pressed with non-empty text, it stores the keyword and asks EpubActivity to clear old results
 * and search again. Results come back through setSearchData, which creates the adapter on first
 * use and passes the stored keyword for highlighting. Tapping a row dismisses the dialog and jumps
 * to the page held in that row's ViewHolder.
 */
package org.oblefen.menu;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.core.EpubActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;

import java.util.Vector;

public class EpubSearchView {

	private Context mContext;
	private Dialog mDialog;
	private EpubSearchAdapter mEpubSearchAdapter;
	private ListView mLvResult;
	private Vector<EpubSearchEntity> mSearchResultList;
	private String mKeyWord;


	private RelativeLayout mRlContent;

	private ImageView mIvReutrn;
	private TextView mTvCancel;
	private EditText mEtSearch;

	public EpubSearchView(View parent, Context context) {

		this.mContext = context;
		AndroidUtils.getScreenWidthAndHeight(context);
		initliaze();
	}

	private void initliaze() {

		View contentView = LayoutInflater.from(mContext).inflate(R.layout.epub_search, null);
		mRlContent = (RelativeLayout) contentView.findViewById(R.id.rl_content);
		mIvReutrn = (ImageView) contentView.findViewById(R.id.iv_topmenu_left_image);

		mTvCancel = (TextView) contentView.findViewById(R.id.tv_topmenu_right);
		mEtSearch = (EditText) contentView.findViewById(R.id.et_topmenu_search);
		mLvResult = (ListView) contentView.findViewById(R.id.lv_result);

		// The transparent selector hides the list's default press highlight.
		mLvResult.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mLvResult.setOnItemClickListener(mItemClicklistener);
		mTvCancel.setOnClickListener(mClickListener);
		mIvReutrn.setOnClickListener(mClickListener);
		mEtSearch.setOnEditorActionListener(editorActionListener);
		// The dialog uses the customdialog style, fills the screen and closes on a touch outside.
		mDialog = new Dialog(mContext, R.style.customdialog);
		mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mDialog.setFeatureDrawableAlpha(0, 0);
		mDialog.setCanceledOnTouchOutside(true);

		mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 清除全屏标志
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// With the fullscreen flag cleared, the status bar shows, tinted #3c3c3c to match the
		// results background.
		StatusBarUtil.setColor(mDialog.getWindow(), Color.parseColor("#3c3c3c"), 1);


		mDialog.setContentView(contentView);

	}

	public void show() {
		if (mDialog != null)
			mDialog.show();
	}

	public void dismiss() {
		if (mDialog != null)
			mDialog.dismiss();
	}

	/**
	 * Both the return icon and cancel only dismiss the dialog. The current results and keyword
	 * stay in place.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.iv_topmenu_left_image) {
				dismiss();
			} else if (id == R.id.tv_topmenu_right) {
				dismiss();
			}
		}
	};


	public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {


		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent evente) {

			// Only the search action is handled. Returning false leaves the default editor
			// handling in place.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				mEtSearch.clearFocus();
				String keyWord = mEtSearch.getText().toString();
				if (!StringUtil.isEmpty(keyWord)) {
					mRlContent.setBackgroundColor(Color.parseColor("#3c3c3c"));


					// The keyword is stored before the search starts, so the results that arrive
					// later are highlighted with this query.
					mKeyWord = keyWord;
					((EpubActivity) mContext).clearSearchData();//清空上次搜索数据
					((EpubActivity) mContext).searchAllText(keyWord);

				}


			}
			return false;
		}
	};

	AdapterView.OnItemClickListener mItemClicklistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

			dismiss();
			// Each row view must carry the ViewHolder tag set by EpubSearchAdapter.getView. Its
			// pageNum is the page obtained from getPageNum.
			EpubSearchAdapter.ViewHolder holder = (EpubSearchAdapter.ViewHolder) view.getTag();
			((EpubActivity) mContext).gotoBookPage(holder.pageNum);
		}
	};


	/**
	 * The adapter is built and attached on the first result set; later calls reuse it with the
	 * latest keyword.
	 */
	public synchronized void setSearchData(Vector<EpubSearchEntity> resultList) {
		if (mEpubSearchAdapter == null) {
			mEpubSearchAdapter = new EpubSearchAdapter(mContext);
			mLvResult.setAdapter(mEpubSearchAdapter);
		}

		mEpubSearchAdapter.setData(resultList, mKeyWord);

	}
}
