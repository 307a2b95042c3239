package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

/**
 * Stand-in for the project's copy of the PRDownloader library (not the real library): bytes
 * written so far, and the total from the response's Content-Length (-1 when the server gives none).
 */
public class Progress {

    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        return "Progress{currentBytes=" + currentBytes + ", totalBytes=" + totalBytes + '}';
    }
}
