// Stands in for the FBReader core's audio player service: plays the "url" extra it is started with.
package org.geometerplus.android.fbreader;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class AudioService extends Service {
    private MediaPlayer myPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopPlayer();
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url != null) {
            try {
                myPlayer = new MediaPlayer();
                myPlayer.setDataSource(url);
                myPlayer.setOnPreparedListener(MediaPlayer::start);
                myPlayer.prepareAsync();
            } catch (Exception e) {
                stopPlayer();
            }
        }
        return START_NOT_STICKY;
    }

    private void stopPlayer() {
        if (myPlayer != null) {
            myPlayer.release();
            myPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        stopPlayer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
