// Stand-in for the obvevex framework's BaseRequest: POSTs a TRequest as JSON over HttpURLConnection and parses the TResponse.
package com.obvevex.framework.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;
import com.obvevex.framework.network.model.FMDialog;
import com.obvevex.framework.network.model.FMJocker;
import com.obvevex.framework.network.model.GetBeaconConfigurationsResponse;
import com.obvevex.framework.network.model.InitResponse;
import com.obvevex.framework.network.model.base.TRequest;
import com.obvevex.framework.network.model.base.TResponse;
import com.obvevex.framework.network.volley.Response;
import com.obvevex.framework.network.volley.VolleyError;
import com.obvevex.framework.tools.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The body is the Gson form of the TRequest ({"MethodID","SessionID","Data"}); the reply is read as
 * a TResponse ({"MethodID","StatusCode","FrameworkMessage","Data"}). Untyped JSON comes back as
 * maps, lists, String, Boolean, Long or Double; the entries the trace code casts are then turned
 * into their model classes (see {@link #parseResponse}). The listener callbacks run on the main
 * looper. T is the response type; this stand-in always produces a TResponse.
 */
public class BaseRequest<T> {

    public static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private final String url;
    private final Map<String, String> headers;
    private final TRequest body;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;

    public BaseRequest(String url, Map<String, String> headers, TRequest body,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    public TRequest getBody() {
        return body;
    }

    /** Runs on the queue's worker thread. */
    @SuppressWarnings("unchecked")
    public void perform() {
        try {
            final T result = (T) parseResponse(post(GSON.toJson(body)));
            deliver(() -> {
                if (listener != null) listener.onResponse(result);
            });
        } catch (Exception e) {
            L.e("BaseRequest " + url + " failed: " + e);
            final VolleyError error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e);
            deliver(() -> {
                if (errorListener != null) errorListener.onErrorResponse(error);
            });
        }
    }

    private String post(String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(CONNECT_TIMEOUT_MS);
            c.setReadTimeout(READ_TIMEOUT_MS);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            c.setRequestProperty("Accept", "application/json");
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            c.setFixedLengthStreamingMode(out.length);
            try (OutputStream os = c.getOutputStream()) {
                os.write(out);
            }
            int status = c.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new VolleyError("HTTP " + status + " from " + url, status);
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) != -1; ) {
                    buf.write(b, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } finally {
            c.disconnect();
        }
    }

    private static void deliver(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Reads the envelope and types what the trace code casts: Data[0] of an init (MethodID 0) as
     * InitResponse, with its Params["BeaconUUIDs"] as GetBeaconConfigurationsResponse; Data[0] of a
     * beacon configuration answer (MethodID 8) as GetBeaconConfigurationsResponse;
     * FrameworkMessage["DIALOG"] as FMDialog and ["JOKER"] as FMJocker.
     */
    public static TResponse parseResponse(String json) {
        TResponse response = GSON.fromJson(json, TResponse.class);
        if (response == null) {
            throw new JsonParseException("empty response");
        }
        List<Object> data = response.getData();
        if (data != null && !data.isEmpty() && data.get(0) != null) {
            if (response.MethodID == 0) {
                InitResponse init = as(data.get(0), InitResponse.class);
                if (init.Params != null && init.Params.get("BeaconUUIDs") != null) {
                    init.Params.put("BeaconUUIDs",
                            as(init.Params.get("BeaconUUIDs"), GetBeaconConfigurationsResponse.class));
                }
                data.set(0, init);
            } else if (response.MethodID == 8) {
                data.set(0, as(data.get(0), GetBeaconConfigurationsResponse.class));
            }
        }
        Map<String, Object> fm = response.FrameworkMessage;
        if (fm != null) {
            if (fm.get("DIALOG") != null) fm.put("DIALOG", as(fm.get("DIALOG"), FMDialog.class));
            if (fm.get("JOKER") != null) fm.put("JOKER", as(fm.get("JOKER"), FMJocker.class));
        }
        return response;
    }

    private static <M> M as(Object raw, Class<M> type) {
        return type.isInstance(raw) ? type.cast(raw) : GSON.fromJson(GSON.toJsonTree(raw), type);
    }
}
