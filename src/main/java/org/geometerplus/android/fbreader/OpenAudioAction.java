/*
 * Plays the mp3 source of a media element through a background service. run accepts a single
 * ZLTextVideoRegionSoul and ignores any other arguments. It walks the known video MIME types,
 * builds a URL for each source the element has, and hands the mp3 ones to playAudio. playAudio
 * puts the URL into the activity's shared audio intent and starts the service.
 */
package org.geometerplus.android.fbreader;

import android.media.MediaPlayer;

import org.geometerplus.android.fbreader.httpd.DataUtil;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.util.MimeType;
import org.geometerplus.zlibrary.text.view.ZLTextVideoElement;
import org.geometerplus.zlibrary.text.view.ZLTextVideoRegionSoul;

/**
 * 分离点读功能
 *
 */
class OpenAudioAction extends FBAndroidAction {
    public MediaPlayer mediaPlayer;

    OpenAudioAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    /**
     * 在元素的各个音视频源中查找mp3格式的源并播放
     */
    @Override
    protected void run(Object... params) {
        if (1 == params.length && params[0] instanceof ZLTextVideoRegionSoul) {
            ZLTextVideoRegionSoul soul = (ZLTextVideoRegionSoul) params[0];
            ZLTextVideoElement element = soul.VideoElement;
            for (MimeType mime : MimeType.TYPES_VIDEO) {
                String type = mime.toString();
                String source = element.Sources.get(type);
                if (null != source) {
                    String url = DataUtil.buildUrl(BaseActivity.DataConnection, type, source);
                    // Only types whose name contains mp3 start playback. If several match, the
                    // service is started once per match, and the intent's url extra ends up
                    // holding the last one.
                    if (type.contains("mp3")) {
                        playAudio(url);
                    }
                }
            }
        }
    }

    /**
     * 通过音频服务播放指定地址
     */
    public void playAudio(String url) {
        BaseActivity.audioIntent.putExtra("url", url);
        BaseActivity.startService(BaseActivity.audioIntent);
    }

}
