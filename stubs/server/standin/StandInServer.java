// Stand-in for the app's whole backend: the three HTTP servers the app joins as host + port + path
// + serviceName (8080 auth = MyPortConver, 8010 simulated trading = AnalogyPortConver, 8020
// content/market/live = OtherPortConver) and its MQTT push broker (1883). Every API call is a POST of
// {"body","clientInfo","serviceName"} answered with {"header":{"status","info","code"},"body"};
// paths match case-insensitively; the two "zip" calls are answered gzipped (PostRequestTask).
// Start with StandInServer.start(tickMillis) in-process, or run main() from the project root.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.zip.GZIPOutputStream;

public final class StandInServer {
    /** The loopback address it serves on: the app's own setting, market.devServer. */
    public static final String HOST = System.getProperty("market.devServer", "127.0.0.1");
    public static final int AUTH_PORT = 8080, TRADE_PORT = 8010, OTHER_PORT = 8020, MQTT_PORT = 1883;
    static final String CONTENT = "stubs/server/content.json";
    private static final Set<String> ZIPPED =
            Set.of("/api/marketdetail/historytimedata1", "/api/marketdetail/historytimelimit");

    /** One API call: (business body, clientInfo) -> reply body; throws Wire.Refused to refuse. */
    private interface Api { JsonObject call(JsonObject body, JsonObject clientInfo); }

    private final Market market;
    private final Accounts accounts;
    private final Trading trading;
    private final Content content;
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService pool;
    private ScheduledExecutorService timer;
    private Broker broker;
    /** Seconds the market's time runs ahead of the clock; pass() adds to it. */
    private volatile long ahead;

    private StandInServer() throws IOException {
        long now = Wire.now();
        market = new Market(now);
        accounts = new Accounts("http://" + HOST + ":" + AUTH_PORT + "/faces/");
        trading = new Trading(market);
        Path file = Path.of(System.getProperty("standin.content", CONTENT));
        if (!Files.isRegularFile(file))
            throw new IOException("stand-in data file not found: " + file.toAbsolutePath() + " (run from the project root)");
        content = new Content(file, "http://" + HOST + ":" + OTHER_PORT, now);
    }

    /** Starts the HTTP ports and the broker; tickMillis > 0 also starts a timer calling tick(). */
    public static StandInServer start(long tickMillis) {
        StandInServer s = null;
        try {
            s = new StandInServer();
            s.open(tickMillis);
            return s;
        } catch (IOException | RuntimeException e) {
            if (s != null) s.stop();
            throw new IllegalStateException("stand-in server failed to start: " + e.getMessage(), e);
        }
    }

