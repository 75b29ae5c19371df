/*
 * Connects the FragmentExam layout to the fragment: the constructor finds each required view under
 * source by ID, stores it into the matching field of the target, and sends clicks on the audio row
 * to audioPlay. The free answer and the sorting answer are each bound twice, once as a plain
 * EditText and once as a NullMenuEditText, and all four views must be present. unbind reverses
 * this by nulling every field and detaching the listener, and may run only once per binding.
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
import cn.com.lorrania.edu.widget.NullMenuEditText;

public class FragmentExam_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by the first unbind, after which any further unbind throws.
   */
  private FragmentExam target;

  /**
   * Own reference to the audio row, needed because unbind has already nulled target.ll_audio when
   * it detaches the listener.
   */
  private View llAudioView;

  public FragmentExam_ViewBinding(final FragmentExam target, View source) {
    this.target = target;

    // A missing ID makes this throw with the quoted field name in the message, so construction
    // stops at the first absent view with the earlier fields left assigned.
    target.tvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'tvSection'", TextView.class);
    target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_question_num, "field 'tvQuestionNum'", TextView.class);
    target.tvQuestionName = Utils.findRequiredViewAsType(source, R.id.tv_question_name, "field 'tvQuestionName'", TextView.class);
    target.tvAllQuestionNum = Utils.findRequiredViewAsType(source, R.id.tv_all_question_num, "field 'tvAllQuestionNum'", TextView.class);
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
    target.rel_view=Utils.findRequiredViewAsType(source, R.id.rel_view, "field 'rel_view'", RelativeLayout.class);
    target.img_subjectFileUrl=Utils.findRequiredViewAsType(source, R.id.img_subjectFileUrl, "field 'img_subjectFileUrl'", ImageView.class);
    // One untyped lookup serves the cast into ll_audio, the copy kept for unbind and the listener
    // registration.
    View view = Utils.findRequiredView(source, R.id.ll_audio, "field 'll_audio' and method 'audioPlay'");
    target.ll_audio=Utils.castView(view, R.id.ll_audio, "field 'll_audio'", LinearLayout.class);
    llAudioView=view;
    // The listener holds target through the captured final parameter; the debouncing base class
    // drops taps that come before it re-enables clicks after one has run.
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
    // The cast checks the found view against NullMenuEditText, so the element at nmet_answer must
    // be that class or a subclass.
    target.nmetAnswer = Utils.findRequiredViewAsType(source, R.id.nmet_answer, "field 'nmetAnswer'", NullMenuEditText.class);
    target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
    target.retry_layout = Utils.findRequiredViewAsType(source, R.id.retry_layout, "field 'retry_layout'", RelativeLayout.class);
    target.video_player_layout=Utils.findRequiredViewAsType(source, R.id.video_player_layout, "field 'video_player_layout'", LinearLayout.class);
    target.rl_sqlquestion= Utils.findRequiredViewAsType(source, R.id.rl_sqlquestion, "field 'rl_sqlquestion'", RelativeLayout.class);
    target.nmsorting_answer= Utils.findRequiredViewAsType(source, R.id.nmsorting_answer, "field 'nmsorting_answer'", NullMenuEditText.class);
    target.sorting_answer= Utils.findRequiredViewAsType(source, R.id.sorting_answer, "field 'sorting_answer'", EditText.class);

  }

  @Override
  public void unbind() {
    FragmentExam target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSection = null;
    target.tvQuestionNum = null;
    target.tvQuestionName = null;
    target.tvAllQuestionNum = null;
    target.tvQuestionType = null;
    target.rel_view=null;
    target.img_subjectFileUrl=null;
    target.ll_audio=null;
    target.img_audio_bth=null;
    target.img_audio_play=null;
    target.tv_text=null;
    target.tv_title=null;
    target.rv = null;
    target.scy_view=null;
    target.nmetAnswer = null;
    target.etAnswer = null;
    target.retry_layout = null;
    target.video_player_layout=null;
    target.rl_sqlquestion=null;
    target.nmsorting_answer=null;
    target.sorting_answer=null;

    // Removing the listener releases the fragment it captured, so the audio row cannot keep the
    // fragment reachable after unbind.
    llAudioView.setOnClickListener(null);
    llAudioView = null;



  }
}
