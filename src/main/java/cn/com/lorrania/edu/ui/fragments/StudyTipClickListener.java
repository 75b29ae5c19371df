/*
 * Handles taps in a StudyTipDialog: a tap on the close icon cancels the dialog held by this
 * listener, and any other view id is ignored.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.ui.activities.StudyTipDialog;

class StudyTipClickListener implements StudyTipDialog.OnBottomItemClickListener {

    /**
     * Holds the owning tab alongside the dialog.
     */
    final FragmentLearningTab tab;
    final StudyTipDialog dialog;

    StudyTipClickListener(FragmentLearningTab tab, StudyTipDialog dialog) {
        this.tab = tab;
        this.dialog = dialog;
    }

    @Override
    public void onBottomItemClick(StudyTipDialog bottomDialog, View view) {
        switch (view.getId()) {
            case R.id.iv_close:

                dialog.cancel();
                break;

        }
    }
}
