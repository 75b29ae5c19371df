/*
 * Binds the views of the FragmentErrorPractice layout into the fragment's fields and routes clicks
 * on the audio row to its audioPlay method. The constructor looks up each view by ID under source
 * and writes it straight into the target, keeping its own reference to the audio row. unbind later
 * nulls every field it set and detaches that listener. A binding is built once and unbound at most
 * once, and a second unbind throws.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.widget.MyWebView;

public class FragmentErrorPractice_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which sets it to null to mark that the
   * bindings were cleared.
   */
  private FragmentErrorPractice target;

  /**
   * Unbind nulls target.ll_audio before it removes the click listener, so this separate reference
   * is how it still reaches the view.
   */
  private View llAudioView;

  public FragmentErrorPractice_ViewBinding(final FragmentErrorPractice target, View source) {
    this.target = target;

    // Each required lookup throws if the ID is absent under source and names the field in its
    // message; a layout missing a later view fails here with the earlier fields already assigned.
    target.tvQuestionName = Utils.findRequiredViewAsType(source, R.id.tv_question_name, "field 'tvQuestionName'", TextView.class);
    target.rel_view=Utils.findRequiredViewAsType(source, R.id.rel_view, "field 'rel_view'", RelativeLayout.class);
    target.img_subjectFileUrl=Utils.findRequiredViewAsType(source, R.id.img_subjectFileUrl, "field 'img_subjectFileUrl'", ImageView.class);
    // Fetched as a plain View so the one instance can be cast into ll_audio, kept for unbind and
    // given the listener.
    View view = Utils.findRequiredView(source, R.id.ll_audio, "field 'll_audio' and method 'audioPlay'");
    target.ll_audio=Utils.castView(view, R.id.ll_audio, "field 'll_audio'", LinearLayout.class);
    llAudioView=view;
    // The anonymous listener captures target, so the view holds the fragment until unbind clears
    // it; the debouncing base class ignores taps that arrive before it re-enables clicks after one
    // has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioPlay();
      }
    });
    target.img_audio_bth=Utils.findRequiredViewAsType(source, R.id.img_audio_bth, "field 'img_audio_bth'", ImageView.class);
    target.img_audio_play=Utils.findRequiredViewAsType(source, R.id.img_audio_play, "field 'img_audio_play'", ImageView.class);
    target.tv_text=Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.tv_title=Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.scy_view=Utils.findRequiredViewAsType(source, R.id.scy_view, "field 'scy_view'", ScrollView.class);
    target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
    target.retry_layout = Utils.findRequiredViewAsType(source, R.id.retry_layout, "field 'retry_layout'", RelativeLayout.class);
    target.video_player_layout=Utils.findRequiredViewAsType(source, R.id.video_player_layout, "field 'video_player_layout'", LinearLayout.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tvAnalysis'", TextView.class);
    target.rl_sqlquestion= Utils.findRequiredViewAsType(source, R.id.rl_sqlquestion, "field 'rl_sqlquestion'", RelativeLayout.class);
    target.sorting_answer= Utils.findRequiredViewAsType(source, R.id.sorting_answer, "field 'sorting_answer'", EditText.class);
    target.webview_answer=Utils.findRequiredViewAsType(source, R.id.webview_answer, "field 'webview_answer'", MyWebView.class);
    target.webview_analysis=Utils.findRequiredViewAsType(source, R.id.webview_analysis, "field 'webview_analysis'", MyWebView.class);

  }

  @Override
  public void unbind() {
    FragmentErrorPractice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestionName = null;
    target.rel_view=null;
    target.img_subjectFileUrl=null;
    target.ll_audio=null;
    target.img_audio_bth=null;
    target.img_audio_play=null;
    target.tv_text=null;
    target.tv_title=null;
    target.rv = null;
    target.scy_view=null;
    target.etAnswer = null;
    target.retry_layout = null;
    target.video_player_layout=null;
    target.tvAnswer = null;
    target.tvAnalysis = null;
    target.rl_sqlquestion=null;
    target.sorting_answer=null;
    target.webview_answer=null;
    target.webview_analysis=null;


    // Dropping the listener releases its captured fragment reference, so a view that outlives the
    // fragment does not keep it reachable.
    llAudioView.setOnClickListener(null);
    llAudioView = null;


  }
}
