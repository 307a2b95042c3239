package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

/**
 * Stand-in for the project's copy of the PRDownloader library (not the real library): why a
 * download failed, either the connection (no answer, broken transfer, unwritable file) or the
 * server (an HTTP status of 400 or more).
 */
public class Error {

    private final boolean serverError;
    private final String message;

    Error(boolean serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isConnectionError() {
        return !serverError;
    }

    @Override
    public String toString() {
        return "Error{" + (serverError ? "server" : "connection") + ": " + message + '}';
    }
}
