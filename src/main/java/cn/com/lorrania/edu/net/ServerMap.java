package cn.com.lorrania.edu.net;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

/**
 * The one place that maps the app's hosts to a test server: when the JVM system property
 * edu.server is set (e.g. http://127.0.0.1:8080), every URL keeps its path and query but takes
 * that scheme, host and port. Unset, URLs stay as the code names them.
 */
public class ServerMap {

    public static final String PROPERTY = "edu.server";

    public static HttpUrl map(HttpUrl url) {
        String server = System.getProperty(PROPERTY);
        HttpUrl to = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (to == null || url == null) return url;
        return url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }

    public static String map(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null ? url : map(parsed).toString();
    }

    /** OkHttp interceptor that sends every request to the mapped host. */
    public static final Interceptor INTERCEPTOR = chain ->
            chain.proceed(chain.request().newBuilder().url(map(chain.request().url())).build());
}
