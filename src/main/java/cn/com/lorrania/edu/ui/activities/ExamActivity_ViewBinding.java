/*
 * Binds ExamActivity's layout views to its fields and routes taps, plus one checkbox change, to
 * its handler methods. Several views share a handler. tv_previous, btn_previous and ll_previous
 * all call previous(), and tv_next, btn_next and ll_next all call next(). iv_back and tv_examname
 * both call back(). cb_box and tv_save get listeners but no field on the activity. Every view that
 * receives a listener is also kept in a private field here so unbind can detach it. unbind then
 * nulls the activity's fields and refuses a second call.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.NoScrollViewPager;

import com.kennyc.view.MultiStateView;

public class ExamActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks the bindings as released.
     */
    private ExamActivity target;

    /**
     * One reference per listener-carrying view, each used only by unbind to take that view's
     * listener off. They are kept because the anonymous listeners capture target.
     */
    private View view1257;
    private View view1280;
    private View view1068;
    private View view950;
    private View view1067;
    private View view1104;
    private View view1104318;
    private View view1131;
    private View view1279;
    private View view1105;
    private View view1103;
    private View view1153318;
    private View view1270318;

    public ExamActivity_ViewBinding(ExamActivity target) {
        // Uses the window's decor view as the search root, so every required id must exist in the
        // activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public ExamActivity_ViewBinding(final ExamActivity target, View source) {
        this.target = target;

        View view;
        // Views without a handler are found and type-checked in one step. findRequiredViewAsType
        // throws IllegalStateException with the given description if the id is missing or the view
        // has another type.
        target.multiStateView = Utils.findRequiredViewAsType(source, R.id.multiStateView, "field 'multiStateView'", MultiStateView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", LinearLayout.class);
        target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
        // For a view with both a field and a handler, lookup and cast are split so the same View
        // can also be stored for unbind. A failure at any lookup stops the constructor with
        // earlier fields and listeners already in place.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'back'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view1257 = view;
        // The debouncing listener drops a tap that arrives before the previous debounced tap has
        // been re-enabled, so a fast double tap runs back once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // tv_start is both a field and the trigger for startExam, debounced like the others.
        view = Utils.findRequiredView(source, R.id.tv_start, "field 'tvStart' and method 'startExam'");
        target.tvStart = Utils.castView(view, R.id.tv_start, "field 'tvStart'", TextView.class);
        view1280 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startExam();
            }
        });
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.nvp, "field 'viewpager'", NoScrollViewPager.class);
        // Three separate controls lead to previous(), so any change to that method affects the
        // text, the button and the layout alike. Each control has its own listener and its own
        // reference for unbind.
        view = Utils.findRequiredView(source, R.id.tv_previous, "field 'tvPrevious' and method 'previous'");
        target.tvPrevious = Utils.castView(view, R.id.tv_previous, "field 'tvPrevious'", TextView.class);
        view1068 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.previous();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_previous, "field 'btnPrevious' and method 'previous'");
        // btn_previous must be a Button, or castView throws; the same holds for btn_next below.
        target.btnPrevious = Utils.castView(view, R.id.btn_previous, "field 'btnPrevious'", Button.class);
        view950 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.previous();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_previous, "field 'llPrevious' and method 'previous'");
        target.llPrevious = Utils.castView(view, R.id.ll_previous, "field 'llPrevious'", LinearLayout.class);
        view1067 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.previous();
            }
        });
        target.tvNowCount = Utils.findRequiredViewAsType(source, R.id.tv_now_count, "field 'tvNowCount'", TextView.class);
        // As with previous(), the next() handler is reached from tv_next, btn_next and ll_next,
        // each through its own debounced listener.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'next'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        view1104 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'next'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        view1104318 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_next, "field 'llNext' and method 'next'");
        target.llNext = Utils.castView(view, R.id.ll_next, "field 'llNext'", LinearLayout.class);
        view1131 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
        target.llPage = Utils.findRequiredViewAsType(source, R.id.ll_page, "field 'llPage'", LinearLayout.class);
        target.tvAllDuration = Utils.findRequiredViewAsType(source, R.id.tv_allDuration, "field 'tvAllDuration'", TextView.class);
        target.tvAllDurationText = Utils.findRequiredViewAsType(source, R.id.tv_allDurationText, "field 'tvAllDurationText'", TextView.class);
        // tv_examname also calls back(), so a tap on the exam name runs the same method as a tap
        // on iv_back.
        view = Utils.findRequiredView(source, R.id.tv_examname, "field 'tvExamname' and method 'back'");
        target.tvExamname = Utils.castView(view, R.id.tv_examname, "field 'tvExamname'", TextView.class);
        view1279 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvNumText = Utils.findRequiredViewAsType(source, R.id.tv_numText, "field 'tvNumText'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        // tv_submit is bound only as a field; no listener is attached to it here.
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
        target.tvExamInfo = Utils.findRequiredViewAsType(source, R.id.tv_exam_info, "field 'tvExamInfo'", TextView.class);
        target.tvExamTipOne = Utils.findRequiredViewAsType(source, R.id.exam_tip_1, "field 'tvExamTipOne'", TextView.class);
        target.tvExamTipTwo = Utils.findRequiredViewAsType(source, R.id.exam_tip_2, "field 'tvExamTipTwo'", TextView.class);
        // exam_tip_3 is kept as tvExamTipThree, and a tap on it calls showExamTrue.
        view = Utils.findRequiredView(source, R.id.exam_tip_3, "field 'tvExamTipThree' and method 'showExamTrue'");
        target.tvExamTipThree = Utils.castView(view, R.id.exam_tip_3, "field 'tvExamTipThree'", TextView.class);
        view1153318 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showExamTrue();
            }
        });
        target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rlLayout'", RelativeLayout.class);
        target.llSubmit = Utils.findRequiredViewAsType(source, R.id.ll_submit, "field 'llSubmit'", LinearLayout.class);
        // tv_confirm calls confirmExam; both it and tv_save call methods on the activity that this
        // class does not inspect.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'confirmExam'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        view1270318 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirmExam();
            }
        });
        target.rlLastExam = Utils.findRequiredViewAsType(source, R.id.rl_last_exam, "field 'rlLastExam'", RelativeLayout.class);
        target.tvExamNums = Utils.findRequiredViewAsType(source, R.id.tv_exam_nums, "field 'tvExamNums'", TextView.class);
        target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'tvLastTime'", TextView.class);
        // cb_box gets no field on the activity; it is looked up only to receive a listener. The
        // cast to CompoundButton fails with ClassCastException if the view is not one.
        view = Utils.findRequiredView(source, R.id.cb_box, "method 'OnCheckedChanged'");
        view1105 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Check changes are not debounced: each change of checked state reaches
            // OnCheckedChanged, including one made from code through setChecked.
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // castParam narrows the CompoundButton argument to CheckBox and throws
                // IllegalStateException naming OnCheckedChanged if it is another type. p1 is the
                // new checked state and is passed on as is.
                target.OnCheckedChanged(Utils.castParam(p0, "onCheckedChanged", 0, "OnCheckedChanged", 0, CheckBox.class), p1);
            }
        });
        // tv_save likewise has no field; it only forwards debounced taps to saveExam.
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'saveExam'");
        view1103 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveExam();
            }
        });
    }

    @Override
    public void unbind() {
        ExamActivity target = this.target;
        // A second unbind throws here instead of dereferencing view references that the first call
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments any ExamActivity code that reads these fields gets null, so it
        // must not run after unbind.
        target.multiStateView = null;
        target.rlTitle = null;
        target.rlTime = null;
        target.ivBack = null;
        target.tvStart = null;
        target.tvCount = null;
        target.viewpager = null;
        target.tvPrevious = null;
        target.btnPrevious = null;
        target.llPrevious = null;
        target.tvNowCount = null;
        target.tvNext = null;
        target.btnNext = null;
        target.llNext = null;
        target.llPage = null;
        target.tvAllDuration = null;
        target.tvAllDurationText = null;
        target.tvExamname = null;
        target.tvNum = null;
        target.tvNumText = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvSubmit = null;
        target.tvTitle = null;
        target.tvGuide = null;
        target.tvExamInfo = null;
        target.tvExamTipOne = null;
        target.tvExamTipTwo = null;
        target.tvExamTipThree = null;
        target.rlLayout = null;
        target.llSubmit = null;
        target.tvConfirm = null;
        target.rlLastExam = null;
        target.tvExamNums = null;
        target.tvLastTime = null;

        // Each listener is removed before its reference is dropped, so no view keeps the activity
        // reachable. cb_box carried a checked-change listener rather than a click listener, so it
        // is cleared through setOnCheckedChangeListener(null).
        view1257.setOnClickListener(null);
        view1257 = null;
        view1280.setOnClickListener(null);
        view1280 = null;
        view1068.setOnClickListener(null);
        view1068 = null;
        view950.setOnClickListener(null);
        view950 = null;
        view1067.setOnClickListener(null);
        view1067 = null;
        view1104.setOnClickListener(null);
        view1104 = null;
        view1104318.setOnClickListener(null);
        view1104318 = null;
        view1131.setOnClickListener(null);
        view1131 = null;
        view1279.setOnClickListener(null);
        view1279 = null;
        view1153318.setOnClickListener(null);
        view1153318 = null;
        view1270318.setOnClickListener(null);
        view1270318 = null;
        ((CompoundButton) view1105).setOnCheckedChangeListener(null);
        view1105 = null;
        view1103.setOnClickListener(null);
        view1103 = null;
    }
}
