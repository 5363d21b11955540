// Stand-in for the game's server (not the real server): gift packages, strategy guides and
// float-menu prompts for the game-SDK plugin, kept in memory, seeded in code;
// run with `java stubs/GameServer.java [port]` (default 18080)
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Runs an in-memory HTTP server on 127.0.0.1. Paths ending in .png or .jpg get a generated 32x32
 * one-color PNG, and /h5cloud and /strategy/page/N.html get small HTML pages; strategy 12 has no
 * page. Other paths go to api() under the instance lock and return a JSON envelope of code, msg
 * and data, or a 404 envelope for unknown paths. Each userTk may claim one serial per gift, taken
 * from that gift's queue. Strategy detail counts views, and praise toggles a user's like. State
 * lasts only as long as the instance, and start() must run before port() or stop().
 */
public class GameServer {
    static class Gift {
        String id, title, content, img, drainage;
        String beginTime = "2024-01-01", endTime = "2030-12-31", remarks = "每个账号限领一次";
        Deque<String> serials = new ArrayDeque<>();         // unclaimed
        Map<String, String> claims = new LinkedHashMap<>(); // userTk -> serial
        int total;

        Gift(String id, String title, String drainage, int total, String... claimedBy) {
            this.id = id;
            this.title = title;
            this.drainage = drainage;
            this.total = total;
            content = title + "：金币x" + total * 100;
            img = "img/gift" + id + ".png";
            for (int n = 1; n <= total; n++) serials.add("GIFT-" + id + "-" + n);
            for (String u : claimedBy) claims.put(u, serials.pop());
        }
    }

    static class Strategy {
        int id, praiseNum, viewNum;
        String title;
        Set<String> likers = new HashSet<>(), readers = new HashSet<>();
        boolean hasPage;

        Strategy(int id) {
            this.id = id;
            title = "攻略" + id;
            praiseNum = id * 2;
            viewNum = id * 10;
            hasPage = id != 12;
        }
    }

    List<Gift> gifts = new ArrayList<>();
    List<Strategy> strategies = new ArrayList<>();
    int couponYuan = 10, trialMinutes = 30;
    private HttpServer server;
    private ExecutorService pool;

    GameServer() {
        gifts.addAll(List.of(new Gift("1", "新手礼包", "N", 5), new Gift("2", "每日礼包", "Y", 5),
                new Gift("3", "进阶礼包", "3", 5), new Gift("4", "公会礼包", "4", 5),
                new Gift("5", "限定礼包", "N", 2, "seed-a", "seed-b"),
                new Gift("6", "周年礼包", "N", 8, "seed-1", "seed-2", "seed-3")));
        for (int i = 1; i <= 12; i++) strategies.add(new Strategy(i));
    }

