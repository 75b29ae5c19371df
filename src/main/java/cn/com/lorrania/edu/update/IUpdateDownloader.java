package cn.com.lorrania.edu.update;

import java.io.File;

/**
 * Saves the file at url to path and reports through the agent.
 */
public interface IUpdateDownloader {

    /**
     * Download.
     *
     * @param agent {@link IDownloadAgent}.
     * @param url   The url to download.
     * @param path  The path to save.
     */
    void download(IDownloadAgent agent, String url, File path);
}
