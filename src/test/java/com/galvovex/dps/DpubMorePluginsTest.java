package com.galvovex.dps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.elf.Elfin;
import com.galvovex.cebx.internal.domain.plugin.stats.GraphicStatistic;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.view.plugins.elf.ElfinView;
import com.galvovex.dps.view.plugins.elf.ElfinView_back02;
import com.galvovex.dps.view.plugins.frameseq.FramesSequenceView;
import com.galvovex.dps.view.plugins.graphicstatistic.GraphicStatisticView;
import com.galvovex.dps.view.plugins.graphicstatistic.HistogramView;
import com.galvovex.dps.view.plugins.imgcmp.ImageCompareView;
import com.galvovex.dps.view.plugins.label.TextLabelView;
import com.galvovex.dps.view.plugins.obj3d.view.Plugins3DView;
import com.galvovex.dps.view.plugins.panim.PanimView;
import com.galvovex.dps.view.plugins.picture.PictureView;
import com.galvovex.dps.view.plugins.popup.PopupContentView;
import com.galvovex.dps.view.plugins.ppt.PowerPointView;
import com.galvovex.dps.view.plugins.puzzlegame.PuzzleGameActivity;
import com.galvovex.dps.view.plugins.puzzlegame.PuzzleGameView;
import com.galvovex.dps.view.plugins.puzzlegame.PuzzleItemView;
import com.galvovex.dps.view.plugins.puzzlegame.ShowRankListActivity;
import com.galvovex.dps.view.plugins.recoder.RecordView;
import com.galvovex.dps.view.plugins.recoder.Recorder;
import com.galvovex.dps.view.plugins.repeater.AudioRepeater;
import com.galvovex.dps.view.plugins.slide.SlideView;
import com.galvovex.dps.view.plugins.slideline.SlideLineView;
import com.galvovex.dps.view.plugins.textframe.NewTextFrameView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;