    public static GameServer start(int port) throws IOException {
        GameServer gs = new GameServer();
        gs.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        gs.server.createContext("/", gs::handle);
        gs.server.setExecutor(gs.pool = Executors.newFixedThreadPool(8));
        gs.server.start();
        return gs;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        GameServer gs = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Listening on http://127.0.0.1:" + gs.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
            Strategy s = path.matches("/strategy/page/\\d+\\.html") ? strategy(path.replaceAll("\\D", "")) : null;
            if (path.endsWith(".png") || path.endsWith(".jpg")) send(ex, 200, "image/png", png(path));
            else if (path.equals("/h5cloud")) html(ex, "云端礼包", "<p>请在手机上打开游戏领取礼包。</p>");
            else if (s != null && s.hasPage) html(ex, s.title, "<p>" + esc(s.title) + "的玩法要点。</p><img src=\""
                    + base + "assets.example/web/strategy" + s.id + ".png\">");
            else {
                Map<String, Object> r; // (malformed %-escapes are already rejected with 400 by HttpServer)
                synchronized (this) { r = api(path, query(ex.getRequestURI().getRawQuery()), base); }
                send(ex, r == null ? 404 : 200, "application/json; charset=utf-8",
                        json(r == null ? env(404, "接口不存在", null) : r).getBytes(UTF_8));
            }
        }
    }

    private Map<String, Object> api(String path, Map<String, String> q, String base) {
        String tk = q.getOrDefault("userTk", "");
        Gift g = gifts.stream().filter(x -> x.id.equals(q.get("packageId"))).findFirst().orElse(null);
        Strategy s = strategy(q.get("id"));
        List<Object> out = new ArrayList<>();
        switch (path) {
            case "/gift/list":
                for (Gift x : gifts) out.add(giftItem(x, base, "receivingStatus", "" + status(x, tk)));
                return ok(out);
            case "/gift/mine":
                for (Gift x : gifts) if (x.claims.containsKey(tk)) out.add(giftItem(x, base, "serialNum", x.claims.get(tk)));
                return ok(m("integGiftList", out));
            case "/gift/detail":
                if (g == null) return env(101, "礼包不存在", null);
                Map<String, Object> d = giftItem(g, base, "packageDrainage", g.drainage);
                d.putAll(m("beginTimeStr", g.beginTime, "endTimeStr", g.endTime, "remarks", g.remarks,
                        "serialNum", g.claims.getOrDefault(tk, ""), "receivingStatus", status(g, tk), "exchangeRate",
                        g.total == 0 ? "0" : BigDecimal.valueOf(g.claims.size() * 100.0 / g.total)
                                .setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()));
                return ok(d);
            case "/gift/exchange":
                if (tk.isEmpty()) return env(105, "繁忙", null);
                if (g == null) return env(101, "礼包不存在", null);
                if (g.claims.containsKey(tk)) return env(103, "已领取过", null);
                if (g.serials.isEmpty()) return env(104, "已领完", null);
                g.claims.put(tk, g.serials.pop());
                return env(200, "领取成功", null);
            case "/strategy/list":
                long size = num(q.get("size"), 10), from = num(q.get("page"), 0) * size;
                for (long i = Math.max(from, 0); size > 0 && i < Math.min(from + size, strategies.size()); i++)
                    out.add(item(strategies.get((int) i), tk, base));
                return ok(out);
            case "/strategy/detail":
                if (s == null) return env(404, "攻略不存在", null);
                Map<String, Object> before = item(s, tk, base);
                s.viewNum++;
                s.readers.add(tk);
                return ok(before);
            case "/strategy/praise":
                if (s == null) return env(404, "攻略不存在", null);
                boolean liked = s.likers.add(tk) || !s.likers.remove(tk); // toggle
                s.praiseNum = Math.max(0, s.praiseNum + (liked ? 1 : -1));
                return ok(liked ? "1" : "0");
            case "/float/marquee":
                long open = gifts.stream().filter(x -> !x.serials.isEmpty()).count();
                return ok(m("splash", m("title", "公告", "content", "欢迎来到游戏，共" + gifts.size() + "个礼包"),
                        "login", m("title", "登录提示", "content", "欢迎回来！" + open + "个礼包仍可领取")));
            case "/float/coupon":
                return ok(m("title", "代金券", "desc", "您有一张" + couponYuan + "元代金券"));
            case "/float/time":
                return ok(m("title", "时间体验券", "desc", "您有" + trialMinutes + "分钟体验时长"));
            default:
                return null;
        }
    }

    Strategy strategy(String id) {
        return strategies.stream().filter(s -> String.valueOf(s.id).equals(id)).findFirst().orElse(null);
    }

    static int status(Gift g, String tk) { return g.claims.containsKey(tk) ? 1 : g.serials.isEmpty() ? 2 : 0; }

    static Map<String, Object> giftItem(Gift g, String base, String key, Object value) {
        return m("packageId", g.id, "packageTitle", g.title, "packageContent", g.content,
                "packageImg", base + g.img, key, value);
    }

    static Map<String, Object> item(Strategy s, String tk, String base) {
        return m("id", s.id, "title", s.title, "raidersUrl", s.hasPage ? base + "strategy/page/" + s.id + ".html" : "",
                "praiseNum", s.praiseNum, "viewNum", s.viewNum,
                "isRead", s.readers.contains(tk) ? 1 : 0, "praiseStatus", s.likers.contains(tk) ? 1 : 0);
    }

    static long num(String s, long dflt) {
        try { return s == null ? dflt : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return dflt; }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = p.split("=", 2);
            q.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        return q;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> env(int code, String msg, Object data) { return m("code", code, "msg", msg, "data", data); }

    static Map<String, Object> ok(Object data) { return env(200, "成功", data); }

    static String json(Object o) { // tiny JSON writer: null, numbers, maps, collections, strings
        if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        if (o instanceof Map<?, ?> map)
            return map.entrySet().stream().map(e -> json("" + e.getKey()) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        if (o instanceof Collection<?> list)
            return list.stream().map(GameServer::json).collect(Collectors.joining(",", "[", "]"));
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
        return b.append('"').toString();
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = (path.hashCode() * 0x9E3779B9) >>> 8;
        for (int i = 0; i < 32 * 32; i++) img.setRGB(i % 32, i / 32, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void html(HttpExchange ex, String title, String body) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title><h1>" + esc(title) + "</h1>" + body).getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
