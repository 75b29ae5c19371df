/*
 * Shows one exam question from a serialized QuestionBody and keeps the learner's answer in a list
 * held by the host activity. The question type decides the widgets. Choice and reading questions
 * get a selectable option list, types 4 and 51–59 get a text box, and type 6 gets a sorting list
 * plus a text box. onResume copies the stored answer at index allIndex − 1 into the widgets, and
 * onPause writes the widgets back as letters, Y/N or text, so answers survive paging between
 * questions. Audio question bodies open a dialog driven by a MediaPlayer and a Handler countdown,
 * which is torn down on dismiss, on destroy or on a "close" event.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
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

import androidx.annotation.NonNull;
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
import cn.com.lorrania.edu.ui.activities.ExamActivity;
import cn.com.lorrania.edu.ui.activities.ExamPreviewActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.StringUtils;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.com.lorrania.edu.widget.AudioPlayDialog;
import cn.com.lorrania.edu.widget.NullMenuEditText;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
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
 * One fragment per question. The host must be ExamActivity or ExamPreviewActivity, because every
 * host access casts to one of the two. In preview, option taps change nothing and text boxes are
 * disabled.
 */
public class FragmentExam extends BaseFragment<BasePresenter> implements BaseView {
    @BindView(R.id.tv_section)
    TextView tvSection;
    @BindView(R.id.tv_question_num)
    TextView tvQuestionNum;
    @BindView(R.id.tv_all_question_num)
    TextView tvAllQuestionNum;
    @BindView(R.id.tv_question_name)
    TextView tvQuestionName;
    @BindView(R.id.tv_question_type)
    TextView tvQuestionType;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.scy_view)
    ScrollView scy_view;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Answer boxes come in two pairs. The NullMenuEditText pair is shown when the question is not
     * an exam copy, and the plain EditText pair (etAnswer, sorting_answer) when it is. saveAnswer
     * reads from the pair that matches isExamCopy.
     */
    @BindView(R.id.nmet_answer)
    NullMenuEditText nmetAnswer;
    @BindView(R.id.nmsorting_answer)
    NullMenuEditText nmsorting_answer;

    @BindView(R.id.et_answer)
    EditText etAnswer;
    @BindView(R.id.sorting_answer)
    EditText sorting_answer;
    /**
     * Shown for choice, reading and sorting questions; hidden for text questions.
     */
    @BindView(R.id.retry_layout)
    RelativeLayout retry_layout;
    @BindView(R.id.rel_view)
    RelativeLayout rel_view;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.img_subjectFileUrl)
    ImageView img_subjectFileUrl;
    @BindView(R.id.ll_audio)
    LinearLayout ll_audio;
    @BindView(R.id.video_player_layout)
    LinearLayout video_player_layout;
    /**
     * Made visible only in the sorting (type 6) branch of initView.
     */
    @BindView(R.id.rl_sqlquestion)
    RelativeLayout rl_sqlquestion;

    /**
     * Created only for types 1, 2, 3 and 5. loadAnswer calls notifyDataSetChanged on it for those
     * types, so initView must have run first.
     */
    private QuestionOptionAdapter adapter;
    /**
     * Created only for sorting questions, with examSqsOnItemClick as its callback.
     */
    QuestionSqsAdapter examSqsAdapter;
    private String TAG = FragmentExam.class.getSimpleName();
    /**
     * The same list object is handed to the adapters, so setting isSelect on its items and
     * notifying the adapter is how a selection appears on screen.
     */
    private List<ExamBean.QuestionItemVo> optionList;
    private ExamBean.QuestionBody data;
    /**
     * Codes used below: 1 single, 2 multiple, 3 true/false, 4 fill-in, 5 reading, 6 sorting, 51–59
     * subjective. The code picks both the layout in initView and the answer format in
     * saveAnswer/loadAnswer.
     */
    private int questionType;//题目类型
    private int viewType;
    /**
     * Timestamp shared by the body-image tap and the option double-tap logic; 0 means no pending
     * first tap.
     */
    private long exitTime = 0;
    /**
     * Kept so the audio button can replay the body audio without re-reading data.
     */
    String bodyFileUrl;

    /**
     * The question body travels in the arguments under "data", so a recreated fragment gets it
     * back in onCreateView.
     */
    public static FragmentExam create(ExamBean.QuestionBody data) {
        FragmentExam fragmentExam = new FragmentExam();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragmentExam.setArguments(bundle);
        return fragmentExam;
    }

    private Unbinder unbinder;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are not applied
        // against a container.
        View rootView = inflater.inflate(R.layout.fragment_exam, null);
        unbinder = ButterKnife.bind(this, rootView);
        // The guard matters because EventBus throws if the same subscriber registers twice, which
        // could happen if the view is created again for this instance. The matching unregister is
        // in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // data must be set here, because initView and both answer methods read it.
        data = (ExamBean.QuestionBody) getArguments().getSerializable("data");
        return rootView;
    }

    @Override
    protected void initView() {
        // Starts each shown question scrolled to the top.
        scy_view.scrollTo(0, 0);
        // Picks the answer-box pair for the whole page. The type branches below hide some boxes
        // again.
        if (!data.isExamCopy()) {
            nmetAnswer.setVisibility(View.VISIBLE);
            nmsorting_answer.setVisibility(View.VISIBLE);

            etAnswer.setVisibility(View.GONE);
            sorting_answer.setVisibility(View.GONE);
        } else {
            nmetAnswer.setVisibility(View.GONE);
            nmsorting_answer.setVisibility(View.GONE);
            etAnswer.setVisibility(View.VISIBLE);
            sorting_answer.setVisibility(View.VISIBLE);
        }
        questionType = data.getQuestionType();
        // If transNum throws, the raw section number is shown instead, e.g. sequence 2 gives
        // "第2大题".
        try {
            tvSection.setText("第" + StringUtils.transNum(data.getSectionSeq()) + "大题");
        } catch (Exception e) {
            tvSection.setText("第" + data.getSectionSeq() + "大题");
        }
        tvQuestionNum.setText("第" + data.getAllIndex() + "题");
        // Total count comes from the host. Any other host class fails the cast here.
        if (getActivity() instanceof ExamPreviewActivity) {
            ExamPreviewActivity activity = (ExamPreviewActivity) getActivity();
            tvAllQuestionNum.setText("共" + activity.getAllCount() + "题");
        } else {
            ExamActivity activity = (ExamActivity) getActivity();
            tvAllQuestionNum.setText("共" + activity.getAllCount() + "题");
        }
        tvQuestionType.setText(converName(questionType));
        tvQuestionName.setText(data.getQuestionTitle());
        bodyFileUrl = data.getBodyFileUrl();
        //viewType：4 音频，0 图片
        viewType = data.getViewType();
        optionList = data.getQuestionItemVoList();
        // For audio bodies the image is hidden and the audio bar shown. Glide still loads the URL
        // into the hidden view, with default_bg on error.
        if (viewType == 4) {
            rel_view.setVerticalGravity(View.VISIBLE);
            img_subjectFileUrl.setVisibility(View.GONE);
            ll_audio.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load(data.getBodyFileUrl()).apply(new RequestOptions()
                    .error(R.drawable.default_bg)).into(img_subjectFileUrl);
        } else if (viewType == 0) {
            rel_view.setVerticalGravity(View.VISIBLE);
            img_subjectFileUrl.setVisibility(View.VISIBLE);
            ll_audio.setVisibility(View.GONE);
            Glide.with(getActivity()).load(data.getBodyFileUrl()).apply(new RequestOptions()
                    .error(R.drawable.default_bg)).into(img_subjectFileUrl);
            // Opens the zoom only if more than 2000 ms have passed since the previous tap, and the
            // time is recorded on every tap. Taps at t, t+1500 and t+3000 open only the first,
            // since each gap is under 2000.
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
            rel_view.setVerticalGravity(View.GONE);
        }

        // Single, multiple, true/false and reading questions all use the option list. For reading
        // (5), the passage and title are shown only when non-empty. The name line is then rebuilt
        // as "index、content(label)".
        if (1 == questionType || 2 == questionType || 3 == questionType || 5 == questionType) {//单选、多选、判断、阅读
            if (5 == questionType) {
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
            retry_layout.setVisibility(View.VISIBLE);
            nmetAnswer.setVisibility(View.GONE);
            etAnswer.setVisibility(View.GONE);
            rl_sqlquestion.setVisibility(View.GONE);
            // The adapter renders optionList directly together with the question's item type.
            adapter = new QuestionOptionAdapter(R.layout.item_question_option, optionList,  data.getItemOType(), getActivity());

            // Image options go two per row with a 10 dp gap on the right. Other options use a
            // plain vertical list with no extra offsets.
            if (data.getViewType() == 0) {//判断是不是图片
                rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        outRect.set(0, 0, SizeUtils.dp2px(10), 0);
                    }
                });
            } else {
                rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        outRect.set(0, 0, 0, 0);
                    }
                });
            }
            // Selection changes only inside ExamActivity, so preview pages ignore taps. Reading
            // questions use their body type (1/2/3) with the same rules as question types 1/2/3.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (getActivity() instanceof ExamActivity) {
                        if (5 == questionType) {
                            // Single choice and true/false keep exactly the tapped item selected,
                            // e.g. tapping position 2 of 4 gives [off, off, on, off]. Multiple
                            // choice toggles only the tapped item.
                            if (1 == data.getQuestionBodyType() || 3 == data.getQuestionBodyType()) {//判断和单选只能选一个
                                for (int i = 0; i < optionList.size(); i++) {
                                    optionList.get(i).setSelect(position == i);
                                }
                            } else if (2 == data.getQuestionBodyType()) {//多选可选多个
                                optionList.get(position).setSelect(!optionList.get(position).isSelect());
                            }
                        } else {
                            if (1 == questionType || 3 == questionType) {//判断和单选只能选一个
                                for (int i = 0; i < optionList.size(); i++) {
                                    optionList.get(i).setSelect(position == i);
                                }
                            } else if (2 == questionType) {//多选可选多个
                                optionList.get(position).setSelect(!optionList.get(position).isSelect());
                            }
                        }
                        // On audio-body questions every option tap also opens a new audio dialog
                        // for the body file.
                        if (data.getViewType() == 4) {//如果是音频播放，就弹出播放框
                            showAudioPlay(data.getBodyFileUrl());
                        }
                        // A double tap on an image option opens it. Take a first tap at T with
                        // lastTime 0. A second tap at T+500 is within 1000 ms of exitTime and more
                        // than 2000 ms after lastTime, so the zoom opens, lastTime becomes T and
                        // exitTime resets to 0. Any other tap just stores its time as the new
                        // first tap.
                        if (data.getQuestionItemVoList().get(position).getViewType() == 0) {//判断是不是图片
                            if (System.currentTimeMillis() - exitTime < 1000
                                    && System.currentTimeMillis() - lastTime > 2000) {
                                showBigPic(getActivity(), data.getQuestionItemVoList().get(position).getItemFileUrl());
                                lastTime = exitTime;
                                exitTime = 0;
                            } else {
                                exitTime = System.currentTimeMillis();
                            }
                        }
                        // Redraws every row, since single-choice taps can clear other rows.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            rv.setAdapter(adapter);
        } else if (4 == questionType || 51 == questionType || 52 == questionType || 53 == questionType
                || 54 == questionType || 55 == questionType || 56 == questionType
                || 57 == questionType || 58 == questionType || 59 == questionType) {//填空、简答、名词解释
            //文本
            retry_layout.setVisibility(View.GONE);
            // Text questions: the box shown depends on isExamCopy. In preview it is disabled, so
            // the stored answer is only displayed.
            if (!data.isExamCopy()) {
                nmetAnswer.setVisibility(View.VISIBLE);
                etAnswer.setVisibility(View.GONE);
                if (getActivity() instanceof ExamPreviewActivity) {
                    nmetAnswer.setEnabled(false);
                }
            } else {
                nmetAnswer.setVisibility(View.GONE);
                etAnswer.setVisibility(View.VISIBLE);
                if (getActivity() instanceof ExamPreviewActivity) {
                    etAnswer.setEnabled(false);
                }
            }
            rl_sqlquestion.setVisibility(View.GONE);
            tvQuestionName.setText(data.getAllIndex() + "、" + data.getQuestionContent() + converName(questionType));
        } else if (6 == questionType) {//排序题
            // Sorting questions list their options through QuestionSqsAdapter. The answer saved
            // for the page comes from the sorting text box in rl_sqlquestion.
            retry_layout.setVisibility(View.VISIBLE);
            nmetAnswer.setVisibility(View.GONE);
            etAnswer.setVisibility(View.GONE);
            rl_sqlquestion.setVisibility(View.VISIBLE);
            tvQuestionName.setText(data.getAllIndex() + "、" + data.getQuestionContent());
            examSqsAdapter = new QuestionSqsAdapter(R.layout.item_exercise_sqs, optionList, getActivity(), examSqsOnItemClick, "2");
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                }
            });
            rv.setAdapter(examSqsAdapter);
        }
    }

    @BindView(R.id.img_audio_play)
    ImageView img_audio_play;
    @BindView(R.id.img_audio_bth)
    ImageView img_audio_bth;

    /**
     * Each tap builds a fresh dialog and player for the body audio.
     */
    @OnClick(R.id.img_audio_play)
    public void audioPlay() {
        showAudioPlay(bodyFileUrl);
    }

    /**
     * Wraps the single path in a one-item list and opens the zoom viewer at index 0.
     */
    public static void showBigPic(Context context, String imgPath) {
        List<String> photos = new ArrayList<>();
        photos.add(imgPath);
        ImageZoom.show(context, 0, photos);
    }

    /**
     * Stores the text typed for a sorting item on that item. saveAnswer for type 6 reads the
     * sorting text boxes, not these item values.
     */
    ExamSqsOnItemClick examSqsOnItemClick = new ExamSqsOnItemClick() {
        @Override
        public void onClick(String answerStr, int position) {
            optionList.get(position).setAnswer(answerStr);

        }
    };

    /**
     * allTime is the remaining playback in ms and progress the elapsed ms, both advanced only by
     * the Handler ticks.
     */
    long allTime;
    long progress;
    /**
     * Time of the first tap of the last option double-tap that opened a zoom. A new zoom needs
     * more than 2000 ms since then.
     */
    private long lastTime = 0;
    /**
     * Replaced on every showAudioPlay; onDestroy and the "close" event dismiss the latest one.
     */
    private AudioPlayDialog audioPlayDialog;
    MediaPlayer mediaPlayer;
    /**
     * Message 1 is a one-second tick. Each tick takes 1000 from allTime, adds 1000 to progress and
     * reschedules itself. For a 3000 ms clip, the ticks show 00:02, 00:01 and 00:00, and the
     * following tick finds allTime at 0 and dismisses the dialog.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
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
            }
            super.handleMessage(msg);
        }
    };
    SimpleDateFormat simpleDateFormat;
    long maxProgress;
    /**
     * True from showing the dialog until destructionMediaPlayer. onPrepared checks it, so a player
     * that finishes preparing after the dialog closed does not start.
     */
    boolean isShow = false;

    /**
     * Order: build and show the dialog, set isShow, start async preparation, then attach the
     * dismiss listener that owns the cleanup.
     */
    public void showAudioPlay(String source) {
        Log.e("source==", source);
        audioPlayDialog = new AudioPlayDialog(getActivity(), R.style.audio_dialog, new AudioPlayDialog.OnListener() {

            @Override
            public void onClick(Dialog dialog, boolean pause) {
                // Resume restarts the player and schedules the next tick one second later, adding
                // 1000 to progress at once. Pause removes pending ticks, so the countdown freezes
                // where it is.
                if (!pause) {//继续
                    audioPlayDialog.setState("正在播放...");
                    mediaPlayer.start();
                    Message message = mHandler.obtainMessage(1);
                    progress = progress + 1000;
                    mHandler.sendMessageDelayed(message, 1000);
                } else {//暂停
                    audioPlayDialog.setState("暂停...");
                    mediaPlayer.pause();
                    mHandler.removeMessages(1);
                }
            }
        });
        audioPlayDialog.show();
        isShow = true;
        initAudio(source);
        audioPlayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Releasing here ties the player's life to the dialog, whether it closed by user
                // action, by countdown end, by onDestroy or by the "close" event.
                destructionMediaPlayer();
                mHandler.removeMessages(1);
            }
        });
    }

    /**
     * prepareAsync returns at once, and playback starts from onPrepared. If setDataSource throws
     * IOException it is only printed, and the dialog stays on its loading text.
     */
    public void initAudio(String source) {
        mediaPlayer = new MediaPlayer();
        try {
            audioPlayDialog.setState("正在加载请稍后...");
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(source);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Counters start from getDuration, and the first tick is posted with no delay.
                    // A 3000 ms clip therefore shows 00:02 and progress 1000 right after it
                    // starts.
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
            // Stops the countdown and reports the failure. Returning false makes MediaPlayer also
            // call the completion listener, which does nothing here.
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
     * Clears isShow before releasing. The null check lets it run twice, as when onDestroy
     * dismisses the dialog, whose listener calls this method, and then calls it again itself.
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
     * Formats milliseconds as minutes:seconds, so lengths of an hour or more wrap. A value just
     * below zero, e.g. −500 after counting down a 1500 ms clip, formats as 59:59 in whole-hour
     * time zones and is shown as 00:00 instead.
     */
    public String timeParse(long duration) {
        if (simpleDateFormat == null)
            simpleDateFormat = new SimpleDateFormat("mm:ss");
        if (simpleDateFormat.format(duration).equals("59:59")) {
            return "00:00";
        } else {
            return simpleDateFormat.format(duration);
        }
    }

    /**
     * Reloads on every resume, so the widgets reflect the shared list after paging back to this
     * question.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAnswer();
    }

    /**
     * Saving on pause writes the answer into the host list before another page or screen takes
     * over.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveAnswer();
        Log.e(TAG, "页面" + data.getAllIndex() + " onPause");
    }

    //加载答案
    public void loadAnswer() {
        // Reads this question's entry from the host list and pushes it into the widgets in the
        // format saveAnswer wrote.
        Log.e(TAG, "页面" + data.getAllIndex() + " loadAnswer==>");
        try {
            List<AnswerBean.ExamAnswerVos> examAnswerVosList;
            if (getActivity() instanceof ExamPreviewActivity) {
                ExamPreviewActivity activity = (ExamPreviewActivity) getActivity();
                examAnswerVosList = activity.getExamAnswerVosList();
            } else {
                ExamActivity activity = (ExamActivity) getActivity();
                examAnswerVosList = activity.getExamAnswerVosList();
            }
            // allIndex is 1-based, so question 1 uses entry 0.
            int position = data.getAllIndex() - 1;
            AnswerBean.ExamAnswerVos vos = examAnswerVosList.get(position);
            //加载以前做的答案
            String answer = vos.getAnswer();
            switch (questionType) {
                case 1://单选题
                    if (!TextUtils.isEmpty(answer)) {
                        // A letter maps to an index, e.g. "C" to 2. An unrecognised answer gives
                        // −1, which leaves every option unselected.
                        int index = convertStr(answer);
                        for (int i = 0; i < optionList.size(); i++) {
                            optionList.get(i).setSelect(index == i);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2://多选题
                    if (!TextUtils.isEmpty(answer)) {
                        for (ExamBean.QuestionItemVo itemVo : optionList) {
                            itemVo.setSelect(false);
                        }
                        // Each letter selects one option, e.g. "AC" selects indexes 0 and 2. A
                        // letter outside A–F gives −1, and the get call throws into the catch
                        // below.
                        for (int i = 0; i < answer.length(); i++) {
                            int index = convertStr(String.valueOf(answer.charAt(i)));
                            optionList.get(index).setSelect(true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 3://判断题
                    if (!TextUtils.isEmpty(answer)) {
                        // "Y" selects the first option and "N" the second.
                        int index = convertStr2(answer);
                        for (int i = 0; i < optionList.size(); i++) {
                            optionList.get(i).setSelect(index == i);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 4://填空
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59://填空简答题
                    // Both boxes get the text, so whichever is visible shows it. The caret is
                    // moved to the end of any non-empty answer.
                    nmetAnswer.setText(answer);
                    etAnswer.setText(answer);
                    if (!TextUtils.isEmpty(answer)) {
                        nmetAnswer.setSelection(answer.length());
                        etAnswer.setSelection(answer.length());
                    }
                    break;
                case 5://阅读题
                    // Reading questions decode by body type with the same rules as types 1, 2 and
                    // 3.
                    switch (data.getQuestionBodyType()) {
                        case 1:
                            if (!TextUtils.isEmpty(answer)) {
                                int index = convertStr(answer);
                                for (int i = 0; i < optionList.size(); i++) {
                                    optionList.get(i).setSelect(index == i);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 2:
                            if (!TextUtils.isEmpty(answer)) {
                                for (ExamBean.QuestionItemVo itemVo : optionList) {
                                    itemVo.setSelect(false);
                                }
                                for (int i = 0; i < answer.length(); i++) {
                                    int index = convertStr(String.valueOf(answer.charAt(i)));
                                    optionList.get(index).setSelect(true);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 3:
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
                case 6://排序题
                    nmsorting_answer.setText(answer);
                    sorting_answer.setText(answer);
                    break;
            }
        } catch (Exception e) {
            // Any failure, such as an index past the list's end or a missing adapter, closes the
            // host activity.
            LogUtils.e(e.getMessage());
            getActivity().finish();
        }
    }

    //保存答案
    public void saveAnswer() {
        // Encodes the widgets into this question's entry and hands the list back to the host.
        Log.e(TAG, "页面" + data.getAllIndex() + " saveAnswer==>");
        try {
            List<AnswerBean.ExamAnswerVos> examAnswerVosList;
            if (getActivity() instanceof ExamPreviewActivity) {
                ExamPreviewActivity activity = (ExamPreviewActivity) getActivity();
                examAnswerVosList = activity.getExamAnswerVosList();
            } else {
                ExamActivity activity = (ExamActivity) getActivity();
                examAnswerVosList = activity.getExamAnswerVosList();
            }
            int position = data.getAllIndex() - 1;
            AnswerBean.ExamAnswerVos vos = examAnswerVosList.get(position);
            switch (questionType) {
                case 1://单选题
                    // Only the first selected option is written. With nothing selected, the
                    // previous answer is kept.
                    if (optionList != null && !optionList.isEmpty()) {
                        for (int i = 0; i < optionList.size(); i++) {
                            if (optionList.get(i).isSelect()) {
                                vos.setAnswer(convertNum(i));
                                break;
                            }
                        }
                    }
                    examAnswerVosList.set(position, vos);
                    break;
                case 2://多选题
                    if (optionList != null && !optionList.isEmpty()) {
                        // Selected letters are joined in option order, e.g. options 0 and 2 give
                        // "AC". With nothing selected the answer becomes an empty string.
                        StringBuilder answer = new StringBuilder();
                        for (int i = 0; i < optionList.size(); i++) {
                            if (optionList.get(i).isSelect()) {
                                answer.append(convertNum(i));
                            }
                        }
                        vos.setAnswer(answer.toString());
                    }
                    examAnswerVosList.set(position, vos);
                    break;
                case 3://判断题
                    // The first option is written as "Y" and the second as "N". A selection at a
                    // later index leaves the answer unchanged.
                    if (optionList != null && !optionList.isEmpty()) {
                        for (int i = 0; i < optionList.size(); i++) {
                            if (optionList.get(i).isSelect()) {
                                if (i == 0) {
                                    vos.setAnswer("Y");
                                } else if (i == 1) {
                                    vos.setAnswer("N");
                                }
                                break;
                            }
                        }
                    }
                    examAnswerVosList.set(position, vos);
                    break;
                case 4://填空
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59://填空简答题
                    // Text comes from the box pair chosen by isExamCopy, trimmed of outer
                    // whitespace.
                    if (!data.isExamCopy()) {
                        vos.setAnswer(nmetAnswer.getText().toString().trim());
                    } else {
                        vos.setAnswer(etAnswer.getText().toString().trim());
                    }
                    examAnswerVosList.set(position, vos);
                    break;
                case 5://阅读题
                    for (int i = 0; i < optionList.size(); i++) {
                        // Reading questions encode by body type with the same rules as types 1, 2
                        // and 3.
                        switch (data.getQuestionBodyType()) {
                            case 1:
                                if (optionList != null && !optionList.isEmpty()) {
                                    for (int j = 0; j < optionList.size(); j++) {
                                        if (optionList.get(j).isSelect()) {
                                            vos.setAnswer(convertNum(j));
                                            break;
                                        }
                                    }
                                }
                                examAnswerVosList.set(position, vos);
                                break;
                            case 2:
                                if (optionList != null && !optionList.isEmpty()) {
                                    StringBuilder answer = new StringBuilder();
                                    for (int j = 0; j < optionList.size(); j++) {
                                        if (optionList.get(j).isSelect()) {
                                            answer.append(convertNum(j));
                                        }
                                    }
                                    vos.setAnswer(answer.toString());
                                }
                                examAnswerVosList.set(position, vos);
                                break;
                            case 3:
                                if (optionList != null && !optionList.isEmpty()) {
                                    for (int j = 0; j < optionList.size(); j++) {
                                        if (optionList.get(j).isSelect()) {
                                            if (j == 0) {
                                                vos.setAnswer("Y");
                                            } else if (j == 1) {
                                                vos.setAnswer("N");
                                            }
                                            break;
                                        }
                                    }
                                }
                                examAnswerVosList.set(position, vos);
                                break;
                        }
                    }
                    break;
                case 6://排序题
                    // The sorting answer is the text of the visible sorting box, trimmed.
                    if (!data.isExamCopy()) {
                        vos.setAnswer(nmsorting_answer.getText().toString().trim());
                    } else {
                        vos.setAnswer(sorting_answer.getText().toString().trim());
                    }
                    examAnswerVosList.set(position, vos);
                    break;
            }
            // Writes the list back through the host's setter so the host holds the updated
            // answers.
            if (getActivity() instanceof ExamPreviewActivity) {
                ExamPreviewActivity activity = (ExamPreviewActivity) getActivity();
                activity.setExamAnswerVosList(examAnswerVosList);
            } else {
                ExamActivity activity = (ExamActivity) getActivity();
                activity.setExamAnswerVosList(examAnswerVosList);
            }
        } catch (Exception e) {
            // As in loadAnswer, any exception closes the host activity.
            LogUtils.e(e.getMessage());
            getActivity().finish();
        }
    }

    /**
     * Maps answer letters A–F to option indexes 0–5. Any other string, including lowercase, gives
     * −1.
     */
    private int convertStr(String str) {
        int result = -1;
        switch (str) {
            case "A":
                result = 0;
                break;
            case "B":
                result = 1;
                break;
            case "C":
                result = 2;
                break;
            case "D":
                result = 3;
                break;
            case "E":
                result = 4;
                break;
            case "F":
                result = 5;
                break;
        }

        return result;
    }

    /**
     * Maps "Y" to 0 and "N" to 1; any other string gives −1.
     */
    private int convertStr2(String str) {
        int result = -1;
        if ("Y".equals(str)) {
            result = 0;
        } else if ("N".equals(str)) {
            result = 1;
        }
        return result;
    }

    /**
     * Dismissing first runs the dialog's cleanup. Ticks are removed and the player released again
     * in case no dialog was ever shown, then the EventBus registration from onCreateView is
     * removed.
     */
    @Override
    public void onDestroy() {
        if (audioPlayDialog != null) {
            audioPlayDialog.dismiss();
        }
        mHandler.removeMessages(1);
        destructionMediaPlayer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. A "close" message dismisses any open audio dialog, which also
     * releases its player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Close(MessageEvent event) {
        if (event.getMessage().equals("close")) {
            if (audioPlayDialog != null) audioPlayDialog.dismiss();
        }
    }

    /**
     * Returns the bracketed label appended to question names. Unknown types give an empty string.
     */
    private String converName(int type) {
        String sectionBeanName = "";
        switch (type) {
            case 1://单选
                sectionBeanName = "（单选题）";
                break;
            case 2://多选
                sectionBeanName = "（多选题）";
                break;
            case 3://判断
                sectionBeanName = "（判断题）";
                break;
            case 4://填空
                sectionBeanName = "（填空题）";
                break;
            case 6://排序
                sectionBeanName = "（排序题）";
                break;
            case 51://主观题简单问答
                sectionBeanName = "（简答题）";
                break;
            case 52://主观题名词解释
                sectionBeanName = "（名词解释）";
                break;
            case 53://主观题小组讨论
                sectionBeanName = "（小组讨论）";
                break;
            case 54://主观题调查报告
                sectionBeanName = "（调查报告）";
                break;
            case 55://主观题论文撰写
                sectionBeanName = "（论文撰写）";
                break;
            case 56://主观题材料分析
                sectionBeanName = "（材料分析）";
                break;
            case 57://主观题应用题
                sectionBeanName = "（应用题）";
                break;
            case 58://主观题案例分析
                sectionBeanName = "（案例分析）";
                break;
            case 59://主观题论述题
                sectionBeanName = "（论述题）";
                break;
            case 5://阅读题
                sectionBeanName = "（阅读题）";
                break;
        }
        return sectionBeanName;
    }

    /**
     * Inverse of convertStr: indexes 0–5 become A–F. Any other index gives an empty string, so a
     * seventh selected option adds nothing to a saved answer.
     */
    private String convertNum(int position) {
        String s = "";
        switch (position) {
            case 0:
                s = "A";
                break;
            case 1:
                s = "B";
                break;
            case 2:
                s = "C";
                break;
            case 3:
                s = "D";
                break;
            case 4:
                s = "E";
                break;
            case 5:
                s = "F";
                break;
        }

        return s;
    }

}
