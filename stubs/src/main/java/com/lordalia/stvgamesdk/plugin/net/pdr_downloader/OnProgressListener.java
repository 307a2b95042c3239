package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

/**
 * Stand-in for the project's copy of the PRDownloader library (not the real library): progress,
 * on the main thread.
 */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
