/*
 * Shows a voting plugin as a FrameLayout placed and sized by the statistic's bound box, with a
 * panel of vote-item checkboxes and a result panel. initialize must run before onRender: it stores
 * the statistic, builds the animation, sizes the voteResult flags to the item count and inflates
 * vote_layout, and onRender then adds one CheckBox per item with a font size shrunk to fit.
 * voteResult mirrors the checkbox states by index, and the vote and view-result buttons are
 * enabled only while some flag is true. HttpAccessTask turns the flags into a digit string and
 * then swaps the main panel for a VoteHistogramView. destroy resets the view for another render,
 * while releaseResources drops views and references.
 */
package com.galvovex.dps.view.plugins.voting;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.voting.VoteContent;
import com.galvovex.cebx.internal.domain.plugin.voting.VotingStatistic;
import com.galvovex.cebx.internal.utils.TypeConverter;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.ButtonOnClickListener;
import com.galvovex.dps.view.plugins.common.PluginView;
import com.galvovex.dps.view.userbehavior.HttpManager;
import com.galvovex.dps.view.userbehavior.StatsBehavior;

import java.util.ArrayList;

import org.json.JSONException;

public class VotingView extends FrameLayout implements PluginView<VotingStatistic> {
	private final String TAG = "VotingView";
	private VotingStatistic mVotingStatistic;
	private View mLayout;
	private AnimationPair mAnimationPair;
	private LinearLayout mVoteItemLayout;
	private Button mBtnVoteGo;
	private Button mBtnViewResult;
	private RelativeLayout votingMainLayout;
	private RelativeLayout votingResultLayout;
	private Button mBtnBack;
	private CheckBox[] mCheckBox;
	private boolean[] voteResult;
	private boolean isMultiCheck;
	private VoteHistogramView voteHistogramView;

	/**
	 * Each checkbox gets id RES_ID_BASE + index, so the listener recovers the index by
	 * subtraction; id 1002 maps to voteResult[2].
	 */
	private static int RES_ID_BASE = 1000;
	private Context mContext;

	public VotingView(Context activity) {
		super(activity);
		this.mContext = activity;
	}

	/**
	 * The statistic is stored first because setLayout and findVoteLayoutViews read its bound box.
	 * The flag array gets one slot per vote item before any checkbox exists.
	 */
	public void initialize(VotingStatistic statistic) {
		mVotingStatistic = statistic;
		mAnimationPair = AnimationUtil.getAnimationPair( mVotingStatistic.getPluginAnimations()
				, mVotingStatistic.getPageWidth(), mVotingStatistic.getPageHeight());
		setLayout(mVotingStatistic.getBoundBox());
		isMultiCheck = statistic.isMultiCheck();
		voteResult = new boolean[statistic.getVoteContents().size()];
		initViews();
	}

