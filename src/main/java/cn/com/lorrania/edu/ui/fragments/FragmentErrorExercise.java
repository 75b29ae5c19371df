/*
 * Shows one question of an error-review exercise inside ErrorExerciseActivity and keeps the
 * learner's answer in step with that activity's shared answer list. create packs the question into
 * the fragment arguments, onCreateView unpacks it, and initView picks a layout by question type:
 * an option list for choice, judge and reading items, a text box for fill-in and the 51–59 written
 * types, or an editable list for sorting. onResume calls loadAnswer to put the stored answer back
 * into the widgets, and saveAnswer writes the widgets back to the slot given by the question's
 * all-index minus one. Question audio plays in a dialog backed by a MediaPlayer, while a Handler
 * ticks once a second to count down the remaining time.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.QuestionOptionAdapter;
import cn.com.lorrania.edu.adapter.QuestionSqsAdapter;
import cn.com.lorrania.edu.callback.ExamSqsOnItemClick;
import cn.com.lorrania.edu.event.MessageEvent;
import cn.com.lorrania.edu.module.AnswerBean;
import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.ErrorExerciseActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.AudioPlayDialog;
import cn.com.lorrania.edu.widget.MyWebView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.liji.imagezoom.util.ImageZoom;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views annotated with BindView are bound to the inflated layout in onCreateView, so they are null
 * until that call has run.
 */
public class FragmentErrorExercise extends BaseFragment<BasePresenter> implements BaseView {

