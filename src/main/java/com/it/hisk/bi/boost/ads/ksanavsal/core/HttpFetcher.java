/*
 * Runs one HTTP GET per fetch call and returns the response body as a string, or null. Each call
 * builds a fresh client through createClient and shuts down that client's connection manager in
 * finally, so no connection outlives the call. A status other than 200, an empty entity or any
 * exception all give null.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.core;

import android.content.Context;

import com.it.hisk.bi.boost.mnai.StringDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {

    private Context context = null;
    private byte[] body = null;
    private String url;

    public HttpFetcher(Context context, String url, byte[] body) {
        this.context = context;
        this.url = url;
        this.body = body;
    }

    /**
     * Sets HTTP/1.1 with no Expect 100-continue, 45-second limits on waiting for a pooled
     * connection, on connecting and on socket reads, and at most two connections in total.
     */
    public static synchronized HttpClient createClient(Context context) {
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "");
        HttpProtocolParams.setUseExpectContinue(params, false);
        ConnManagerParams.setTimeout(params, 45000);
        ConnManagerParams.setMaxTotalConnections(params, 2);
        HttpConnectionParams.setConnectionTimeout(params, 45000);
        HttpConnectionParams.setSoTimeout(params, 45000);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only this one scheme is registered, on port 80 with plain sockets; a URL with any other
        // scheme fails inside execute, and fetch then returns null.
        schemeRegistry.register(new Scheme(StringDecoder.decode(""), PlainSocketFactory.getSocketFactory(), 80));
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
        return new DefaultHttpClient(manager, params);
    }

    public String fetch() {
        String str = null;
        HttpGet request = new HttpGet(url);
        HttpClient httpClient = null;
        try {
            httpClient = createClient(context);
            HttpResponse resp = httpClient.execute(request);
            // Any non-200 final status returns null without reading the body.
            if (resp.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = resp.getEntity();
                if (entity != null) {
                    // BufferedHttpEntity reads the whole body into memory before it is turned into
                    // a string.
                    str = EntityUtils.toString(new BufferedHttpEntity(entity), StringDecoder.decode(""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Aborting releases the request's connection after a failure.
            request.abort();
        } finally {
            if (httpClient != null) {
                // The client is created per call, so its manager must be shut down here to close
                // its connections.
                httpClient.getConnectionManager().shutdown();
            }
        }
        return str;
    }
}
