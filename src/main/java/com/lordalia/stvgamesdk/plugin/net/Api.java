/*
 * Builds each request URL from the api_base_url string, the endpoint path and the user token, then
 * fetches and parses the JSON answer on a shared cached thread pool. The public methods differ
 * only in path, token source and answer type; all go through the private request, which posts one
 * onResponse or onError back to the main looper. A token not given by the caller comes from
 * ApiContext's context, so ApiContext.getInstance must have run before such calls.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.GiftPackageDetailBean;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.model.MyGiftPackageBean;
import com.lordalia.stvgamesdk.plugin.module.strategy.StrategyBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Calls to the game's server at the api_base_url setting. Each sends the user token, runs on a
 * background thread and answers on the main thread. The server answers {"code":..,"msg":..,"data":..}.
 */
public class Api {
    /**
     * Threads are created as needed and reused when idle, so overlapping requests run side by
     * side.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();

    /**
     * Hands on the server's code: 200 claimed, 101 no such package, 103 claimed before, 104 no
     * serial left, 105 busy.
     */
    public static void exchangeGiftPackage(String userTk, String packageId, Map<String, String> headers, JsonCallback<Integer> callback) {
        // This call passes headers and sets codeOnly, so the caller gets the code even when it is
        // not 200.
        request("gift/exchange?packageId=" + packageId, userTk, headers, true, callback);
    }

    public static void getGiftPackageDetail(String userTk, String packageId, JsonCallback<GiftPackageDetailBean> callback) {
        request("gift/detail?packageId=" + packageId, userTk, callback);
    }

    public static void getGiftPackageCenterList(JsonCallback<List<GiftPackageBean>> callback) {
        request("gift/list", userTk(), callback);
    }

    public static void getMyGiftPackageList(JsonCallback<MyGiftPackageBean> callback) {
        request("gift/mine", userTk(), callback);
    }

    public static void getStrategyList(int page, int size, JsonCallback<List<StrategyBean>> callback) {
        request("strategy/list?page=" + page + "&size=" + size, userTk(), callback);
    }

    public static void getStrategyDetail(int id, JsonCallback<StrategyBean> callback) {
        request("strategy/detail?id=" + id, userTk(), callback);
    }

    /**
     * Likes the strategy, or takes the like back; answers "1" when it is now liked.
     */
    public static void praise(int id, JsonCallback<String> callback) {
        request("strategy/praise?id=" + id, userTk(), callback);
    }

    public static void getMarquee(JsonCallback<MarqueeBean> callback) {
        request("float/marquee", userTk(), callback);
    }

    public static void getAvailableCoupon(JsonCallback<AvailableCouponBean.AvailableCouponData> callback) {
        request("float/coupon", userTk(), callback);
    }

    public static void getAvailableTime(JsonCallback<AvailableTime> callback) {
        request("float/time", userTk(), callback);
    }

    /**
     * Reads ApiContext.instance directly, which is null until ApiContext.getInstance has been
     * called.
     */
    private static String userTk() {
        return InitInfo.getUserTk(ApiContext.instance.context);
    }

    private static <T> void request(String path, String userTk, JsonCallback<T> callback) {
        // Sends no headers and uses the normal data-or-error handling.
        request(path, userTk, Collections.<String, String>emptyMap(), false, callback);
    }

    /**
     * With codeOnly the callback gets the code; otherwise the data when the code is 200, and
     * onError with the server's message for any other code.
     */
    @SuppressWarnings("unchecked")
    private static <T> void request(final String path, final String userTk, final Map<String, String> headers,
                                    final boolean codeOnly, final JsonCallback<T> callback) {
        // Made on the calling thread; the handler targets the main looper whichever thread that
        // is.
        final Handler main = new Handler(Looper.getMainLooper());
        // Read before the background task starts, so a missing ApiContext fails in the caller
        // rather than reaching onError.
        final String base = ApiContext.instance.context.getString(R.string.api_base_url);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null token is sent as an empty value; encoding keeps characters such as &
                    // or = from breaking the query.
                    String tk = URLEncoder.encode(userTk == null ? "" : userTk, "UTF-8");
                    // The token is joined with & when the path already has a query and with ?
                    // otherwise: "gift/list" gives base + "gift/list?userTk=abc", and
                    // "strategy/list?page=1&size=10" gives "...size=10&userTk=abc".
                    URL url = new URL(base + path + (path.contains("?") ? "&" : "?") + "userTk=" + tk);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Headers must be set before getInputStream, which opens the connection.
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    // getInputStream throws for HTTP error statuses, and a body that is not a JSON
                    // object fails here too; both end in onError.
                    JsonObject json = JsonParser.parseString(read(connection.getInputStream())).getAsJsonObject();
                    int code = json.get("code").getAsInt();
                    // Throwing here turns a non-200 answer into onError carrying the server's msg
                    // text.
                    if (!codeOnly && code != 200) {
                        throw new IOException(json.get("msg").getAsString());
                    }
                    // The codeOnly cast is unchecked, so such callers must be
                    // JsonCallback<Integer>; otherwise Gson reads "data" as the callback's own
                    // type argument.
                    final T result = codeOnly ? (T) Integer.valueOf(code) : (T) GSON.fromJson(json.get("data"), callback.getType());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (final Exception e) {
                    // Any failure, including a missing code or msg field, is posted the same way,
                    // so the callback never runs on the worker thread.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The body is decoded as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }
}
