/*
 * Describes one file being uploaded in blocks, with the current block's data, index and hash plus
 * a retry counter. It also supplies the full path, the last-block test and the pause between
 * blocks.
 */
package com.privilin.hmcp.beans;

import com.privilin.hmcp.Constants;
import com.privilin.hmcp.utils.LogUtils;

public class FileUploadBean {
    private static final String TAG = FileUploadBean.class.getSimpleName();
    /**
     * 200 * 1024 gives 204800 bytes per block.
     */
    public static final int FILE_SEGMENT_SIZE = 200 * 1024;
    public static final int UPLOAD_RETRY_TIMES = 3;

    public String path;
    public int type;
    public String md5;
    public String name;
    public long size;
    public byte[] blockData;
    public int blockSize;
    public String blockMd5;
    public long totalBlocks;
    public long blockIndex;
    public String cloudPath;
    public int retryCount = 0;

    public String getPathName() {
        if (Constants.CONFIG_IS_UPLOAD_PATH_CONTAINS_NAME) {
            LogUtils.d(TAG, "internalUploadX86:path contains name path=" + path);
            return path;
        }
        // Path and name are joined with no separator, so "/a/" and "b.txt" give "/a/b.txt"; path
        // must already end with one.
        return path + name;
    }

    public void resetRetryConfig() {
        retryCount = 0;
    }

    public boolean isUploadFinish() {
        // blockIndex is zero-based: with totalBlocks 3 the upload is finished at index 2.
        return blockIndex == (totalBlocks - 1);
    }

    public long getIntervalTime() {
        // 分片上传间隔(ms)，用于限速
        long time = 1000 / 5;
        LogUtils.d(TAG," getIntervalTime = " + time);
        return time;
    }
}
