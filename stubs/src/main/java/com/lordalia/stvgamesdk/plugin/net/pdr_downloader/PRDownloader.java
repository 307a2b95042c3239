/*
 * Downloads a URL into a ".temp" file on one of three background threads, renames it to the target
 * when done, reports progress and the outcome on the main thread, and, if the database is enabled,
 * records each download's id, path and status for the query methods. Every start reopens the
 * ".temp" file for writing from its first byte, so an interrupted download begins again in this
 * stub, while PRDownloader resumes a partial temp file with a Range request.
 */
package com.lordalia.stvgamesdk.plugin.net.pdr_downloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.request.DownloadRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the project's copy of the PRDownloader library (not the real library): downloads a
 * URL over HTTP(S) into dirPath/fileName on a background thread. The bytes go to
 * "fileName.temp" first, which is renamed to fileName once complete. Progress and the end are
 * reported on the main thread. With the database enabled, every download is recorded (id, file
 * path, status) in prdownloader.db, where queryStatusFromDb and queryDownloadFilePathFromDb read it.
 */
public class PRDownloader {

    private static final String TABLE = "downloads";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    private static SQLiteOpenHelper database;

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
        if (downloaderConfig.databaseEnabled) {
            database = new SQLiteOpenHelper(context.getApplicationContext(), "prdownloader.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, url TEXT, path TEXT, status TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** The recorded state of the download with this id; UNKNOWN when there is no record. */
    public static Status queryStatusFromDb(int downloadId) {
        String status = queryColumn(downloadId, "status");
        return status == null ? Status.UNKNOWN : Status.valueOf(status);
    }

    /** The file the download with this id writes to; null when there is no record. */
    public static String queryDownloadFilePathFromDb(int downloadId) {
        return queryColumn(downloadId, "path");
    }

    /**
     * Runs one download (called by DownloadRequest.start); returns its id, which is the same for
     * the same url, folder and file name.
     */
    public static int start(final String url, String dirPath, String fileName,
                            final OnProgressListener progressListener, final OnDownloadListener downloadListener) {
        final int downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
        final File target = new File(dirPath, fileName);
        final File temp = new File(dirPath, fileName + ".temp");
        record(downloadId, url, target.getAbsolutePath(), Status.RUNNING);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Error error = fetch(url, temp, target, progressListener);
                record(downloadId, url, target.getAbsolutePath(), error == null ? Status.COMPLETED : Status.FAILED);
                final Error result = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            downloadListener.onDownloadComplete();
                        } else {
                            downloadListener.onError(result);
                        }
                    }
                });
            }
        });
        return downloadId;
    }

    private static Error fetch(String url, File temp, File target, final OnProgressListener progressListener) {
        HttpURLConnection connection = null;
        try {
            temp.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(config.connectTimeout);
            connection.setReadTimeout(config.readTimeout);
            int code = connection.getResponseCode();
            if (code >= 400) {
                return new Error(true, "HTTP " + code);
            }
            final long total = connection.getContentLengthLong();
            long written = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    if (progressListener != null) {
                        final long current = written;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                progressListener.onProgress(new Progress(current, total));
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
                return new Error(false, "cannot rename " + temp + " to " + target);
            }
            return null;
        } catch (IOException e) {
            return new Error(false, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void record(int downloadId, String url, String path, Status status) {
        if (database == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", downloadId);
        values.put("url", url);
        values.put("path", path);
        values.put("status", status.name());
        database.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static String queryColumn(int downloadId, String column) {
        if (database == null) {
            return null;
        }
        Cursor cursor = database.getReadableDatabase().query(TABLE, new String[]{column}, "id = ?",
                new String[]{String.valueOf(downloadId)}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
