/*
 * Sits invisibly between a caller and the system camera. openCertificateCamera starts it for a
 * result, onCreate picks a fresh JPEG path and launches the capture intent, and onActivityResult
 * hands the path back and finishes. The target file is its only state, and it is saved across
 * recreation.
 */
package cn.com.lorrania.edu.widget.certificateCamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Photographs a certificate (type 1 ID front, 2 ID back, 3 other) with the camera and returns
 * the picture path to the caller: request 0x13, result 0x14, extra "result".
 */
public class CameraActivity extends Activity {
    public static final int REQUEST_CODE = 0x13;
    public static final int RESULT_CODE = 0x14;
    private static final int TAKE = 1;
    private File file;

    public static void openCertificateCamera(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved path is restored and the method returns before launching the
        // camera a second time, so the pending capture still lands in the same file.
        if (savedInstanceState != null && savedInstanceState.getString("file") != null) {
            file = new File(savedInstanceState.getString("file"));
            return;
        }
        File dir = new File(getExternalFilesDir(null), "certificate");
        dir.mkdirs();
        // Names look like type2_<millis>.jpg, and the type is 0 when the extra is missing.
        file = new File(dir, "type" + getIntent().getIntExtra("type", 0) + "_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        try {
            // A content Uri under the authority <package>.fileprovider is tried first. If that
            // throws, for example when the path is not configured for the provider, a plain file
            // Uri is used.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            uri = Uri.fromFile(file);
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            // With no camera app the start throws, and the activity finishes without setting a
            // result, so the caller sees the default canceled result.
            startActivityForResult(capture, TAKE);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (file != null) {
            outState.putString("file", file.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The path is returned only when the camera reported OK and the file really exists.
        // Callers must test for RESULT_CODE (0x14), not RESULT_OK.
        if (requestCode == TAKE && resultCode == RESULT_OK && file.exists()) {
            setResult(RESULT_CODE, new Intent().putExtra("result", file.getAbsolutePath()));
        }
        finish();
    }
}
