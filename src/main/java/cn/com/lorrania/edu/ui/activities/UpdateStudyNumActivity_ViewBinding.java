/*
 * Connects the account-binding screen's views to fields of UpdateStudyNumActivity and routes
 * clicks on the get-code view, the commit view and the back icon to sendCode, commit and back.
 * Each required view is found under the given root, checked for type and stored on the target. The
 * three clickable views are also kept here so that unbind can remove their listeners after
 * clearing the target's fields, and unbind may run only once.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class UpdateStudyNumActivity_ViewBinding implements Unbinder {
    //主目标
    private UpdateStudyNumActivity target;
    /**
     * Kept only so that unbind can detach the click listeners of these three views.
     */
    private View view7f0908b2;
    private View view7f090861;
    private View view7f09035d;

    public UpdateStudyNumActivity_ViewBinding(UpdateStudyNumActivity target) {
        // Uses the decor view of the window as the root, so the activity's content view must be
        // set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public UpdateStudyNumActivity_ViewBinding(final UpdateStudyNumActivity target, View source) {
        this.target = target;
        target.etStudynum = Utils.findRequiredViewAsType(source, R.id.et_studynum, "field 'etStudynum'", EditText.class);
        // A single lookup fills tvGetcode and also receives the listener that calls sendCode.
        View view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'sendCode'");
        target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
        view7f0908b2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.sendCode();
            }
        });

        target.etVcode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'etVcode'", EditText.class);
        // The commit view is bound as a field and also given a debounced listener that calls
        // commit.
        view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'commit'");
        target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        view7f090861 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.commit();
            }
        });
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);



        target.etIdnum = Utils.findRequiredViewAsType(source, R.id.et_idnum, "field 'etIdnum'", EditText.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The back icon gets only a click binding; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
        view7f09035d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        UpdateStudyNumActivity target = this.target;
        // Throws on a second call; the local copy keeps the target reachable while its fields are
        // set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etStudynum = null;
        target.tvGetcode = null;
        target.etVcode = null;
        target.tvCommit = null;
        target.etName = null;


        target.etIdnum = null;
        target.tvTitle = null;

        // Removing the listeners means the views no longer point back to this binding or the
        // activity.
        view7f0908b2.setOnClickListener(null);
        view7f0908b2 = null;
        view7f090861.setOnClickListener(null);
        view7f090861 = null;
        view7f09035d.setOnClickListener(null);
        view7f09035d = null;
    }
}
