package com.lordalia.stvgamesdk.plugin.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomLoggerInterceptorTest {

    @Test
    public void oneExchangeIsLoggedBetweenStartAndEndUnderOneHashCode() throws Exception {
        GameServer.route("/net-test/log", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                return "{\"code\":200,\"data\":\"" + request.param("xyAccount") + "\"}";
            }
        });
        GameServer.start();
        final Set<Integer> hashCodes = new HashSet<>();
        final List<String> lines = new ArrayList<>();
        CustomLoggerInterceptor interceptor = new CustomLoggerInterceptor(new CustomLoggerInterceptor.Logger() {
            @Override
            public void log(int hashCode, String message) {
                hashCodes.add(hashCode);
                lines.add(message);
            }
        });
        interceptor.setLevel(CustomLoggerInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();

        Response response = client.newCall(new Request.Builder().url("http://sdk.gamehost.example/net-test/log")
                .post(new FormBody.Builder().add("xyAccount", "y100").build()).build()).execute();

        // The body read by the log is still there for the caller.
        assertEquals("{\"code\":200,\"data\":\"y100\"}", response.body().string());
        assertEquals(1, hashCodes.size());
        assertEquals("HTTP-LOG-START url=http://sdk.gamehost.example/net-test/log", lines.get(0));
        assertEquals("http://sdk.gamehost.example/net-test/log", lines.get(0).split("=")[1]);
        assertEquals("HTTP-LOG-END", lines.get(lines.size() - 1));
        assertTrue(lines.contains("xyAccount=y100"));
        assertTrue(lines.contains("{\"code\":200,\"data\":\"y100\"}"));
    }
}
