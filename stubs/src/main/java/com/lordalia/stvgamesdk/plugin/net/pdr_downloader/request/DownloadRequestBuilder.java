package com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request;

/**
 * Stand-in for the project's copy of the PRDownloader library (not the real library): what to
 * download and where to.
 */
public class DownloadRequestBuilder {

    private final String url;
    private final String dirPath;
    private final String fileName;

    public DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
