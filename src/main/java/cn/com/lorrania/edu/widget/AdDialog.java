/*
 * Dialog that plays an advert video at 85% of screen width, with the fullscreen button hidden, and
 * closes through a back icon. The caller sets the URL first; onCreateView then builds and starts
 * the player, and setUiBeforShow wires the close action.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.jzvd.Jzvd;

import com.flyco.dialog.widget.base.BaseDialog;

public class AdDialog extends BaseDialog<AdDialog> {

    private Context context;
    private MyJzvdStd videoplayer;
    private ImageView back;
    private String videoUrl;

    public AdDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.dialog_advert, null);
        videoplayer = (MyJzvdStd) inflate.findViewById(R.id.videoplayer);
        videoplayer.fullscreenButton.setVisibility(View.INVISIBLE);
        // videoUrl is read here, so setVideoUrl must be called before the dialog is shown or the
        // player gets whatever value the field holds.
        videoplayer.setUp(videoUrl, "", 0);
        videoplayer.startVideo();
        back = (ImageView) inflate.findViewById(R.id.ad_back);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoplayer != null) {
                    // Releases every Jzvd player, not just this one, so playback stops before the
                    // dialog closes.
                    Jzvd.releaseAllVideos();
                }
                dismiss();
            }
        });
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
