/*
 * Decodes barcodes in a loop across two threads. The constructor sets up a zxing MultiFormatReader
 * and starts a "decode" HandlerThread, then asks for one camera frame. Each frame is decoded on
 * that worker thread, and the outcome is posted back to this main-looper handler. There a hit goes
 * to the activity, and a miss asks for the next frame. The running flag, cleared by
 * quitSynchronously, stops the loop both when a frame is requested and when a result comes back.
 */
package com.galvovex.dps.base.code.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.galvovex.dps.base.code.CaptureActivity;
import com.galvovex.dps.founderreader.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan: camera frames are decoded on a worker thread until a code is read, which goes to
 * the activity's handleDecode. R.id.restart_preview starts reading again.
 */
public class CaptureActivityHandler extends Handler {
	private static final int FRAME = 1;
	private final CaptureActivity activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread thread = new HandlerThread("decode");
	private final Handler decoder;
	private boolean running = true;

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Hints are added only when given; with neither, the reader is left to its default formats
		// and character handling.
		if (decodeFormats != null && !decodeFormats.isEmpty()) hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		reader.setHints(hints);
		thread.start();
		decoder = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// arg1 and arg2 carry the frame's width and height, as CameraManagerNew's one-shot
				// preview callback fills them.
				decode((byte[]) msg.obj, msg.arg1, msg.arg2);
			}
		};
		requestFrame();
	}

	private void requestFrame() {
		if (running && activity.getCameraManager() != null) {
			// The camera sends the next frame straight to the worker handler, so decode never runs
			// on the main thread.
			activity.getCameraManager().requestPreviewFrame(decoder, FRAME);
			activity.drawViewfinder();
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			// Uses the whole frame and reads its first width*height bytes as luminance (the Y
			// plane of the YUV preview data); a frame with no readable code throws, which leaves
			// result null.
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
		} catch (Exception ignored) {
		} finally {
			// decodeWithState keeps state between calls, so it is reset after every frame, found
			// or not.
			reader.reset();
		}
		final Result found = result;
		post(new Runnable() {
			@Override
			public void run() {
				// A result that arrives after quitSynchronously is dropped, so no decode or new
				// frame request follows a quit.
				if (!running) return;
				if (found != null) activity.handleDecode(found, null);
				else requestFrame();
			}
		});
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.restart_preview) requestFrame();
	}

	public void quitSynchronously() {
		running = false;
		thread.quit();
		// Clears anything already posted to this handler, including decode results still waiting
		// to run.
		removeCallbacksAndMessages(null);
	}
}
