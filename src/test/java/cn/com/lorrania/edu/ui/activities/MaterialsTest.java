/*
 * Walks a logged-in member through course C01's study tools: the guide, the textbook download and
 * the listening audio. Media info and storage permission are set before logIn, so they are in
 * place when the screens open. Each step is checked on the server's store or request log. The
 * audio step is ordered: the study record appears on viewing, the listen record on leaving, and
 * the end time last.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.net.ServerMap;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import standin.edu.EduServer;

public class MaterialsTest extends StudyJobTest {
    /** Course tree -> 课程导学说明 shows the course's guide; -> 教材 downloads and shows the textbook (download logged); -> 听力音频 plays the course's audio, leaving stores how far it got. */
    @Test
    public void textbookAndAudio() throws Exception {
        // Robolectric's media player needs info registered for each data source; the key goes
        // through ServerMap.map to match the URL the app plays, here 240000 ms long with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ServerMap.map("https://audio.school.example/c01/ch1.mp3")), new ShadowMediaPlayer.MediaInfo(240000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE); // the user allows storage
        logIn();
        Activity tree = studyTree("C01", "高等数学");
        tap(screen(tree), "学习工具");
        tap(screen(tree), "课程导学说明");
        Activity info = next(tree);
        assertEquals("每周学习两章。", shadowOf((WebView) info.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        tap(screen(tree), "教材");
        Activity books = next(tree);
        tap(screen(books), "高等数学（上册）");
        Activity book = next(books);
        until(() -> texts(screen(book)).contains("文件已保存到：")); // downloaded
        // The download must also be reported: a logged request to addDownloadLog.do that mentions
        // book B01.
        until(() -> rows("log").stream().anyMatch(o -> o.get("path").getAsString().endsWith("addDownloadLog.do") && o.toString().contains("B01")));
        tap(screen(tree), "听力音频");
        Activity audio = next(tree);
        view(screen(audio), "第一章 函数串讲");
        until(() -> EduServer.store().find("studyDataLogs", "dataNo", "AU02") != null);
        audio.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        until(() -> EduServer.store().find("listenLogs", "listenAudioNo", "AU02") != null && audio.isFinishing());
        until(() -> EduServer.store().find("studyDataLogs", "dataNo", "AU02").has("endTime"));
    }
}
