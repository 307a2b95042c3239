/*
 * Downloads one URL into a file under the app's internal files directory, resuming from the bytes
 * the file already holds. work() moves onto a ThreadUtils worker and asks the server for the full
 * length with getContentLength. download() then sends a Range request and writes the body from the
 * old file length onward, reporting start, progress, success or error through the
 * DownloadStateListener. DownloadSpeed runs on the Handler's thread once a second and turns the
 * growth of downloadTotal into a KB-per-second figure, which the worker passes along with each
 * progress callback.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.Context;
import android.os.Handler;

import com.lordalia.stvgamesdk.plugin.cloud.listener.DownloadStateListener;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private String downloadUrl;
    private String downloadedFileName;
    private final Handler handler;
    private int speed;
    private final DownloadSpeed downloadSpeed;
    private long beforeDownloadSize;
    private Context context;
    private long contentLength;
    /**
     * Bytes written in the current session only, not counting the resumed offset. The worker
     * writes it and DownloadSpeed reads it on another thread, hence volatile.
     */
    private volatile long downloadTotal;

    private DownloadStateListener receiver;

    private volatile boolean cancelDownload = false;

    public DownloadManager(Context context, String downloadUrl, String downloadedFileName, DownloadStateListener receiver) {
        LOG.i("sjy", "初始化下载管理器 开始 " + contentLength);
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.downloadedFileName = downloadedFileName;
        this.receiver = receiver;
        // A Handler built without a Looper argument binds to the constructing thread's Looper, so
        // that thread must have one, and DownloadSpeed runs there.
        handler = new Handler();
        downloadSpeed = new DownloadSpeed();
        LOG.i("sjy", "初始化下载管理器 结束" + contentLength);
    }

    public void work() {
        LOG.i("sjy", "开始下载 = " + contentLength);
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LOG.i("sjy", "下载文件的总大小 1 = " + contentLength);
                File f = new File(context.getFilesDir() + "/" + downloadedFileName);
                contentLength = getContentLength(downloadUrl);
                LOG.i("sjy", "下载文件的总大小 = " + contentLength);
                // getContentLength returns 0 for an exception or an unsuccessful status, so both
                // end here as an error. OkHttp's -1 for an unknown length passes this check, and
                // download() then sends no progress reports.
                if (contentLength == 0) {
                    receiver.onError(new Throwable());
                    return;
                }
                download();
            }
        });
    }

    private void download() {
        InputStream is = null;
        RandomAccessFile savedFile = null;

        File f = new File(context.getFilesDir() + "/" + downloadedFileName);
        long downloadLength = 0; //记录下载的文件长度

        // The existing file length is the resume offset. A file longer than the reported total
        // cannot be a prefix of it, so it is deleted and the download starts over.
        if (f.exists()) {
            downloadLength = f.length();
            if (downloadLength > contentLength) {
                f.delete();
                downloadLength = 0;
            }
        } else {
            try {
                f.createNewFile();
            } catch (IOException e) {
                receiver.onError(e);
            }
        }
        LOG.i("sjy", "已下载文件大小 = " + downloadLength);
        // Equal lengths mean an earlier run finished, so no request is sent and the speed sampler
        // never starts.
        if (contentLength == downloadLength) {
            //已下载字节和总字节相等，说明已经下载完成了
            receiver.onSuccess(f);
            return;
        }
        if (null != receiver) {
            receiver.startDownload();
        }
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(900, TimeUnit.SECONDS).
                readTimeout(1800, TimeUnit.SECONDS).
                writeTimeout(900, TimeUnit.SECONDS).build();
        Request request = new Request.Builder()
                //断点下载，指定从那个字节开始下载
                .addHeader("RANGE", "bytes=" + downloadLength + "-")
                .addHeader("Accept-Encoding", "")
                .url(downloadUrl)
                .build();
        try {
            // Speed sampling starts before the blocking call, and each return and catch below
            // removes it so it stops reposting.
            handler.postDelayed(downloadSpeed, 1000);
            Response response = client.newCall(request).execute();
            if (response == null) {
                receiver.onError(new Throwable("response == null"));
                handler.removeCallbacks(downloadSpeed);
                return;
            }
            if (!response.isSuccessful()) {
                response.body().close();
                receiver.onError(new Throwable("response code = " + response.code()));
                handler.removeCallbacks(downloadSpeed);
                return;
            }
            // A success code other than 206 Partial Content means the server ignored the range and
            // sent the whole file, so writing restarts at offset 0 over the old bytes.
            if (response.code() != 206) {
                downloadLength = 0;
            }
            is = response.body().byteStream();
            savedFile = new RandomAccessFile(f, "rw");
            //跳过已经下载的部分，避免写入重复数据
            savedFile.seek(downloadLength);
            byte[] b = new byte[2048];
            long total = 0;
            int len, progress = 0;

            // Cancellation is checked after each read of up to 2048 bytes. A cancelled loop leaves
            // the partial file for a later resume and reports neither success nor error.
            while ((len = is.read(b)) != -1 && !cancelDownload) {
                total += len;
                downloadTotal = total;
                savedFile.write(b, 0, len);
                //计算已经下载的百分比
                int newProgress = (int) ((total + downloadLength) * 1.0f / contentLength * 100);
                if (contentLength > 0 && newProgress != progress) {
                    receiver.onProgress(newProgress, speed);
                    progress = newProgress;
                }
            }
            response.body().close();
            if (!cancelDownload) {
                //下载完成
                receiver.onSuccess(f);
                handler.removeCallbacks(downloadSpeed);
            }
        } catch (IOException e) {
            receiver.onError(e);
            handler.removeCallbacks(downloadSpeed);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (savedFile != null) {
                    savedFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 下载文件的大小
     *
     * @param downloadUrl 下载地址
     * @return 长度
     */
    private long getContentLength(String downloadUrl) {
        // Plain GET with default client timeouts and no Range header; it reads only the declared
        // body length and closes the body unread.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.body().close();
                return contentLength;
            }
        } catch (IOException e) {
            LOG.e("sjy", "获取大小失败 = " + e.getMessage());
        }
        return 0;
    }

    /**
     * Only the download loop reads the flag. Removing the callback here is what stops the speed
     * sampler on the cancelled path.
     */
    public void setCancelDownload(boolean cancelDownload) {
        this.cancelDownload = cancelDownload;
        LOG.i("sjy", "取消下载");
        handler.removeCallbacks(downloadSpeed);
    }

    private class DownloadSpeed implements Runnable {

        @Override
        public void run() {
            // Bytes gained since the last run divided by 1024: a downloadTotal of 3,670,016 after
            // 3,145,728 gives 512. The runnable reposts itself until it is removed.
            speed = (int) ((downloadTotal - beforeDownloadSize) / 1024);
            beforeDownloadSize = downloadTotal;
            handler.postDelayed(downloadSpeed, 1000);
            LOG.i("sjy", "下载速度 = " + speed + "KB/s");
        }
    }
}
