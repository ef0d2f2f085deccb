// Stands in for the app's backend (which can't be had here): a small in-memory HTTP server on
// 127.0.0.1 that answers the app's requests from what was sent to it before.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * One per JVM: {@link #start()} binds a free port and sets the system property "app.host" to
 * "http://127.0.0.1:port/", which the app's ReleaseServer and the chat kit read, and "app.media" to
 * {@link #media()}, where the app builds picture URLs. Requests go to
 * "/student/api/&lt;path&gt;" (the prefix and doubled slashes are optional) and are routed on method
 * and path to the area handlers. Requests are served one at a time, so the handlers need no locks.
 */
public final class BackendServer {

    /** Answers one request: the answer's data (put in the envelope), or a {@link Json.Plain}. */
    public interface Route {
        Object handle(Call call);
    }

    private static final String PREFIX = "student/api/";
    private static BackendServer instance;
    private static volatile long lastServed;

    private final HttpServer server;
    private Map<String, Route> routes;
    private Users users;
    private UploadHandler uploads;

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        build();
        server.start();
    }

    /** Starts the server once (later calls return the same one) and sets "app.host" and "app.media". */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
        }
        System.setProperty("app.host", instance.url());
        System.setProperty("app.media", media());
        return instance;
    }

    public static synchronized BackendServer instance() {
        return instance;
    }

    /** When the last answer went out (epoch ms). */
    public static long lastServed() {
        return lastServed;
    }

    /** "http://127.0.0.1:port/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** "http://127.0.0.1:port/media/": the pictures kept (uploads, advert art) are served under their keys there. */
    static String media() {
        return instance().url() + "media/";
    }

    /** Forgets everything sent so far (users, tokens, codes, uploads, ...). */
    public static void reset() {
        BackendServer server = start();
        synchronized (server) {
            server.build();
        }
    }

    /** The last SMS code sent to the phone, or null. */
    public static String lastCode(String phone) {
        BackendServer server = start();
        synchronized (server) {
            return server.users.lastCode(phone);
        }
    }

    /** The bytes uploaded under the key, or null. */
    public static byte[] upload(String key) {
        BackendServer server = start();
        synchronized (server) {
            return server.uploads.get(key);
        }
    }

    /** Tests: keeps bytes under a key as an upload through the app would. */
    public static void upload(String key, byte[] bytes) {
        BackendServer server = start();
        synchronized (server) {
            server.uploads.files.put(key, bytes);
        }
    }

    /** Creates a user directly (schoolCode may be null; it must be one of schools.json otherwise); returns its id. */
    public static int createUser(String phone, String password, String schoolCode) {
        BackendServer server = start();
        synchronized (server) {
            User user = server.users.create(phone, password);
            if (schoolCode != null) {
                SchoolHandler.bind(user, schoolCode);
            }
            return user.id;
        }
    }

    /** Registers a route; a path ending in "/*" matches any longer path below it. */
    void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** The route registered for the method and path, or null: for an area that adds to another's answer. */
    Route route(String method, String path) {
        return routes.get(method + " " + path);
    }

    /** Fresh state and fresh handlers for every area. */
    private void build() {
        routes = new HashMap<>();
        users = new Users();
        uploads = new UploadHandler();
        new SignInHandler(users).register(this);
        new SchoolHandler().register(this);
        People people = new People(users);
        people.register(this);
        FeedHandler feeds = new FeedHandler(users, people);
        feeds.register(this);
        new NoticeHandler(feeds).register(this);
        AddressHandler addresses = new AddressHandler();
        addresses.register(this);
        OrderHandler orders = new OrderHandler(users, addresses);
        orders.register(this);
        new OrderWorkHandler(orders).register(this);
        new ReportHandler().register(this);
        uploads.register(this);
        new WalletHandler().register(this);
        new AccountHandler(users).register(this);
        new SettingsHandler(users, people, feeds).register(this);
        new KitGiftHandler(users).register(this);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        // A target starting with "//" (the chat kit's host + "/student/api/...") parses as an authority.
        String raw = exchange.getRequestURI().getRawAuthority() == null ? exchange.getRequestURI().getRawPath()
                : exchange.getRequestURI().getRawAuthority() + exchange.getRequestURI().getRawPath();
        String path = raw.replaceAll("/+", "/").replaceAll("^/|/$", "");
        if (path.startsWith(PREFIX)) {
            path = path.substring(PREFIX.length());
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int status = 200;
        String reply;
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        byte[] file = null;
        try {
            Call call;
            Object result;
            synchronized (this) {
                String[] match = match(method, path);
                JSONObject params = params(exchange.getRequestURI().getRawQuery(), body, contentType);
                call = new Call(method, path, match[1], params, body, contentType,
                        exchange.getRequestHeaders().getFirst("X-Auth-Token"), users);
                result = routes.get(match[0]).handle(call);
            }
            headers.putAll(call.replyHeaders);
            if (result instanceof byte[]) {
                file = (byte[]) result;
                reply = "(" + file.length + " bytes)";
                headers.put("Content-Type", "application/octet-stream");
            } else if (result instanceof Json.Plain) {
                status = ((Json.Plain) result).status;
                reply = JSON.toJSONString(((Json.Plain) result).body);
            } else {
                reply = Json.envelope(true, "OK", call.message, result);
            }
        } catch (Refusal r) {
            reply = Json.envelope(false, r.code, r.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Json.envelope(false, "SERVER_ERROR", "服务器内部错误", null);
        }
        System.out.println("backend: " + method + " " + path + " -> " + reply);
        lastServed = System.currentTimeMillis();
        byte[] bytes = file != null ? file : reply.getBytes(StandardCharsets.UTF_8);
        headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** {route key, decoded rest}: the exact route first, then the nearest "/*" above the path. */
    private String[] match(String method, String path) {
        if (routes.containsKey(method + " " + path)) {
            return new String[]{method + " " + path, ""};
        }
        for (int cut = path.lastIndexOf('/'); cut > 0; cut = path.lastIndexOf('/', cut - 1)) {
            String key = method + " " + path.substring(0, cut) + "/*";
            if (routes.containsKey(key)) {
                return new String[]{key, decode(path.substring(cut + 1), false)};
            }
        }
        throw new Refusal("NOT_FOUND", "接口不存在：" + method + " " + path);
    }

    private static JSONObject params(String rawQuery, byte[] body, String contentType) {
        JSONObject params = new JSONObject(true);
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    params.put(decode(eq < 0 ? pair : pair.substring(0, eq), true),
                            eq < 0 ? "" : decode(pair.substring(eq + 1), true));
                }
            }
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty() && (contentType == null || !contentType.startsWith("multipart/"))) {
            try {
                params.putAll(JSON.parseObject(text));
            } catch (RuntimeException e) {
                throw new Refusal("BAD_REQUEST", "请求格式错误");
            }
        }
        return params;
    }

    /** Percent-decodes; a "+" is a space only in a query. */
    private static String decode(String text, boolean query) {
        try {
            return URLDecoder.decode(query ? text : text.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
