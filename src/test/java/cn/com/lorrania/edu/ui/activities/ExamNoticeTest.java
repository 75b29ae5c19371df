/*
 * Opens the final-exam list from the course tree, taps its third tab, waits for the announcement
 * dialog's picture, closes the dialog, and checks that the notices screen lists a term.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.ImageView;
import cn.com.lorrania.edu.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ExamNoticeTest extends StudyJobTest {
    /** The exam list's notice link -> the exam notices by term. */
    @Test
    public void examNoticesByTerm() throws Exception {
        logIn();
        Activity tree = studyTree("C01", "高等数学");
        tap(screen(tree), "终考");
        Activity exams = next(tree);
        view(screen(exams), "期末考试");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE); // the user allows storage
        // Clearing the recorded dialogs first means inDialog and dialog look at the dialog the tab
        // tap opens, not an earlier one.
        ShadowDialog.reset();
        exams.findViewById(R.id.ll_tab_3).performClick();
        ImageView picture = (ImageView) inDialog(R.id.iv_bg_img);
        until(() -> picture.getDrawable() != null); // the announcement's picture, fetched from the school
        dialog().findViewById(R.id.iv_close).performClick();
        // The notices screen is expected only after the dialog's close button is clicked.
        Activity notices = next(exams);
        view(screen(notices), "2024年春季学期");
    }
}
