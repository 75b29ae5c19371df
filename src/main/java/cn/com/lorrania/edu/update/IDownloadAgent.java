package cn.com.lorrania.edu.update;

/**
 * Download callbacks plus error reporting. getInfo() supplies the update being downloaded.
 */
public interface IDownloadAgent extends OnDownloadListener {

    /**
     * Set a error when download process.
     *
     * @param error {@link UpdateError}.
     */
    void setError(UpdateError error);

    /**
     * Return a info entity.
     *
     * @return {@link UpdateInfo}.
     */
    UpdateInfo getInfo();
    
}
