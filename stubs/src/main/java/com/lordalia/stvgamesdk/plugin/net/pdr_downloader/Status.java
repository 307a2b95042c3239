package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

/**
 * Stand-in for the project's copy of the PRDownloader library (not the real library): the state
 * of a download as recorded in the download database; UNKNOWN when it has no record.
 */
public enum Status {
    RUNNING,
    COMPLETED,
    FAILED,
    UNKNOWN
}
