/*
 * Offers a small popup with two buttons that insert a picture into the current annotation, either
 * picked from the gallery or taken with the camera. A tap on either button sets
 * ButtonView.CURRENT_CAPTURE, changes the anchor view's icon, launches the matching intent for a
 * result and closes the popup. The host activity must pass the result to onActivityResult, which
 * copies or finds the image file inside the helper's current file path and hands its bare file
 * name to VGTouchViewHelper.addImage. A camera capture relies on the fileName field set before
 * launch, so cameraCapture must run before the matching onActivityResult call.
 */
package com.galvovex.dps.view.annotation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.galvovex.cebx.internal.utils.FileUtils;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;

public class SelectCaptureStyleWindow {
    /**
     * Popup size is given in design units and scaled by AndroidUtils.transform; show() also uses
     * WIDTH to center the popup on its anchor.
     */
    private final static int WIDTH = AndroidUtils.transform(80);
    private final static int HEIGHT = AndroidUtils.transform(120);
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on these same
     * values, so they must stay distinct.
     */
    private final static int REQUEST_CAPTURE = 1;

    private Context mContext;
    private VGTouchViewHelper mCurrentVGHelper;

    private PopupWindow mPopupWindow;
    private View mView;
    private Button mCaptureLocal;
    private Button mCapturepicture;

    /**
     * Target path of a pending camera capture, set by cameraCapture and cleared by
     * saveCapturePicture after it is read once.
     */
    private String fileName = null;

    private final static int REQUEST_LOCAL = 2;

    public SelectCaptureStyleWindow(Context context, VGTouchViewHelper vgHelper, View view) {
        mContext = context;
        mCurrentVGHelper = vgHelper;
        mView = view;
        initPopupWindow();
    }

    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.picturecapture, null);

        mCaptureLocal = (Button) layout.findViewById(R.id.picture_local);
        mCapturepicture = (Button) layout.findViewById(R.id.picture_capture);

        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(layout);
        mPopupWindow.setWidth(WIDTH);
        mPopupWindow.setHeight(HEIGHT);
        // Focusable lets the popup take input focus; update() then applies the size and flags set
        // above.
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();

        bindEvent();
    }

    private void bindEvent() {
        // One listener serves both buttons and tells them apart by view id.
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.picture_local) {
                    // 0: pick from local pictures
                    ButtonView.CURRENT_CAPTURE = 0;
                    mView.setBackgroundResource(R.drawable.draw_pic);
                    localPicture();
                } else if (id == R.id.picture_capture) {
                    // 1: take a photo with the camera
                    ButtonView.CURRENT_CAPTURE = 1;
                    mView.setBackgroundResource(R.drawable.draw_camera);
                    cameraCapture();
                }
                // Runs after either branch, so the popup closes even when no intent could be
                // launched.
                mPopupWindow.dismiss();
            }
        };
        mCaptureLocal.setOnClickListener(onClickListener);
        mCapturepicture.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener;

    public void show(View v) {
        /* set an offset to make current window in the center */
        int xposOffset = -(WIDTH / 2) + v.getWidth() / 2;
        mPopupWindow.showAsDropDown(v, xposOffset, 2);
    }

    /**
     * Opens the gallery picker only when external storage is mounted; the result arrives under
     * REQUEST_LOCAL.
     */
    public void localPicture() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            Intent wallpaperPickerIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            wallpaperPickerIntent.setType("image/*");
            ((ReaderActivity) mContext).startActivityForResult(wallpaperPickerIntent, REQUEST_LOCAL);
        } else {
            Toast.makeText(mContext, "没有SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reserves a fresh file in the current annotation folder and asks the camera to write straight
     * into it through a FileProvider URI.
     */
    public void cameraCapture() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            if (mContext instanceof ReaderActivity) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fileName = getFileName();
                File out = new File(fileName);
                // The file is created ahead of time so the content URI points at an existing file.
                if (!out.exists()) {
                    FileHandlerUtil.createNewFile(fileName);
                }
                Uri uri = FileProvider.getUriForFile(mContext, "com.galvovex.dps.founderreader", out);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // EXTRA_OUTPUT makes the camera save the full image to the URI, so the result
                // intent carries no data that this class needs.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                ((Activity) mContext).startActivityForResult(intent, REQUEST_CAPTURE);
            } else {
                Toast.makeText(mContext, "此版本暂不支持拍照", Toast.LENGTH_LONG).show();
            }
        } else {
            fileName = null;
            Toast.makeText(mContext, "没有SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Resolves the picked content URI to a file path through the MediaStore DATA column, copies
     * that file into the annotation folder under a new name and returns only the new file name.
     */
    private String saveLocalPicture(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = mContext.getContentResolver().query(uri, proj, null, null, null);
            String path = null;
            String name = null;
            // Local variable, so a gallery pick leaves the camera's pending fileName field
            // untouched.
            String fileName = null;
            // check the column
            try {
                if (cursor.moveToFirst()) {
                    int colum_index = cursor.getColumnIndex(proj[0]);
                    path = cursor.getString(colum_index);
                    fileName = getFileName();
                    FileUtils.copyfile(new File(path), new File(fileName));
                    name = new File(fileName).getName();
                }
            } catch (Exception e) {
                name = null;
            } finally {
                if (cursor != null)
                    cursor.close();
            }

            return name;
        } else {
            Toast.makeText(mContext, "选取照片失败", Toast.LENGTH_LONG).show();
        }

        return null;
    }

    /**
     * Ignores the intent and checks only whether the file the camera was told to write now exists;
     * the field is cleared either way, so a second call returns null.
     */
    private String saveCapturePicture(Intent data) {
        if (fileName != null) {
            File out = new File(fileName);
            if (out.exists()) {
                fileName = null;
                return out.getName();
            } else {
                fileName = null;
            }
        }
        return null;
    }

    /**
     * Probes captuerimage0.png, captuerimage1.png and so on in the helper's current path and
     * returns the first name not yet taken. If 0 and 1 exist, it returns the path ending in
     * captuerimage2.png. The file itself is not created here.
     */
    private String getFileName() {
        String posterFileName = mCurrentVGHelper.getCurrentFilePath();
        int count = 0;
        File filePath = null;
        while (true) {
            filePath = new File(posterFileName + File.separatorChar + "captuerimage" + count
                    + ".png");
            if (!filePath.exists()) {
                break;
            }
            count++;
        }
        return posterFileName + File.separatorChar + "captuerimage" + count + ".png";
    }

    /**
     * Any other request code is ignored, and an empty or null name never reaches addImage.
     */
    public void onActivityResult(int requestCode, Intent data) {
        String fileName = null;
        switch (requestCode) {
            case REQUEST_CAPTURE:
                fileName = saveCapturePicture(data);
                if (fileName != null && !fileName.equals("")) {
                    mCurrentVGHelper.addImage(fileName);
                }
                break;
            case REQUEST_LOCAL:
                fileName = saveLocalPicture(data);
                if (fileName != null && !fileName.equals("")) {
                    mCurrentVGHelper.addImage(fileName);
                }
                break;
        }

    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
    }
}
