/*
 * Handles taps inside a StudyTipDialog on behalf of FragmentLearning: the close icon cancels the
 * dialog passed to the constructor, and every other view id is ignored.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.ui.activities.StudyTipDialog;

class FragmentLearningStudyTipListener implements StudyTipDialog.OnBottomItemClickListener {
    final FragmentLearning fragment;

    final StudyTipDialog dialog;

    FragmentLearningStudyTipListener(FragmentLearning fragment, StudyTipDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onBottomItemClick(StudyTipDialog studyTipDialog, View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dialog.cancel();
                break;
        }
    }
}
