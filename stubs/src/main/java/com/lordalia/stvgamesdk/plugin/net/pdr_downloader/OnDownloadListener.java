package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

/**
 * Stand-in for the project's copy of the PRDownloader library (not the real library): the end of
 * a download, on the main thread.
 */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
