package cn.com.lorrania.edu.update;

/**
 * Receives the UpdateError of a failed update step.
 */
public interface OnFailureListener {

    /**
     * Failure callback.
     *
     * @param e {@link UpdateError}.
     */
    void onFailure(UpdateError e);
}
