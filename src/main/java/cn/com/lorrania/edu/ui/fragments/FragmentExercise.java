/*
 * Shows one exercise question, which arrives as a serialized QuestionBody in the fragment
 * arguments, and restores or records the learner's answer in the host ExerciseActivity's answer
 * list. onCreateView binds the views, registers for EventBus and reads the question; initView then
 * picks a layout from the question type. The layouts are an option list for types 1, 2, 3 and 5, a
 * text box for type 4 and types 51–59, and a sorting list plus text box for type 6. The selection
 * flags on the items of optionList, together with the two EditTexts, hold the answer in progress:
 * onResume's loadAnswer fills them from the activity's list, and saveAnswer writes them back to
 * the same slot, getAllIndex() - 1. Audio question bodies play in a dialog that showAudioPlay
 * opens, initAudio prepares, and mHandler ticks once per second.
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
import cn.com.lorrania.edu.ui.activities.ExerciseActivity;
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
 * 做题页面Fragment
 */
public class FragmentExercise extends BaseFragment<BasePresenter> implements BaseView {
    /**
     * 答案Webview超文本对象
     */
    @BindView(R.id.webview_answer)
    MyWebView webview_answer;
    /**
     * 解析Webview超文本对象
     */
    @BindView(R.id.webview_analysis)
    MyWebView webview_analysis;
    /**
     * 单选题/多选题列表和大题的题干列表
     */
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * 排序题排序列表
     */
    @BindView(R.id.sorting_answer)
    EditText sorting_answer;
    /**
     * 排序题layout
     */
    @BindView(R.id.rl_sqlquestion)
    RelativeLayout rl_sqlquestion;
    /**
     * 阅读题题干
     */
    @BindView(R.id.tv_text)
    TextView tv_text;
    /**
     * 阅读题下面的每个题目题干
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * 题干和选项部分
     */
    @BindView(R.id.retry_layout)
    RelativeLayout retry_layout;
    /**
     * 填空题
     */
    @BindView(R.id.et_answer)
    EditText etAnswer;
    /**
     * 参考答案解析标识
     */
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    /**
     * 题型名称前面小标题
     */
    @BindView(R.id.tv_question_type)
    TextView tvQuestionType;
    /**
     * 题名
     */
    @BindView(R.id.tv_question_name)
    TextView tvQuestionName;
    /**
     * Container whose vertical gravity initView sets to 0 for image (viewType 0) or audio
     * (viewType 4) bodies and to 8 for every other view type.
     */
    @BindView(R.id.rel_view)
    RelativeLayout rel_view;
    @BindView(R.id.tv_analysis)
    TextView tvAnalysis;
    /**
     * ButterKnife binding handle returned by bind() in onCreateView.
     */
    private Unbinder unbinder;
    //dialog
    private AudioPlayDialog audioPlayDialog;
    //音频播放总时长
    private long allTime;
    //进度条当前进度
    private long progress;
    //进度条最大进度
    private long maxProgress;
    //题干文件地址
    private String bodyFileUrl;
    private String TAG = FragmentExercise.class.getSimpleName();
    /**
     * A new player is created by initAudio on every showAudioPlay call; destructionMediaPlayer
     * releases it and sets this back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set to true when the audio dialog is shown and to false by destructionMediaPlayer;
     * onPrepared starts playback only while this is true.
     */
    private boolean isShow = false;
    /**
     * Question read from the arguments in onCreateView; initView, loadAnswer and saveAnswer all
     * read it, so they rely on onCreateView having run first.
     */
    private ExamBean.QuestionBody data;
    /**
     * 视图展示类型：0-图片，4-音频
     */
    private int viewType;
    /**
     * Same list object as the question's item list. The select flag on each item is the current
     * choice, shared by the adapter, the click listener, loadAnswer and saveAnswer.
     */
    private List<ExamBean.QuestionItemVo> optionList;
    /**
     * Created only for option-type questions (1, 2, 3, 5); it stays null for the fill-in and
     * sorting layouts.
     */
    private QuestionOptionAdapter adapter;
    private int questionType;
    /**
     * Time of the last tap. The body image uses it to let at most one zoom open per 2 s, and
     * option images use it to detect a double tap, so the two share this value.
     */
    private long exitTime = 0;  //大图
    /**
     * Time of the first tap of the last double tap that opened an option image; a new opening
     * needs more than 2000 ms after it.
     */
    private long lastTime = 0;
    @BindView(R.id.video_player_layout)
    LinearLayout video_player_layout;
    @BindView(R.id.img_audio_bth)
    ImageView img_audio_bth;
    @BindView(R.id.ll_audio)
    LinearLayout ll_audio;
    @BindView(R.id.img_audio_play)
    ImageView img_audio_play;
    @BindView(R.id.img_subjectFileUrl)
    ImageView img_subjectFileUrl;
    @BindView(R.id.scy_view)
    ScrollView scy_view;
    /**
     * Host activity, cast once in onCreateView; it owns the answer list and the select/see-answer
     * flags.
     */
    private ExerciseActivity examActivity;

