/*
 * Bound service whose binder is the shared AudioPlayer singleton, so every client gets that
 * instance.
 */
package com.syteria.reader.domain.audio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AudioPlayerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return AudioPlayer.get();
    }
}
