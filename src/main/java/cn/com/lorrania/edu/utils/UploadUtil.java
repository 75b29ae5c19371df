/*
 * Lets the user take or pick a profile picture, crops it square, compresses it, uploads it and
 * reports the result to an UploadListener. showUploadHeadDialog stores the Activity and listener,
 * then launches the camera or the gallery picker. The host Activity must pass its results to
 * onActivityResult. That method chains a capture or pick into startPhotoZoom, and then the crop
 * result into uploadFile and uploadImg. All steps share tempFile, tempFilePath, cutImageUri,
 * mActivity and listener on the one getInstance instance, so a new flow overwrites the values of
 * the previous one.
 */
package cn.com.lorrania.edu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.upload.FileRequestBody;
import cn.com.lorrania.edu.presenter.base.BasePresenter;

import com.hss01248.dialog.StyledDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadUtil extends BasePresenter {
    private String TAG = UploadUtil.class.getSimpleName();
    public static UploadUtil uploadUtil;
    /**
     * These request codes are matched in onActivityResult, so the host Activity must forward
     * results unchanged for the chain to continue.
     */
    private final int PHOTO_REQUEST_TAKEPHOTO = 0;// 拍照
    private final int PHOTO_REQUEST_GALLERY = 1;// 从相册中选择
    private final int PHOTO_REQUEST_CUT = 2;// 结果
    /**
     * The file the camera writes to. onActivityResult checks that it exists before cropping.
     */
    private File tempFile;
    private Activity mActivity;
    /**
     * The path handed to uploadFile. Each result branch sets it, and after a crop it is replaced
     * by cutImageUri.
     */
    private String tempFilePath;
    private UploadListener listener;
    private String cutImageUri;

    public interface UploadListener {
        void upLoadSuccess(String msg);

        void upLoadError(String msg);
    }

    public static UploadUtil getInstance() {
        if (uploadUtil == null) {
            uploadUtil = new UploadUtil();
        }
        return uploadUtil;
    }

    // 上传头像弹窗
    public void showUploadHeadDialog(Activity mActivity, UploadListener listener) {
        // Kept because the click handlers, startPhotoZoom and onActivityResult all launch through
        // or resolve against this Activity after this method returns.
        this.mActivity = mActivity;
        this.listener = listener;
        View view = View.inflate(mActivity, R.layout.dialog_head, null);
        final Dialog dialog = StyledDialog.buildCustomBottomSheet(view).show();
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                tempFile = null;
                tempFile = new File(PhotoUtil.getPhotoFileName());
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    openCameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(UploadUtil.this.mActivity, UploadUtil.this.mActivity.getPackageName() + ".fileprovider", tempFile);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                } else {
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                }
                UploadUtil.this.mActivity.startActivityForResult(openCameraIntent, PHOTO_REQUEST_TAKEPHOTO);
            }
        });

        view.findViewById(R.id.tv_alum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                tempFile = null;
                tempFile = new File(PhotoUtil.getPhotoFileName());
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    openAlbumIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(UploadUtil.this.mActivity, UploadUtil.this.mActivity.getPackageName() + ".fileprovider", tempFile);
                    openAlbumIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                } else {
                    openAlbumIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                }
                // Asks the picker for images from the external image store, and also passes it the
                // output, format and return-data extras.
                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                openAlbumIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                openAlbumIntent.putExtra("return-data", true);
                openAlbumIntent.putExtra("scaleUpIfNeeded", true);
                UploadUtil.this.mActivity.startActivityForResult(openAlbumIntent, PHOTO_REQUEST_GALLERY);
            }
        });
    }

    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); //X方向上的比例
        intent.putExtra("aspectY", 1); //Y方向上的比例
        intent.putExtra("scale", true);
        // The name is a yyMMddHHmmss timestamp, so two crops within the same second get the same
        // file name.
        cutImageUri = Constants.ROOT_DIR_IMG + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + cutImageUri));
        // With return-data false, the cropped image is read from the output file rather than from
        // the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        mActivity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * resultCode is not read. Each branch decides whether to continue by checking that tempFile
     * exists or that data is non-null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO://拍照
                if (tempFile != null && tempFile.exists()) {
                    tempFilePath = tempFile.getAbsolutePath();
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // On Android 7 and later, the crop activity gets a content Uri from
                        // PhotoUtil instead of a file Uri.
                        uri = PhotoUtil.getImageContentUri(mActivity, tempFile);
                    } else {
                        uri = Uri.fromFile(tempFile);
                    }
                    startPhotoZoom(uri);
                }
                break;

            case PHOTO_REQUEST_GALLERY://从相册
                if (data != null) {
                    // The path of the picked image is recorded, but cropping still starts from the
                    // original content Uri.
                    tempFilePath = PhotoUtil.getPhotoPathFromContentUri(mActivity, data.getData());
                    startPhotoZoom(data.getData());
                }
                break;

            case PHOTO_REQUEST_CUT://截取成功
                if (data != null) {
                    // The upload uses the crop output, not the picked or captured file.
                    tempFilePath = cutImageUri;
                    uploadFile();
                }
                break;
        }
    }

    /**
     * 上传文件
     */
    private void uploadFile() {
        if (!TextUtils.isEmpty(tempFilePath)) {
            try {
                // A compression failure is only printed, and the upload still goes ahead if the
                // file exists.
                PhotoUtil.compressPic(tempFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            File file = new File(tempFilePath);
            if (file.exists()) {
                uploadImg(file);
            }
        }
    }

    /**
     * Entry point for uploading an existing file without the picker and crop steps. It also
     * replaces the stored listener.
     */
    public void uploadImg(File file, UploadListener listener) {
        this.listener = listener;
        uploadImg(file);
    }

    private void uploadImg(File file) {
        RequestBody fileRQ = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        FileRequestBody fileRequestBody = new FileRequestBody(fileRQ, new FileRequestBody.LoadingListener() {//进行包装，使其支持进度回调
            @Override
            public void onProgress(long progress, long total) {
            }
        });
        // The image goes in the "qqfile" part. It is followed by text parts holding the file name,
        // the fixed value "member_icon", an empty value and the file name again.
        MultipartBody.Part part = MultipartBody.Part.createFormData("qqfile", file.getName(), fileRequestBody);//RequestBody转换成MultipartBody.Part
        addSubscription(apiService.uploadImg(part, RequestBody.create(MediaType.parse("multipart/form-data"), file.getName()),
                RequestBody.create(MediaType.parse("multipart/form-data"), "member_icon"),
                RequestBody.create(MediaType.parse("multipart/form-data"), ""),
                RequestBody.create(MediaType.parse("multipart/form-data"), file.getName())), new ApiCallBack<String>() {

            @Override
            public void onSuccess(String data) {
                listener.upLoadSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                listener.upLoadError(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
