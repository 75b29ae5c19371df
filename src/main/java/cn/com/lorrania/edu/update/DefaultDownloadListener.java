package cn.com.lorrania.edu.update;

/**
 * Listener for callers that need no download callbacks; every event is ignored.
 */
public class DefaultDownloadListener implements OnDownloadListener {
    @Override
    public void onStart() {
        // No op.
    }

    @Override
    public void onProgress(int percent) {
        // No op.
    }

    @Override
    public void onFinish() {
        // No op.
    }
}
