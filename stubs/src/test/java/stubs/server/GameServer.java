package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the program's game servers (not the real servers): one small HTTP(S) server on
 * 127.0.0.1:443 (TLS, certificate in stubs/server.jks) and 127.0.0.1:80. stubs/hosts makes every
 * server host name of the code resolve here; requests are routed by path. Each area registers its
 * endpoints in its own routes class, and answers from the request's own values.
 */
public final class GameServer {

    /** One endpoint: returns the response body (JSON text) for a request. */
    public interface Route {
        String answer(Request request) throws Exception;
    }

    /** An endpoint for the account a token names; an unknown token is refused as a login expired (574). */
    public abstract static class SignedIn implements Route {
        private final String tokenParam;

        /** tokenParam: the request parameter that carries the token. */
        public SignedIn(String tokenParam) {
            this.tokenParam = tokenParam;
        }

        @Override
        public String answer(Request request) throws Exception {
            String account = Accounts.accountForToken(request.param(tokenParam));
            return account == null ? fail(574, "登录已失效，请重新登录") : answer(request, account);
        }

        protected abstract String answer(Request request, String account) throws Exception;
    }

    /** What a route sees of a request. */
    public static final class Request {
        public String host;
        public String method;
        public String path;
        public String body = "";
        /** query and form parameters, decoded */
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<String>> headers = new LinkedHashMap<>();

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return "";
        }
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final List<Request> REQUESTS = new CopyOnWriteArrayList<>();
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static boolean started;

    private GameServer() {
    }

    /** Registers an endpoint by its URL path, such as "/cloud-game-api/gameConfig/getInitConfig". */
    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** The endpoint registered for the path, or null. */
    public static Route route(String path) {
        return ROUTES.get(path);
    }

    /** Every request served so far, in the order they came. */
    public static List<Request> requests() {
        return REQUESTS;
    }

    /** Serves the bytes (an image or a download) as they are at the URL path. */
    public static void file(String path, byte[] bytes) {
        FILES.put(path, bytes);
    }

    /** The plugin's JsonCallback answer of a success: {"code":200,"message":"success","data":data}. */
    public static String ok(JsonElement data) {
        return ok(data, "success");
    }

    /** A success answer with the endpoint's own message. */
    public static String ok(JsonElement data, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer.toString();
    }

    /** The JsonCallback answer of a failure: {"code":code,"message":message}. */
    public static String fail(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer.toString();
    }

    /** A request parameter as a number, 0 when it is none. */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Starts the server once per process, with the routes of every area. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            HostRoutes.register();
            SdkRoutes.register();
            PayRoutes.register();
            CouponRoutes.register();
            PluginRoutes.register();
            AccountRoutes.register();
            PhoneRoutes.register();
            LaunchRoutes.register();
            ThirdLoginRoutes.register();
            BindRoutes.register();
            UserCenterRoutes.register();
            RealNameRoutes.register();
            NoticeRoutes.register();
            CloudRoutes.register();
            UpgradeRoutes.register();
            PublisherRoutes.register();

            HttpHandler handler = new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) {
                    serve(exchange);
                }
            };
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", handler);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();

            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", handler);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("game-server stand-in could not start", e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(new File(System.getProperty("user.dir"), "stubs/server.jks"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) {
        byte[] file = FILES.get(exchange.getRequestURI().getPath());
        if (file != null) {
            try {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
            } catch (Exception ignored) {
                exchange.close();
            }
            return;
        }
        int status = 200;
        String answer;
        try {
            Request request = new Request();
            request.host = exchange.getRequestHeaders().getFirst("Host");
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath();
            request.headers.putAll(exchange.getRequestHeaders());
            parse(exchange.getRequestURI().getRawQuery(), request.params);
            request.body = read(exchange.getRequestBody());
            String type = request.header("Content-Type");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(request.body, request.params);
            }
            Route route = ROUTES.get(request.path);
            REQUESTS.add(request);
            if (route == null) {
                status = 404;
                answer = "{\"code\":404,\"msg\":\"no such endpoint: " + request.path + "\"}";
            } else {
                answer = route.answer(request);
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"code\":500,\"msg\":\"" + e + "\"}";
        }
        try {
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
            exchange.close();
        }
    }

    private static void parse(String raw, Map<String, String> into) throws Exception {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
