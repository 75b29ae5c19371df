/*
 * Shows one practice question inside a PractiseActivity and keeps the learner's answer in step
 * with the activity's shared answer list. create() stores the question in the fragment arguments
 * and onCreateView reads it back. initView then builds the prompt, the answer and analysis web
 * views, an optional image or audio prompt, and one of three inputs chosen by the numeric question
 * type: an option list, a text box or a sorting list. onResume calls loadAnswer, which copies the
 * stored answer for this question's position into that input, and saveAnswer writes the input back
 * to the same list entry as letters, Y/N or trimmed text. Audio prompts play through a MediaPlayer
 * in an AudioPlayDialog, and a Handler ticks once a second to count down the remaining time.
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
import android.text.TextUtils;
import android.util.Log;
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
import cn.com.lorrania.edu.adapter.QuestionItemAdapter;
import cn.com.lorrania.edu.adapter.QuestionSqsAdapter;
import cn.com.lorrania.edu.callback.ExamSqsOnItemClick;
import cn.com.lorrania.edu.event.MessageEvent;
import cn.com.lorrania.edu.module.AnswerBean;
import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.PractiseActivity;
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

public class FragmentPractice extends BaseFragment<BasePresenter> implements BaseView {
    /**
     * Question shown by this page, read from the arguments in onCreateView; initView, loadAnswer
     * and saveAnswer all read it.
     */
    private ExamBean.QuestionBody data;

    @BindView(R.id.rl_sqlquestion)
    RelativeLayout rl_sqlquestion;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.tv_question_name)
    TextView tvQuestionName;
    @BindView(R.id.et_answer)
    EditText etAnswer;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.sorting_answer)
    EditText sorting_answer;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;

    @BindView(R.id.rel_view)
    RelativeLayout rel_view;
    @BindView(R.id.img_subjectFileUrl)
    ImageView img_subjectFileUrl;
    @BindView(R.id.ll_audio)
    LinearLayout ll_audio;
    @BindView(R.id.img_audio_play)
    ImageView img_audio_play;
    @BindView(R.id.img_audio_bth)
    ImageView img_audio_bth;

    @BindView(R.id.tv_analysis)
    TextView tvAnalysis;
    private String bodyFileUrl;
    /**
     * Cached from data in initView; until then it is 0, so loadAnswer and saveAnswer fall through
     * to their default branch and do nothing.
     */
    private int questionType;
    /**
     * Media kind of the prompt: 4 shows the audio controls, 0 shows a tappable image, any other
     * value shows neither.
     */
    private int viewType;
    /**
     * Created only for types 1, 2, 3 and 5; the loadAnswer branches that call notifyDataSetChanged
     * on it are reached only for those types.
     */
    private QuestionItemAdapter adapter;
    /**
     * The same list instance is handed to the adapters, so selection flags set by clicks,
     * loadAnswer and saveAnswer all act on the rows the list displays.
     */
    private List<ExamBean.QuestionItemVo> optionList;
    /**
     * Owner of the answer list; entries are addressed by the question's allIndex minus one.
     */
    private PractiseActivity examActivity;
    private String TAG = FragmentPractice.class.getSimpleName();
    private Unbinder unbinder;
    @BindView(R.id.retry_layout)
    RelativeLayout retry_layout;
    @BindView(R.id.scy_view)
    ScrollView scy_view;

    @BindView(R.id.video_player_layout)
    LinearLayout video_player_layout;
    @BindView(R.id.webview_answer)
    MyWebView webview_answer;
    @BindView(R.id.webview_analysis)
    MyWebView webview_analysis;

    /**
     * Used only for type 6 (sorting) questions.
     */
    QuestionSqsAdapter examSqsAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    /**
     * The question travels as a Serializable under the key "data", which must match the key read
     * in onCreateView.
     */
    public static FragmentPractice create(ExamBean.QuestionBody data) {
        FragmentPractice fragment = new FragmentPractice();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied from a
        // container.
        View convertView = inflater.inflate(R.layout.fragment_exam, null);
        // Binding must come before any @BindView field is touched; the Unbinder is kept for later
        // release.
        unbinder = ButterKnife.bind(this, convertView);
        //在初始化页面中注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard matters because EventBus throws when the same subscriber registers twice,
            // which would happen if the view were created again; onDestroy unregisters.
            EventBus.getDefault().register(this);
        }
        // The host must be a PractiseActivity, otherwise this cast throws ClassCastException.
        examActivity = (PractiseActivity) getActivity();
        data = (ExamBean.QuestionBody) getArguments().getSerializable("data");
        return convertView;
    }

    /**
     * Fills every view from data; must run after onCreateView has set data and bound the views.
     */
    @Override
    protected void initView() {
        // Resets the scroll position so each question starts at the top.
        scy_view.scrollTo(0, 0);
        questionType = data.getQuestionType();
        // The title is position, separator, text and type label; for example allIndex 3 with type
        // 2 gives "3、<title>（多选题）".
        tvQuestionName.setText(data.getAllIndex() + "、" + data.getQuestionTitle() + converName(questionType));

        // Both branches load the same answer HTML; only the label differs, "correct answer" for
        // types 1 to 3 and "reference answer" otherwise.
        if (data.getQuestionType() == 1 || data.getQuestionType() == 2 || data.getQuestionType() == 3) {//1.单选题2多选题3判断题
            tvAnswer.setText("正确答案：");
            webview_answer.loadData(getAnswer(data), "text/html;charset=UTF-8", null);
            // Colour 0 is fully transparent, letting the page background show behind the HTML.
            webview_answer.setBackgroundColor(0);
        } else {
            tvAnswer.setText("参考答案：");
            webview_answer.loadData(getAnswer(data), "text/html;charset=UTF-8", null);
            webview_answer.setBackgroundColor(0);
        }
        // Analysis text is loaded as HTML, so markup in the knowledge field is rendered rather
        // than shown raw.
        webview_analysis.loadData(data.getKnowledge(), "text/html;charset=UTF-8", null);
        webview_analysis.setBackgroundColor(0);

        bodyFileUrl = data.getBodyFileUrl();
        viewType = data.getViewType();
        optionList = data.getQuestionItemVoList();
        // For audio the image view is hidden but Glide still loads the body URL into it; the play
        // button then starts playback of the same URL.
        if (viewType == 4) {//音频
            rel_view.setVerticalGravity(0);
            img_subjectFileUrl.setVisibility(View.GONE);

            ll_audio.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(data.getBodyFileUrl())
                    .apply(new RequestOptions().error(R.drawable.default_bg))
                    .into(img_subjectFileUrl);
        } else if (viewType == 0) {//图片
            rel_view.setVerticalGravity(0);
            img_subjectFileUrl.setVisibility(View.VISIBLE);

            ll_audio.setVisibility(View.GONE);
            Glide.with(getActivity())
                    .load(data.getBodyFileUrl())
                    .apply(new RequestOptions().error(R.drawable.default_bg))
                    .into(img_subjectFileUrl);
            // Tapping the image opens the full-size zoom viewer for the same URL.
            img_subjectFileUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentPractice.showBigPic(getActivity(), data.getBodyFileUrl());
                }
            });
        } else {
            rel_view.setVerticalGravity(8);
        }
        // 1 单选 2 多选 3 判断 5 阅读题：选项列表
        if (1 == questionType || 2 == questionType || 3 == questionType || 5 == questionType) {
            // Reading questions also show the passage body and heading when present, and rebuild
            // the title from the question content rather than the passage title.
            if (5 == questionType) {//阅读题
                if (!TextUtils.isEmpty(data.getQuestionBodyContent())) {
                    tv_text.setText(data.getQuestionBodyContent());
                    tv_text.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(data.getQuestionTitle())) {
                    tv_title.setText(data.getQuestionTitle());
                    tv_title.setVisibility(View.VISIBLE);
                }
                tvQuestionName.setText(data.getAllIndex() + "、" + data.getQuestionContent() + converName(questionType));
            }
            // Option-type questions show the option area and hide the text box and the sorting
            // panel.
            retry_layout.setVisibility(View.VISIBLE);
            etAnswer.setVisibility(View.GONE);
            rl_sqlquestion.setVisibility(View.GONE);
            // ItemOType is passed to the adapter, which also decides the T/F versus A/B letters in
            // getAnswer.
            adapter = new QuestionItemAdapter(R.layout.item_questionoption, optionList, data.getItemOType(), getActivity());
            // Image questions lay options out two per row; others use one vertical column.
            if (data.getViewType() == 0) {
                rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            } else {
                rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                });
            }
            // The selection rules live in this listener, and the adapter only draws the flags it
            // is given.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reading questions choose single or multiple behaviour from questionBodyType:
                    // 1 and 3 act as single choice, 2 as multiple choice.
                    if (5 == questionType) {
                        if (1 == data.getQuestionBodyType() || 3 == data.getQuestionBodyType()) { // 阅读题单选
                            // Single choice: every flag is rewritten, so clicking position 2 of
                            // four options gives false, false, true, false and exactly one option
                            // stays selected.
                            for (int j = 0; j < optionList.size(); j++) {
                                optionList.get(j).setSelect(position == j);
                            }
                        } else if (2 == data.getQuestionBodyType()) { //阅读题多选
                            optionList.get(position).setSelect(!optionList.get(position).isSelect());
                        }
                    } else if (1 == questionType || 3 == questionType) {
                        for (int j = 0; j < optionList.size(); j++) {
                            optionList.get(j).setSelect(position == j);
                        }
                    } else if (2 == questionType) {
                        optionList.get(position).setSelect(!optionList.get(position).isSelect());
                    }
                    // On audio questions any option click also opens the player dialog again.
                    if (data.getViewType() == 4) {
                        showAudioPlay(data.getBodyFileUrl());
                    }
                    // The whole list is redrawn because a single-choice click can clear a flag on
                    // another row.
                    adapter.notifyDataSetChanged();
                }
            });
            rv.setAdapter(adapter);
        } else if (4 == questionType || 51 == questionType || 52 == questionType || 53 == questionType ||
                54 == questionType || 55 == questionType || 56 == questionType || 57 == questionType || 58 == questionType || 59 == questionType) { //填空题及主观题
            // Types 4 and 51 to 59 take free text, so the option area and the sorting panel are
            // hidden.
            retry_layout.setVisibility(View.GONE);
            etAnswer.setVisibility(View.VISIBLE);
            rl_sqlquestion.setVisibility(View.GONE);
            tvQuestionName.setText(data.getAllIndex() + "、" + data.getQuestionContent() + converName(questionType));
        } else if (6 == questionType) {
            // Sorting questions reuse the option list, but the sorting adapter and its callback
            // edit each item's answer text rather than a selection flag.
            retry_layout.setVisibility(View.VISIBLE);
            etAnswer.setVisibility(View.GONE);
            rl_sqlquestion.setVisibility(View.VISIBLE);
            tvQuestionName.setText(data.getAllIndex() + "、" + data.getQuestionContent());

            // examSqsOnItemClick is a field initializer, so it already exists when passed here.
            examSqsAdapter = new QuestionSqsAdapter(R.layout.item_exam_sqs, optionList, getActivity(), examSqsOnItemClick, "2");
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            });
            rv.setAdapter(examSqsAdapter);
        }
    }

    /**
     * Builds the displayed answer; only true/false answers, stored as Y or N, are translated, and
     * every other type is returned as stored.
     */
    private String getAnswer(ExamBean.QuestionBody question) {
        String answer = question.getAnswer();
        int type = question.getQuestionType();
        int questionBodyType = question.getQuestionBodyType();
        // 判断题（含阅读题中的判断）
        if (3 == type || (5 == type && 3 == questionBodyType)) {
            // ItemOType 1 displays T/F and any other value displays A/B; for example type 5, body
            // type 3, answer "N" and itemOType 2 give "B", while any value besides Y or N gives an
            // empty string.
            if (1 == question.getItemOType()) {//T/F
                if ("Y".equals(answer)) {
                    answer = "T";
                } else if ("N".equals(answer)) {
                    answer = "F";
                } else {
                    answer = "";
                }
            } else { //A/B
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
     * Wraps the single URL in a list and opens the zoom viewer at position 0 of that list.
     */
    public static void showBigPic(Context context, String imageUrl) {
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        ImageZoom.show(context, 0, imageUrls);
    }

    /**
     * A new dialog is created on each showAudioPlay call and replaces this reference.
     */
    private AudioPlayDialog audioPlayDialog; //播放布局
    private MediaPlayer mediaPlayer;
    /**
     * Remaining play time in milliseconds; onPrepared sets it to the duration and each handler
     * tick subtracts 1000.
     */
    private long allTime; //音频时长
    /**
     * Elapsed milliseconds shown on the dialog's progress bar; it rises by 1000 per tick and on
     * each resume.
     */
    private long progress = 0; //当前播放位置
    SimpleDateFormat simpleDateFormat;
    private long maxProgress; //最大进度
    /**
     * Cleared by destructionMediaPlayer, so a preparation that finishes after the dialog has
     * closed does not start playback.
     */
    private boolean isShow = false;

    /**
     * Opens the player dialog and starts loading the source; the dialog exists before initAudio
     * runs because initAudio writes its status text.
     */
    public void showAudioPlay(String source) {
        Log.e("source==", source);
        audioPlayDialog = new AudioPlayDialog(getActivity(), R.style.audio_dialog, new AudioPlayDialog.OnListener() {
            @Override
            public void onClick(Dialog dialog, boolean play) {
                // The play flag is the dialog's current state: false means playback is paused, so
                // the click resumes it and restarts the one-second tick, while true pauses and
                // cancels any pending tick.
                if (!play) {
                    audioPlayDialog.setState("正在播放...");
                    mediaPlayer.start();
                    Message msg = mHandler.obtainMessage(1);
                    // Resuming adds one second to progress at once, and the next tick adds another
                    // second after the delay.
                    progress += 1000;
                    mHandler.sendMessageDelayed(msg, 1000);
                } else {
                    audioPlayDialog.setState("暂停...");
                    mediaPlayer.pause();
                    mHandler.removeMessages(1);
                }
            }
        });
        audioPlayDialog.show();
        // Set before initAudio, so the prepared callback sees the dialog as open.
        isShow = true;
        initAudio(source);
        // Closing the dialog, whether by the user, on completion or on a close event, releases the
        // player and stops the ticks.
        audioPlayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                destructionMediaPlayer();
                mHandler.removeMessages(1);
            }
        });
    }

    /**
     * Creates a fresh MediaPlayer for the URL and prepares it asynchronously; playback starts only
     * in onPrepared.
     */
    public void initAudio(String url) {
        mediaPlayer = new MediaPlayer();
        try {
            audioPlayDialog.setState("正在加载请稍后...");
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // A failing setDataSource throws IOException, which the catch below only prints,
            // leaving the dialog on its loading text.
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Preparation can finish after the dialog is gone; isShow is then false and
                    // nothing starts.
                    if (isShow) {
                        mediaPlayer.start();
                        audioPlayDialog.setState("正在播放...");
                        allTime = mediaPlayer.getDuration();
                        maxProgress = allTime;
                        audioPlayDialog.setAllTime(timeParse(allTime));
                        audioPlayDialog.setMaxProgress(allTime);
                        // Progress restarts at zero on every successful preparation.
                        progress = 0;
                        audioPlayDialog.setProgress(0);
                        audioPlayDialog.setPlay(true);
                        // The first tick is sent immediately, so the countdown label drops by one
                        // second as playback begins.
                        mHandler.sendEmptyMessage(1);
                    }
                }
            });

            //播放完成
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                // Completion is not handled here; the countdown handler closes the dialog when
                // allTime runs out instead.
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                }
            });
            //播放错误
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    audioPlayDialog.setPlay(false);
                    audioPlayDialog.setState("播放出错");
                    mHandler.removeMessages(1);
                    showToast("缓冲失败，请稍后重试！");
                    // Returning false means MediaPlayer also calls the completion listener, which
                    // is empty here.
                    return false;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * The player is reset and released whether it is playing, paused or still preparing.
     * Clearing isShow keeps a pending preparation from starting playback.
     */
    public void destructionMediaPlayer() {
        // Called from both the dismiss listener and onDestroy.
        isShow = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            // Setting the field to null makes a second call, as when dismissal and onDestroy both
            // run, skip the release.
            mediaPlayer = null;
        }
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that built the fragment,
     * normally the main thread, and may touch the dialog views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Example with a 3500 ms clip: the immediate tick leaves 2500, later ticks leave
                // 1500, 500 and then -500, and the next tick finds no time left and closes the
                // dialog, about four seconds after start.
                if (allTime > 0) {
                    allTime -= 1000;
                    audioPlayDialog.setAllTime(timeParse(allTime));
                    // Each tick schedules the next one, so the chain continues until allTime is
                    // spent or removeMessages(1) cancels it.
                    Message t = mHandler.obtainMessage(1);
                    mHandler.sendMessageDelayed(t, 1000);
                    progress += 1000;
                    audioPlayDialog.setProgress(progress);
                } else {
                    audioPlayDialog.setState("播放完毕");
                    audioPlayDialog.setPlay(false);
                    // Dismissing triggers the dismiss listener, which releases the player.
                    audioPlayDialog.dismiss();
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Formats a millisecond count as a clock time, so 3500 gives "00:03" and values of an hour or
     * more wrap, for example 3,725,000 gives "02:05".
     */
    public String timeParse(long time) {
        String result = "";
        // The formatter is built once and reused on every tick.
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("mm:ss");
        }
        // A value just below zero, such as the last countdown tick, formats as "59:59" in
        // whole-hour time zones and is shown as "00:00" instead.
        if (simpleDateFormat.format(time).equals("59:59")) {
            result = "00:00";
        } else {
            result = simpleDateFormat.format(time);
        }
        return result;
    }


    /**
     * The saved answer is restored every time the page becomes visible again.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAnswer();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "页面" + data.getAllIndex() + " onPause");
        // Clearing focus on pause lets the text box give up the keyboard.
        etAnswer.clearFocus();
    }

    /**
     * 加载答案
     */
    public void loadAnswer() {
        // Reads this question's entry from the activity's list and copies the stored answer into
        // the input that initView chose for questionType.
        Log.e(TAG, "页面" + data.getAllIndex() + " loadAnswer==>");
        try {
            // allIndex counts from 1, so the first question uses entry 0.
            int index = data.getAllIndex() - 1;
            // An index outside the list throws; the catch below logs it and closes the activity.
            AnswerBean.ExamAnswerVos vos = examActivity.getExamAnswerVosList().get(index);
            String answer = vos.getAnswer();
            switch (questionType) {
                case 1://choise
                    if (!TextUtils.isEmpty(answer)) {
                        // Letters A to F map to indexes 0 to 5, so "C" selects the third option;
                        // an unknown letter gives -1 and clears every option.
                        int loadindex = convertStr(answer);
                        for (int j = 0; j < optionList.size(); j++) {
                            optionList.get(j).setSelect(loadindex == j ? true : false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2://mulitple
                    if (!TextUtils.isEmpty(answer)) {
                        // All flags are cleared first so that selections from an earlier load do
                        // not remain.
                        for (ExamBean.QuestionItemVo s : optionList) {
                            s.setSelect(false);
                        }
                        // Each character is one option, so "AC" selects indexes 0 and 2; a
                        // character outside A to F gives -1, get(-1) throws, and the activity
                        // closes.
                        for (int j = 0; j < answer.length(); j++) {
                            int loadindex = convertStr(String.valueOf(answer.charAt(j)));
                            optionList.get(loadindex).setSelect(true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 3://判断题
                    if (!TextUtils.isEmpty(answer)) {
                        // Y selects the first option and N the second.
                        int loadindex = convertStr2(answer);
                        for (int j = 0; j < optionList.size(); j++) {
                            optionList.get(j).setSelect(loadindex == j ? true : false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 4:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                    etAnswer.setText(answer);
                    if (!TextUtils.isEmpty(answer)) {
                        // Places the cursor after the restored text.
                        etAnswer.setSelection(answer.length());
                    }
                    break;
                case 5:
                    // Reading questions reuse the single, multiple and true/false rules, chosen by
                    // questionBodyType.
                    int questionType2 = data.getQuestionBodyType();
                    //阅读理解
                    switch (questionType2) {
                        case 1://单选
                            if (!TextUtils.isEmpty(answer)) {
                                int loadindex = convertStr(answer);
                                for (int j = 0; j < optionList.size(); j++) {
                                    optionList.get(j).setSelect(loadindex == j ? true : false);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 2://多选
                            if (!TextUtils.isEmpty(answer)) {
                                for (ExamBean.QuestionItemVo s : optionList) {
                                    s.setSelect(false);
                                }
                                for (int j = 0; j < answer.length(); j++) {
                                    int loadindex = convertStr(String.valueOf(answer.charAt(j)));
                                    optionList.get(loadindex).setSelect(true);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 3://判断题
                            if (!TextUtils.isEmpty(answer)) {
                                int loadindex = convertStr2(answer);
                                for (int j = 0; j < optionList.size(); j++) {
                                    optionList.get(j).setSelect(loadindex == j ? true : false);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            break;
                    }
                    break;
                case 6:
                    // Sorting questions store and restore the typed order as one string.
                    sorting_answer.setText(answer); //排序题
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Every exception in the restore path ends the whole practice activity rather than
            // only this page.
            LogUtils.e(e.getMessage());
            getActivity().finish();
        }
    }


    /**
     * 保存答案
     */
    public void saveAnswer() {
        // Turns the current input back into the stored form and writes it into this question's
        // entry; it mirrors loadAnswer, using letters, Y/N or trimmed text.
        Log.e(TAG, "页面" + data.getAllIndex() + " saveAnswer==>");
        try {
            int index = data.getAllIndex() - 1;
            // This is the activity's own list object, changed in place and then passed back to the
            // activity.
            List<AnswerBean.ExamAnswerVos> examAnswerVos = examActivity.getExamAnswerVosList();
            AnswerBean.ExamAnswerVos vos = examAnswerVos.get(index);
            switch (questionType) {
                case 1://选择题
                    // Only the first selected option is saved; if none is selected the entry keeps
                    // its previous answer.
                    if (optionList != null && !optionList.isEmpty()) {
                            for (int j = 0; j < optionList.size(); j++) {
                                if (optionList.get(j).isSelect()) {
                                    vos.setAnswer(convertNum(j));
                                    break;
                                }
                            }
                    }
                    // vos is the object already held at this index, so set only puts it back.
                    examAnswerVos.set(index, vos);
                    break;
                case 2://mulitple
                    // Letters follow option order, not click order; selecting the first and fourth
                    // options gives "AD", and no selection gives an empty string.
                    if (optionList != null && !optionList.isEmpty()) {
                        StringBuilder builder = new StringBuilder();
                        for (int j = 0; j < optionList.size(); j++) {
                            if (optionList.get(j).isSelect()) {
                                builder.append(convertNum(j));
                            }
                        }
                        // convertNum returns an empty string for indexes above 5, so such options
                        // add nothing to the saved answer.
                        vos.setAnswer(builder.toString());
                    }
                    examAnswerVos.set(index, vos);
                    break;
                case 3://判断题
                    if (optionList != null && !optionList.isEmpty()) {
                        for (int j = 0; j < optionList.size(); j++) {
                            if (optionList.get(j).isSelect()) {
                                // The first option is saved as Y and the second as N; a later
                                // option saves nothing.
                                if (j == 0) {
                                    vos.setAnswer("Y");
                                }else if(j == 1){
                                    vos.setAnswer("N");
                                }
                                break;
                            }
                        }
                    }
                    examAnswerVos.set(index, vos);
                    break;
                case 4:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                    //填空题及主观题
                    vos.setAnswer(etAnswer.getText().toString().trim());
                    // Text answers are trimmed, so whitespace-only input is saved as an empty
                    // string.
                    examAnswerVos.set(index, vos);
                    break;
                case 5:
                    // The inner switch runs once per option, but every pass reads the same flags,
                    // so the saved answer is the same as after a single pass.
                    for (int j = 0; j < optionList.size(); j++) {
                        int questionType2 = data.getQuestionBodyType();
                        //阅读理解
                        switch (questionType2) {
                            case 1://单选
                                if (optionList != null && !optionList.isEmpty()) {
                                        for (int k = 0; k < optionList.size(); k++) {
                                            if (optionList.get(k).isSelect()) {
                                                vos.setAnswer(convertNum(k));
                                                break;
                                            }
                                        }
                                }
                                examAnswerVos.set(index, vos);
                                break;
                            case 2://多选
                                if (optionList != null && !optionList.isEmpty()) {
                                        StringBuilder builder = new StringBuilder();
                                        for (int k = 0; k < optionList.size(); k++) {
                                            if (optionList.get(k).isSelect()) {
                                                builder.append(convertNum(k));
                                            }
                                        }
                                    vos.setAnswer(builder.toString());
                                }
                                examAnswerVos.set(index, vos);
                                break;
                            case 3://判断
                                if (optionList != null && !optionList.isEmpty()) {
                                        for (int k = 0; k < optionList.size(); k++) {
                                            if (optionList.get(k).isSelect()) {
                                                if (k == 0) {
                                                    vos.setAnswer("Y");
                                                }else if(k == 1){
                                                    vos.setAnswer("N");
                                                }
                                                break;
                                            }
                                        }
                                }
                                examAnswerVos.set(index, vos);
                                break;
                        }
                    }

                    break;
                case 6:
                    // The sorting order is taken from the text field, not from the per-item
                    // answers set by the sorting callback.
                    vos.setAnswer(sorting_answer.getText().toString().trim());  //排序
                    examAnswerVos.set(index, vos);
                    break;
                default:
                    break;
            }
            // Passes the same list back to the activity.
            examActivity.setExamAnswerVosList(examAnswerVos);
        } catch (Exception e) {
            // A failure while saving also closes the activity.
            LogUtils.e(e.getMessage());
            getActivity().finish();
        }
    }

    /**
     * 字母转数值
     */
    private int convertStr(String letter) {
        // Maps A to F onto 0 to 5 and any other string, including lowercase, onto -1; convertNum
        // is the inverse.
        int res = -1;
        switch (letter) {
            case "A":
                res = 0;
                break;
            case "B":
                res = 1;
                break;
            case "C":
                res = 2;
                break;
            case "D":
                res = 3;
                break;
            case "E":
                res = 4;
                break;
            case "F":
                res = 5;
                break;
            default:
                break;
        }
        return res;
    }
    /**
     * Maps the stored true/false answers Y and N to option indexes 0 and 1; anything else gives
     * -1.
     */
    private int convertStr2(String letter) {
        int res = -1;
        if ("Y".equals(letter)) {
            res = 0;
        }else if(("N".equals(letter))){
            res = 1;
        }
        return res;
    }

    /**
     * The audio play button restarts playback of the question's body URL with a new dialog and
     * player.
     */
    @OnClick({R.id.img_audio_bth})
    public void audioPlay() {
        showAudioPlay(bodyFileUrl);
    }


    /**
     * Teardown also stops audio that is still playing or loading and removes the EventBus
     * subscription made in onCreateView.
     */
    @Override
    public void onDestroy() {
        if (audioPlayDialog != null) {
            // Dismissing runs the dismiss listener, which already releases the player; the
            // explicit calls below cover pages where no dialog was ever shown.
            audioPlayDialog.dismiss();
        }
        mHandler.removeMessages(1);
        destructionMediaPlayer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread; a "close" message shuts any open player dialog, which through its
     * dismiss listener also stops playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Close(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("close") && audioPlayDialog != null) {
            audioPlayDialog.dismiss();
        }
    }


    /**
     * 排序题选项回调
     */
    ExamSqsOnItemClick examSqsOnItemClick = new ExamSqsOnItemClick() {
        // Stores the text entered for a sorting item on the option at that position.
        @Override
        public void onClick(String text, int position) {
            optionList.get(position).setAnswer(text);
        }
    };

    /**
     * Returns the bracketed type label appended to the question title; an unknown type gives an
     * empty string, so the title has no suffix.
     */
    private String converName(int type){
        String questionName = "";
        switch (type){
            case 1:
                questionName = "（单选题）";
                break;
            case 2:
                questionName = "（多选题）";
                break;
            case 3:
                questionName = "（判断题）";
                break;
            case 4:
                questionName = "（填空题）";
                break;
            case 5:
                questionName = "（阅读题）";
                break;
            case 6:
                questionName = "（排序题）";
                break;
            case 51:
                questionName = "（简答题）";
                break;
            case 52:
                questionName = "（名词解释）";
                break;
            case 53:
                questionName = "（小组讨论）";
                break;
            case 54:
                questionName = "（调查报告）";
                break;
            case 55:
                questionName = "（论文撰写）";
                break;
            case 56:
                questionName = "（材料分析）";
                break;
            case 57:
                questionName = "（应用题）";
                break;
            case 58:
                questionName = "（案例分析）";
                break;
            case 59:
                questionName = "（论述题）";
                break;
        }
        return questionName;
    }

    /**
     * Maps indexes 0 to 5 onto A to F for saving and gives an empty string for any other index.
     */
    private String convertNum(int index){
        String num = "";
        switch (index) {
            case 0:
                num = "A";
                break;
            case 1:
                num = "B";
                break;
            case 2:
                num = "C";
                break;
            case 3:
                num = "D";
                break;
            case 4:
                num = "E";
                break;
            case 5:
                num = "F";
                break;
            default:
                break;
        }
        return num;
    }
}
