/*
 * Binds the FragmentExercise layout into the fragment's fields, covering the question type and
 * name, the media and audio controls, the answer inputs, and the answer and analysis text and web
 * views. It also makes the audio row call audioPlay when tapped. The constructor looks up every
 * view by ID under source and assigns it directly to the target; unbind nulls each of those fields
 * and then removes the listener through a separately kept reference. Construct once and unbind at
 * most once; a repeated unbind throws.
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

public class FragmentExercise_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private FragmentExercise target;

  /**
   * Kept apart from target.ll_audio because that field is already null by the time unbind clears
   * the listener.
   */
  private View llAudioView;

  public FragmentExercise_ViewBinding(final FragmentExercise target, View source) {
    this.target = target;

    // Each lookup throws when the ID is missing or the view is not of the given class, naming the
    // field, so a bad layout aborts construction here.
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
    target.tvQuestionName = Utils.findRequiredViewAsType(source, R.id.tv_question_name, "field 'tvQuestionName'", TextView.class);
    target.rel_view=Utils.findRequiredViewAsType(source, R.id.rel_view, "field 'rel_view'", RelativeLayout.class);
    target.img_subjectFileUrl=Utils.findRequiredViewAsType(source, R.id.img_subjectFileUrl, "field 'img_subjectFileUrl'", ImageView.class);
    // The same View instance is cast into ll_audio, stored for unbind and given the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.ll_audio, "field 'll_audio' and method 'audioPlay'");
    target.ll_audio=Utils.castView(view, R.id.ll_audio, "field 'll_audio'", LinearLayout.class);
    llAudioView=view;
    // Because this listener captures target, the view keeps the fragment reachable until unbind
    // detaches it; the debouncing base class ignores taps that arrive before it re-enables clicks
    // after one has run.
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
    // The answer and analysis views use the MyWebView from cn.com.lorrania.edu.widget, not the one
    // under widget.mywebview.
    target.webview_answer=Utils.findRequiredViewAsType(source, R.id.webview_answer, "field 'webview_answer'", MyWebView.class);
    target.webview_analysis=Utils.findRequiredViewAsType(source, R.id.webview_analysis, "field 'webview_analysis'", MyWebView.class);

  }

  @Override
  public void unbind() {
    FragmentExercise target = this.target;
    // this.target is cleared before the fields, so a second call sees null here and throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestionType = null;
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


    // Detaching the listener drops the reference to the fragment that this binding gave the view.
    llAudioView.setOnClickListener(null);
    llAudioView = null;


  }
}
