/*
 * Hosts the puzzle game full screen. onCreate reads the image items, Rank, id and page direction
 * from the launching Intent's extras, picks a landscape or portrait background and orientation,
 * then stacks a PuzzleGameViewFullScreen over that background. onResume wires the view's two
 * callbacks. On game exit it overlays a progress layout and starts an ExitThread that destroys the
 * view and finishes the activity; on a rank-list request it opens ShowRankListActivity with the
 * response string. mHandler is shared between the exit thread and the UI, and onDestroy clears it
 * together with the thread reference.
 */
package com.galvovex.dps.view.plugins.puzzlegame;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.cebx.internal.domain.plugin.puzzle.PuzzleImageItem;
import com.galvovex.cebx.internal.domain.plugin.puzzle.Rank;
import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.AbstractActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼图游戏Activity
 *
 */

public class PuzzleGameActivity extends AbstractActivity {
    /**
     * Extra key under which the rank-list response string is handed to ShowRankListActivity.
     */
    public static String RESPONSE_DATA = "responseData";
    /**
     * 退出提示文本
     */
    private TextView exitTextview;
    /**
     * 存图片信息的ArrayList
     */
    private List<PuzzleImageItem> mPuzzleImageItems = new ArrayList<PuzzleImageItem>();
    /**
     * The game view; it is created in onCreate, gets its callbacks in onResume and is destroyed by
     * the exit thread.
     */
    private PuzzleGameViewFullScreen puzzleGameViewFullScreen;
    private Rank rank;
    private int id;
    private ImageView mImageViewBg;
    /**
     * 页面方向
     */
    private int mPageDirection;
    private InitEngineTask initEngineTask;
    private ExitThread exitThread;
    /**
     * Request code passed when the rank list is opened with startActivityForResult.
     */
    private static int RANK_REQUEST_CODE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initEngineTask != null) {
            initEngineTask.onCancelled();
        }
        Intent intent = getIntent();
        // The extras are used without a null check, so the caller must always supply them.
        Bundle bundle = intent.getExtras();
        mPuzzleImageItems = bundle.getParcelableArrayList("ParcelableArrayList");
        rank = bundle.getParcelable("rank");
        id = bundle.getInt("id");
        mImageViewBg = new ImageView(PuzzleGameActivity.this);
        // Values 0 and 6 give landscape (mPageDirection 1), and 1 and 7 give portrait
        // (mPageDirection 0). Value 2 defers to the Screen_Direction flag. Any other value leaves
        // mPageDirection at 0, sets no background and requests no orientation. For example, 7 on a
        // phone gives the phone portrait background and portrait orientation.
        switch (bundle.getInt("page_direction")) {
            case 0:
            case 6:
                mPageDirection = 1;
                mImageViewBg.setBackgroundResource(R.drawable.ic_puzzle_game_bg_heng);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 1:
            case 7:
                mPageDirection = 0;
                if (DPSApplication.isPad) {
                    mImageViewBg.setBackgroundResource(R.drawable.ic_puzzle_game_bg);
                } else {
                    mImageViewBg.setBackgroundResource(R.drawable.ic_puzzle_game_bg_phone);
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                // 为真时横屏显示
                if (bundle.getBoolean("Screen_Direction")) {
                    mPageDirection = 1;
                    mImageViewBg.setBackgroundResource(R.drawable.ic_puzzle_game_bg_heng);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    mPageDirection = 0;
                    if (DPSApplication.isPad) {
                        mImageViewBg.setBackgroundResource(R.drawable.ic_puzzle_game_bg);
                    } else {
                        mImageViewBg.setBackgroundResource(R.drawable.ic_puzzle_game_bg_phone);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }
        // The background becomes the root content, and the game view is added over it with
        // addContentView so the background shows behind the game.
        setContentView(mImageViewBg);
        puzzleGameViewFullScreen = new PuzzleGameViewFullScreen(this);
        // The game view receives the direction chosen above: 1 for landscape, 0 for portrait.
        puzzleGameViewFullScreen.initialize(mPuzzleImageItems, rank, id, mPageDirection);
        addContentView(puzzleGameViewFullScreen, new android.widget.LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                android.widget.LinearLayout.LayoutParams.FILL_PARENT));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Callbacks are set again on every resume, replacing the previous listener objects.
        puzzleGameViewFullScreen.setGameExitInterface(new GameExit() {
            @Override
            public void onGameExit() {
                // A progress layout is laid over the game while the exit thread releases
                // resources.
                View view = getLayoutInflater().inflate(R.layout.progress, null);
                addContentView(view, new android.widget.LinearLayout.LayoutParams(
                        android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                        android.widget.LinearLayout.LayoutParams.FILL_PARENT));
                // mHandler is passed in so the thread's message is handled by this activity.
                exitThread = new ExitThread(mHandler);
                exitThread.start();
            }
        });
        puzzleGameViewFullScreen.setShowRankListInterface(new ShowRankList() {
            @Override
            public void onShowRankList(String responseData) {
                Intent rankListIntent = new Intent(PuzzleGameActivity.this, ShowRankListActivity.class);
                rankListIntent.putExtra(RESPONSE_DATA, responseData);
                startActivityForResult(rankListIntent, RANK_REQUEST_CODE);
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit thread is interrupted and both references are dropped so no message targets a
        // destroyed activity.
        if (exitThread != null) {
            exitThread.interrupt();
            exitThread = null;
            mHandler = null;
        }
        // Releases the resources held by the background ImageView.
        AndroidUtils.releaseResourceOfImageView(mImageViewBg);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // Runs msg.what % 6 times, each pass overwriting the text; for what = 8 it runs twice
            // and leaves "正在退出 ...1".
            for (int j = 0; j < msg.what % 6; j++)
                exitTextview.setText("正在退出 ..." + j);
        }
    };

    /**
     * Destroys the game view in the background, then finishes the activity on the UI thread in
     * onPostExecute.
     */
    public class InitEngineTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... params) {
            /**
             * 释放资源
             */
            puzzleGameViewFullScreen.destroy();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            finish();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            exitTextview.setText("正在退出 ..." + values[0]);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Sends one message carrying the counter i, destroys the game view and finishes the activity.
     * Because i starts at 0 and is only incremented after the message is sent, a single run always
     * sends what = 0.
     */
    class ExitThread extends Thread {
        /**
         * Used only by the no-argument constructor; the other constructor replaces it with the
         * caller's handler.
         */
        Handler handler = new Handler();
        private int i = 0;

        public ExitThread() {
        }

        public ExitThread(Handler handler) {
            this.handler = handler;
        }

        public void run() {
            Message msg = new Message();
            msg.what = i;
            handler.sendMessage(msg);
            LogTag.i("", "拼图游戏的线程");
            try {
                /**
                 * 释放资源
                 */
                puzzleGameViewFullScreen.destroy();
                // Any exception from destroy or finish is caught and printed, so the thread ends
                // without rethrowing.
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
    }


}