    @Override
    protected BasePresenter createPresenter() {
        // Uses the base presenter directly; this fragment gives it no work of its own.
        return new BasePresenter(this);
    }

    /**
     * Factory that stores the question in the arguments under "data" as a Serializable;
     * onCreateView reads it back under that key.
     */
    public static FragmentExercise create(ExamBean.QuestionBody data) {
        FragmentExercise fragmentExam = new FragmentExercise();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        fragmentExam.setArguments(args);
        return fragmentExam;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise, null);
        unbinder = ButterKnife.bind(this, view);
        // The guard avoids a second register() call if the view is created again, which EventBus
        // rejects; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The cast assumes the fragment is hosted by ExerciseActivity; another host would throw
        // ClassCastException here.
        examActivity = (ExerciseActivity) getActivity();
        data = (ExamBean.QuestionBody) getArguments().getSerializable("data");
        return view;
    }

    @Override
    protected void initView() {
        // Resets the scroll position so each question opens at its top.
        scy_view.scrollTo(0, 0);
        questionType = data.getQuestionType();
        tvQuestionType.setText(converName(questionType));
        tvQuestionName.setText(data.getQuestionTitle());
        webview_answer.getSettings().setSupportZoom(false);
        // Only the label differs by type: types 1–3 get one heading, every other type the
        // "reference" one. Both branches load the same getAnswer text as HTML.
        if (data.getQuestionType() == 1 || data.getQuestionType() == 2 || data.getQuestionType() == 3) {
            tvAnswer.setText("答案解析");
            webview_answer.loadData(getAnswer(data), "text/html;charset=UTF-8", null);
            webview_answer.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        } else {
            tvAnswer.setText("参考答案解析");
            webview_answer.loadData(getAnswer(data), "text/html;charset=UTF-8", null);
            webview_answer.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
        webview_analysis.getSettings().setSupportZoom(false);
        webview_analysis.loadData(data.getKnowledge(), "text/html;charset=UTF-8", null);
        webview_analysis.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        // Kept so the audio play button can replay the body audio later through audioPlay().
        bodyFileUrl = data.getBodyFileUrl();
        viewType = data.getViewType();
        optionList = data.getQuestionItemVoList();
        // Audio body: the image is hidden and the audio row shown. Glide still loads the URL into
        // the hidden image view.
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
            // The zoom opens only when more than 2000 ms have passed since the previous tap, and
            // every tap moves exitTime. Example: taps at t and t+1500 open once; a third tap at
            // t+3000 is only 1500 ms after the second, so it stays closed too.
            img_subjectFileUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (System.currentTimeMillis() - exitTime > 2000) {
                        showBigPic(getActivity(), data.getBodyFileUrl());
                    }
                    exitTime = System.currentTimeMillis();
                }
            });
        } else {
            rel_view.setVerticalGravity(8);
        }
        //单选题、多选题、判断对错
        if (1 != questionType && 2 != questionType && 3 != questionType && 5 != questionType) {
            if (4 == questionType || 51 == questionType || 52 == questionType || 53 == questionType || 54 == questionType
                    || 55 == questionType || 56 == questionType || 57 == questionType || 58 == questionType || 59 == questionType) {
                //填空题
                retry_layout.setVisibility(View.GONE);
                etAnswer.setVisibility(View.VISIBLE);
                rl_sqlquestion.setVisibility(View.GONE);
                tvQuestionType.setText(converName(questionType));
                //题目名称
                tvQuestionName.setText(data.getQuestionContent());
                // Typing any non-empty text turns on the activity's select and see-answer flags,
                // and clearing the box turns both off. The setText in loadAnswer also fires this
                // watcher.
                etAnswer.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            ((ExerciseActivity) getActivity()).setSelectAnswers(true);
                            examActivity.setSeeAnswerEnabled(true);
                        } else {
                            ((ExerciseActivity) getActivity()).setSelectAnswers(false);
                            examActivity.setSeeAnswerEnabled(false);
                        }
                    }
                });

            } else if (6 == questionType) {
                //排序
                retry_layout.setVisibility(View.VISIBLE);
                etAnswer.setVisibility(View.GONE);
                rl_sqlquestion.setVisibility(View.VISIBLE);
                tvQuestionType.setText(converName(questionType));
                //题目名称
                tvQuestionName.setText(data.getQuestionContent());
                examSqsAdapter = new QuestionSqsAdapter(R.layout.item_exercise_sqs, optionList, getActivity(), examSqsOnItemClick, "2");
                rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                });
                rv.setAdapter(examSqsAdapter);
                // Same flag handling as the fill-in watcher; loadAnswer's setText for type 6
                // triggers it as well.
                sorting_answer.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            ((ExerciseActivity) getActivity()).setSelectAnswers(true);
                            examActivity.setSeeAnswerEnabled(true);
                        } else {
                            ((ExerciseActivity) getActivity()).setSelectAnswers(false);
                            examActivity.setSeeAnswerEnabled(false);
                        }
                    }
                });
            }

        } else {
            //阅读题
            if (5 == questionType) {
                // The reading passage and sub-question title are shown only when non-empty;
                // otherwise their visibility stays as the layout sets it.
                if (!TextUtils.isEmpty(data.getQuestionBodyContent())) {
                    tv_text.setText(data.getQuestionBodyContent());
                    tv_text.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(data.getQuestionTitle())) {
                    tv_title.setText(data.getQuestionTitle());
                    tv_title.setVisibility(View.VISIBLE);
                }
                tvQuestionType.setText(converName(questionType));
                //题目名称
                tvQuestionName.setText(data.getQuestionContent());
            }
            retry_layout.setVisibility(View.VISIBLE);
            etAnswer.setVisibility(View.GONE);
            rl_sqlquestion.setVisibility(View.GONE);
            adapter = new QuestionOptionAdapter(R.layout.item_question_option, optionList, data.getItemOType(), getActivity());
            // Image options (viewType 0) are laid out in a two-column grid; other option kinds go
            // in a single vertical list.
            if (data.getViewType() == 0) {
                rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            } else {
                rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));//选项竖向展示
                rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                });
            }
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reading questions take their choice rule from getQuestionBodyType (1 single,
                    // 2 multiple, 3 true/false); other questions use questionType with the same
                    // codes.
                    if (5 == questionType) {
                        if (1 == data.getQuestionBodyType() || 3 == data.getQuestionBodyType()) {
                            //单选
                            for (int i = 0; i < optionList.size(); i++) {
                                optionList.get(i).setSelect(position == i);
                            }
                        } else if (2 == data.getQuestionBodyType()) {
                            //多选
                            optionList.get(position).setSelect(!optionList.get(position).isSelect());
                        }
                        // In this branch the flags are only switched on when some option is
                        // selected; they are not reset to false first, unlike the non-reading
                        // branch below.
                        if (1 == data.getQuestionBodyType() || 2 == data.getQuestionBodyType() || 3 == data.getQuestionBodyType()) {
                            for (int i = 0; i < optionList.size(); i++) {
                                if (optionList.get(i).isSelect()) {
                                    ((ExerciseActivity) getActivity()).setSelectAnswers(true);
                                    examActivity.setSeeAnswerEnabled(true);
                                    break;
                                }
                            }
                        }
                    } else {
                        if (1 == questionType || 3 == questionType) {
                            //单选
                            for (int i = 0; i < optionList.size(); i++) {
                                optionList.get(i).setSelect(position == i);
                            }
                        } else if (2 == questionType) {
                            //多选
                            optionList.get(position).setSelect(!optionList.get(position).isSelect());
                        }
                        ((ExerciseActivity) getActivity()).setSelectAnswers(false);
                        examActivity.setSeeAnswerEnabled(false);
                        if (1 == questionType || 2 == questionType || 3 == questionType) {
                            for (int i = 0; i < optionList.size(); i++) {
                                if (optionList.get(i).isSelect()) {
                                    ((ExerciseActivity) getActivity()).setSelectAnswers(true);
                                    examActivity.setSeeAnswerEnabled(true);
                                    break;
                                }
                            }
                        }
                    }
                    //如果视频格式为音频显示
                    if (data.getViewType() == 4) {
                        showAudioPlay(data.getBodyFileUrl());
                    }
                    //判断选项类型
                    if (data.getQuestionItemVoList().get(position).getViewType() == 0) {
                        if (System.currentTimeMillis() - exitTime < 1000 && (System.currentTimeMillis() - lastTime) > 2000) {
                            showBigPic(getActivity(), data.getQuestionItemVoList().get(position).getItemFileUrl());
                            lastTime = exitTime;
                            exitTime = 0;
                        } else {
                            exitTime = System.currentTimeMillis();
                        }
                    }
                    // Redraws every row, because a single-choice tap can change other rows'
                    // selection as well.
                    adapter.notifyDataSetChanged();
                }
            });
            rv.setAdapter(adapter);
        }
    }

    //判断题答案Y/N转换为选项显示，其他值为空
    private String getAnswer(ExamBean.QuestionBody data) {
        String answer = data.getAnswer();
        int answerQuestionType = data.getQuestionType();
        int answerQuestionBodyType = data.getQuestionBodyType();
        if (answerQuestionType == 3 || (answerQuestionType == 5 && answerQuestionBodyType == 3)) {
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
        return answer;
    }

    /**
     * Opens the zoom viewer on a one-item list starting at index 0.
     */
    public static void showBigPic(Context context, String photUrlSride) {
        List<String> list = new ArrayList<>();
        list.add(photUrlSride);
        int index = 0;
        ImageZoom.show(context, index, list);
    }

    /**
     * 音频管理
     */
    public void showAudioPlay(String url) {
        audioPlayDialog = new AudioPlayDialog(getActivity(), R.style.audio_dialog,
                new AudioPlayDialog.OnListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean play) {
                        // play carries the dialog's current state: false resumes and restarts the
                        // one-second tick, true pauses and cancels any pending tick.
                        if (!play) {
                            audioPlayDialog.setState("正在播放...");
                            //开始播放
                            mediaPlayer.start();
                            // progress is advanced by 1000 at once on resume, and the handler adds
                            // another 1000 on each tick after that.
                            Message message = mHandler.obtainMessage(1);
                            progress += 1000;
                            mHandler.sendMessageDelayed(message, 1000);
                        } else {
                            audioPlayDialog.setState("暂停...");
                            mediaPlayer.pause();
                            mHandler.removeMessages(1);
                        }
                    }
                });
        audioPlayDialog.show();
        isShow = true;
        //初始化audio
        initAudio(url);
        // Dismissing the dialog, whether by the user, by playback ending, by the "close" event or
        // in onDestroy, releases the player and stops the tick.
        audioPlayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                destructionMediaPlayer();
                mHandler.removeMessages(1);
            }
        });
    }

    /**
     * Builds a new player for the URL and prepares it asynchronously; the dialog shows the loading
     * state until onPrepared or onError runs. An IOException from setDataSource is only printed,
     * which leaves the dialog in the loading state.
     */
    public void initAudio(String url) {
        mediaPlayer = new MediaPlayer();
        try {
            audioPlayDialog.setState("正在加载请稍后...");
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //设置播放地址
            mediaPlayer.setDataSource(url);
            //异步准备
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    //准备完成之后
                    if (isShow) {
                        mediaPlayer.start();
                        audioPlayDialog.setState("正在播放...");
                        //获取音频总时长
                        allTime = mediaPlayer.getDuration();
                        maxProgress = allTime;
                        audioPlayDialog.setAllTime(timeParse(allTime));
                        audioPlayDialog.setMaxProgress(allTime);
                        progress = 0;
                        audioPlayDialog.setProgress(0L);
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
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    audioPlayDialog.setPlay(false);
                    audioPlayDialog.setState("播放出错");
                    mHandler.removeMessages(1);
                    showToast("缓冲失败，请稍后重试！");
                    // Returning false means the error is not marked as handled, so MediaPlayer
                    // goes on to call the completion listener, which does nothing here.
                    return false;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //释放资源
    public void destructionMediaPlayer() {
        // Cleared first so that a prepared callback arriving afterwards does not start playback.
        isShow = false;
        // Any existing player, whether playing, paused, finished or still preparing, is reset,
        // released and cleared.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Each tick while allTime > 0 takes 1000 ms off the remaining time, adds 1000 to progress and
     * schedules the next tick. Once allTime ≤ 0 it shows the finished state and dismisses the
     * dialog, which releases the player. Example: 3500 ms counts 2500, 1500, 500, -500, then
     * finishes on the next tick.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (allTime > 0) {
                    allTime -= 1000;
                    audioPlayDialog.setAllTime(timeParse(allTime));
                    //递归播放语音
                    Message message = mHandler.obtainMessage(1);
                    mHandler.sendMessageDelayed(message, 1000);
                    progress += 1000;
                    audioPlayDialog.setProgress(progress);
                } else {
                    audioPlayDialog.setState("播放完毕");
                    audioPlayDialog.setPlay(false);
                    audioPlayDialog.dismiss();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Created lazily on the first timeParse call and reused after that.
     */
    SimpleDateFormat simpleDateFormat;

    /**
     * Formats a millisecond count as minutes:seconds, so any hours are dropped. A small negative
     * count such as -500 formats as "59:59" in a time zone offset by whole hours, and that case is
     * shown as "00:00" instead.
     */
    public String timeParse(long duration) {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("mm:ss");
        }
        if (simpleDateFormat.format(duration).equals("59:59")) {
            return "00:00";
        }
        return simpleDateFormat.format(duration);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the stored answer each time the page becomes visible again, for instance after
        // paging back to it.
        loadAnswer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops focus from the fill-in box when the page leaves the foreground.
        etAnswer.clearFocus();
    }

    /**
     * 加载答案
     */
    public void loadAnswer() {
        try {
            String answer;
            int position = data.getAllIndex() - 1;
            answer = examActivity.getExamAnswerVosList().get(position).getAnswer();
            switch (questionType) {
                case 1://单选
                    if (!TextUtils.isEmpty(answer)) {
                        int index = convertStr(answer);
                        for (int i = 0; i < optionList.size(); i++) {
                            optionList.get(i).setSelect(index == i);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 6://排序
                    // Putting text into the box fires its watcher, so a non-empty stored answer
                    // also turns the select and see-answer flags back on.
                    sorting_answer.setText(answer);
                    break;
                case 2: //多选
                    if (!TextUtils.isEmpty(answer)) {
                        for (ExamBean.QuestionItemVo vo : optionList) {
                            vo.setSelect(false);
                        }
                        char[] charArray = answer.toCharArray();
                        for (int i = 0; i < charArray.length; i++) {
                            String temp = String.valueOf(charArray[i]);
                            int aa = convertStr(temp);
                            optionList.get(aa).setSelect(true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 3://判断
                    if (!TextUtils.isEmpty(answer)) {
                        int index = convertStr2(answer);
                        for (int i = 0; i < optionList.size(); i++) {
                            optionList.get(i).setSelect(index == i);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 4://填空
                    etAnswer.setText(answer);
                    if (!TextUtils.isEmpty(answer)) {
                        // Puts the cursor after the restored text.
                        etAnswer.setSelection(answer.length());
                    }
                    break;
                case 5://阅读题
                    // Reading questions reuse the single, multiple and true/false restore steps,
                    // chosen by body type instead of question type.
                    switch (data.getQuestionBodyType()) {
                        case 1://单选
                            if (!TextUtils.isEmpty(answer)) {
                                int index = convertStr(answer);
                                for (int i = 0; i < optionList.size(); i++) {
                                    optionList.get(i).setSelect(index == i);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 2://多选
                            if (!TextUtils.isEmpty(answer)) {
                                for (ExamBean.QuestionItemVo vo : optionList) {
                                    vo.setSelect(false);
                                }
                                char[] charArray = answer.toCharArray();
                                for (int i = 0; i < charArray.length; i++) {
                                    String temp = String.valueOf(charArray[i]);
                                    int aa = convertStr(temp);
                                    optionList.get(aa).setSelect(true);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 3://判断
                            if (!TextUtils.isEmpty(answer)) {
                                int index = convertStr2(answer);
                                for (int i = 0; i < optionList.size(); i++) {
                                    optionList.get(i).setSelect(index == i);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            getActivity().finish();
        }
    }

    /**
     * Reverse of loadAnswer: writes the current choice into the same slot and hands the list back
     * to the activity. Single stores the letter of the first selected item and leaves the old
     * answer if none is selected. Multiple stores every selected letter in option order, for
     * example items 0 and 2 give "AC", and "" when none is selected. Any exception is logged and
     * the activity is finished.
     */
    public void saveAnswer() {
        try {
            //选择选项后保存答案到集合
            int position = data.getAllIndex() - 1;
            List<AnswerBean.ExamAnswerVos> mExamAnswerVosList = examActivity.getExamAnswerVosList();
            AnswerBean.ExamAnswerVos ev = mExamAnswerVosList.get(position);
            switch (questionType) {
                case 1://单选
                    if (optionList != null && !optionList.isEmpty()) {
                        for (int i = 0; i < optionList.size(); i++) {
                            if (optionList.get(i).isSelect()) {
                                ev.setAnswer(convertNum(i));
                                break;
                            }
                        }
                    }
                    mExamAnswerVosList.set(position, ev);
                    break;
                case 2://多选
                    if (optionList != null && !optionList.isEmpty()) {
                        StringBuilder option = new StringBuilder();
                        for (int i = 0; i < optionList.size(); i++) {
                            if (optionList.get(i).isSelect()) {
                                option.append(convertNum(i));
                            }
                        }
                        ev.setAnswer(option.toString());
                    }
                    mExamAnswerVosList.set(position, ev);
                    break;
                case 3://判断
                    if (optionList != null && !optionList.isEmpty()) {
                        for (int i = 0; i < optionList.size(); i++) {
                            if (optionList.get(i).isSelect()) {
                                // Position 0 is stored as "Y" and position 1 as "N"; a selected
                                // item beyond the second leaves the answer unchanged.
                                if (i == 0) {
                                    ev.setAnswer("Y");
                                } else if (i == 1) {
                                    ev.setAnswer("N");
                                }
                                break;
                            }
                        }
                    }
                    mExamAnswerVosList.set(position, ev);
                    break;
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 4://填空
                    // Text answers are stored trimmed, so a box holding only spaces saves "".
                    ev.setAnswer(etAnswer.getText().toString().trim());
                    mExamAnswerVosList.set(position, ev);
                    break;
                case 6:
                    ev.setAnswer(sorting_answer.getText().toString().trim());
                    mExamAnswerVosList.set(position, ev);
                    break;
                case 5://阅读题
                    // The outer loop repeats the same body-type step once per option; every pass
                    // writes the same value, so the result equals a single pass.
                    for (int j = 0; j < optionList.size(); j++) {
                        switch (data.getQuestionBodyType()) {
                            case 1://单选
                                if (optionList != null && !optionList.isEmpty()) {
                                    for (int i = 0; i < optionList.size(); i++) {
                                        if (optionList.get(i).isSelect()) {
                                            ev.setAnswer(convertNum(i));
                                            break;
                                        }
                                    }
                                }
                                mExamAnswerVosList.set(position, ev);
                                break;
                            case 2://多选
                                if (optionList != null && !optionList.isEmpty()) {
                                    StringBuilder option = new StringBuilder();
                                    for (int i = 0; i < optionList.size(); i++) {
                                        if (optionList.get(i).isSelect()) {
                                            option.append(convertNum(i));
                                        }
                                    }
                                    ev.setAnswer(option.toString());
                                }
                                mExamAnswerVosList.set(position, ev);
                                break;
                            case 3://判断
                                if (optionList != null && !optionList.isEmpty()) {
                                    for (int i = 0; i < optionList.size(); i++) {
                                        if (optionList.get(i).isSelect()) {
                                            if (i == 0) {
                                                ev.setAnswer("Y");
                                            } else if (i == 1) {
                                                ev.setAnswer("N");
                                            }
                                            break;
                                        }
                                    }
                                }
                                mExamAnswerVosList.set(position, ev);
                                break;
                        }
                    }
                    break;
            }
            // Hands the updated list back to the activity, which is also done for types that match
            // no case.
            examActivity.setExamAnswerVosList(mExamAnswerVosList);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            getActivity().finish();
        }
    }

    /**
     * Maps letters A–F to option indexes 0–5 and anything else to -1. Callers pass only non-empty
     * strings, since a switch on a null string throws.
     */
    private int convertStr(String option) {
        int i = -1;
        switch (option) {
            case "A"://1
                i = 0;
                break;
            case "B"://2
                i = 1;
                break;
            case "C"://3
                i = 2;
                break;
            case "D"://4
                i = 3;
                break;
            case "E"://5
                i = 4;
                break;
            case "F"://6
                i = 5;
                break;
        }
        return i;
    }

    /**
     * 判断选项转换
     */
    private int convertStr2(String result) {
        // True/false answers map Y to the first option and N to the second; other values give -1,
        // which selects nothing in loadAnswer.
        if ("Y".equals(result)) {
            return 0;
        }
        if ("N".equals(result)) {
            return 1;
        }
        return -1;
    }

    /**
     * Replays the body audio from the URL saved in initView.
     */
    @OnClick(R.id.img_audio_play)
    public void audioPlay() {
        showAudioPlay(bodyFileUrl);
    }

    @Override
    public void onDestroy() {
        // Dismissing first runs the dialog's dismiss listener, which releases the player; the
        // direct calls after it still clean up when no dialog was ever created.
        if (audioPlayDialog != null) {
            audioPlayDialog.dismiss();
        }
        mHandler.removeMessages(1);
        destructionMediaPlayer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Posted "close" messages are delivered on the main thread and dismiss any open audio dialog,
     * which stops playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Close(MessageEvent message) {
        if (message.getMessage().equals("close")) {
            if (audioPlayDialog != null) {
                audioPlayDialog.dismiss();
            }
        }
    }

    /**
     * Maps question type codes to display labels; unknown codes give an empty label.
     */
    private String converName(int questionType) {
        String converName = "";
        switch (questionType) {
            case 1:
                converName = "单选题";
                break;
            case 2:
                converName = "多选题";
                break;
            case 3:
                converName = "判断题";
                break;
            case 4:
                converName = "填空题";
                break;
            case 5:
                converName = "阅读题";
                break;
            case 6:
                converName = "排序题";
                break;
            case 51:
                converName = "简答题";
                break;
            case 52:
                converName = "名词解释";
                break;
            case 53:
                converName = "小组讨论";
                break;
            case 54:
                converName = "调查报告";
                break;
            case 55:
                converName = "论文撰写";
                break;
            case 56:

                converName = "材料分析";
                break;
            case 57:
                converName = "应用题";
                break;
            case 58:
                converName = "案例分析";
                break;
            case 59:
                converName = "论述题";
                break;

        }
        return converName;
    }

    /**
     * 排序题适配器及回调接口
     */
    QuestionSqsAdapter examSqsAdapter;
    /**
     * Stores the text of sorting row postion on the matching item of optionList.
     */
    ExamSqsOnItemClick examSqsOnItemClick = new ExamSqsOnItemClick() {
        @Override
        public void onClick(String list, int postion) {
            optionList.get(postion).setAnswer(list);
        }
    };

    /**
     * Inverse of convertStr for 0–5; other indexes give "", so a seventh or later selected option
     * adds nothing to a multiple-choice answer.
     */
    private String convertNum(int i) {
        String converNum = "";
        switch (i) {
            case 0:
                converNum = "A";
                break;
            case 1:
                converNum = "B";
                break;
            case 2:
                converNum = "C";
                break;
            case 3:
                converNum = "D";
                break;
            case 4:
                converNum = "E";
                break;
            case 5:
                converNum = "F";
                break;

        }
        return converNum;
    }

}
