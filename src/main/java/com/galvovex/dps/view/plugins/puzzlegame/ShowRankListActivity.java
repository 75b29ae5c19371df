/*
 * Shows the ranking screen after a puzzle game: a background, a title, a scrolling list of names
 * with scores, the player's rank text and a back button that finishes with RESULT_OK. onCreate
 * builds the root frame with its background, reads the response string from the intent and fills
 * rankResponse. onResume then rebuilds every other child from rankResponse, parsing its result
 * string into RankEntity items for the Adapter. A success sound starts on each resume and is
 * stopped in onDestroy if still playing.
 */
package com.galvovex.dps.view.plugins.puzzlegame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.userbehavior.RankResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ShowRankListActivity extends Activity{

    private List<RankEntity> rankList;
    private ListView listView;
    private FrameLayout frameLayout; //显示排行榜界面流布局
    /**
     * Read from the intent under PuzzleGameActivity.RESPONSE_DATA; it is null if that extra is
     * absent.
     */
    private String responseData; //拼图游戏返回的数据(本次胜利获得的百分之几)
    /**
     * Filled once in onCreate and read on every resume for the list rows and the ratio text.
     */
    private RankResponse rankResponse; //用户排名解析数据
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        frameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams);
        setContentView(frameLayout);

        ImageView rankBackImage = new ImageView(this);
        rankBackImage.setBackgroundResource(R.drawable.ic_puzzle_game_ranklist_bg);
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(rankBackImage, imageLayoutParams);

        Intent intent = getIntent();
        responseData = intent.getStringExtra(PuzzleGameActivity.RESPONSE_DATA);

        // Created once and re-added on each resume, which is why onResume first detaches it.
        listView = new ListView(this);
        try {
            analysisResponseData(responseData);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        mediaPlayer = new MediaPlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps only the background at index 0 so repeated resumes don't stack copies; it also
        // detaches the reused listView, since addView throws IllegalStateException for a child
        // that still has a parent. On the first resume there is one child and nothing is removed;
        // on later ones there are five and four go.
        frameLayout.removeViews(1, frameLayout.getChildCount() - 1);

        //显示排行榜Title
        TextView rankTitle = new TextView(this);
        rankTitle.setText("排行榜");
        FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The one-argument setTextSize uses sp units.
        rankTitle.setTextSize(100);
        rankTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        rankTitle.setTypeface(Typeface.DEFAULT_BOLD);
        frameLayout.addView(rankTitle, titleLayoutParams);


        //添加滚动显示流布局
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // This margin is in pixels while the title size is in sp, so the gap between them changes
        // with screen density.
        layoutParams.topMargin = 100;
        layoutParams.gravity = Gravity.CENTER;
        frameLayout.addView(listView, layoutParams);

        //显示用户排名数据
        rankList = analysisRankListData(rankResponse.getResult());
        Adapter adapter = new Adapter(this, rankList);
        listView.setAdapter(adapter);

        //显示用户排名
        TextView rankTextView = new TextView(this);
        rankTextView.setText("你当前的排名为：" + rankResponse.getRatio());
        rankTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        FrameLayout.LayoutParams layoutParams_TextView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_TextView.leftMargin = 30;
        layoutParams_TextView.bottomMargin = 30;
        layoutParams_TextView.gravity = Gravity.LEFT | Gravity.BOTTOM;
        rankTextView.setGravity(Gravity.LEFT);
        frameLayout.addView(rankTextView, layoutParams_TextView);

        //显示返回按钮
        Button button = new Button(this);
        button.setText("返回");
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        FrameLayout.LayoutParams layoutParams_button = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_button.rightMargin = 30;
        layoutParams_button.bottomMargin = 30;
        layoutParams_button.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        button.setGravity(Gravity.RIGHT);
        frameLayout.addView(button, layoutParams_button);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        // Runs on every resume, so coming back to this screen replays the sound.
        playSuccessMusic(); //游戏结束提示音
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.rankList = null;
        // A player that has finished has already released itself and nulled this field in its
        // completion listener; this branch stops and releases one still playing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * One list row; number is the zero-based position in the parsed string, shown one-based by the
     * Adapter and used as the item id.
     */
    private class RankEntity{
        private int number;
        private String nickName;
        private float fraction;


        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public float getFraction() {
            return fraction;
        }

        public void setFraction(float fraction) {
            this.fraction = fraction;
        }
    }

    /**
     * 解析排行榜数据(格式如下：赵一,100;钱二,90;孙三,80)
     * @param result 需要解析的字符串
     * @return 将排行榜数据封装到实体类的链表
     */
    private List<RankEntity> analysisRankListData(String result){

        List<RankEntity> rankEntityList = new ArrayList<>();
        // String.split drops trailing empty strings, so a trailing ';' adds no entry:
        // "A,100;B,90;" gives two entities numbered 0 and 1 with scores 100.0 and 90.0. An entry
        // without a comma throws ArrayIndexOutOfBoundsException, and an empty result does too,
        // since it splits to one empty entry.
        String[] list = result.split(";");
        for(int i=0; i<list.length; i++){
            RankEntity rankEntity = new RankEntity();
            // The rank is the entry's order in the string, not a value read from it.
            rankEntity.setNumber(i);
            String[] rankData = list[i].split(",");
            rankEntity.setNickName(rankData[0]);
            // A score that is not a number throws NumberFormatException, which nothing here
            // catches.
            rankEntity.setFraction(Float.parseFloat(rankData[1]));
            rankEntityList.add(rankEntity);
        }
        return rankEntityList;
    }


    /**
     * 模拟返回数据(测试用)
     */
    private void analysisResponseData(String result) throws JSONException {

        // Every field is set from fixed values, and onResume relies on this object and its result
        // string being non-null.
        this.rankResponse = new RankResponse();

        rankResponse.setBackStatus(1);
        rankResponse.setData("90");
        rankResponse.setErrorMsg("Success");
        rankResponse.setId(1);
        rankResponse.setRatio("你当前排名在90%");
        // Eight entries with a trailing ';', which the parser skips, so the list shows eight rows.
        String result_test = "赵一,100;钱二,90;孙三,80;李四,70;周五,60;武六,50;郑七,40;王八,30;";
        rankResponse.setResult(result_test);
        rankResponse.setType("rank");
        rankResponse.setUserId("1");
    }

    /**
     * 显示排行榜数据
     */
    public static class Adapter extends BaseAdapter {

        /**
         * Caches a row's child views in its tag so a recycled row skips the findViewById lookups.
         */
        static class ViewHolder{
            LinearLayout rankLayout;
            TextView rankNumber;
            TextView nickName;
            TextView fraction;
        }

        private LayoutInflater mInflater;
        private Context context;
        private List<RankEntity> rankList;

        /**
         * Private, so only the enclosing activity creates it; the list is held by reference, so
         * later changes to it show on the next refresh.
         */
        private Adapter(Context context, List<RankEntity> rankList){
            this.mInflater = LayoutInflater.from(context);
            this.context = context;
            this.rankList = rankList;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            if(view == null){
                // Inflated with the parent for layout parameters but not attached, as the ListView
                // attaches rows itself.
                view = mInflater.inflate(R.layout.rank_list_view_item, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.rankLayout = (LinearLayout)view.findViewById(R.id.lapNumberLayout);
                viewHolder.rankNumber = (TextView)view.findViewById(R.id.ranknumber);
                viewHolder.nickName = (TextView)view.findViewById(R.id.nickname);
                viewHolder.fraction = (TextView)view.findViewById(R.id.fraction);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            RankEntity rankEntity = (RankEntity) getItem(i);
            // Number 0 is shown as "No 1:".
            viewHolder.rankNumber.setText("No " + (rankEntity.getNumber()+1) + ":");
            viewHolder.nickName.setText(rankEntity.getNickName());
            // The float is printed as is, so a score of 100 shows as "100.0".
            viewHolder.fraction.setText("" + rankEntity.getFraction());
            return view;
        }

        @Override
        public int getCount() {
            return rankList.size();
        }

        @Override
        public Object getItem(int i) {
            return rankList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Equals the position, since numbers were assigned from the split index.
            RankEntity rankEntity = (RankEntity) getItem(i);
            return rankEntity.getNumber();
        }

    }


    /**
     * 播放游戏结束提示音
     */
    private void playSuccessMusic() {
        try {
            // A fresh player each call; its completion listener releases it and nulls the field
            // once playback ends.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogTag.i("playSuccessMusic", "release MediaPlayer");
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
            mediaPlayer.reset();
            // A fixed file under the external storage root; if it is missing or unreadable,
            // setDataSource or prepare throws, the catch prints it, and no sound plays.
            File musicDir = new File(Environment.getExternalStorageDirectory(), "FounderReader/data/music/Success.mp3");
            mediaPlayer.setDataSource(musicDir.getAbsolutePath());
            // prepare() is synchronous, so start() follows only once the file has loaded.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
