/*
 * Fills the three view fields of a CourseErrorExerciseListActivity from a view tree and clears
 * them in unbind. It attaches no listeners, so it keeps no view references, and a second unbind
 * call throws IllegalStateException.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Desc 课程错题集
 */
public class CourseErrorExerciseListActivity_ViewBinding implements Unbinder {
    private CourseErrorExerciseListActivity target;

    public CourseErrorExerciseListActivity_ViewBinding(CourseErrorExerciseListActivity target) {
        // Searches from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CourseErrorExerciseListActivity_ViewBinding(CourseErrorExerciseListActivity target, View source) {
        this.target = target;

        // Fails with the quoted description if an id is missing or the view is of another class.
        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
        target.trl = Utils.findRequiredViewAsType(source, R.id.trl, "field 'trl'", TwinklingRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CourseErrorExerciseListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target here makes any repeated unbind fail at the check above.
        this.target = null;

        target.multiStateView = null;
        target.trl = null;
        target.recyclerView = null;

    }
}
