/*
 * Starts background audio for text paragraphs through the shared StreamProxy and stops the proxy
 * whenever the page changes. play() records the requested audio and points the proxy at its path,
 * asking the current page drawable to prepare the media stream only when the path differs from the
 * last one that loaded. When the proxy reports the stream ready, the path is remembered, the
 * reading mode is switched, and the proxy URI is handed to BackGroundAudioPlayer.
 */
package com.syteria.reader.ui.reading;

import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.kernel.QzAudioInfo;
import com.syteria.kernel.QzAudioParaInfo;
import com.syteria.reader.domain.audio.BackGroundAudioPlayer;
import com.syteria.reader.domain.document.PageAnchor;
import com.syteria.reader.ui.reading.multicallout.StreamProxy;

public class BackGroundAudioController extends Controller implements ReadingListener, StreamProxy.StreamProxyListener {
    private ReadingFeature mReadingFeature;
    /**
     * Starts empty so the first play always prepares the media stream.
     */
    private String mCurrentPlayPath = "";
    private ReadingView mReadingView;
    private QzAudioParaInfo mBgAudio;

    public BackGroundAudioController(ManagedContextBase context, ReadingFeature readingFeature, ReadingView view) {
        super(context);
        mReadingFeature = readingFeature;
        mReadingView = view;
        // Registering here is what lets page changes stop the proxy.
        mReadingFeature.addReadingListener(this);
    }

    public void play(QzAudioParaInfo bgAudio) {
        mBgAudio = bgAudio;
        String audioPath = bgAudio.audioPath;
        QzAudioInfo audioInfo = new QzAudioInfo();
        if (!mCurrentPlayPath.equals(audioPath)) {
            mReadingFeature.getCurrentPageDrawable().prepareMediaStream(audioPath);
        }
        audioInfo.mAudioPath = audioPath; 
        StreamProxy.get().setProxySource(mReadingFeature.getReadingBook().getItemId(), audioInfo, getContext(), this);
    }

    @Override
    public void onCurrentPageChanged(ReadingFeature readingFeature, PageAnchor oldAnchor, PageAnchor newAnchor) {
        // Turning the page stops any stream still loading or being served through the proxy.
        StreamProxy.get().stop();
    }

    @Override
    public void onReadingModeChanged(ReadingFeature readingFeature, int oldMode, int newMode) {

    }

    @Override
    public void onPaginating(ReadingFeature readingFeature, float progress) {

    }

    @Override
    public void onPageCountChanged(ReadingFeature readingFeature, long pageCount) {

    }

    @Override
    public void onLoadingStreamProgress(int percentsAvailable) {

    }

    @Override
    public void onLoadingStreamPrepared() {
        // The path is recorded only after a successful load, so a failed load makes the next play
        // of the same path prepare the stream again.
        mCurrentPlayPath = mBgAudio.audioPath;
        mReadingFeature.changeReadingMode(ReadingMode.FLAG_PLAY_AUDIO_TEXT, 0);
        BackGroundAudioPlayer.get().play(mBgAudio, StreamProxy.get().getProxyUri());
    }

    @Override
    public void onLoadingStreamFailed() {
    }


}
