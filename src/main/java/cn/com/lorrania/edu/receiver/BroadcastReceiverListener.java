/*
 * Registers one receiver for four system actions and turns each of them into a call on the
 * listener given to start. The receiver reads the listener when a broadcast is delivered.
 * unregisterBroadcastReceiver removes the registration only when start has made one.
 */
package cn.com.lorrania.edu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on/off, unlock and the home key to a ScreenStateListener while started.
 */
public class BroadcastReceiverListener {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();

        void onHome();
    }

    private final Context context;
    private ScreenStateListener listener;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive with no listener set are dropped.
            if (listener == null) return;
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                listener.onUserPresent();
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)
                    && "homekey".equals(intent.getStringExtra("reason"))) {
                listener.onHome();
            }
        }
    };

    public BroadcastReceiverListener(Context context) {
        this.context = context;
    }

    public void start(ScreenStateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From API 33 on, the overload that takes an export flag is used. Older versions lack that
        // constant, so they use the two-argument call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        registered = true;
    }

    public void unregisterBroadcastReceiver() {
        // This flag stops a second call, or a call made before start, from unregistering a
        // receiver the context does not hold, which would throw IllegalArgumentException.
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
