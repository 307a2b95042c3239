/*
 * Checks how JsonCallback turns a reply envelope of code, message and data into callbacks. A stub
 * route sends back the request's answer parameter as the body, so each case passes the exact body
 * it wants returned. call runs the request through OkHttpUtils and idles the main looper until the
 * callback has stored something. Code 200 hands over data parsed to the callback's type, or null
 * when data is absent; another code yields a ResultException carrying that code and message; a
 * body that is not JSON yields some other exception.
 */
package com.lordalia.stvgamesdk.plugin.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonCallbackTest {

    /**
     * Stands in for a null response, because a null in the reference means that no callback has
     * arrived yet.
     */
    private static final String NULL = "null data";

    /** Answers with the body given in the request's "answer" parameter. */
    @BeforeClass
    public static void startServer() {
        // Registered once before the server starts and used by every test in the class.
        GameServer.route("/net-test/json", new GameServer.Route() {
            @Override
            public String answer(GameServer.Request request) {
                return request.param("answer");
            }
        });
        GameServer.start();
    }

    /** Runs the request; returns what reached the callback: the data, NULL, or the exception. */
    private static Object call(String answer, JsonCallback<?> callback, AtomicReference<Object> result) throws Exception {
        // Cleared first so a value left from the previous call cannot end the wait at once.
        result.set(null);
        OkHttpUtils.get().url("http://sdk.gamehost.example/net-test/json").addParams("answer", answer).build().execute(callback);
        // Polls up to 400 times at 25 ms each, about 10 s, idling the main looper each round so
        // callbacks posted to it can run; if nothing arrives, null is returned.
        for (int i = 0; i < 400 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void code200HandsOverTheDataParsedAsTheCallbacksType() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        JsonCallback<AccountBindBean> beanCallback = new JsonCallback<AccountBindBean>() {
            @Override
            public void onError(Exception e) {
                result.set(e);
            }

            @Override
            public void onResponse(AccountBindBean response) {
                result.set(response == null ? NULL : response);
            }
        };
        // The inner data carries its own code 202, which ends up in the bean; the outer 200 is the
        // envelope's code.
        AccountBindBean bean = (AccountBindBean) call("{\"code\":200,\"message\":\"ok\","
                + "\"data\":{\"code\":202,\"message\":\"等待扫码\",\"uuid\":\"u-1\"}}", beanCallback, result);
        assertEquals(202, bean.getCode());
        assertEquals("等待扫码", bean.getMessage());
        assertEquals("u-1", bean.getUuid());
        // Success without data (a poll not yet confirmed) hands over null.
        assertEquals(NULL, call("{\"code\":200,\"message\":\"未确认\"}", beanCallback, result));

        // For String a JSON string arrives as its text, any other data as its JSON.
        JsonCallback<String> stringCallback = new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                result.set(e);
            }

            @Override
            public void onResponse(String response) {
                result.set(response);
            }
        };
        // The JSON string "N" arrives as its bare text, while the array is handed over as compact
        // JSON text.
        assertEquals("N", call("{\"code\":200,\"data\":\"N\"}", stringCallback, result));
        assertEquals("[{\"availableFlag\":1}]", call("{\"code\":200,\"data\":[{\"availableFlag\":1}]}", stringCallback, result));
    }

    @Test
    public void anotherCodeIsAResultExceptionAndABrokenBodyAnError() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        JsonCallback<AccountBindBean> callback = new JsonCallback<AccountBindBean>() {
            @Override
            public void onError(Exception e) {
                result.set(e);
            }

            @Override
            public void onResponse(AccountBindBean response) {
                // Stores a plain string, so any successful response would fail the exception
                // checks below.
                result.set("response");
            }
        };

        Object error = call("{\"code\":574,\"message\":\"登录已失效\"}", callback, result);
        assertTrue(error instanceof ResultException);
        assertEquals(574, ((ResultException) error).getCode());
        assertEquals("登录已失效", ((ResultException) error).getMessage());

        // An HTML error page is not JSON, so onError gets an exception that is not a
        // ResultException.
        error = call("<html>502 Bad Gateway</html>", callback, result);
        assertTrue(error instanceof Exception);
        assertFalse(error instanceof ResultException);
    }
}