    @BindView(R.id.tv_question_type)
    TextView tvQuestionType;
    @BindView(R.id.tv_question_name)
    TextView tvQuestionName;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.webview_answer)
    MyWebView webview_answer;
    @BindView(R.id.tv_analysis)
    TextView tvAnalysis;
    @BindView(R.id.webview_analysis)
    MyWebView webview_analysis;
    @BindView(R.id.rl_sqlquestion)
    RelativeLayout rl_sqlquestion;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.video_player_layout)
    LinearLayout video_player_layout;
    @BindView(R.id.img_subjectFileUrl)
    ImageView img_subjectFileUrl;
    @BindView(R.id.img_audio_play)
    ImageView img_audio_play;
    @BindView(R.id.rel_view)
    RelativeLayout rel_view;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.scy_view)
    ScrollView scy_view;
    @BindView(R.id.retry_layout)
    RelativeLayout retry_layout;
    @BindView(R.id.et_answer)
    EditText etAnswer;
    @BindView(R.id.sorting_answer)
    EditText sorting_answer;
    @BindView(R.id.img_audio_bth)
    ImageView img_audio_bth;
    @BindView(R.id.ll_audio)
    LinearLayout ll_audio;

    /**
     * Created only for question types 1, 2, 3 and 5; loadAnswer calls notifyDataSetChanged on it
     * only in those same cases.
     */
    private QuestionOptionAdapter adapter;
    QuestionSqsAdapter examSqsAdapter;
    /**
     * The question passed in through the arguments; it is read in onCreateView and used by every
     * later method.
     */
    private ExamBean.QuestionBody data;
    /**
     * Host activity, cast in onCreateView; it owns the shared answer list and the see-answer
     * toggle, so the cast fails if the fragment is hosted by any other activity.
     */
    private ErrorExerciseActivity examActivity;
    /**
     * Cached from data in initView, and both loadAnswer and saveAnswer switch on it, so initView
     * must run before either of them.
     */
    private int questionType;
    private Unbinder unbinder;
    private String TAG = FragmentErrorExercise.class.getSimpleName();
    private AudioPlayDialog audioPlayDialog;
    /**
     * A new player is built in initAudio on each showAudioPlay call; destructionMediaPlayer
     * releases it and sets this back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Elapsed playback in milliseconds, advanced by 1000 on every tick and on every resume, and
     * pushed to the dialog's progress bar.
     */
    private long progress;
    /**
     * Remaining time in milliseconds; it starts at the track duration, loses 1000 per tick, and
     * once it is zero or below the dialog is closed. maxProgress receives the same starting
     * duration.
     */
    private long allTime;
    private long maxProgress;
    SimpleDateFormat simpleDateFormat;
    private int viewType;
    private List<ExamBean.QuestionItemVo> optionList;
    /**
     * True between opening the dialog and releasing the player; onPrepared checks it so that
     * preparation finishing after a dismiss does not start playback.
     */
    private boolean isShow = false;
    /**
     * Kept so the audio button can reopen the same track.
     */
    private String bodyFileUrl;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    /**
     * The bean is stored as a Serializable under the key "data", the same key onCreateView reads
     * back, so fragments built another way have no question to show.
     */
    public static FragmentErrorExercise create(ExamBean.QuestionBody data) {
        FragmentErrorExercise fragment = new FragmentErrorExercise();
        Bundle b = new Bundle();
        b.putSerializable("data", data);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters on the layout's root element are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_exercise, null);
        unbinder = ButterKnife.bind(this, view);
        // The check skips a second registration, because EventBus throws if the same subscriber is
        // registered twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        examActivity = (ErrorExerciseActivity) getActivity();
        data = (ExamBean.QuestionBody) getArguments().getSerializable("data");
        return view;
    }

    @Override
    protected void initView() {
        // Starts each question scrolled to the top.
        scy_view.scrollTo(0, 0);
        questionType = data.getQuestionType();
        tvQuestionType.setText(converName(questionType));
        tvQuestionName.setText(data.getQuestionTitle());
        // Choice and judge types are labelled as an answer analysis, all others as a
        // reference-answer analysis; both branches load the same HTML from getAnswer.
        if (data.getQuestionType() == 1 || data.getQuestionType() == 2 || data.getQuestionType() == 3) {
            tvAnswer.setText("答案解析");
            webview_answer.loadData(getAnswer(data), "text/html;charset=UTF-8", null);
            // Colour 0 is fully transparent, so the page behind the web view shows through.
            webview_answer.setBackgroundColor(0); // 设置背景色
        } else {
            tvAnswer.setText("参考答案解析");
            webview_answer.loadData(getAnswer(data), "text/html;charset=UTF-8", null);
            webview_answer.setBackgroundColor(0); // 设置背景色
        }
        webview_analysis.loadData(data.getKnowledge(), "text/html;charset=UTF-8", null);
        webview_analysis.setBackgroundColor(0); // 设置背景色
        bodyFileUrl = data.getBodyFileUrl();
        viewType = data.getViewType();
        optionList = data.getQuestionItemVoList();
        // viewType 4 is an audio question: the image view is hidden and the audio row is shown,
        // although Glide still loads the file into the hidden image.
        if (viewType == 4) {
            rel_view.setVerticalGravity(0);
            img_subjectFileUrl.setVisibility(View.GONE);
            ll_audio.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(data.getBodyFileUrl()).apply(new RequestOptions().error(R.drawable.default_bg)).into(img_subjectFileUrl);
        } else if (viewType == 0) {
            rel_view.setVerticalGravity(0);
            img_subjectFileUrl.setVisibility(View.VISIBLE);
            ll_audio.setVisibility(View.GONE);
            Glide.with(getActivity()).load(data.getBodyFileUrl()).apply(new RequestOptions().error(R.drawable.default_bg)).into(img_subjectFileUrl);
            img_subjectFileUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBigPic(getActivity(), data.getBodyFileUrl());
                }
            });
        } else {
            rel_view.setVerticalGravity(View.GONE);
        }
        // Types 1, 2, 3 and 5 answer by picking options from a list.
        if (1 == questionType || 2 == questionType || 3 == questionType || 5 == questionType) {
            // A reading question also shows its passage and title when they are non-empty, then
            // replaces the question name with the question content.
            if (5 == questionType) {
                if (!TextUtils.isEmpty(data.getQuestionBodyContent())) {
                    tv_text.setText(data.getQuestionBodyContent());
                    tv_text.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(data.getQuestionTitle())) {
                    tv_title.setText(data.getQuestionTitle());
                    tv_title.setVisibility(View.VISIBLE);
                }
                tvQuestionType.setText(converName(questionType));
                tvQuestionName.setText(data.getQuestionContent());
            }
            retry_layout.setVisibility(View.VISIBLE);
            etAnswer.setVisibility(View.GONE);
            rl_sqlquestion.setVisibility(View.GONE);
            // The adapter shares optionList, so the selection flags changed in the click listener
            // are exactly what saveAnswer later reads.
            adapter = new QuestionOptionAdapter(R.layout.item_question_option, optionList, data.getItemOType(), getActivity());
            // A two-column grid for image questions, otherwise a single vertical list.
            if (data.getViewType() == 0) {
                rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            } else {
                rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                });
            }
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (5 == questionType) {
                        // For reading questions questionBodyType plays the role of questionType: 1
                        // single choice, 2 multiple choice, 3 judge.
                        if (1 == data.getQuestionBodyType() || 3 == data.getQuestionBodyType()) {
                            // Exclusive choice, e.g. tapping position 2 of 4 clears indices 0, 1
                            // and 3 and leaves only index 2 selected.
                            for (int j = 0; j < optionList.size(); j++) {
                                optionList.get(j).setSelect(position == j);
                            }
                        } else if (2 == data.getQuestionBodyType()) {
                            // Multiple choice flips only the tapped option.
                            optionList.get(position).setSelect(!optionList.get(position).isSelect());
                        }
                        // Enables see-answer once any option is selected; nothing here disables it
                        // again, so clearing every multiple-choice pick leaves it enabled.
                        if (1 == data.getQuestionBodyType() || 2 == data.getQuestionBodyType() || 3 == data.getQuestionBodyType()) {
                            for (int i = 0; i < optionList.size(); i++) {
                                if (optionList.get(i).isSelect()) {
                                    examActivity.setSeeAnswerEnabled(true);
                                    break;
                                }
                            }
                        }

                    } else {
                        if (1 == questionType || 3 == questionType) {
                            for (int j = 0; j < optionList.size(); j++) {
                                optionList.get(j).setSelect(position == j);
                            }
                        } else if (2 == questionType) {
                            optionList.get(position).setSelect(!optionList.get(position).isSelect());
                        }
                        if (1 == questionType || 2 == questionType || 3 == questionType) {
                            for (int i = 0; i < optionList.size(); i++) {
                                if (optionList.get(i).isSelect()) {
                                    examActivity.setSeeAnswerEnabled(true);
                                    break;
                                }
                            }
                        }
                    }
                    // On audio questions every option tap also opens a fresh audio dialog.
                    if (data.getViewType() == 4) {
                        showAudioPlay(data.getBodyFileUrl());
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            rv.setAdapter(adapter);
        } else if (4 == questionType || 51 == questionType || 52 == questionType || 53 == questionType || 54 == questionType || 55 == questionType || 56 == questionType || 57 == questionType || 58 == questionType || 59 == questionType) {
            retry_layout.setVisibility(View.GONE);
            etAnswer.setVisibility(View.VISIBLE);
            rl_sqlquestion.setVisibility(View.GONE);
            tvQuestionType.setText(converName(questionType));
            tvQuestionName.setText(data.getQuestionContent());
            etAnswer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // See-answer follows the box: typing a character enables it, and deleting the
                    // last character disables it.
                    if (!TextUtils.isEmpty(editable.toString())) {
                        examActivity.setSeeAnswerEnabled(true);
                    } else {
                        examActivity.setSeeAnswerEnabled(false);
                    }
                }
            });
        }else if (6 == questionType) {
            retry_layout.setVisibility(View.VISIBLE);
            etAnswer.setVisibility(View.GONE);
            rl_sqlquestion.setVisibility(View.VISIBLE);
            tvQuestionType.setText(converName(questionType));
            tvQuestionName.setText(data.getQuestionContent());
            // examSqsOnItemClick writes each row's entered answer into the matching optionList
            // entry.
            examSqsAdapter = new QuestionSqsAdapter(R.layout.item_exercise_sqs, optionList, getActivity(), examSqsOnItemClick,"2");
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            });
            rv.setAdapter(examSqsAdapter);
            // The sorting box uses the same rule as etAnswer: non-empty text enables see-answer,
            // empty text disables it.
            sorting_answer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!TextUtils.isEmpty(editable.toString())) {
                        examActivity.setSeeAnswerEnabled(true);
                    } else {
                        examActivity.setSeeAnswerEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * Builds the answer text shown in the analysis web view.
     */
    private String getAnswer(ExamBean.QuestionBody data) {
        String answer = data.getAnswer();
        int questionType = data.getQuestionType();
        int questionBodyType = data.getQuestionBodyType();
        // Judge answers, either on their own or inside a reading question, are stored as Y or N
        // and shown in the option style chosen by itemOType.
        if (questionType == 3 || (questionType == 5 && questionBodyType == 3)) {
            // itemOType 1 shows T or F, any other value shows A or B, and an answer that is
            // neither Y nor N becomes empty; e.g. "N" with itemOType 2 gives "B".
            if (1 == data.getItemOType()) {
                if ("Y".equals(answer)) {
                    answer = "T";
                } else if ("N".equals(answer)) {
                    answer = "F";
                } else {
                    answer = "";
                }
            } else {
                if ("Y".equals(answer)) {
                    answer = "A";
                } else if ("N".equals(answer)) {
                    answer = "B";
                } else {
                    answer = "";
                }
            }

        }
        // Answers of all other types are returned as stored.
        return answer;
    }

    /**
     * Called by the sorting adapter with the answer typed for the row at position.
     */
    ExamSqsOnItemClick examSqsOnItemClick = new ExamSqsOnItemClick() {
        @Override
        public void onClick(String answer, int position) {
            optionList.get(position).setAnswer(answer);
        }
    };
    /**
     * Wraps the one image in a list and opens the zoom viewer at index 0.
     */
    public static void showBigPic(Context context, String path) {
        List<String> list = new ArrayList<>();
        list.add(path);
        ImageZoom.show(context, 0, list);
    }

    /**
     * 显示音频播放弹框
     */
    public void showAudioPlay(String url) {
        // A new dialog is built on every call. A false pauseOrStart resumes: the player starts,
        // progress gains 1000 and a tick is scheduled one second later. True pauses and removes
        // pending ticks, so the countdown stops with the audio.
        audioPlayDialog = new AudioPlayDialog(getActivity(), R.style.audio_dialog, new AudioPlayDialog.OnListener() {
            @Override
            public void onClick(Dialog dialog, boolean pauseOrStart) {
                if (!pauseOrStart) {
                    audioPlayDialog.setState("正在播放...");
                    mediaPlayer.start();
                    Message message = mHandler.obtainMessage(1);
                    progress = progress + 1000;
                    mHandler.sendMessageDelayed(message, 1000);
                } else {
                    audioPlayDialog.setState("暂停...");
                    mediaPlayer.pause();
                    mHandler.removeMessages(1);
                }
            }
        });
        // The dialog is shown and isShow set before initAudio, so the loading state goes to this
        // dialog and onPrepared will start playback.
        audioPlayDialog.show();
        isShow = true;
        initAudio(url);
        // Dismissing the dialog in any way releases the player and cancels ticks, which also
        // clears isShow through destructionMediaPlayer.
        audioPlayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                destructionMediaPlayer();
                mHandler.removeMessages(1);
            }
        });
    }

    /**
     * Prepares the track asynchronously; playback begins in onPrepared, not here.
     */
    public void initAudio(String url) {
        mediaPlayer = new MediaPlayer();
        try {
            audioPlayDialog.setState("正在加载请稍后...");
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Skips playback when the dialog was dismissed while the track was still
                    // loading.
                    if (isShow) {
                        mediaPlayer.start();
                        audioPlayDialog.setState("正在播放...");
                        // The duration in milliseconds seeds the countdown, and
                        // sendEmptyMessage(1) runs the first tick at once, so the shown remaining
                        // time drops by one second immediately.
                        allTime = mediaPlayer.getDuration();
                        maxProgress = allTime;
                        audioPlayDialog.setAllTime(timeParse(allTime));
                        audioPlayDialog.setMaxProgress(allTime);
                        progress = 0;
                        audioPlayDialog.setProgress(0);
                        audioPlayDialog.setPlay(true);
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            // Stops the countdown and reports the failure; returning false tells MediaPlayer to
            // call the completion listener as well.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    audioPlayDialog.setPlay(false);
                    audioPlayDialog.setState("播放出错");
                    mHandler.removeMessages(1);
                    showToast("缓冲失败，请稍后重试！");
                    return false;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * isShow is cleared first so a pending onPrepared does nothing; the player is reset, released
     * and nulled, so a second call, as from onDismiss and then onDestroy, skips the release.
     */
    public void destructionMediaPlayer() {
        isShow = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Formats milliseconds as minute-of-hour and second through a lazily created formatter in the
     * default time zone, so 125000 gives "02:05" and minutes wrap after an hour.
     */
    public String timeParse(long duration) {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("mm:ss");
        }
        // A countdown that ends at -1000 ms formats as 59:59 in a zone offset by whole hours, so
        // that value is shown as 00:00 instead.
        return simpleDateFormat.format(duration).equals("59:59") ? "00:00" : simpleDateFormat.format(duration);
    }

    /**
     * Every resume restores the stored answer into the widgets, including after returning from
     * another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAnswer();
    }

    @Override
    public void onPause() {
        super.onPause();
        etAnswer.clearFocus();
    }

    /**
     * Restores the answer stored in the activity's list into this question's widgets.
     */
    public void loadAnswer() {
        try {
            // allIndex counts from 1, so allIndex 3 reads slot 2.
            int position = data.getAllIndex() - 1;
            AnswerBean.ExamAnswerVos answerVos = examActivity.getExamAnswerVosList().get(position);
            String answer = answerVos.getAnswer();
            switch (questionType) {
                case 1://单选
                    if (!TextUtils.isEmpty(answer)) {
                        // "C" gives 2 and selects the third option; a letter outside A–F gives -1,
                        // which matches no index, so every option is cleared.
                        int num = this.convertStr(answer);
                        for (int j = 0; j < optionList.size(); j++) {
                            optionList.get(j).setSelect(num == j);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2://多选
                    if (!TextUtils.isEmpty(answer)) {
                        for (ExamBean.QuestionItemVo cv : optionList) {
                            cv.setSelect(false);
                        }
                        // Each character selects one option, e.g. "BD" selects indices 1 and 3. A
                        // letter outside A–F gives -1, get throws, and the catch below handles it.
                        for (int i = 0; i < answer.length(); i++) {
                            int num = this.convertStr(String.valueOf(answer.charAt(i)));
                            optionList.get(num).setSelect(true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 3://判断
                    if (!TextUtils.isEmpty(answer)) {
                        // Y maps to index 0 and N to index 1, the same order saveAnswer uses.
                        int num = this.convertStr2(answer);
                        for (int i = 0; i < optionList.size(); i++) {
                            optionList.get(i).setSelect(num == i);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 4://填空
                    // The cursor is moved to the end of the restored text.
                    etAnswer.setText(answer);
                    if (!TextUtils.isEmpty(answer))
                        etAnswer.setSelection(answer.length());
                    break;
                case 5://阅读
                    switch (data.getQuestionBodyType()) {
                        case 1:
                            if (!TextUtils.isEmpty(answer)) {
                                int num = this.convertStr(answer);
                                for (int j = 0; j < optionList.size(); j++) {
                                    optionList.get(j).setSelect(num == j);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(answer)) {
                                for (ExamBean.QuestionItemVo cv : optionList) {
                                    cv.setSelect(false);
                                }
                                for (int i = 0; i < answer.length(); i++) {
                                    int num = this.convertStr(String.valueOf(answer.charAt(i)));
                                    optionList.get(num).setSelect(true);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 3:
                            if (!TextUtils.isEmpty(answer)) {
                                int num = this.convertStr2(answer);
                                for (int j = 0; j < optionList.size(); j++) {
                                    optionList.get(j).setSelect(num == j);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            break;
                    }
                    break;
                case 6://排序
                    // The sorting box gets the stored order text; the cursor is not moved.
                    sorting_answer.setText(answer);
                    break;
                case 51://简答
                case 52://名词解释
                case 53://小组讨论
                case 54://调查报告
                case 55://论文撰写
                case 56://材料分析
                case 57://应用题
                case 58://案例分析
                case 59://论述题
                    etAnswer.setText(answer);
                    if (!TextUtils.isEmpty(answer))
                        etAnswer.setSelection(answer.length());
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            getActivity().finish();
        }
    }

    /**
     * Reads the current widgets back into this question's slot in the activity's answer list.
     */
    public void saveAnswer() {
        try {
            int position = data.getAllIndex() - 1;
            List<AnswerBean.ExamAnswerVos> answerlet = examActivity.getExamAnswerVosList();
            AnswerBean.ExamAnswerVos answerVos = answerlet.get(position);
            switch (questionType) {
                case 1://单选
                    // Stores the letter of the first selected option; with nothing selected the
                    // earlier answer is kept.
                    if (optionList != null && !optionList.isEmpty()) {
                        for (int i = 0; i < optionList.size(); i++) {
                            if (optionList.get(i).isSelect()) {
                                answerVos.setAnswer(convertNum(i));
                                break;
                            }
                        }
                    }
                    answerlet.set(position, answerVos);
                    break;
                case 2://多选
                    if (optionList != null && !optionList.isEmpty()) {
                        // Concatenates the letters of every selected option in index order, e.g.
                        // indices 0 and 2 give "AC"; with nothing selected the answer becomes an
                        // empty string.
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < optionList.size(); i++) {
                            if (optionList.get(i).isSelect()) {
                                sb.append(convertNum(i));
                            }
                        }
                        answerVos.setAnswer(sb.toString());
                    }
                    answerlet.set(position, answerVos);
                    break;
                case 3://判断
                    if (optionList != null && !optionList.isEmpty()) {
                        for (int i = 0; i < optionList.size(); i++) {
                            if (optionList.get(i).isSelect()) {
                                // Index 0 is stored as Y and index 1 as N, matching convertStr2.
                                if (i == 0) {
                                    answerVos.setAnswer("Y");
                                } else if (i == 1) {
                                    answerVos.setAnswer("N");
                                }
                                break;
                            }
                        }
                    }
                    answerlet.set(position, answerVos);
                    break;
                case 4://填空
                    // Text answers are trimmed before storing.
                    answerVos.setAnswer(etAnswer.getText().toString().trim());
                    answerlet.set(position, answerVos);
                    break;
                case 5://阅读
                    // The inner switch runs once per option, and each pass derives the same answer
                    // from optionList, so an empty list leaves the stored answer unchanged.
                    for (int j = 0; j < optionList.size(); j++) {
                        switch (data.getQuestionBodyType()) {
                            case 1:
                                if (optionList != null && !optionList.isEmpty()) {
                                    for (int i = 0; i < optionList.size(); i++) {
                                        if (optionList.get(i).isSelect()) {
                                            answerVos.setAnswer(convertNum(i));
                                            break;
                                        }
                                    }
                                }
                                answerlet.set(position, answerVos);
                                break;
                            case 2:
                                if (optionList != null && !optionList.isEmpty()) {
                                    StringBuilder sb = new StringBuilder();
                                    for (int i = 0; i < optionList.size(); i++) {
                                        if (optionList.get(i).isSelect()) {
                                            sb.append(convertNum(i));
                                        }
                                    }
                                    answerVos.setAnswer(sb.toString());
                                }
                                answerlet.set(position, answerVos);
                                break;
                            case 3:
                                if (optionList != null && !optionList.isEmpty()) {
                                    for (int i = 0; i < optionList.size(); i++) {
                                        if (optionList.get(i).isSelect()) {
                                            if (i == 0) {
                                                answerVos.setAnswer("Y");
                                            } else if (i == 1) {
                                                answerVos.setAnswer("N");
                                            }
                                            break;
                                        }
                                    }
                                }
                                answerlet.set(position, answerVos);
                                break;
                        }
                    }
                    break;
                case 6://排序
                    answerVos.setAnswer(sorting_answer.getText().toString().trim());
                    answerlet.set(position, answerVos);
                    break;
                case 51://简答
                case 52://名词解释
                case 53://小组讨论
                case 54://调查报告
                case 55://论文撰写
                case 56://材料分析
                case 57://应用题
                case 58://案例分析
                case 59://论述题
                    answerVos.setAnswer(etAnswer.getText().toString().trim());
                    answerlet.set(position, answerVos);
                    break;
            }
            // Hands the updated list back to the activity.
            examActivity.setExamAnswerVosList(answerlet);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            getActivity().finish();
        }

    }

    /**
     * Maps option letters A–F to indices 0–5 and anything else to -1; it reverses convertNum.
     */
    private int convertStr(String str) {
        int num = -1;
        switch (str) {
            case "A":
                num = 0;
                break;
            case "B":
                num = 1;
                break;
            case "C":
                num = 2;
                break;
            case "D":
                num = 3;
                break;
            case "E":
                num = 4;
                break;
            case "F":
                num = 5;
                break;
        }
        return num;
    }

    /**
     * Maps Y to 0 and N to 1; any other text gives -1, which matches no option.
     */
    private int convertStr2(String str) {
        int num = -1;
        switch (str) {
            case "Y":
                num = 0;
                break;
            case "N":
                num = 1;
                break;
        }
        return num;
    }

    /**
     * Maps each question type code to its label; an unknown code gives an empty string.
     */
    private String converName(int type) {
        String str = "";
        switch (type) {
            case 1:
                str = "单选题";
                break;
            case 2:
                str = "多选题";
                break;
            case 3:
                str = "判断题";
                break;
            case 4:
                str = "填空题";
                break;
            case 5:
                str = "阅读题";
                break;
            case 6:
                str = "排序题";
                break;
            case 51:
                str = "简答题";
                break;
            case 52:
                str = "名词解释";
                break;
            case 53:
                str = "小组讨论";
                break;
            case 54:
                str = "调查报告";
                break;
            case 55:
                str = "论文撰写";
                break;
            case 56:
                str = "材料分析";
                break;
            case 57:
                str = "应用题";
                break;
            case 58:
                str = "案例分析";
                break;
            case 59:
                str = "论述题";
                break;
        }
        return str;
    }

    /**
     * Maps indices 0–5 to the letters A–F; a seventh option, index 6, gives "" and so adds nothing
     * to a saved answer.
     */
    private String convertNum(int num) {
        String str = "";
        switch (num) {
            case 0:
                str = "A";
                break;
            case 1:
                str = "B";
                break;
            case 2:
                str = "C";
                break;
            case 3:
                str = "D";
                break;
            case 4:
                str = "E";
                break;
            case 5:
                str = "F";
                break;
        }
        return str;
    }

    /**
     * Created with the thread that builds the fragment, so ticks run there. Each tick while
     * allTime is positive takes 1000 off, updates the label, adds 1000 to progress and schedules
     * the next tick. For a 3500 ms track the remaining time goes 2500, 1500, 500, -500, and the
     * following tick dismisses the dialog.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (allTime > 0) {
                        allTime = allTime - 1000;
                        audioPlayDialog.setAllTime(timeParse(allTime));
                        Message message = mHandler.obtainMessage(1);
                        mHandler.sendMessageDelayed(message, 1000);
                        progress = progress + 1000;
                        audioPlayDialog.setProgress(progress);
                    } else {
                        audioPlayDialog.setState("播放完毕");
                        audioPlayDialog.setPlay(false);
                        audioPlayDialog.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Reopens the audio dialog for the question's file, creating a new dialog and player each
     * time.
     */
    @OnClick(R.id.img_audio_bth)
    public void audioPlay() {
        showAudioPlay(bodyFileUrl);
    }

    @Override
    public void onDestroy() {
        // Closes the audio dialog, cancels pending ticks, releases audio and unregisters from
        // EventBus, which was registered in onCreateView.
        if (audioPlayDialog != null) {
            audioPlayDialog.dismiss();
        }
        mHandler.removeMessages(1);
        destructionMediaPlayer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread; a "close" event dismisses an open audio dialog, and its dismiss
     * listener then releases the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Close(final MessageEvent event) {
        if (event.getMessage().equals("close") && audioPlayDialog != null) {
            audioPlayDialog.dismiss();
        }
    }

}