	public void initViews() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the XML root's layout params are not applied, so the view is added
		// with explicit FILL_PARENT params.
		mLayout = inflater.inflate(R.layout.vote_layout, null);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		addView(mLayout, layoutParam);
		findVoteLayoutViews();
	}

	private void findVoteLayoutViews() {
		votingMainLayout = (RelativeLayout) mLayout.findViewById(R.id.votingMainLayout);
		votingResultLayout = (RelativeLayout) mLayout.findViewById(R.id.votingResultLayout);
		mVoteItemLayout = (LinearLayout) mLayout.findViewById(R.id.vote_item_layout);
		mBtnBack = (Button) mLayout.findViewById(R.id.view_back);
		mBtnViewResult = (Button) mLayout.findViewById(R.id.view_result);
		mBtnVoteGo = (Button) mLayout.findViewById(R.id.vote_go);
		
		
		// The radio group is 85% of the box width, so this branch runs below a box width of about
		// 141. For a 120x300 box the group is 102 wide and each button becomes 51x30 (half the
		// width, 10% of the height) with 10px side margins.
		if (getRadioGroupWidth() < 120f) {
			int btnWidth = (int) (getRadioGroupWidth() / 2);
			int btnHeight = (int) (mVotingStatistic.getBoundBox().getHeight()*0.2/2);
			LinearLayout.LayoutParams btnLayoutParam1 = new LinearLayout.LayoutParams(btnWidth, btnHeight);
			btnLayoutParam1.leftMargin = 10;
			btnLayoutParam1.rightMargin = 10;
			mBtnBack.setLayoutParams(btnLayoutParam1);
			mBtnViewResult.setLayoutParams(btnLayoutParam1);
			mBtnVoteGo.setLayoutParams(btnLayoutParam1);
		}

		// Both buttons start disabled and are enabled by the checkbox listener once any flag is
		// true.
		mBtnVoteGo.setEnabled(false);
		mBtnViewResult.setEnabled(false);
		mBtnViewResult.setOnClickListener(onClickListener);
		mBtnVoteGo.setOnClickListener(onClickListener);
		mBtnBack.setOnClickListener(onClickListener);

		// The item area is 85% of the box width and 80% of its height, with margins of 5% left,
		// 10% right and 20% bottom; a 400x500 box gives 340x400 with margins 20, 40 and 100.
		int width = (int) getRadioGroupWidth();
		int height = (int) getRadioGroupHeight();
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(width, height);
		layoutParam.leftMargin = (int) (mVotingStatistic.getBoundBox().getWidth()*0.05);
		layoutParam.rightMargin = (int) (mVotingStatistic.getBoundBox().getWidth()*0.1);
		layoutParam.bottomMargin = (int) (mVotingStatistic.getBoundBox().getHeight()*0.2);
		mVoteItemLayout.setLayoutParams(layoutParam);
	}
	
	/**
	 * Needs initialize to have run, because it fills mVoteItemLayout and indexes voteResult. The
	 * statistic's size is transformed and then reduced by getVoteFontSize until the items fit.
	 */
	public void onRender() {
		initVotingMainView(mVotingStatistic.getVoteContents(),
				getVoteFontSize(AndroidUtils.transform(mVotingStatistic.getFontSize()), mVotingStatistic.getFontColor()),
				mVotingStatistic.getFontColor(), isMultiCheck);
	}

	/**
	 * Returns the view to its initial state: main panel shown, checkboxes removed, flags cleared
	 * and histogram disposed, so onRender can build the items again. Any exception, including one
	 * from fields already nulled by releaseResources, is caught and printed.
	 */
	public void destroy() {
		final View view = this.getView();
		view.clearAnimation();
		
		try{
			votingMainLayout.setVisibility(View.VISIBLE);
			votingResultLayout.setVisibility(View.GONE);
			if(mCheckBox!=null){
				for(CheckBox cb: mCheckBox){
					cb.destroyDrawingCache();
				}
				mCheckBox = null;
			}
			for(int i=0; i<voteResult.length; i++) voteResult[i] = false;
			
			if(mVoteItemLayout!=null){
				mVoteItemLayout.removeAllViews();
				mVoteItemLayout.destroyDrawingCache();
			}
			if((votingResultLayout!=null)&&(voteHistogramView!=null)){
				voteHistogramView.destoryView();
				voteHistogramView = null;
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	
	/**
	 * Positions this view inside its FrameLayout parent by the box's size and its left and top
	 * margins.
	 */
	private void setLayout(Box box) {
		FrameLayout.LayoutParams lllp = new FrameLayout.LayoutParams(box.getWidth(), box.getHeight(), Gravity.LEFT);
		lllp.leftMargin = box.getLeftMargin();
		lllp.topMargin = box.getTopMargin();
		this.setLayoutParams(lllp);
	}
	
	/**
	 * 构建界面View
	 * 
	 * @param content
	 * @param fontSize
	 * @param fontColor
	 * @param isMultiCheck
	 */
	private void initVotingMainView(ArrayList<VoteContent> content,
			int fontSize, int fontColor, boolean isMultiCheck) {

		// Each checkbox is twice the gap height tall with weight 1; a 400px group with 4 items
		// gives a gap of 50 and checkboxes 100 high. Text size is in pixels, so the fitted font
		// size is used unchanged.
		mCheckBox = new CheckBox[content.size()];
		for (int j = 0; j < content.size(); j++) {
			mCheckBox[j] = new CheckBox(mContext);
			mCheckBox[j].setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			mCheckBox[j].setText(content.get(j).getVoteItem());
			mCheckBox[j].setTextColor(fontColor);
			mCheckBox[j].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			mCheckBox[j].setChecked(false);
			mCheckBox[j].setButtonDrawable(R.drawable.radiobutton);
			mCheckBox[j].setMaxWidth((int)getRadioGroupWidth());
			mCheckBox[j].setMaxLines(2);
			LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
					(int) getRadioGroupWidth(), (int)getGapHeight()*2);
			layoutParam.gravity = Gravity.CENTER_VERTICAL;
			layoutParam.weight = 1;
			mCheckBox[j].setId(RES_ID_BASE + j);

			mCheckBox[j]
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							// In single-check mode the previously checked box is cleared first.
							// Its setChecked(false) call fires this listener again with isChecked
							// false, which clears that flag. The current box's flag is still false
							// at this point, so it is not cleared.
							if (isChecked) {
								if (!isMultiCheck) {
									clearPreviousCheck();
								}
							}
							voteResult[buttonView.getId() - RES_ID_BASE] = isChecked;

							// The buttons are recomputed after every change, so unchecking the
							// last box disables them again.
							if (isBtnVoteGoEnbale()) {
								mBtnVoteGo.setEnabled(true);
								mBtnViewResult.setEnabled(true);
							} else {
								mBtnVoteGo.setEnabled(false);
								mBtnViewResult.setEnabled(false);
							}
						}
					});
			mVoteItemLayout.addView(mCheckBox[j], new LinearLayout.LayoutParams(layoutParam));
		}
	}

	/**
	 * Stops at the first true flag, which is enough in single-check mode where at most one flag is
	 * true.
	 */
	protected void clearPreviousCheck() {
		for (int i = 0; i < voteResult.length; i++) {
			if (voteResult[i]) {
				mCheckBox[i].setChecked(false);
				voteResult[i] = false;
				break;
			}
		}
	}

	/**
	 * Returns false for an empty flag array.
	 */
	private boolean isBtnVoteGoEnbale() {
		for (int i = 0; i < voteResult.length; i++) {
			if (voteResult[i]) {
				return true;
			}
		}
		return false;
	}

	/** 进行投票操作
	 * */
	ButtonOnClickListener onClickListener = new ButtonOnClickListener() {
		// Each click first records behavior type 15 with the plugin id, then dispatches on the
		// clicked view's id.
		@Override
		public void onClick(View v) {
			//进行点击事件的行为采集
			int behaviorType=15;
			readPluginInfo( behaviorType,null,mVotingStatistic.getId());
			int id = v.getId();
			if (id == R.id.vote_go) {
				showNoInternetDialog();
			} else if (id == R.id.view_result) {
				showNoVoteResultDialog();
			} else if (id == R.id.view_back) {
				// The histogram is disposed so the next result view builds a new one, and then the
				// panels swap back.
				if((votingResultLayout!=null)&&(voteHistogramView!=null)){
					voteHistogramView.destoryView();
					voteHistogramView = null;
				}
				votingResultLayout.setVisibility(View.GONE);
				votingMainLayout.setVisibility(View.VISIBLE);
			}
		}
	};

	/** 
	 * 内测版本，提示无法投票
	 */
	protected void showNoInternetDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("内测版本，无法进行投票。");
		builder.setPositiveButton("确定返回", null);
		builder.create().show();
	}
	
	/** 
	 * 显示无统计结果
	 */
	protected void showNoVoteResultDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("内测版本，无法查看投票结果。");
		builder.setPositiveButton("确定返回", null);
		builder.create().show();
	}

	/** 
	 * 投票结束提示信息
	 */
	protected void showVoteExpiredDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("投票已截止");
		builder.setPositiveButton("确定返回", null);
		builder.create().show();
	}

	private float getRadioGroupHeight() {
		return (float) (mVotingStatistic.getBoundBox().getHeight() * 0.8);
	}

	private float getRadioGroupWidth() {
		return (float) (mVotingStatistic.getBoundBox().getWidth() * 0.85);
	}

	/**
	 * Half the radio group height divided by the item count; 400px with 4 items gives 50. With no
	 * items the float division gives infinity.
	 */
	private float getGapHeight() {
		return getRadioGroupHeight() / mVotingStatistic.getVoteContents().size() / 2;
	}
	
	/** 重置投票内容
	 * */
	protected void clearVoteContent() {
		// setChecked(false) fires each listener, which clears the flags and disables the buttons;
		// the second loop clears the flags again directly.
		for (CheckBox cb : mCheckBox) {
			cb.setChecked(false);
		}

		for (int i = 0; i < voteResult.length; i++) {
			voteResult[i] = false;
		}
	}

	/** 上传数据服务器
	 * @throws JSONException 
	 * */
	protected String inteRactWithServer(String voteContent) throws JSONException {
		// Returns the HttpManager response, or null when it throws JSONException.
		HttpManager manager = new HttpManager(formatStasBehavior(voteContent));
		String recMsg = null;
		try {
			recMsg = manager.getResponseData();
		} catch (JSONException e) {
			recMsg = null;
			e.printStackTrace();
		}

		return recMsg;
	}

	/**结果展示
	 * @throws JSONException */
	private void analysicResponseData(String recMsg) throws JSONException {
		// recMsg is not read; an empty string is passed on.
		formatHistogramView("");
	}

	private void formatHistogramView(String recMsg) {
		
		// INVISIBLE keeps the main panel's space in the layout while the result panel is shown
		// over it.
		votingMainLayout.setVisibility(View.INVISIBLE);
		votingResultLayout.setVisibility(View.VISIBLE);

		ArrayList<VoteContent> voteContents = mVotingStatistic.getVoteContents();
		int[] voteRatio =  getRandomRatio(voteContents.size());
		// The histogram gets the full box width and 85% of its height.
		voteHistogramView = new VoteHistogramView(mContext, voteContents, voteRatio, 
				mVotingStatistic.getBoundBox().getWidth(), (float)(mVotingStatistic.getBoundBox().getHeight()*0.85),
				mVotingStatistic.getVoteResultStyle());
		votingResultLayout.addView(voteHistogramView);
	}
	
	private int[] getRandomRatio(int length){
		int[] ratio = new int[length];
		for(int i=0; i<length; i++){
			// Each ratio is an independent integer from 0 to 99; they are not scaled to sum to
			// 100.
			ratio[i] = (int) (Math.random() * 100);
		}
		return ratio;
	}

	/**格式化业务数据 
	 * */
	protected StatsBehavior formatStasBehavior(String values) {
		// Every field is set from a constant; the values argument is not read.
		StatsBehavior st = new StatsBehavior();
		st.setMagGuid("3698a2ba48ae4b31a3f0fd230bdc66e2");
		st.setVoteUid("");
		st.setVotingId(53);
		st.setUserId("200");
		st.setVoting("0000000100");
		
		return st;
	}

	/**格式化投票内容**/
	private String formatVotingContent() {
		// One digit per item in item order; flags [false, true, false] give "010".
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < voteResult.length; k++) {
			if (voteResult[k]) {//含有的值都标记为true,那么就是1
				sb.append("1");
			} else {
				sb.append("0");
			}
		}
		return sb.toString();
	}

	/**格式化本次票数百分比**/
	private int[] formatVoteRatio(String recMsg) {
		// Splits on commas and parses each part with TypeConverter, so "30,70" gives [30, 70].
		String[] tempRatio = recMsg.split(",");
		int[] voteRatio = new int[tempRatio.length];
		for (int m = 0; m < tempRatio.length; m++) {
			voteRatio[m] = TypeConverter.parseInt(tempRatio[m]);
		}
		
		return voteRatio;
	}

	@Override
	public void playAnimation() {
		// Runs the pair built in initialize on this view; destroy clears it through getView.
		mAnimationPair.startAnimation(VotingView.this);	
	}
	
	@Override
	public void releaseResources() {
		
		// Children are removed first, then each held view drops its drawing cache and its
		// reference. The statistic and context are cleared too, so onRender and destroy no longer
		// have their data afterwards.
		this.removeAllViews();
		this.detachAllViewsFromParent();
		if(mBtnViewResult!=null){
			mBtnViewResult.destroyDrawingCache();
			mBtnViewResult = null;
		}
		if(mVoteItemLayout!=null){
			mVoteItemLayout.removeAllViews();
			mVoteItemLayout.destroyDrawingCache();
			mVoteItemLayout = null;
		}
		if(mCheckBox!=null){
			for(CheckBox cb: mCheckBox){
				cb.destroyDrawingCache();
			}
			mCheckBox = null;
		}
		if(mBtnVoteGo!=null){
			mBtnVoteGo.destroyDrawingCache();
			mBtnVoteGo = null;
		}

		if(mBtnViewResult!=null){
			mBtnViewResult.destroyDrawingCache();
			mBtnViewResult = null;
		}
        if(mBtnBack!= null){
        	mBtnBack.destroyDrawingCache();
        	mBtnBack = null;
        }
        if(voteResult!=null){
        	voteResult = null;
        }
        onClickListener = null;
        if(votingMainLayout!=null){
			votingMainLayout.removeAllViews();
			votingMainLayout.destroyDrawingCache();
			votingMainLayout = null;
		}
		if(votingResultLayout!=null){
			if(voteHistogramView!=null){
				voteHistogramView.destoryView();
				voteHistogramView = null;
			}
			votingResultLayout.removeAllViews();
			votingResultLayout.destroyDrawingCache();
			votingResultLayout = null;
		}
		if(mLayout!=null){
			mLayout.destroyDrawingCache();
			mLayout = null;
		}
		if(voteResult!=null){
			voteResult = null;
		}

		mVotingStatistic = null;
		mContext = null;

		this.destroyDrawingCache();
	}
	
	private int computerTextSize() {
		// Integer division of the box width; 360 gives 30.
		return mVotingStatistic.getBoundBox().getWidth() / 12;
	}

	class HttpAccessTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			// The digit string is parsed as a number so an all-unchecked string like "000" reads
			// as 0 and skips the server call; "010" reads as 10 and makes it. The string is
			// returned unless the call throws JSONException, which returns null.
			String values = formatVotingContent();
			double votingDetail = TypeConverter.parseDouble(values);
			if (votingDetail != 0) {
				try {
					inteRactWithServer(values);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
			return values;
		}

		// Runs on the UI thread after doInBackground finishes
		@Override
		protected void onPostExecute(String result) {
			try {
				// Shows the histogram, then unchecks every box, which also disables both buttons
				// through the listeners.
				analysicResponseData(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			clearVoteContent();
			super.onPostExecute(result);
		}

	}

	public int getVoteFontSize(int fontSize, int fontColor) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(fontSize);
		paint.setColor(fontColor);

		int length=0;
		int temp;
		float tao=1.1f;
		for(int i = 0; i < mVotingStatistic.getVoteContents().size(); i++){
			// Estimates the lines an item needs as its text width times 1.1 over the group width,
			// rounded up: with a 340px group, 500px of text gives 1.62 and 2 lines, and 100px
			// gives 0.32, which rounds to 0 and is then raised to 1.
			float preLength=paint.measureText(mVotingStatistic.getVoteContents().get(i).getVoteItem())*tao/getRadioGroupWidth();
			temp=Math.round(preLength);
			if(preLength>temp)temp++;
			length+=temp;
		}
		Paint.FontMetrics fm = paint.getFontMetrics();
		int space = 20;
		double normalFontHeight = fm.descent - fm.ascent;
		double paddingSize=2;
		// The total line count shares the group height after a 20px gap per line; a 400px group
		// with 4 lines gives (400 - 80) / 4 = 80px per item.
		int itemHeight=(int)(getRadioGroupHeight()-length*space)/length;
		// The size shrinks by 1px per call until the font height plus 2px padding fits one item,
		// or the size reaches 1px.
		// Shrinking also reduces the line count, so each try is measured again.
		if(fontSize > 1 && Math.ceil(normalFontHeight)+paddingSize > itemHeight){
			return getVoteFontSize(--fontSize, fontColor);
		}
		else{
			return fontSize;
		}
	}

	/**
	 * Returns this view, which destroy uses to clear the animation started by playAnimation.
	 */
	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
	
	}

}
