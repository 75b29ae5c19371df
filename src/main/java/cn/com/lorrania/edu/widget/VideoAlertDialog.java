/*
 * Builds a dialog that cannot be cancelled, with a black frame holding a video player as wide as
 * the screen and a white text button pinned to the top-right corner. A caller constructs it, may
 * set a close listener, and then calls startVideo with a URL. Back presses are ignored, so the
 * button is how a user leaves.
 */
package cn.com.lorrania.edu.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

/**
 * Tutorial video before an upload (admission data): plays the video; "关闭" stops it, closes the
 * dialog and tells the OnCloseClickListener.
 */
public class VideoAlertDialog extends Dialog {

    public interface OnCloseClickListener {
        void onClick();
    }

    private final MyJzvdStd player;
    private OnCloseClickListener closeClickListener;

    public VideoAlertDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        player = new MyJzvdStd(activity);
        // Height is width*9/16 with integer division, so a 1080-pixel-wide screen gives a 1080x607
        // player.
        root.addView(player, new FrameLayout.LayoutParams(width, width * 9 / 16));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setPadding(24, 16, 24, 16);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        close.setOnClickListener(v -> {
            // Every Jzvd player is stopped before the dialog goes away, and the listener runs
            // last. The listener may be null when none was set.
            Jzvd.releaseAllVideos();
            dismiss();
            if (closeClickListener != null) closeClickListener.onClick();
        });
        setContentView(root);
    }

    public void setCloseClickListener(OnCloseClickListener listener) {
        this.closeClickListener = listener;
    }

    public void startVideo(String url) {
        // setUp must come before startVideo so the player has a source, and it plays in normal
        // (not full-screen) mode.
        player.setUp(url, "", Jzvd.SCREEN_NORMAL);
        player.startVideo();
    }
}
