/*
 * Describes one outgoing HTTP call as mutable public fields: URL, timeouts, headers, method,
 * multi-valued form params, raw body, files and extra flags. The constructor fixes the URL.
 * addParam collects params in sorted key order. OkHttpRequestImpl.send later adds URL query
 * parameters to params and runs the interceptor before the call is built.
 */
package app.http;

import android.text.TextUtils;

import app.http.request.RequestMethod;
import app.util.MessageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class HttpRequest {
    // Path
    public String url;
    // Time
    public long connectTimeout = 5 * 1000;
    public long readTimeout = 10 * 1000;
    // Header
    public TreeMap<String, String> headers = new TreeMap<>();
    public RequestMethod method;
    // Body
    public TreeMap<String, List<String>> params = new TreeMap<>();
    public String content;
    public String contentType;
    // File upload
    public LinkedHashMap<String, List<File>> files = new LinkedHashMap<>();
    // Extra
    public int maxRetries = 0;
    public int priority = 0;
    public boolean sync = false;
    public RequestInterceptor interceptor;

    /**
     * host is required. A null or empty action leaves url equal to host; otherwise url is rebuilt
     * from url, "/" and action through MessageUtils.
     */
    public HttpRequest(String host, String action) {
        if (host == null) {
            throw new IllegalArgumentException("url should not be null");
        }

        this.url = host;
        if (!TextUtils.isEmpty(action)) {
            this.url = MessageUtils.appendThreeStrings(new StringBuilder(), this.url, "/", action);
        }
    }

    public HttpRequest addIntParam(String key, int value) {
        return this.addParam(key, String.valueOf(value));
    }

    /**
     * Pairs with a null key or value are dropped silently. A repeated key accumulates its values,
     * e.g. addParam("a","1") then addParam("a","2") gives a=[1, 2]. The put stores a list that is
     * not yet in the map.
     */
    public HttpRequest addParam(String key, String value) {
        if (key != null && value != null) {
            List<String> vs = this.params.get(key);
            if (vs == null) {
                vs = new ArrayList<>();
            }
            vs.add(value);
            this.params.put(key, vs);
        }
        return this;
    }

    @Override
    public String toString() {
        StringBuilder template = new StringBuilder();
        template.append(this.url);
        // Keys come out sorted, and each value list prints through List.toString, so a=[1, 2]
        // renders as "&a=[1, 2]".
        if (this.params != null) {
            Iterator it = this.params.keySet().iterator();
            while (it.hasNext()) {
                String k = (String) it.next();
                template.append("&").append(k).append("=").append(this.params.get(k));
            }
        }
        return template.toString();
    }
}
