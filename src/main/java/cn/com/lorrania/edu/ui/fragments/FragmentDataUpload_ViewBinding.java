/*
 * Connects a FragmentDataUpload instance to the views of an inflated layout, and later releases
 * them. The constructor looks up each required view by id inside the given source view, casts it
 * and stores it in the fragment's fields. It also attaches debounced click listeners that forward
 * to the fragment's updateHead, updateIcon, onClose, Click and videoClick handlers. Views that
 * only carry a listener are kept in this object's own fields, so unbind can detach them. unbind is
 * meant to run once. Afterwards the fragment's view fields are null and no view still holds a
 * listener that calls back into the fragment.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;

public class FragmentDataUpload_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. unbind reads null here as the sign that the
     * bindings were already cleared.
     */
    private FragmentDataUpload target;

    /**
     * One field per view that received a click listener, including views also stored on the
     * fragment. With these, unbind can reset each listener without going back through the
     * fragment's fields, which it has already nulled by then.
     */
    private View ivHeadView;
    private View ivIdCard1View;
    private View ivIdCard2View;
    private View ivDiploma1View;
    private View ivDiploma2View;
    private View ivDiploma3View;
    private View ivDiploma4View;
    private View ivOther1View;
    private View ivOther2View;
    private View ivOther3View;
    private View ivHeadCloseView;
    private View ivIdCard1CloseView;
    private View ivIdCard2CloseView;
    private View ivDiploma1CloseView;
    private View ivDiploma2CloseView;
    private View ivDiploma3CloseView;
    private View ivDiploma4CloseView;
    private View ivOther1CloseView;
    private View ivOther2CloseView;
    private View ivOther3CloseView;
    private View rlDiploma2TitleView;
    private View rlHeadView;
    private View rlIdCardView;
    private View rlDiplomaView;
    private View llOtherView;
    private View ivHeadVideoView;
    private View ivIdCardVideoView;
    private View ivDiplomaVideoView;
    private View ivDiploma2VideoView;

    /**
     * source must contain every id looked up below. If any id is missing, the required-view lookup
     * throws, and the quoted description names the field or method that needed it. So a layout
     * change that drops or renames one of these ids fails here at bind time rather than later at
     * use.
     */
    public FragmentDataUpload_ViewBinding(final FragmentDataUpload target, View source) {
        this.target = target;

        // Reused for each clickable view. The view is found first, then cast and stored on the
        // fragment where there is a field, and then given its listener.
        View view;
        // Views with no click handler are found and cast in one step. A view whose class does not
        // match the requested type makes the lookup throw rather than being stored.
        target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head_up, "field 'llHead'", LinearLayout.class);
        target.llIdCard = Utils.findRequiredViewAsType(source, R.id.ll_id_card_up, "field 'llIdCard'", LinearLayout.class);
        target.llDiploma = Utils.findRequiredViewAsType(source, R.id.ll_diploma_up, "field 'llDiploma'", LinearLayout.class);
        target.llDiploma2 = Utils.findRequiredViewAsType(source, R.id.ll_diploma_up_2, "field 'llDiploma2'", LinearLayout.class);
        target.llOther = Utils.findRequiredViewAsType(source, R.id.ll_other_up, "field 'llOther'", LinearLayout.class);
        target.ivHeadOk = Utils.findRequiredViewAsType(source, R.id.iv_head_ok, "field 'ivHeadOk'", ImageView.class);
        target.ivIdCardOk = Utils.findRequiredViewAsType(source, R.id.iv_id_card_ok, "field 'ivIdCardOk'", ImageView.class);
        target.ivDiplomaOk = Utils.findRequiredViewAsType(source, R.id.iv_diploma_ok, "field 'ivDiplomaOk'", ImageView.class);
        target.ivDiploma2Ok = Utils.findRequiredViewAsType(source, R.id.iv_diploma_2_ok, "field 'ivDiploma2Ok'", ImageView.class);
        target.ivOtherOk = Utils.findRequiredViewAsType(source, R.id.iv_other_ok, "field 'ivOtherOk'", ImageView.class);
        // The portrait image fills ivHead and sends taps to updateHead. The nine id-card, diploma
        // and other images below all send taps to updateIcon. That single handler receives the
        // tapped View and must tell those slots apart by it.
        view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'updateHead'");
        target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
        ivHeadView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click from these
        // listeners is still being handled. A quick double tap therefore does not run the handler
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateHead(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_id_card_1, "field 'ivIdCard1' and method 'updateIcon'");
        target.ivIdCard1 = Utils.castView(view, R.id.iv_id_card_1, "field 'ivIdCard1'", ImageView.class);
        ivIdCard1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateIcon(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_id_card_2, "field 'ivIdCard2' and method 'updateIcon'");
        target.ivIdCard2 = Utils.castView(view, R.id.iv_id_card_2, "field 'ivIdCard2'", ImageView.class);
        ivIdCard2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateIcon(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_diploma_1, "field 'ivDiploma1' and method 'updateIcon'");
        target.ivDiploma1 = Utils.castView(view, R.id.iv_diploma_1, "field 'ivDiploma1'", ImageView.class);
        ivDiploma1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateIcon(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_diploma_2, "field 'ivDiploma2' and method 'updateIcon'");
        target.ivDiploma2 = Utils.castView(view, R.id.iv_diploma_2, "field 'ivDiploma2'", ImageView.class);
        ivDiploma2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateIcon(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_diploma_3, "field 'ivDiploma3' and method 'updateIcon'");
        target.ivDiploma3 = Utils.castView(view, R.id.iv_diploma_3, "field 'ivDiploma3'", ImageView.class);
        ivDiploma3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateIcon(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_diploma_4, "field 'ivDiploma4' and method 'updateIcon'");
        target.ivDiploma4 = Utils.castView(view, R.id.iv_diploma_4, "field 'ivDiploma4'", ImageView.class);
        ivDiploma4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateIcon(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_other_1, "field 'ivOther1' and method 'updateIcon'");
        target.ivOther1 = Utils.castView(view, R.id.iv_other_1, "field 'ivOther1'", ImageView.class);
        ivOther1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateIcon(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_other_2, "field 'ivOther2' and method 'updateIcon'");
        target.ivOther2 = Utils.castView(view, R.id.iv_other_2, "field 'ivOther2'", ImageView.class);
        ivOther2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateIcon(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_other_3, "field 'ivOther3' and method 'updateIcon'");
        target.ivOther3 = Utils.castView(view, R.id.iv_other_3, "field 'ivOther3'", ImageView.class);
        ivOther3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateIcon(p0);
            }
        });
        // All ten close icons share onClose. As with updateIcon, the View passed in is the only
        // clue to which slot was tapped.
        view = Utils.findRequiredView(source, R.id.iv_head_close, "field 'ivHeadClose' and method 'onClose'");
        target.ivHeadClose = Utils.castView(view, R.id.iv_head_close, "field 'ivHeadClose'", ImageView.class);
        ivHeadCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_id_card_1_close, "field 'ivIdCard1Close' and method 'onClose'");
        target.ivIdCard1Close = Utils.castView(view, R.id.iv_id_card_1_close, "field 'ivIdCard1Close'", ImageView.class);
        ivIdCard1CloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_id_card_2_close, "field 'ivIdCard2Close' and method 'onClose'");
        target.ivIdCard2Close = Utils.castView(view, R.id.iv_id_card_2_close, "field 'ivIdCard2Close'", ImageView.class);
        ivIdCard2CloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_diploma_1_close, "field 'ivDiploma1Close' and method 'onClose'");
        target.ivDiploma1Close = Utils.castView(view, R.id.iv_diploma_1_close, "field 'ivDiploma1Close'", ImageView.class);
        ivDiploma1CloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_diploma_2_close, "field 'ivDiploma2Close' and method 'onClose'");
        target.ivDiploma2Close = Utils.castView(view, R.id.iv_diploma_2_close, "field 'ivDiploma2Close'", ImageView.class);
        ivDiploma2CloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_diploma_3_close, "field 'ivDiploma3Close' and method 'onClose'");
        target.ivDiploma3Close = Utils.castView(view, R.id.iv_diploma_3_close, "field 'ivDiploma3Close'", ImageView.class);
        ivDiploma3CloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_diploma_4_close, "field 'ivDiploma4Close' and method 'onClose'");
        target.ivDiploma4Close = Utils.castView(view, R.id.iv_diploma_4_close, "field 'ivDiploma4Close'", ImageView.class);
        ivDiploma4CloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_other_1_close, "field 'ivOther1Close' and method 'onClose'");
        target.ivOther1Close = Utils.castView(view, R.id.iv_other_1_close, "field 'ivOther1Close'", ImageView.class);
        ivOther1CloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_other_2_close, "field 'ivOther2Close' and method 'onClose'");
        target.ivOther2Close = Utils.castView(view, R.id.iv_other_2_close, "field 'ivOther2Close'", ImageView.class);
        ivOther2CloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_other_3_close, "field 'ivOther3Close' and method 'onClose'");
        target.ivOther3Close = Utils.castView(view, R.id.iv_other_3_close, "field 'ivOther3Close'", ImageView.class);
        ivOther3CloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose(p0);
            }
        });
        // The title text is looked up before rl_diploma_2 is bound. The order among these lookups
        // does not matter, because each one depends only on source.
        target.tvDiplomaTitle = Utils.findRequiredViewAsType(source, R.id.tv_diploma_title, "field 'tvDiplomaTitle'", TextView.class);
        // rl_diploma_2 is stored on the fragment and also wired to Click. It shares Click with the
        // four container views bound below, which get only a listener. Click must therefore tell
        // five senders apart by the View it receives.
        view = Utils.findRequiredView(source, R.id.rl_diploma_2, "field 'rlDiploma2Title' and method 'Click'");
        target.rlDiploma2Title = Utils.castView(view, R.id.rl_diploma_2, "field 'rlDiploma2Title'", RelativeLayout.class);
        rlDiploma2TitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        // Five diploma text views are stored for the fragment's use without any click handling.
        target.tvText1 = Utils.findRequiredViewAsType(source, R.id.tv_diploma_text1, "field 'tvText1'", TextView.class);
        target.tvText2 = Utils.findRequiredViewAsType(source, R.id.tv_diploma_text2, "field 'tvText2'", TextView.class);
        target.tvText3 = Utils.findRequiredViewAsType(source, R.id.tv_diploma_text3, "field 'tvText3'", TextView.class);
        target.tvText4 = Utils.findRequiredViewAsType(source, R.id.tv_diploma_text4, "field 'tvText4'", TextView.class);
        target.tvText5 = Utils.findRequiredViewAsType(source, R.id.tv_diploma_text5, "field 'tvText5'", TextView.class);
        // These containers are needed only for their clicks, so nothing is written to the
        // fragment. The field in this object is the only reference kept, so that unbind can detach
        // the listener.
        view = Utils.findRequiredView(source, R.id.rl_head, "method 'Click'");
        rlHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_id_card, "method 'Click'");
        rlIdCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_diploma, "method 'Click'");
        rlDiplomaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_other, "method 'Click'");
        llOtherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        // Four video icons share videoClick and have no fragment field. The handler gets the
        // tapped View and uses it to tell head, id card, diploma and second diploma apart.
        view = Utils.findRequiredView(source, R.id.iv_head_video, "method 'videoClick'");
        ivHeadVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.videoClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_id_card_video, "method 'videoClick'");
        ivIdCardVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.videoClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_diploma_video, "method 'videoClick'");
        ivDiplomaVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.videoClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_diploma_2_video, "method 'videoClick'");
        ivDiploma2VideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.videoClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FragmentDataUpload target = this.target;
        // A second call finds target already null and throws. Callers must unbind at most once per
        // binding object.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any field is reset. If a later step throws, a repeat call is
        // still rejected rather than running the cleanup again.
        this.target = null;

        // Only the fragment fields this binding assigned are reset. Any other state on the
        // fragment is left untouched.
        target.llHead = null;
        target.llIdCard = null;
        target.llDiploma = null;
        target.llDiploma2 = null;
        target.llOther = null;
        target.ivHeadOk = null;
        target.ivIdCardOk = null;
        target.ivDiplomaOk = null;
        target.ivDiploma2Ok = null;
        target.ivOtherOk = null;
        target.ivHead = null;
        target.ivIdCard1 = null;
        target.ivIdCard2 = null;
        target.ivDiploma1 = null;
        target.ivDiploma2 = null;
        target.ivDiploma3 = null;
        target.ivDiploma4 = null;
        target.ivOther1 = null;
        target.ivOther2 = null;
        target.ivOther3 = null;
        target.ivHeadClose = null;
        target.ivIdCard1Close = null;
        target.ivIdCard2Close = null;
        target.ivDiploma1Close = null;
        target.ivDiploma2Close = null;
        target.ivDiploma3Close = null;
        target.ivDiploma4Close = null;
        target.ivOther1Close = null;
        target.ivOther2Close = null;
        target.ivOther3Close = null;
        target.tvDiplomaTitle = null;
        target.rlDiploma2Title = null;
        target.tvText1 = null;
        target.tvText2 = null;
        target.tvText3 = null;
        target.tvText4 = null;
        target.tvText5 = null;

        // Each listener captures the fragment. While a view still held one, that view would keep
        // the fragment reachable and could still call its handlers, so every listener is set to
        // null before the reference is dropped.
        ivHeadView.setOnClickListener(null);
        ivHeadView = null;
        ivIdCard1View.setOnClickListener(null);
        ivIdCard1View = null;
        ivIdCard2View.setOnClickListener(null);
        ivIdCard2View = null;
        ivDiploma1View.setOnClickListener(null);
        ivDiploma1View = null;
        ivDiploma2View.setOnClickListener(null);
        ivDiploma2View = null;
        ivDiploma3View.setOnClickListener(null);
        ivDiploma3View = null;
        ivDiploma4View.setOnClickListener(null);
        ivDiploma4View = null;
        ivOther1View.setOnClickListener(null);
        ivOther1View = null;
        ivOther2View.setOnClickListener(null);
        ivOther2View = null;
        ivOther3View.setOnClickListener(null);
        ivOther3View = null;
        ivHeadCloseView.setOnClickListener(null);
        ivHeadCloseView = null;
        ivIdCard1CloseView.setOnClickListener(null);
        ivIdCard1CloseView = null;
        ivIdCard2CloseView.setOnClickListener(null);
        ivIdCard2CloseView = null;
        ivDiploma1CloseView.setOnClickListener(null);
        ivDiploma1CloseView = null;
        ivDiploma2CloseView.setOnClickListener(null);
        ivDiploma2CloseView = null;
        ivDiploma3CloseView.setOnClickListener(null);
        ivDiploma3CloseView = null;
        ivDiploma4CloseView.setOnClickListener(null);
        ivDiploma4CloseView = null;
        ivOther1CloseView.setOnClickListener(null);
        ivOther1CloseView = null;
        ivOther2CloseView.setOnClickListener(null);
        ivOther2CloseView = null;
        ivOther3CloseView.setOnClickListener(null);
        ivOther3CloseView = null;
        rlDiploma2TitleView.setOnClickListener(null);
        rlDiploma2TitleView = null;
        rlHeadView.setOnClickListener(null);
        rlHeadView = null;
        rlIdCardView.setOnClickListener(null);
        rlIdCardView = null;
        rlDiplomaView.setOnClickListener(null);
        rlDiplomaView = null;
        llOtherView.setOnClickListener(null);
        llOtherView = null;
        ivHeadVideoView.setOnClickListener(null);
        ivHeadVideoView = null;
        ivIdCardVideoView.setOnClickListener(null);
        ivIdCardVideoView = null;
        ivDiplomaVideoView.setOnClickListener(null);
        ivDiplomaVideoView = null;
        ivDiploma2VideoView.setOnClickListener(null);
        ivDiploma2VideoView = null;
    }
}