    private void open(long tickMillis) throws IOException {
        pool = Executors.newFixedThreadPool(8, r -> daemon(r, "standin-http"));
        Map<String, Api> auth = new HashMap<>(), trade = new HashMap<>(), other = new HashMap<>();
        auth.put("/mobile/auth/sendmsg", (b, c) -> accounts.sendMsg(b));
        auth.put("/mobile/auth/register", (b, c) -> accounts.register(b));
        auth.put("/mobile/auth/login", (b, c) -> accounts.login(b));
        auth.put("/mobile/auth/forgetpassword", (b, c) -> accounts.forgetPassword(b));
        auth.put("/mobile/auth/updateinfo", (b, c) -> accounts.updateInfo(b));
        auth.put("/mobile/auth/updatepwd", (b, c) -> accounts.updatePwd(b));
        auth.put("/mobile/auth/updateinfofaces", (b, c) -> accounts.updateInfoFaces(b));
        auth.put("/mobile/android/deviceinfo", accounts::deviceInfo);
        auth.put("/mobile/android/contacts", (b, c) -> accounts.contacts(b));

        trade.put("/mobile/index/create", (b, c) -> trading.create(uid(b), b, false));
        trade.put("/mobile/index/createprice", (b, c) -> trading.create(uid(b), b, true));
        trade.put("/mobile/index/sell", (b, c) -> trading.close(uid(b), b));
        trade.put("/mobile/index/pricesell", (b, c) -> trading.close(uid(b), b));
        trade.put("/mobile/index/totalsell", (b, c) -> trading.closeSide(uid(b), b));
        trade.put("/mobile/capital/index", (b, c) -> trading.capital(uid(b)));
        trade.put("/mobile/capital/positionsdetail", (b, c) -> trading.details(uid(b)));
        trade.put("/mobile/capital/totalpositions", (b, c) -> trading.totals(uid(b)));

        other.put("/api/marketdetail/market", (b, c) -> market.market(marketNow()));
        Api history = (b, c) -> market.history(Wire.str(b, "code"), or(Wire.str(b, "type"), "one"),
                Wire.lng(b, "start", Market.bdStart(marketNow())), Wire.lng(b, "end", 0),
                (int) Math.min(100_000, Wire.lng(b, "limit", 100_000)));
        other.put("/api/marketdetail/historytimedata1", history);
        other.put("/api/marketdetail/historytimedata", history);
        other.put("/api/marketdetail/historytimelimit", (b, c) -> market.history(Wire.str(b, "code"),
                or(Wire.str(b, "type"), "day"), 0, 0, (int) Math.max(1, Math.min(5000, Wire.lng(b, "limit", 100)))));
        other.put("/api/news/index", (b, c) -> content.news(b));
        other.put("/api/news/strategy", (b, c) -> content.strategies(b));
        other.put("/api/news/calendar", (b, c) -> content.calendar(b, Wire.now()));
        other.put("/api/interactive/teacher", (b, c) -> content.teachers());
        other.put("/api/interactive/explain", (b, c) -> content.explains(b, Wire.now()));
        other.put("/api/interactive/gain", (b, c) -> content.hall(b, Wire.now()));
        other.put("/api/interactive/send", (b, c) -> content.hallSend(accounts.known(Wire.str(b, "uid")), b, Wire.now()));
        other.put("/api/service/retroaction", (b, c) -> content.feedback(accounts.known(Wire.str(b, "uid")), b, Wire.now()));
        other.put("/api/service/gain", (b, c) -> content.serviceGain(accounts.known(Wire.str(b, "uid"))));
        other.put("/api/service/send", (b, c) -> content.serviceSend(accounts.known(Wire.str(b, "uid")), b, Wire.now()));
        other.put("/api/version/index", (b, c) -> content.version(b));

        serve(AUTH_PORT, auth, Map.of("/faces/", accounts::face));
        serve(TRADE_PORT, trade, Map.of());
        serve(OTHER_PORT, other, Map.of("/page/", content::page, "/download/", this::download, "/img/", content::image));
        broker = new Broker(HOST, MQTT_PORT);
        if (tickMillis > 0) {
            timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "standin-tick"));
            timer.scheduleAtFixedRate(() -> {
                try {
                    tick();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }, tickMillis, tickMillis, TimeUnit.MILLISECONDS);
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private long marketNow() { return Wire.now() + ahead; }

    private static String or(String s, String def) { return s.isBlank() ? def : s; }

    private String uid(JsonObject b) { return accounts.auth(b).ckUid; }

    /** The update package offered by /api/version/index (a placeholder body; nothing to install). */
    private Wire.Blob download(String file) {
        String v = content.offeredVersion();
        if (!file.equals("market-" + v + ".apk")) return null;
        return new Wire.Blob("application/vnd.android.package-archive",
                ("stand-in update package, version " + v + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private void serve(int port, Map<String, Api> apis, Map<String, Function<String, Wire.Blob>> files) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        servers.add(http);
        http.setExecutor(pool);
        http.createContext("/", ex -> {
            try {
                handle(ex, apis, files);
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    private void handle(HttpExchange ex, Map<String, Api> apis, Map<String, Function<String, Wire.Blob>> files) throws IOException {
        String path = ex.getRequestURI().getPath();
        String key = path.toLowerCase(Locale.ROOT).replaceAll("/+$", "");
        byte[] request = ex.getRequestBody().readAllBytes();
        if (ex.getRequestMethod().equals("GET")) {
            for (var f : files.entrySet()) {
                if (!key.startsWith(f.getKey())) continue;
                Wire.Blob blob = f.getValue().apply(path.substring(f.getKey().length()));
                if (blob != null) {
                    send(ex, 200, blob.type(), blob.data(), false);
                    return;
                }
            }
        }
        Api api = apis.get(key);
        boolean zip = ZIPPED.contains(key);
        if (api == null || !ex.getRequestMethod().equals("POST")) {
            reply(ex, api == null ? 404 : 405, Wire.envelope(false, "接口不存在", null), zip);
            return;
        }
        JsonObject body, client;
        try {
            JsonElement root = JsonParser.parseString(new String(request, StandardCharsets.UTF_8));
            JsonObject req = root.isJsonObject() ? root.getAsJsonObject() : new JsonObject();
            body = req.has("body") && req.get("body").isJsonObject() ? req.getAsJsonObject("body") : req;
            client = req.has("clientInfo") && req.get("clientInfo").isJsonObject() ? req.getAsJsonObject("clientInfo") : null;
        } catch (RuntimeException e) {
            reply(ex, 200, Wire.envelope(false, "请求数据异常", null), zip);
            return;
        }
        JsonObject env;
        try {
            env = Wire.envelope(true, "", api.call(body, client));
        } catch (Wire.Refused r) {
            env = Wire.envelope(false, r.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, Wire.envelope(false, "服务器内部错误", null), zip);
            return;
        }
        reply(ex, 200, env, zip);
    }

    private static void reply(HttpExchange ex, int code, JsonObject env, boolean zip) throws IOException {
        send(ex, code, "application/json;charset=utf-8", Wire.GSON.toJson(env).getBytes(StandardCharsets.UTF_8), zip);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data, boolean zip) throws IOException {
        if (zip) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(buf)) {
                gz.write(data);
            }
            data = buf.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    // ---- public API for tests and the start command ------------------------------------------------

    /**
     * Moves every instrument one random-walk step, records it and publishes it on acode; a minute bar
     * that this step completes is published once on ahistory.
     */
    public synchronized void tick() {
        List<JsonObject[]> moved = market.tick(marketNow());
        Broker b = broker;
        if (b == null) return;
        for (JsonObject[] m : moved) {
            b.publish("acode", Wire.GSON.toJson(Wire.envelope(true, "", m[0])));
            if (m[1] == null) continue;
            JsonObject history = new JsonObject();
            history.add("data", Wire.arr(List.of(m[1])));
            b.publish("ahistory", Wire.GSON.toJson(Wire.envelope(true, "", history)));
        }
    }

    /** Lets the market's time pass faster than the clock: it moves on by that many seconds now. */
    public synchronized void pass(long seconds) { ahead += seconds; }

    /** The last SMS code sent to that phone (null if none), for tests. */
    public String lastCode(String phone) { return accounts.lastCode(phone); }

    /** Sets the version /api/version/index offers. */
    public void offerVersion(String version, boolean force) { content.offer(version, force); }

    /** Stops the timer, the HTTP ports and the broker; the ports are free when this returns. */
    public synchronized void stop() {
        if (timer != null) timer.shutdownNow();
        for (HttpServer s : servers) s.stop(0);
        servers.clear();
        if (pool != null) pool.shutdownNow();
        if (broker != null) broker.stop();
        broker = null;
    }

    public static void main(String[] args) throws InterruptedException {
        long tick = args.length > 0 ? Long.parseLong(args[0]) : 2000;
        StandInServer s = start(tick);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stand-in server: http://" + HOST + ":{" + AUTH_PORT + "," + TRADE_PORT + "," + OTHER_PORT
                + "}, mqtt tcp://" + HOST + ":" + MQTT_PORT + ", tick " + tick + " ms");
        Thread.currentThread().join();
    }
}
