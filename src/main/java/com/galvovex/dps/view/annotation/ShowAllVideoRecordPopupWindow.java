/*
 * Lists the screen recordings saved for the annotation view's current book, user and page in a
 * popup under the play button and plays the one the user taps. The constructor builds the list and
 * popup once. Each show() reloads the records, sizes the list to at most three rows and opens the
 * popup; with no records it resets the play button and shows a toast instead. Tapping a row closes
 * the popup and passes that EducationRecord to AnnotationView.onPlay.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;

import java.util.List;

public class ShowAllVideoRecordPopupWindow {
    private final static int WIDTH = AndroidUtils.transform(240);
    /**
     * Margin around the list; TW_NUMBER covers the top and bottom margins together when the popup
     * height is set.
     */
    private final static int TEN_NUMBER = AndroidUtils.transform(10);
    private final static int TW_NUMBER = AndroidUtils.transform(20);
    private Context mContext;
    private ListView mVideoRecordListView;
    private AnnotationVideoAdapter mVideoRecordAdapter;
    private PopupWindow mRecordPopupWindow;
    private AnnotationView mAnnoView;
    private ButtonView mButtonView;

    public ShowAllVideoRecordPopupWindow(Context context, AnnotationView view,
                                         ButtonView buttonView) {
        mAnnoView = view;
        mContext = context;
        mButtonView = buttonView;
        initPopupWindow();
    }

    private void initDataAdapter() {
        if (mRecordPopupWindow != null && mRecordPopupWindow.isShowing()) {
            mRecordPopupWindow.dismiss();
        }
        // Starts with no list; show() supplies the records before each display.
        mVideoRecordAdapter = new AnnotationVideoAdapter(mContext, null,
                mAnnoView.getmUserId());
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.annotation_video_view, null);
        mVideoRecordListView = (ListView) layout
                .findViewById(R.id.annotation_video_list);
        mVideoRecordListView.setAdapter(mVideoRecordAdapter);
        mVideoRecordListView.setOnItemClickListener(onItemClickListener);

        // The popup is built only once, when none exists yet.
        if (mRecordPopupWindow == null) {
            mRecordPopupWindow = new PopupWindow(mContext);
            mRecordPopupWindow.setContentView(layout);
            mRecordPopupWindow.setWidth(WIDTH);
            mRecordPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mRecordPopupWindow.setOutsideTouchable(false);
            mRecordPopupWindow.setFocusable(true);
            mRecordPopupWindow.update();
        }
    }

    private void initPopupWindow() {
        initDataAdapter();
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dismisses first, then casts the tapped item to EducationRecord, which the adapter's
            // list holds.
            if (parent.getId() == R.id.annotation_video_list) {
                mRecordPopupWindow.dismiss();
                ListView videoListView = (ListView) parent;
                EducationRecord record = (EducationRecord) videoListView
                        .getItemAtPosition(position);
                mAnnoView.onPlay(record);
            }

        }
    };

    public void show() {
        // Fills the record returned by the manager with book, user and page, and uses it as the
        // filter for the page query.
        EducationRecord mRecord = EducationRecordManager.getRecordInstance(EducationRecordUtil.RECORD_SCREEN_TYPE);
        mRecord.setBookId(mAnnoView.getmBookId());
        mRecord.setUserId(mAnnoView.getmUserId());
        mRecord.setPageNum(mAnnoView.getmPage().getIndex());
        List<EducationRecord> list = EducationRecordManager
                .getEducationRecordInPage(mContext, mRecord);
        if (list != null && list.size() > 0) {
            mVideoRecordAdapter.setList(list);
            mVideoRecordAdapter.notifyDataSetChanged();
            // Builds and measures the first row unconstrained to learn one row's height, on the
            // assumption that every row is the same height.
            View listChild = mVideoRecordAdapter.getView(0, null, mVideoRecordListView);
            listChild.measure(0, 0);
            int size = listChild.getMeasuredHeight();
            int mShowItemNumber = 3;
            // Shows at most three rows; for a 60 px row, a 1 px divider and five records the
            // height is 3 * 60 + 3 * 1 = 183, and the popup gets 183 + TW_NUMBER.
            int height = size * (list.size() > mShowItemNumber ? mShowItemNumber : list.size()) + mVideoRecordListView.getDividerHeight() * (list.size() > mShowItemNumber ? mShowItemNumber : list.size());
            ViewGroup.LayoutParams layoutparams = mVideoRecordListView.getLayoutParams();
            layoutparams.height = height;
            mRecordPopupWindow.setHeight(height + TW_NUMBER);
            // The cast needs the list's layout params to be MarginLayoutParams, which its parent
            // in annotation_video_view decides.
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutparams;
            margin.setMargins(TEN_NUMBER, TEN_NUMBER, TEN_NUMBER, TEN_NUMBER);
            mVideoRecordListView.setLayoutParams(layoutparams);
            mRecordPopupWindow.showAsDropDown(mButtonView.getPlayBtn());
        } else {
            // With no records, the play button's normal image is restored and only the toast
            // appears.
            mButtonView.getPlayBtn().setBackgroundResource(
                    R.drawable.draw_play_below);
            Toast.makeText(mContext, "没有录屏记录", Toast.LENGTH_SHORT).show();
        }

    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mRecordPopupWindow.setOnDismissListener(onDismissListener);
    }
}
