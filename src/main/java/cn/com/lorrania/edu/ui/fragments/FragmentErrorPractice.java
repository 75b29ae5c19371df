/*
 * Shows one question of an error-practice session and lets the learner answer it again, with the
 * correct or reference answer and its analysis shown alongside as HTML. create packs the question
 * bean into the arguments, onCreateView binds the views and reads it back, and initView builds the
 * layout for the question type: an option list, a free-text box, or sort rows with text entry.
 * Questions with an audio body open an AudioPlayDialog backed by a MediaPlayer, and a one-second
 * Handler tick drives its countdown and progress bar. Dismissing the dialog, an EventBus "close"
 * message and onDestroy all release the player and cancel pending ticks.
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
import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.ErrorPractiseActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.AudioPlayDialog;
import cn.com.lorrania.edu.widget.MyWebView;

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

public class FragmentErrorPractice extends BaseFragment<BasePresenter> implements BaseView {
    private String TAG = FragmentErrorPractice.class.getSimpleName();
    private Unbinder unbinder;
    @BindView(R.id.scy_view)
    ScrollView scy_view;
    @BindView(R.id.tv_question_name)
    TextView tvQuestionName;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.et_answer)
    EditText etAnswer;
    @BindView(R.id.sorting_answer)
    EditText sorting_answer;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.tv_analysis)
    TextView tvAnalysis;
    @BindView(R.id.webview_answer)
    MyWebView webview_answer;
    @BindView(R.id.webview_analysis)
    MyWebView webview_analysis;
    @BindView(R.id.rel_view)
    RelativeLayout rel_view;
    @BindView(R.id.img_subjectFileUrl)
    ImageView img_subjectFileUrl;
    @BindView(R.id.img_audio_play)
    ImageView img_audio_play;
    @BindView(R.id.img_audio_bth)
    ImageView img_audio_bth;
    @BindView(R.id.ll_audio)
    LinearLayout ll_audio;
    @BindView(R.id.video_player_layout)
    LinearLayout video_player_layout;
    @BindView(R.id.retry_layout)
    RelativeLayout retry_layout;
    @BindView(R.id.rl_sqlquestion)
    RelativeLayout rl_sqlquestion;
    private QuestionItemAdapter adapter;
    private ErrorPractiseActivity examActivity;
    private ExamBean.QuestionBody data;
    /**
     * Remaining playback time in milliseconds, counted down by 1000 on each Handler tick until it
     * reaches zero or below.
     */
    private long allTime;//总时长
    /**
     * Elapsed playback in milliseconds, pushed to the dialog's progress bar.
     */
    private long progress;//当前进度
    private AudioPlayDialog audioPlayDialog;
    private long maxProgress;
    private MediaPlayer mediaPlayer;
    private String bodyFileUrl;//音视频链接
    private int questionType, viewType;
    /**
     * True while an audio dialog is open; onPrepared starts playback only when it is set, and
     * destructionMediaPlayer clears it.
     */
    private boolean isShow =false;
    private List<ExamBean.QuestionItemVo> optionList;
    QuestionSqsAdapter examSqsAdapter;
    /**
     * Used by the sort-question adapter: the text entered for the row at position is stored as
     * that option's answer.
     */
    ExamSqsOnItemClick examSqsOnItemClick = new ExamSqsOnItemClick() {
        @Override
        public void onClick(String onclick, int position) {
            optionList.get(position).setAnswer(onclick);
        }
    };
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    /**
     * The bean travels in the arguments under the key "data", so it must be Serializable;
     * onCreateView reads it back with the same key.
     */
    public static FragmentErrorPractice create(ExamBean.QuestionBody item) {
        FragmentErrorPractice result = new FragmentErrorPractice();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", item);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering on EventBus here means the matching unregister happens in onDestroy.
        View view = inflater.inflate(R.layout.fragment_exam, null);
        unbinder = ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The host is cast to ErrorPractiseActivity, so the fragment can only be attached to that
        // activity type.
        examActivity = (ErrorPractiseActivity) getActivity();
        data = (ExamBean.QuestionBody) getArguments().getSerializable("data");
        return view;
    }

    @Override
    protected void initView() {
        // Resets the scroll position so each question starts at the top.
        scy_view.scrollTo(0,0);
        questionType= data.getQuestionType();
        tvQuestionName.setText(data.getAllIndex() + "、" + data.getQuestionTitle() + converName(questionType));
        // Single choice, multiple choice and true/false (types 1–3) are labelled as the correct
        // answer, every other type as a reference answer; both show getAnswer's result as HTML
        // with a transparent background.
        if (data.getQuestionType() == 1 || data.getQuestionType() == 2 || data.getQuestionType() == 3) {
            tvAnswer.setText("正确答案：");
            webview_answer.loadData(getAnswer(data), "text/html;charset=UTF-8", null);
            webview_answer.setBackgroundColor(0);
        } else {
            tvAnswer.setText("参考答案：");
            webview_answer.loadData(getAnswer(data), "text/html;charset=UTF-8", null);
            webview_answer.setBackgroundColor(0);
        }
        webview_analysis.loadData(data.getKnowledge(), "text/html;charset=UTF-8", null);
        webview_analysis.setBackgroundColor(0);

        bodyFileUrl = data.getBodyFileUrl();
        viewType = data.getViewType();
        optionList=data.getQuestionItemVoList();
        // View type 4 marks an audio body: the image is hidden and the audio bar is shown. View
        // type 0 is an image body that opens a zoom viewer when tapped.
        if (viewType == 4) {
            rel_view.setVerticalGravity(0);
            img_subjectFileUrl.setVisibility(View.GONE);
            ll_audio.setVisibility(View.VISIBLE);
            Glide.with(getActivity())
                    .load(data.getBodyFileUrl())
                    .apply(new RequestOptions().error(R.drawable.default_bg))
                    .into(img_subjectFileUrl);
        } else if (viewType == 0) {
            rel_view.setVerticalGravity(0);
            img_subjectFileUrl.setVisibility(View.VISIBLE);
            ll_audio.setVisibility(View.GONE);
            Glide.with(getActivity())
                    .load(data.getBodyFileUrl())
                    .apply(new RequestOptions().error(R.drawable.default_bg))
                    .into(img_subjectFileUrl);
            img_subjectFileUrl.setOnClickListener(new View.OnClickListener() {//点击放大
                @Override
                public void onClick(View view) {
                    showBigPic(getActivity(), data.getBodyFileUrl());
                }
            });
        } else {
            rel_view.setVerticalGravity(View.GONE);
        }


        // Type 5 (reading comprehension) sets its passage and title and then falls through into
        // the choice cases, so it gets the same option list as types 1–3.
        switch (questionType) {
            case 5://阅读理解
                if (5 == questionType) {
                    if (!TextUtils.isEmpty(data.getQuestionBodyContent())) {
                        tv_text.setText(data.getQuestionBodyContent());
                        tv_text.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(data.getQuestionTitle())) {
                        tv_title.setText(data.getQuestionTitle());
                        tv_title.setVisibility(View.VISIBLE);
                    }
                    // For reading questions the heading shows the question content instead of the
                    // title, which has already gone to tv_title.
                    tvQuestionName.setText(data.getAllIndex() + "、" + data.getQuestionContent() + converName(questionType));
                }
            case 1://单选题
            case 2://多选题
            case 3://判断题
                retry_layout.setVisibility(View.VISIBLE);
                etAnswer.setVisibility(View.GONE);
                rl_sqlquestion.setVisibility(View.GONE);
                adapter = new QuestionItemAdapter(R.layout.item_questionoption, optionList, data.getItemOType(), getActivity());
                // Image-type questions lay options out in a two-column grid; all others use a
                // vertical list.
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
                        // A reading question takes its selection rule from its body type: body
                        // types 1 and 3 allow a single choice, body type 2 allows several.
                        if (5 == questionType) {
                            if (1 == data.getQuestionBodyType() || 3 == data.getQuestionBodyType()) {
                                // Single choice: only the tapped row stays selected. Tapping
                                // position 2 of four options leaves [false, false, true, false].
                                for (int i = 0; i < optionList.size(); i++) {
                                    optionList.get(i).setSelect(position == i);
                                }
                            } else if (2 == data.getQuestionBodyType()) {//多选
                                // Multiple choice: a tap toggles just that row.
                                optionList.get(position).setSelect(!optionList.get(position).isSelect());
                            }
                        } else if (1 == questionType || 3 == questionType) {//单选
                            for (int i = 0; i < optionList.size(); i++) {
                                optionList.get(i).setSelect(position == i);
                            }
                        } else if (2 == questionType) {
                            optionList.get(position).setSelect(!optionList.get(position).isSelect());
                        }
                        // For audio questions, every tap on an option also opens the player
                        // dialog.
                        if (data.getViewType() == 4) {
                            showAudioPlay(data.getBodyFileUrl());
                        }
                        // The whole list is redrawn because a single-choice tap can clear rows
                        // other than the tapped one.
                        adapter.notifyDataSetChanged();
                    }
                });
                rv.setAdapter(adapter);
                break;
            // Fill-in and the written-answer types 51–59 hide the option list and show only the
            // free-text box.
            case 4://填空题
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
                retry_layout.setVisibility(View.GONE);
                etAnswer.setVisibility(View.VISIBLE);
                rl_sqlquestion.setVisibility(View.GONE);
                tvQuestionName.setText(data.getAllIndex() + "、" + data.getQuestionContent() + converName(questionType));
                break;
            // Sorting questions show one row per option, and text typed into a row is written back
            // to that option through examSqsOnItemClick.
            case 6://排序题
                retry_layout.setVisibility(View.VISIBLE);
                etAnswer.setVisibility(View.GONE);
                rl_sqlquestion.setVisibility(View.VISIBLE);
                tvQuestionName.setText(data.getAllIndex() + "、" + data.getQuestionContent());
                examSqsAdapter = new QuestionSqsAdapter(R.layout.item_exam_sqs, optionList, getActivity(), examSqsOnItemClick, "2");
                rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                });
                rv.setAdapter(examSqsAdapter);
                break;
            default:
                break;
        }
    }
    /**
     * Only true/false answers are rewritten. For type 3, or type 5 with body type 3, "Y" becomes
     * "T" and "N" becomes "F" when itemOType is 1, otherwise "A" and "B"; any other value becomes
     * empty. Every other type returns the stored answer unchanged.
     */
    private String getAnswer(ExamBean.QuestionBody data) {
        String answer = data.getAnswer();
        int questionType = data.getQuestionType();
        int questionBodyType = data.getQuestionBodyType();
        //判断
        if (questionType == 3 || (questionType == 5 && questionBodyType == 3)) {//A正确B错误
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
     * Wraps the single URL in a list and opens the zoom viewer at index 0.
     */
    public static void showBigPic(Context context, String categoryPhoto) {
        List<String> stringList = new ArrayList<String>();
        stringList.add(categoryPhoto);
        ImageZoom.show(context, 0, stringList);
    }

    /**
     * The dialog has to be shown and isShow set before initAudio runs, because initAudio writes
     * status text to the dialog and onPrepared only starts playback while isShow is true.
     */
    public void showAudioPlay(String source) {
        Log.e("source==", source);
        audioPlayDialog = new AudioPlayDialog(getActivity(), R.style.audio_dialog, new AudioPlayDialog.OnListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // When confirm is false, playback resumes: progress advances by a second right
                // away and the next tick is scheduled for one second later. When confirm is true,
                // playback pauses and the pending tick is removed, which stops the countdown.
                if (!confirm) {
                    audioPlayDialog.setState("正在播放...");
                    mediaPlayer.start();
                    Message msg = mHandler.obtainMessage(1);
                    progress = progress + 1000;
                    mHandler.sendMessageDelayed(msg, 1000);
                } else {
                    audioPlayDialog.setState("暂停...");
                    mediaPlayer.pause();
                    mHandler.removeMessages(1);
                }
            }
        });
        audioPlayDialog.show();
        isShow = true;
        initAudio(source);
        // Every way the dialog closes goes through this listener, so the player is released and no
        // further tick reaches the closed dialog.
        audioPlayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                destructionMediaPlayer();
                mHandler.removeMessages(1);
            }
        });
    }

    /**
     * 播放
     */
    public void initAudio(String source) {
        // Each call creates a new player; the old one is released only by destructionMediaPlayer
        // when the previous dialog is dismissed.
        mediaPlayer = new MediaPlayer();
        try {
            audioPlayDialog.setState("正在加载请稍后...");
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(source);
            // Preparation runs in the background; playback begins only in onPrepared.
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // On preparation the full duration seeds both the countdown and the progress
                    // maximum, progress resets to zero, and the first tick is sent at once.
                    if (isShow) {
                        mediaPlayer.start();
                        audioPlayDialog.setState("正在播放...");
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
     * Safe to call more than once: after the first call mediaPlayer is null and the block is
     * skipped.
     */
    public void destructionMediaPlayer() {
        isShow = false;
        if (mediaPlayer != null) {
            // stop is only called while the player is playing; reset and release then free it in
            // any state.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Message code 1 is the one-second playback tick. Each tick reschedules itself until allTime
     * is no longer positive, then finishes the dialog.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                // With a duration of 3500 ms, allTime goes 2500, 1500, 500 and then -500; the next
                // tick sees -500, marks playback as finished and dismisses the dialog.
                if (allTime > 0) {
                    allTime -= 1000;
                    audioPlayDialog.setAllTime(timeParse(allTime));
                    Message msgs = mHandler.obtainMessage(1);
                    mHandler.sendMessageDelayed(msgs, 1000);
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
     * Created on first use by timeParse and reused afterwards.
     */
    SimpleDateFormat simpleDateFormat;

    /**
     * Formats a millisecond count as minutes and seconds by treating it as a time of day, so the
     * result depends on the default time zone.
     */
    public String timeParse(long duration) {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("mm:ss");
        }
        // A slightly negative value, such as -500 ms from the last countdown tick, formats as
        // "59:59" in a zone offset by whole hours, and is shown as "00:00" instead.
        return simpleDateFormat.format(duration).equals("59:59") ? "00:00" :simpleDateFormat.format(duration);
    }


    @Override
    public void onResume() {
        super.onResume();
        // loadAnswer only writes a log line, so resuming changes nothing on screen.
        loadAnswer();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "页面" + data.getAllIndex() + " onPause");
    }

    public void loadAnswer() {
        Log.e(TAG, "页面" + data.getAllIndex() + " loadAnswer==>");
    }

    public void saveAnswer() {
        Log.e(TAG, "页面" + data.getAllIndex() + " saveAnswer==>");
    }

    /**
     * Maps option letters A–F to indexes 0–5; any other string, including lowercase letters, gives
     * -1. A null argument throws, because switch on a String dereferences it.
     */
    private int convertStr(String optionOrder) {
        switch (optionOrder) {
            case "A":
                return 0;
            case "B":
                return 1;
            case "C":
                return 2;
            case "D":
                return 3;
            case "E":
                return 4;
            case "F":
                return 5;
            default:
                return -1;
        }
    }

    /**
     * Maps the true/false codes "Y" to 0 and "N" to 1, and anything else, including null, to -1.
     */
    private int convertStr2(String optionContent) {
        if ("Y".equals(optionContent)) {
            return 0;
        }
        if ("N".equals(optionContent)) {
            return 1;
        }
        return -1;
    }

    /**
     * The reverse of convertStr: indexes 0–5 become letters A–F, and any other index becomes an
     * empty string.
     */
    private String convertNum(int optionOrder) {
        switch (optionOrder) {
            case 0:
                return "A";
            case 1:
                return "B";
            case 2:
                return "C";
            case 3:
                return "D";
            case 4:
                return "E";
            case 5:
                return "F";
            default:
                return "";
        }
    }

    /**
     * The audio bar's play button opens the player for the URL stored in initView.
     */
    @OnClick({R.id.img_audio_play})
    public void audioPlay() {//播放
        showAudioPlay(bodyFileUrl);
    }

    @Override
    public void onDestroy() {
        // Dismissing first fires the dismiss listener, which releases the player; the calls that
        // follow still cover the case where no dialog was ever opened.
        if (audioPlayDialog != null) {
            audioPlayDialog.dismiss();
        }
        mHandler.removeMessages(1);
        destructionMediaPlayer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 响应方法，在注册了MessageEvent事件总线中的响应，post一个消息后会直接走到这个地方执行
     *
     * @param event 来经普通的方式传递过来的实体类对象，包含了特有信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //在主线程
    public void Close(MessageEvent event) {
        // Only a "close" message has an effect, and only when a dialog exists; a null message
        // would throw here.
        if (event.getMessage().equals("close") && audioPlayDialog != null) {
            audioPlayDialog.dismiss();
        }
    }

    /**
     * Builds the bracketed type label added after the question text; an unknown type gives an
     * empty suffix.
     */
    private String converName(int questionType) {
        String name = "";
        switch (questionType) {
            case 1:
                name = "（单选题）";
                break;
            case 2:
                name = "（多选题）";
                break;
            case 3:
                name = "（判断题）";
                break;
            case 4:
                name = "（填空题）";
                break;
            case 5:
                name = "（阅读题）";
                break;
            case 6:
                name = "（排序题）";
                break;
            case 51:
                name = "（简答题）";
                break;
            case 52:
                name = "（名词解释）";
                break;
            case 53:
                name = "（小组讨论）";
                break;
            case 54:
                name = "（调查报告）";
                break;
            case 55:
                name = "（论文撰写）";
                break;
            case 56:
                name = "（材料分析）";
                break;
            case 57:
                name = "（应用题）";
                break;
            case 58:
                name = "（案例分析）";
                break;
            case 59:
                name = "（论述题）";
                break;
        }
        return name;
    }
}
