/*
 * Checks OkHttpUtils' request builders against GameServer, whose echo route answers with what it
 * received, joined by bars: the method, the Content-Type, the HEAD header, the parsed params and
 * the raw body. Each test builds a call and hands it to run. run executes the call with a
 * StringCallback and pumps the Robolectric main looper until one of the callbacks has stored a
 * result. The route is registered and the server started once, before any test of the class.
 */
package com.lordalia.stvgamesdk.plugin.net.okhttp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.stvgamesdk.plugin.net.okhttp.request.RequestCall;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.MediaType;
import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpUtilsTest {

    /** Echoes what the server received: method, content type, a header, the params and the body. */
    @BeforeClass
    public static void startServer() {
        GameServer.route("/net-test/echo", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                return request.method + "|" + request.header("Content-Type") + "|" + request.header("HEAD")
                        + "|" + request.params + "|" + request.body;
            }
        });
        GameServer.start();
    }

    /**
     * Polls at most 400 times with 25 ms sleeps, about ten seconds in all. Each pass idles the
     * main looper so that work posted there can run. Returns null if neither callback has fired by
     * then.
     */
    private static String run(RequestCall call) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are turned into a string like answers are, so a test can compare an
                // error with assertEquals in the same way.
                result.set("error " + e);
            }

            @Override
            public void onResponse(String response, int id) {
                result.set(response);
            }
        });
        for (int i = 0; i < 400 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void postSendsTheHeadersAndTheParamsAsAForm() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("HEAD", "{appId=6&os=android}");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("xyAccount", "玩家 1");
        params.put("token", "a&b=c");

        String echo = run(OkHttpUtils.post().url("http://sdk.gamehost.example/net-test/echo")
                .headers(headers).params(params).build());

        // The params appear twice. First they come decoded in the server's map, in insertion
        // order, which the LinkedHashMap keeps. Then they come form-encoded in the body, where the
        // space becomes %20, the ampersand %26 and the equals sign %3D.
        assertEquals("POST|application/x-www-form-urlencoded|{appId=6&os=android}|{xyAccount=玩家 1, token=a&b=c}|"
                + "xyAccount=%E7%8E%A9%E5%AE%B6%201&token=a%26b%3Dc", echo);
    }

    @Test
    public void getPutsTheParamsInTheQueryAndPostStringSendsTheTextAsTheBody() throws Exception {
        String echo = run(OkHttpUtils.get().url("http://sdk.gamehost.example/net-test/echo")
                .addParams("eventId", "e 1").addParams("uuid", "u1").build());
        // The empty fields between the bars show that this GET carries no Content-Type, no HEAD
        // header and no body; its params arrive only through the query.
        assertEquals("GET|||{eventId=e 1, uuid=u1}|", echo);

        echo = run(OkHttpUtils.postString().url("http://sdk.gamehost.example/net-test/echo")
                .content("{\"orderType\":1}").mediaType(MediaType.parse("application/json; charset=utf-8")).build());
        // postString adds no params, so the server's map prints as {} while the JSON text is the
        // whole body.
        assertEquals("POST|application/json; charset=utf-8||{}|{\"orderType\":1}", echo);
    }

    @Test
    public void aStatusOtherThan2xxReachesOnError() throws Exception {
        String result = run(OkHttpUtils.post().url("http://sdk.gamehost.example/net-test/no-such-endpoint").build());
        // An unrouted path answers 404, and that status goes to onError as an IOException instead
        // of to onResponse.
        assertEquals("error java.io.IOException: request failed , reponse's code is : 404", result);
    }
}
