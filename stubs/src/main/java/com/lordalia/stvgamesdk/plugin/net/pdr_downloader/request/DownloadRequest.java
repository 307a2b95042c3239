package com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request;

import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnDownloadListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.OnProgressListener;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;

/**
 * Stand-in for the project's copy of the PRDownloader library (not the real library): one
 * download, started by {@link #start(OnDownloadListener)}.
 */
public class DownloadRequest {

    private final String url;
    private final String dirPath;
    private final String fileName;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int start(OnDownloadListener onDownloadListener) {
        return PRDownloader.start(url, dirPath, fileName, onProgressListener, onDownloadListener);
    }
}
