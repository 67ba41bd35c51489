// Stand-in for volley-manager's RequestManager (no registry here serves volley-manager): hands each
// request on to Volley, and reports back to its listener on the main looper.
package com.android.volley.manager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.nio.charset.Charset;
import java.util.Map;

public class RequestManager {

    public interface RequestListener {
        void onRequest();

        void onSuccess(String response, Map<String, String> headers, String url, int what);

        void onError(String reason, String url, int what);
    }

    private static RequestManager instance;

    private final RequestQueue queue;

    private RequestManager() {
        queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void get(String url, RequestListener listener, int what) {
        send(Request.Method.GET, url, null, listener, true, DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, what);
    }

    public void post(String url, RequestMap data, RequestListener listener, boolean shouldCache, int timeoutCount,
                     int retryTimes, int what) {
        send(Request.Method.POST, url, data, listener, shouldCache, timeoutCount, retryTimes, what);
    }

    private void send(int method, final String url, final RequestMap data, final RequestListener listener,
                      boolean shouldCache, int timeout, int retries, final int what) {
        Request<String> request = new Request<String>(method, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(error.getMessage() != null ? error.getMessage() : error.toString(), url, what);
            }
        }) {
            private Map<String, String> headers;

            @Override
            protected Map<String, String> getParams() {
                return data;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                headers = response.headers;
                Charset charset = Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                return Response.success(new String(response.data, charset), null);
            }

            @Override
            protected void deliverResponse(String response) {
                listener.onSuccess(response, headers, url, what);
            }
        };
        request.setShouldCache(shouldCache);
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, retries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
        listener.onRequest();
    }
}