/**
 * Book 1011 holds one page plugin a page: pan image, slideshow, frame sequence, image compare, text label, web page,
 * popup annotation, chart, puzzle, drag picture, click-play, recorder, text frame, PPT, slide line, elfin, repeater, 3D.
 */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubMorePluginsTest extends DpubBase {
    private ReaderActivity reader;

    /** Turns to page n of book 1011 (the reader's own page turn) and gives its layout. */
    ViewGroup page(int n) throws InterruptedException {
        reader.scrollPage(n - 1);
        return shown(reader, n);
    }

    /** A finger's tap: down and up on the view. */
    static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    static int shownWidth(ImageView v) {
        return v != null && v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : 0; // 0 before it shows
    }

    /** A chart plugin of the style and data file, set up as a page sets it up; gives its child count. */
    int chartChildren(String style, String data) {
        GraphicStatistic stats = new GraphicStatistic();
        stats.setStyle(style);
        stats.setDatePath(data);
        stats.setBoundBox(new Box(0, 0, 100, 100));
        GraphicStatisticView chart = new GraphicStatisticView(reader);
        chart.initialize(stats);
        chart.onRender();
        return chart.getChildCount();
    }

    /**
     * One walk through the book (the reader's tests sign in once per class); each block is one plugin's own check.
     */
    @Test
    public void pagePluginsRun() throws Exception {
        reader = open("1011", "插件样书");
        String media = Constant.DOWNLOADSPATH + "/1011/JournalData/PluginRes/";

        // pan image (4): its picture shows in the scroller
        ImageView pan = find(find(page(1), PanimView.class), ImageView.class);
        assertEquals(90, (int) waitFor(() -> shownWidth(pan), w -> w == 90));

        // slideshow (5): the next button turns to slide 2
        SlideView slide = find(page(2), SlideView.class);
        slide.getChildAt(2).performClick();
        assertEquals(1, (int) waitFor(slide::getCurrentIndex, i -> i == 1));

        // frame sequence (6): the first frame shows
        FramesSequenceView frames = find(page(3), FramesSequenceView.class);
        assertEquals(90, (int) waitFor(() -> shownWidth((ImageView) frames.getCurrentView()), w -> w == 90));

        // image compare (7): both pictures show, scaled to its box (90 mm)
        ImageCompareView cmp = find(page(4), ImageCompareView.class);
        assertEquals(216, (int) waitFor(() -> shownWidth((ImageView) cmp.getChildAt(0)), w -> w == 216));
        assertEquals(216, (int) waitFor(() -> shownWidth((ImageView) cmp.getChildAt(1)), w -> w == 216));

        // text label (8): its text in its colour
        TextView label = find(find(page(5), TextLabelView.class), TextView.class);
        assertEquals("春天来了", label.getText().toString());
        assertEquals(0xffff0000, label.getCurrentTextColor());

        // web page (9): the book's local page loads
        WebView web = find(page(6), WebView.class);
        String url = waitFor(() -> shadowOf(web).getLastLoadedUrl(), u -> u != null && u.endsWith("/1011/JournalData/PluginRes/page.html"));
        assertTrue(url, url != null && url.endsWith("/1011/JournalData/PluginRes/page.html"));

        // popup annotation (10): the icon opens its content
        PopupContentView popup = find(page(7), PopupContentView.class);
        assertTrue(popup.isAllViewUndisplay());
        tap(popup.getChildAt(0));
        assertTrue(waitFor(popup::isAllViewDisplay));

        // chart (11): one bar per value of its data file
        HistogramView chart = find(page(8), HistogramView.class);
        assertEquals(2, (int) waitFor(() -> chart.getChildCount() == 0 ? 0 : ((ViewGroup) chart.getChildAt(0)).getChildCount(), c -> c == 2));
        // a bar chart that names no data file, and a line chart whose data file is missing, are set up empty
        assertEquals(1, chartChildren("HISTOGRAM", null));
        assertEquals(1, chartChildren("LINE", media + "none.plist"));

        // puzzle game (13): a tap on the poster opens the game screen with its pictures
        find(page(9), PuzzleGameView.class).performClick();
        PuzzleGameActivity game = DpubPluginsTest.open(reader, PuzzleGameActivity.class);
        assertFalse(game.isFinishing());

        // puzzle rankings (13): start, put every piece in its cell, and the time goes to the interaction server's board
        game.findViewById(R.id.btnStart).performClick();
        ViewGroup grid = (ViewGroup) waitFor(() -> game.<View>findViewById(1000), java.util.Objects::nonNull).getParent();
        for (int block = 0; grid.findViewById(1000 + block) != null; block++) {
            PuzzleItemView piece = (PuzzleItemView) grid.findViewById(1000 + block);
            int w = piece.getLayoutParams().width, h = piece.getLayoutParams().height, cols = grid.getWidth() / w;
            int from = piece.getmPositionIndex();
            if (from == block) continue;
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from % cols * w + w / 2, from / cols * h + h / 2, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, block % cols * w + w / 2, block / cols * h + h / 2, 0));
            idle(100);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
        String ranks = waitFor(() -> DpubPluginsTest.stored("rankings"), s -> !"[]".equals(s));
        assertTrue(ranks, ranks.contains("testuser"));
        DpubPluginsTest.open(game, ShowRankListActivity.class);

        // drag picture (15): a finger down on the picture takes it up over the page
        ViewGroup p10 = page(10);
        PictureView picture = find(p10, PictureView.class);
        assertTrue(picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0))); // inside its box
        assertSame(picture, p10.getChildAt(p10.getChildCount() - 1));

        // click-play (17): its play button plays the audio
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media + "sound.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ViewGroup p11 = page(11);
        p11.findViewById(R.id.img_click_play_pause).performClick();
        assertTrue(waitFor(() -> !players.isEmpty() && players.get(players.size() - 1).isPlaying()));

        // recorder (19): its record button records from the microphone over the accompaniment
        find(find(page(12), RecordView.class), ImageButton.class).performClick();
        assertTrue(Recorder.isRecording());
        assertTrue(players.get(players.size() - 1).isPlaying());

        // text frame (20): a keyboard frame at its box opens its text box for typing
        NewTextFrameView frame = find(page(13), NewTextFrameView.class);
        assertEquals(432, frame.getLayoutParams().width);
        frame.performClick();
        assertTrue(find(frame, EditText.class).hasFocus());

        // PPT (21): a tap on its cover opens the talk's video with its slides' contents
        PowerPointView ppt = find(page(14), PowerPointView.class);
        ImageView cover = find(ppt, ImageView.class);
        assertNotNull(waitFor(cover::getDrawable, java.util.Objects::nonNull));
        cover.performClick();
        assertEquals(View.INVISIBLE, cover.getVisibility());
        assertTrue(shadowOf(find(ppt, VideoView.class)).getVideoPath().endsWith("/1011/JournalData/PluginRes/ppt/ppt.mp4"));
        assertEquals(2, find(ppt, ListView.class).getAdapter().getCount());

        // slide line (22): the first node's picture shows; sliding to the line's end shows the last node's
        SlideLineView line = find(page(15), SlideLineView.class);
        ImageView node = (ImageView) line.getChildAt(0);
        Drawable firstNode = waitFor(node::getDrawable, java.util.Objects::nonNull);
        assertNotNull(firstNode);
        tap(line); // the first touch wakes it
        line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        for (int x = 20; x <= 420; x += 40) line.dispatchTouchEvent(MotionEvent.obtain(0, x, MotionEvent.ACTION_MOVE, x, 5, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 420, 5, 0));
        assertNotSame(firstNode, waitFor(node::getDrawable, d -> d != firstNode));

        // elfin (23): it plays by itself, frame after frame
        ImageView elfin = find(find(page(16), ElfinView.class), ImageView.class);
        Drawable first = waitFor(elfin::getDrawable, java.util.Objects::nonNull);
        assertNotNull(first);
        assertNotSame(first, waitFor(elfin::getDrawable, d -> d != first));
        // an elfin that plays by itself starts its frames on the UI thread, which alone may redraw a view
        Elfin auto = new Elfin();
        auto.setBoundBox(new Box(0, 0, 90, 120));
        auto.setImageDirectory(media);
        auto.setImageNames(new String[] {"pano_front.jpg", "pano_back.jpg"});
        auto.setSpeed(5);
        auto.setAutoPlay(true);
        ElfinView_back02 autoView = new ElfinView_back02(reader);
        autoView.initialize(auto);
        ((ViewGroup) reader.findViewById(android.R.id.content)).addView(autoView);
        Thread[] drawnOn = {null};
        ((ImageView) autoView.getChildAt(0)).getBackground().setCallback(new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) { drawnOn[0] = Thread.currentThread(); }
            public void scheduleDrawable(Drawable who, Runnable what, long when) { drawnOn[0] = Thread.currentThread(); }
            public void unscheduleDrawable(Drawable who, Runnable what) { }
        });
        autoView.onRender();
        assertSame(Thread.currentThread(), waitFor(() -> drawnOn[0], java.util.Objects::nonNull));

        // repeater (24): the play button plays the audio
        AudioRepeater repeater = find(page(17), AudioRepeater.class);
        find(repeater, ImageButton.class).performClick();
        assertTrue(waitFor(repeater::isPlaying));

        // 3D object (25): the model's view runs in its box
        assertNotNull(find(page(18), Plugins3DView.class));
    }
}
