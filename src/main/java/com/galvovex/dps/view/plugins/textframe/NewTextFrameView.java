/*
 * Displays a page text frame and lets the reader fill it by handwriting or keyboard, chosen by the
 * frame's input mode string. initialize sizes and places the layout from the bound box, sets its
 * background and reads the book and user ids from shared preferences. It then looks up the stored
 * record for this frame and either loads it into an ITextFrame or shows a logo or click target
 * that opens the frame. At most one ITextFrame is created, lazily, and it is reused after that.
 * destroy saves through it, and the frame views call back into getNewRecord and readPluginInfo.
 */
package com.galvovex.dps.view.plugins.textframe;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.textframe.TextFrame;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.ComparatorByCreateTime;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;
import com.galvovex.dps.view.plugins.common.PluginView;
import com.galvovex.dps.view.plugins.common.ViewUtils;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class NewTextFrameView extends PluginFrameLayout implements PluginView<TextFrame> {

	private static final String TAG = "TextFrameView";
	/**
	 * These are compared with TextFrame.getInputMode. Any other mode, including null, creates no
	 * frame view and opens nothing.
	 */
	private static final String HANDINPUTFRAME = "HANDWRITING";
	private static final String KEYINPUTFRAME = "KEYBOARD";

	private TextFrame mTextFrame;
	private Box mBox;

	private String mBookId;
	private String mUserId;
	private EducationRecord mRecord;
	private ImageView mImgLogo;

	private AnimationPair mAnimationPair;
	private Context mContext;

	/**
	 * Opens the frame on the first click, then detaches itself from the clicked view so it fires
	 * only once.
	 */
	private OnClickListener onClickViewWithOutLogoListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// 打开文本框
			openTextFrame();
			v.setOnClickListener(null);
		}
	};
	/**
	 * Created by the first open or init call for the frame's mode and never replaced afterwards.
	 */
	private ITextFrame mFrameView;

	public NewTextFrameView(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void initialize(TextFrame textframe) {
		this.mTextFrame = textframe;
		// With a null frame nothing is set up, so mBox, the ids and mFrameView stay null.
		if (mTextFrame != null) {
			initCommon();
			initDataAndLogo();
			// init animation;
			initAnimation();
		}

	}

	private void initAnimation() {
		mAnimationPair = AnimationUtil.getAnimationPair(mTextFrame.getPluginAnimations(), mTextFrame.getPageWidth(), mTextFrame.getPageHeight());
	}

	private void initCommon() {
		mBox = mTextFrame.getBoundBox();
		if (mBox != null) {
			setLayout(mBox);
		}

		// init background
		Bitmap bitmap = getBackgroundBitmap(mTextFrame.getInputBgPath());
		BitmapDrawable bgDrawable = new BitmapDrawable(bitmap);
		setBackgroundDrawable(bgDrawable);

		// init intent information
		SharedPreferences shre = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		// Missing preferences fall back to placeholder ids. Those ids then key the record lookup
		// and any new record.
		mBookId = shre.getString("bookID", "UnknowTextBook");
		mUserId = shre.getString("user_id", "UnknowUser");

		// This runs before initDataAndLogo loads the stored record. The frame view is created here
		// with a null record, and initData later reuses that same instance.
		openTextFrame();
	}

	private void initDataAndLogo() {
		// 获取文本框类型。
		final boolean hasData = initData(mTextFrame.getInputMode());
		// Without stored data, the user must tap to open the frame: on the logo when its file
		// exists, otherwise anywhere on this layout.
		if (!hasData) {
			// 判断logo是否存在
			String logoLoc = mTextFrame.getLogoLoc();
			if (logoLoc != null) {
				final File file = new File(logoLoc);
				if (file.isFile() && file.exists()) {
					initLogo();
				} else {
					// logo文件不存在或者打不开
					setOnClickListener(onClickViewWithOutLogoListener);
				}
			} else {
				// logo不存在
				setOnClickListener(onClickViewWithOutLogoListener);
			}
		} else {
			// 如果已经存在数据。
			if (mFrameView != null) {
				// With stored data, the open listener goes on the frame view's inner view instead
				// of this layout.
				mFrameView.setOnClickListener(onClickViewWithOutLogoListener);
			}
		}
	}

	private void initLogo() {

		String logoLoc = mTextFrame.getLogoLoc();
		String logoPos = mTextFrame.getLogoPos();

		mImgLogo = new ImageView(mContext);
		final String path = logoLoc;
		AndroidUtils.enDeCryption(path);

		mImgLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		BitmapUtils.loadBitmapByPx(mImgLogo, path);

		LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		params.gravity = ViewUtils.getLogoLocation(logoPos);
		mImgLogo.setLayoutParams(params);

		mImgLogo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开文本框
				openTextFrame();
				// The logo is hidden rather than removed, so it stays in the layout as GONE.
				mImgLogo.setVisibility(GONE);
			}
		});

		addView(mImgLogo);
	}

	protected void openTextFrame() {
		String inputMode = mTextFrame.getInputMode();
		if (inputMode != null && inputMode.equals(HANDINPUTFRAME)) {
			openHandWrite(mRecord);
		} else if (inputMode != null && inputMode.equals(KEYINPUTFRAME)) {
			openInputType(mRecord);
		}
	}

	private void openInputType(EducationRecord record) {
		if (mFrameView == null) {
			mFrameView = new KeyBoradView(mContext, this);
		}
		mFrameView.open(record);
	}

	private void openHandWrite(EducationRecord mRecord) {
		if (mFrameView == null) {
			mFrameView = new HandWriteView(mContext, this);
		}
		mFrameView.open(mRecord);
	}

	private boolean initData(String inputType) {
		// Records are keyed by user id, book id and the frame id as a string.
		mRecord = getEducationRecord(mUserId, mBookId, mTextFrame.getId() + "");
		if (mRecord == null) {
			return false;
		}
		if (inputType != null && inputType.equals(HANDINPUTFRAME)) {
			initHandWriteData(mRecord);
			return true;
		} else if (inputType != null && inputType.equals(KEYINPUTFRAME)) {
			initInputTypeData(mRecord);
			return true;
		} else {
			return false;
		}
	}

	private void initInputTypeData(EducationRecord mRecord) {
		if (mFrameView == null) {
			mFrameView = new KeyBoradView(mContext, this);
		}
		mFrameView.init(mRecord);
	}

	private void initHandWriteData(EducationRecord mRecord) {
		if (mFrameView == null) {
			mFrameView = new HandWriteView(mContext, this);
		}
		// open runs before init here, so the handwriting view holds its record before the preview
		// is drawn. The keyboard path calls only init.
		mFrameView.open(mRecord);
		mFrameView.init(mRecord);
	}

	private EducationRecord getEducationRecord(String mUserId, String mBookId, String id) {
		IEducationRecordDao dao = new EducationRecordDao(mContext);

		try {
			List<EducationRecord> records = dao.getEducationRecordByID(mUserId, mBookId, id);
			if (records == null) {
				return null;
			}

			final int size = records.size();
			// keep only the first record
			if (size > 1) {
				// sort by createTime
				Collections.sort(records, new ComparatorByCreateTime());
				// delete extra
				for (int i = 1; i < size; i++) {
					records.get(i).setRecordType(EducationRecordUtil.ANNOTATION_TYPE);
					EducationRecordManager.delete(mContext, records.get(i));
				}
			}

			if (size == 0) {
				return null;
			}
			return records.get(0);
		} catch (Exception e) {
			return null;
		} finally {
			dao.close();
		}
	}

	@Override
	public void destroy() {
		// 执行动画的清理工作
		clearAnimation();
		if (mFrameView != null) {
			// save runs before onDestroy. Both frame views write on a new thread, so destroy can
			// return before the data is stored.
			mFrameView.save();
			mFrameView.onDestroy();
		}
	}

	@Override
	public void playAnimation() {
		// 执行动画；
		if (mAnimationPair != null) {
			mAnimationPair.startAnimation(this);
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onRender() {

	}

	@Override
	public void releaseResources() {
		// release resources
		if (mFrameView != null) {
			mFrameView.releaseResource();
		}

	}

	/**
	 * 设置服务所显示的位置
	 * 
	 * @param box
	 */
	private void setLayout(Box box) {

		// Size and margins come straight from the box, measured from the top-left corner of the
		// parent.
		LayoutParams params = new FrameLayout.LayoutParams(box.getWidth(), box.getHeight(), Gravity.LEFT);
		params.leftMargin = box.getLeftMargin();
		params.topMargin = box.getTopMargin();
		setLayoutParams(params);
		setPadding(0, 0, 0, 0);
	}

	/**
	 * 加载背景图片
	 * 
	 * @param path
	 * @return
	 */
	private Bitmap getBackgroundBitmap(String path) {
		AndroidUtils.enDeCryption(path);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			LogTag.i(TAG, "加载文本框的背景图片出错！");
		}
		// A missing or undecodable file falls back to the bundled default image, so the background
		// is never left unset.
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.defaultpageimage);
		}
		return bitmap;
	}

	/**
	 * Each call makes a distinct record with a random UUID id. Meta is set only when the frame has
	 * a bound box. Meta is "top,left", e.g. top 120 and left 40 give "120,40".
	 */
	EducationRecord getNewRecord(int recordType) {
		EducationRecord record = new EducationRecord();
		record.setBookId(mBookId);
		record.setUserId(mUserId);
		record.setId(new StringBuilder().append(UUID.randomUUID()).toString());
		record.setExfcId(mTextFrame.getId() + "");
		record.setFilePath(null);
		if (mBox != null) {
			record.setMeta(mBox.getTopMargin() + "," + mBox.getLeftMargin());
		}
		record.setName("图文框");
		record.setPageNum(mTextFrame.getPageIndex());
		// Callers here pass 22 from the handwriting view and 6 from the keyboard view.
		record.setRecordType(recordType);
		record.setTimeCreated(System.currentTimeMillis());
		record.setShareState(0);
		return record;
	}

	@Override
	public View getView() {
		return this;
	}
}
