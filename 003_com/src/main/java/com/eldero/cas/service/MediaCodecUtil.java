/*
 * Decodes an H.264 stream in hardware onto a SurfaceHolder's surface through one shared
 * MediaCodec. initCodec creates and configures the decoder for the holder's current size. onFrame
 * runs on the caller's thread: it copies each encoded buffer into a codec input buffer and posts a
 * message to a dedicated handler thread, which drains finished output buffers and renders them to
 * the surface. The codec, buffer info, released flag and handler are static and shared by both
 * threads. initCodec must succeed before frames are accepted, and release stops the codec, quits
 * the thread and clears the singleton so the next getInstance builds a fresh one.
 */
package com.eldero.cas.service;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.SurfaceHolder;

import com.eldero.cas.utils.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * android硬解码
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class MediaCodecUtil {
    private static MediaCodecUtil instance = null;
    private static MediaCodec decoder = null;
    private static MediaCodec.BufferInfo bufferInfo = null;
    /**
     * Starts true, so onFrame drops every frame until initCodec has configured and started the
     * decoder without an exception.
     */
    private static boolean released = true;
    /**
     * Written by the constructor and release but read and cleared by onFrame on the caller's
     * thread, hence volatile.
     */
    private static volatile boolean warmUp;
    private static DecodeHandler handler = null;
    private final HandlerThread handlerThread;

    private MediaCodecUtil() {
        warmUp = true;
        // Output draining gets its own looper, so the thread feeding input only queues a message
        // and never renders.
        handlerThread = new HandlerThread("VideoThread");
        handlerThread.start();
        handler = new DecodeHandler(handlerThread.getLooper());
    }

    /**
     * Builds the instance under the class lock only on the first call or after release has cleared
     * it; each new instance starts a new thread.
     */
    public static MediaCodecUtil getInstance() {
        if (instance == null) {
            synchronized (MediaCodecUtil.class) {
                if (instance == null) {
                    instance = new MediaCodecUtil();
                }
            }
        }
        return instance;
    }

    public void initCodec(SurfaceHolder holder) {
        try {
            // If creation throws, decoder stays null, configure below throws and is caught, and
            // released stays true, so onFrame rejects frames.
            decoder = MediaCodec.createDecoderByType("video/avc");
            Log.e("MediaCodecUtil", "create Codec successed!");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("MediaCodecUtil", "create Codec failed!");
        }
        try {
            /**
             * 如果宽高是奇数，则需要减一
             */
            int width = holder.getSurfaceFrame().width();
            int height = holder.getSurfaceFrame().height();
            // Odd sizes are rounded down to even, e.g. a 1081-pixel height becomes 1080 because
            // (1081 & 1) == 1.
            width = (width & 1) == 1 ? width - 1 : width;
            height = (height & 1) == 1 ? height - 1 : height;
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
            decoder.configure(format, holder.getSurface(), null, 0);
            bufferInfo = new MediaCodec.BufferInfo();
            decoder.start();
            // Set only after start succeeds; any earlier exception leaves frames rejected.
            released = false;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("MediaCodecUtil", "MediaCodec init Exception!");
        }
    }

    public static void onFrame(byte[] buf) {
        if (released) {
            Log.e("MediaCodecUtil", "decode is release!");
            return;
        }
        if (decoder == null) {
            Log.e("MediaCodecUtil", "create Codec failed!");
            return;
        }

        if (null == buf || buf.length == 0) {
            Log.e("MediaCodecUtil", "buf is null!");
            return;
        }

        // Only the first accepted frame after construction or release waits 200 ms before feeding.
        if (warmUp) {
            SystemClock.sleep(200);
            warmUp = false;
        }

        try {
            ByteBuffer[] inputBuffers = decoder.getInputBuffers();
            // A timeout of -1 blocks this thread until the codec frees an input buffer.
            int inputBufIndex = decoder.dequeueInputBuffer(-1);
            if (inputBufIndex >= 0) {
                ByteBuffer dstBuf = inputBuffers[inputBufIndex];
                // clear resets the position so the frame is written at offsets 0 to length; a
                // frame larger than the buffer throws, is caught below and is dropped.
                dstBuf.clear();
                dstBuf.put(buf, 0, buf.length);
                // Every frame is queued with presentation time 0 and no flags.
                decoder.queueInputBuffer(inputBufIndex, 0, buf.length, 0, 0);
                if (handler != null) {
                    // One empty message per queued frame; the handler ignores its contents and
                    // only drains output.
                    Message message = Message.obtain();
                    handler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void release() {
        if (instance != null) {
            released = true;
            warmUp = true;
            if (decoder != null) {
                // On devices whose brand string contains Xiaomi, pending buffers are flushed
                // before stop.
                if (Build.BRAND.contains("Xiaomi")) {
                    LogUtils.e("MediaCodecUtil", "is Xiaomi");
                    decoder.flush();
                }
                decoder.stop();
                decoder.release();
            }
            handlerThread.quit();
            // Clearing the singleton and handler means the next getInstance creates a new thread
            // and a later initCodec a new decoder.
            instance = null;
            decoder = null;
            handler = null;
        }
    }

    static class DecodeHandler extends Handler {
        public DecodeHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                // Waits up to 100 microseconds for the first output, then takes the rest without
                // waiting; any negative index, such as try-again or format-changed, ends the loop.
                int outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 100);
                while (outputBufferIndex >= 0) {
                    // Passing true renders the buffer to the surface given to configure instead of
                    // just discarding it.
                    decoder.releaseOutputBuffer(outputBufferIndex, true);
                    outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.handleMessage(msg);
        }
    }

}
