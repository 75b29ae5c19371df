/*
 * Bottom sheet offering album, camera or cancel, which forwards the choice to an optional
 * listener. onCreateView inflates the layout and keeps the three views, and setUiBeforShow, which
 * runs after it, attaches their click handlers. Each choice dismisses the sheet whether or not a
 * listener is set. The listener is read at click time, so it can be set any time before the user
 * taps.
 */
package cn.com.lorrania.edu.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.lorrania.edu.R;

import com.flyco.dialog.widget.base.BottomBaseDialog;

public class AlbumBottomDialog extends BottomBaseDialog<AlbumBottomDialog> {
    private LinearLayout mCameraLayout;
    private LinearLayout mAlbumLayout;
    private Button mCancelBtn;
    private Context mContext;

    private CameraCallBackListener mCallBackListener;

    public AlbumBottomDialog(Context context, View animateView) {
        super(context, animateView);
        mContext = context;
    }

    public AlbumBottomDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onCreateView() {

        // Null is passed for both the show and dismiss animations before the layout is built.
        showAnim(null);
        dismissAnim(null);
        View inflate = View.inflate(mContext, R.layout.dialog_album, null);
        mAlbumLayout = inflate.findViewById(R.id.album);
        mCameraLayout = inflate.findViewById(R.id.camera);
        mCancelBtn = inflate.findViewById(R.id.cancel_btn);


        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        mAlbumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap only closes the sheet; the album choice maps to
                // openPhoto.
                if (mCallBackListener != null) {
                    mCallBackListener.openPhoto();
                }
                dismiss();
            }
        });

        mCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera choice maps to openCamera, then the sheet closes the same way.
                if (mCallBackListener != null) {
                    mCallBackListener.openCamera();
                }
                dismiss();

            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCameraCallBackListener(CameraCallBackListener callBackListener) {
        mCallBackListener = callBackListener;
    }

    /**
     * Implemented by the caller to start the camera or the photo picker once the user chooses.
     */
    public interface CameraCallBackListener {
        void openCamera();

        void openPhoto();
    }
}
