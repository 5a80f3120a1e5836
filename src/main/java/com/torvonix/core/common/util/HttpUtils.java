/*
 * Holds two independent HTTP paths. createHttpClient builds a pooled Apache client that threads
 * can share. get instead uses java.net.URL and reads the whole reply into a string, without
 * touching the Apache client.
 */
package com.torvonix.core.common.util;

import com.torvonix.common.util.net.UrlUtils;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.Map;

/** Makes Apache HTTP clients that several threads may share, and reads GET replies. */
public final class HttpUtils {

    public static HttpClient createHttpClient() {
        HttpParams params = new BasicHttpParams();
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // The same params object configures both the thread-safe connection manager and the
        // client. Only http on port 80 and https on port 443 are registered.
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    /** GETs url with query as its query string and returns the reply read as UTF-8. */
    public static String get(String url, Map<String, String> query) throws IOException {
        StringWriter reply = new StringWriter();
        // "?" is always appended, so url must carry no query of its own, and an empty map leaves a
        // trailing "?". An HTTP error status surfaces as an IOException here.
        InputStream in = new URL(url + "?" + UrlUtils.encodeParams(query)).openStream();
        try {
            IoUtils.copy(new InputStreamReader(in, "UTF-8"), reply);
        } finally {
            // Runs on a read failure too, while that IOException still propagates to the caller.
            IoUtils.closeQuietly(in);
        }
        return reply.toString();
    }
}
