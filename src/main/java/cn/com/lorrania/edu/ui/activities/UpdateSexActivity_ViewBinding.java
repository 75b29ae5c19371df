/*
 * Connects the sex-editing screen's views to fields of UpdateSexActivity and sends clicks on the
 * cancel, confirm, male-row and female-row views to its back, confirm, men and women methods. The
 * constructor finds each required view under the given root, checks its type and stores it on the
 * target. It also keeps every clickable view in a field of its own so that unbind can detach the
 * listener later. unbind clears both the target's fields and those listeners, and it may run only
 * once per instance.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

//修改性别的界面
public class UpdateSexActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind runs; after that a null here marks the binding as cleared.
     */
    private UpdateSexActivity target;
    /**
     * The clickable views are kept only so that unbind can remove their listeners; the target's
     * own fields are cleared separately.
     */
    private View view7f09085a;
    private View view7f090862;
    private View view7f0904b1;
    private View view7f09051d;

    public UpdateSexActivity_ViewBinding(UpdateSexActivity target) {
        // The decor view of the activity's window is used as the root, so the content view must
        // already be set, or the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public UpdateSexActivity_ViewBinding(final UpdateSexActivity target, View source) {
        this.target = target;

        //取消
        View view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'back'");
        // The one looked-up view fills the tvCancel field and also receives the click listener;
        // castView checks that it really is a TextView.
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        view7f09085a = view;
        // The debouncing listener drops a second click that arrives while one is still being
        // handled, so a quick double tap does not call back() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'confirm'");
        //确认
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        view7f090862 = view;
        // Confirm gets the same debounced handling, which keeps one fast double tap from calling
        // confirm() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.confirm();
            }
        });

        //男的选择头像
        target.ivMen = Utils.findRequiredViewAsType(source, R.id.iv_men, "field 'ivMen'", ImageView.class);
        //男的选择按钮的点击事件注册 点击了之后选择男
        view = Utils.findRequiredView(source, R.id.ll_men, "field 'llMen' and method 'men'");
        // The whole llMen row takes the tap, while ivMen gets no listener and is bound only as a
        // field.
        target.llMen = Utils.castView(view, R.id.ll_men, "field 'llMen'", LinearLayout.class);
        view7f0904b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.men();
            }
        });

        //女的选择头像
        target.ivWomen = Utils.findRequiredViewAsType(source, R.id.iv_women, "field 'ivWomen'", ImageView.class);
        //女的选择点击事件 点击了之后选择女
        view = Utils.findRequiredView(source, R.id.ll_women, "field 'llWomen' and method 'women'");
        target.llWomen = Utils.castView(view, R.id.ll_women, "field 'llWomen'", LinearLayout.class);
        view7f09051d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.women();
            }
        });

        //标题
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        UpdateSexActivity target = this.target;
        // A second call throws here; the local copy lets the target's fields be cleared after
        // this.target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCancel = null;
        target.tvConfirm = null;
        target.ivMen = null;
        target.llMen = null;
        target.ivWomen = null;
        target.llWomen = null;
        target.tvTitle = null;

        // Removing each listener breaks the link from the view back to this binding and, through
        // it, to the activity.
        view7f09085a.setOnClickListener(null);
        view7f09085a = null;
        view7f090862.setOnClickListener(null);
        view7f090862 = null;
        view7f0904b1.setOnClickListener(null);
        view7f0904b1 = null;
        view7f09051d.setOnClickListener(null);
        view7f09051d = null;
    }
}
