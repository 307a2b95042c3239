/*
 * OkHttp interceptor that passes requests straight through at level NONE. At BODY it logs the
 * request line, headers and body, proceeds, then logs the answer's status, time, headers and body.
 * The Logger receives one call per line, each tagged with the request's hash code. level is
 * volatile, so setLevel from any thread applies from the next request on.
 */
package com.lordalia.stvgamesdk.plugin.net;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs each request and its response, line by line, to the {@link Logger}. All lines of one
 * exchange carry the same hash code; the first line is "HTTP-LOG-START url=&lt;url&gt;" and the last
 * "HTTP-LOG-END", so the logger can gather one exchange into one entry.
 */
public class CustomLoggerInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        /** 不记录 */
        NONE,
        /** 记录请求行、头和正文，以及响应行、头和正文 */
        BODY
    }

    public interface Logger {
        void log(int hashCode, String message);
    }

    private final Logger logger;
    /**
     * Starts at NONE, so nothing is logged until setLevel(Level.BODY).
     */
    private volatile Level level = Level.NONE;

    public CustomLoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        int hashCode = request.hashCode();
        logger.log(hashCode, "HTTP-LOG-START url=" + request.url());
        logger.log(hashCode, "--> " + request.method() + " " + request.url());
        logHeaders(hashCode, request.headers());
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            if (requestBody.contentType() != null) {
                logger.log(hashCode, "Content-Type: " + requestBody.contentType());
            }
            // The body is written into a separate buffer to read it as text; the charset comes
            // from its content type, UTF-8 when there is none.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            logger.log(hashCode, buffer.readString(charsetOf(requestBody.contentType())));
        }
        logger.log(hashCode, "--> END " + request.method());

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(hashCode, "<-- HTTP FAILED: " + e);
            logger.log(hashCode, "HTTP-LOG-END");
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        logger.log(hashCode, "<-- " + response.code() + " " + response.message() + " "
                + response.request().url() + " (" + tookMs + "ms)");
        logHeaders(hashCode, response.headers());
        ResponseBody responseBody = response.body();
        if (responseBody != null) {
            BufferedSource source = responseBody.source();
            // Asking for Long.MAX_VALUE buffers the whole body; reading a clone of the buffer logs
            // it while leaving the bytes for the caller to read.
            source.request(Long.MAX_VALUE);
            logger.log(hashCode, source.buffer().clone().readString(charsetOf(responseBody.contentType())));
        }
        logger.log(hashCode, "<-- END HTTP");
        logger.log(hashCode, "HTTP-LOG-END");
        return response;
    }

    private void logHeaders(int hashCode, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            logger.log(hashCode, headers.name(i) + ": " + headers.value(i));
        }
    }

    private static Charset charsetOf(MediaType contentType) {
        // MediaType.charset returns the default when the type names none: application/json gives
        // UTF-8, text/plain; charset=GBK gives GBK.
        return contentType == null ? UTF8 : contentType.charset(UTF8);
    }
}
