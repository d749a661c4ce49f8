/*
 * Sends TRequest objects through the application request queue to one service URL chosen from
 * manifest meta-data, and passes each response to ResponseHandler. TraceHelper.init calls
 * setContext, which sets both the context and the URL. Until then, addToMainQueue has no context
 * to give the queue lookup.
 */
package com.peldalix.trace;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obvevex.framework.network.BaseRequest;
import com.obvevex.framework.network.Connection;
import com.obvevex.framework.network.model.base.TRequest;
import com.obvevex.framework.network.model.base.TResponse;
import com.obvevex.framework.network.volley.RequestQueue;
import com.obvevex.framework.network.volley.Response;
import com.obvevex.framework.network.volley.VolleyError;
import com.obvevex.framework.tools.L;

import java.util.Locale;

public final class TraceNetworkHelper implements Response.Listener<TResponse>, Response.ErrorListener {

    private Context mContext;

    private String mServiceUrl;
    /**
     * These three URLs are chosen by name in getEnvironment.
     */
    private final String SERVICE_URL_DEV = "http://dev-traceservice.example/service.ashx";
    private final String SERVICE_URL_DEMO = "http://demo-traceservice.example/service.ashx";
    private final String SERVICE_URL_LIVE = "http://traceservice.example/service.ashx";

    private static TraceNetworkHelper instance;

    private TraceNetworkHelper() {

    }

    public static TraceNetworkHelper getInstance() {
        if (instance == null) {
            instance = new TraceNetworkHelper();
        }
        return instance;
    }

    /**
     * Builds the request against mServiceUrl and registers this object as both listeners. It
     * returns false without sending when no queue is available.
     */
    public boolean addToMainQueue(TRequest request) {
        RequestQueue mainQueue = Connection.applicationRequestQueue(mContext);
        if (null != mainQueue) {
            BaseRequest<TResponse> aRequest = new BaseRequest<>(mServiceUrl, null, request, this, this);
            mainQueue.add(aRequest);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Same as addToMainQueue, but looks up the queue with the given context instead of the stored
     * one. It still uses the URL chosen in setContext.
     */
    public boolean addToNewQueue(Context context, TRequest request) {
        RequestQueue mainQueue = Connection.applicationRequestQueue(context);
        if (null != mainQueue) {
            BaseRequest<TResponse> aRequest = new BaseRequest<>(mServiceUrl, null, request, this, this);
            mainQueue.add(aRequest);
            return true;
        } else {
            return false;
        }
    }

    public void setContext(Context context) {
        mContext = context;
        mServiceUrl = getEnvironment(context);
    }

    /**
     * Reads the environment name from application meta-data. For example, "demo" becomes "DEMO"
     * and maps to the demo URL.
     */
    public String getEnvironment(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // ENGLISH locale keeps the uppercasing the same on every device locale. A missing
            // meta-data bundle or key throws NullPointerException, which is caught below.
            String environment = ai.metaData.getString("com.peldalix.trace.env").toUpperCase(Locale.ENGLISH);

            if (environment.equals("DEV")) {
                return SERVICE_URL_DEV;
            } else if (environment.equals("DEMO")) {
                return SERVICE_URL_DEMO;
            } else if (environment.equals("LIVE")) {
                return SERVICE_URL_LIVE;
            }
            // Any value that is not a known name is returned as is, after uppercasing.
            return environment;
        } catch (PackageManager.NameNotFoundException e) {
            L.e("Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            L.e("Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        // Reached only when the package lookup or the meta-data read fails.
        return SERVICE_URL_LIVE;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(TResponse response) {
        // Every successful response goes to the shared handler, whichever queue sent the request.
        ResponseHandler.handleResponse(response);
    }
}
