/*
 * Connects PersonalInforActivity's views and back-arrow click in the ButterKnife way. The
 * constructor looks up each view by id in the source view, casts it, and assigns it to the
 * matching package-private field of the activity. It then attaches a DebouncingOnClickListener to
 * iv_back that calls clickBack. unbind reverses all of this by nulling each field and removing the
 * listener, and it can succeed only once per binding.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class PersonalInforActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is also how a second unbind is
     * detected.
     */
    private PersonalInforActivity target;

    /**
     * The back-arrow view, kept so that unbind can detach its click listener.
     */
    private View view2131297117;

    public PersonalInforActivity_ViewBinding(PersonalInforActivity target) {
        // With no source given, views are searched under the window's decor view, so the
        // activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PersonalInforActivity_ViewBinding(final PersonalInforActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is absent or the view has another type. The
        // quoted text names the field in that error message.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivIcon'", ImageView.class);
        target.pro1 = Utils.findRequiredViewAsType(source, R.id.rl_profession, "field 'pro1'", RelativeLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
        target.tvStudynum = Utils.findRequiredViewAsType(source, R.id.tv_studynum, "field 'tvStudynum'", TextView.class);
        target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
        target.lyUpdateIdcard = Utils.findRequiredViewAsType(source, R.id.ly_update_idcard, "field 'lyUpdateIdcard'", RelativeLayout.class);
        target.tvTeachingName = Utils.findRequiredViewAsType(source, R.id.tv_teachingName, "field 'tvTeachingName'", TextView.class);
        target.tvDemobilized = Utils.findRequiredViewAsType(source, R.id.tv_demobilized, "field 'tvDemobilized'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
        target.llHasSchoolNo = Utils.findRequiredViewAsType(source, R.id.ll_has_school_no, "field 'llHasSchoolNo'", LinearLayout.class);
        // The back arrow is only needed for its click, so it is not stored in any activity field.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        view2131297117 = view;
        // A debouncing listener ignores further clicks that arrive right after one is handled, so
        // a double tap calls clickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        PersonalInforActivity target = this.target;
        // Calling unbind a second time throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.pro1 = null;
        target.tvName = null;
        target.tvSex = null;
        target.tvBirthday = null;
        target.tvIdcard = null;
        target.tvStudynum = null;
        target.tvProfession = null;
        target.lyUpdateIdcard = null;
        target.tvTeachingName = null;
        target.tvDemobilized = null;
        target.tvStartTime = null;
        target.tvNation = null;
        target.llHasSchoolNo = null;

        // Removing the listener drops the anonymous class's reference to the target activity.
        view2131297117.setOnClickListener(null);
        view2131297117 = null;
    }
}
