/*
 * Binds the error-exercise fragment's twenty view fields and the click handler on ll_audio to its
 * layout, and clears them in unbind. The constructor must run on the UI thread after the layout
 * exists. Every id is required, so a layout missing any of them fails at bind time rather than at
 * first use.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.MyWebView;

public class FragmentErrorExercise_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. A null value marks the binding as already cleared, and a second unbind
   * throws.
   */
  private FragmentErrorExercise target;

  /**
   * Kept only so that unbind can remove the audio click listener.
   */
  private View viewEE4;

  @UiThread
  public FragmentErrorExercise_ViewBinding(final FragmentErrorExercise target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
    target.tvQuestionName = Utils.findRequiredViewAsType(source, R.id.tv_question_name, "field 'tvQuestionName'", TextView.class);
    target.rel_view = Utils.findRequiredViewAsType(source, R.id.rel_view, "field 'rel_view'", RelativeLayout.class);
    target.img_subjectFileUrl = Utils.findRequiredViewAsType(source, R.id.img_subjectFileUrl, "field 'img_subjectFileUrl'", ImageView.class);
    // Looked up once, then cast for the field and given the listener. The description names both
    // uses so that a failure points at both.
    view = Utils.findRequiredView(source, R.id.ll_audio, "field 'll_audio' and method 'audioPlay'");
    target.ll_audio = Utils.castView(view, R.id.ll_audio, "field 'll_audio'", LinearLayout.class);
    viewEE4 = view;
    // Rapid repeated taps are debounced into one audioPlay() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioPlay();
      }
    });
    target.img_audio_bth = Utils.findRequiredViewAsType(source, R.id.img_audio_bth, "field 'img_audio_bth'", ImageView.class);
    target.img_audio_play = Utils.findRequiredViewAsType(source, R.id.img_audio_play, "field 'img_audio_play'", ImageView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.scy_view = Utils.findRequiredViewAsType(source, R.id.scy_view, "field 'scy_view'", ScrollView.class);
    target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
    target.retry_layout = Utils.findRequiredViewAsType(source, R.id.retry_layout, "field 'retry_layout'", RelativeLayout.class);
    target.video_player_layout = Utils.findRequiredViewAsType(source, R.id.video_player_layout, "field 'video_player_layout'", LinearLayout.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tvAnalysis'", TextView.class);
    target.rl_sqlquestion = Utils.findRequiredViewAsType(source, R.id.rl_sqlquestion, "field 'rl_sqlquestion'", RelativeLayout.class);
    target.sorting_answer = Utils.findRequiredViewAsType(source, R.id.sorting_answer, "field 'sorting_answer'", EditText.class);
    // Both answer and analysis views must be MyWebView. A view of any other class at these ids
    // fails the type check at bind time.
    target.webview_answer = Utils.findRequiredViewAsType(source, R.id.webview_answer, "field 'webview_answer'", MyWebView.class);
    target.webview_analysis = Utils.findRequiredViewAsType(source, R.id.webview_analysis, "field 'webview_analysis'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentErrorExercise target = this.target;
    // Guards against a second unbind, which would otherwise null the fields of a fragment that may
    // have been rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestionType = null;
    target.tvQuestionName = null;
    target.rel_view = null;
    target.img_subjectFileUrl = null;
    target.ll_audio = null;
    target.img_audio_bth = null;
    target.img_audio_play = null;
    target.tv_text = null;
    target.tv_title = null;
    target.rv = null;
    target.scy_view = null;
    target.etAnswer = null;
    target.retry_layout = null;
    target.video_player_layout = null;
    target.tvAnswer = null;
    target.tvAnalysis = null;
    target.rl_sqlquestion = null;
    target.sorting_answer = null;
    target.webview_answer = null;
    target.webview_analysis = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the fragment after unbinding.
    viewEE4.setOnClickListener(null);
    viewEE4 = null;
  }
}
