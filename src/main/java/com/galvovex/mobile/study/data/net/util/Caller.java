/*
 * Fetches a mapped server address over HTTP GET and hands back the raw response body stream,
 * turning network failures and error statuses into WSError. The address goes through
 * ReaderServer.map first. If the mapped address is not a valid URI, spaces are replaced with '+'
 * and the request is retried without the custom timeout.
 */
package com.galvovex.mobile.study.data.net.util;

import android.util.Log;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.ReaderServer;
import com.galvovex.mobile.study.data.exception.WSError;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Caller
{
    /**
     * Log tag built from the class name; doGet logs under a fixed tag instead.
     */
    private final static String LOGTAG = Caller.class.getSimpleName();

    /**
     * TODO: 发送Get请求
     *
     * @param addr
     * @return
     */
    public static InputStream doGet(final String addr) throws WSError
    {
        // Returns the open response body stream, which the caller must read and close, or null
        // when the response has no entity. Failures, and error statuses (400 and above), are
        // rethrown as WSError carrying a message resource id.
        HttpGet get = null;
        try
        {
            // The address is mapped before parsing, so both the URI check and the request use the
            // mapped form.
            URI uri = new URI(ReaderServer.map(addr));
            get = new HttpGet(uri);
            HttpParams params = get.getParams();
            // The 60000 ms connection timeout is set only on this path; the fallback request below
            // keeps the client defaults.
            HttpConnectionParams.setConnectionTimeout(params, 60000);
            get.setParams(params);
        } catch (URISyntaxException e)
        {
            // Maps the address again and builds the request from a string, which HttpGet parses as
            // a URI once more.
            String newUrl = ReaderServer.map(addr).replace(' ', '+');
            get = new HttpGet(newUrl);
            e.printStackTrace();
        }
        // A new client is created for each call, so no connection state is shared between
        // requests.
        HttpClient client = new DefaultHttpClient();
        try
        {
            HttpResponse execute = client.execute(get);
            // Any status from 400 upward is reported as a socket error, with no closer look at the
            // code.
            if (execute.getStatusLine().getStatusCode() >= 400)
            {
                throw new WSError(R.string.ws_error_socket);
            }
            HttpEntity entity = execute.getEntity(); // 获取响应的实体对象
            if (entity != null)
            {
                InputStream instream = entity.getContent(); // 获得流
                Log.d(LOGTAG, "返回的数据长度：" + entity.getContentLength());
                return instream;
            }
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
            throw new WSError(R.string.ws_error_timeout);
        } catch (ConnectTimeoutException e)
        {
            e.printStackTrace();
            throw new WSError(R.string.ws_error_timeout);
        } catch (IllegalStateException e)
        {
            e.printStackTrace();
            throw new WSError(R.string.ws_error_timeout);
        } catch (HttpHostConnectException e)
        {
            e.printStackTrace();
            throw new WSError(R.string.ws_error_unknow_host);
        } catch (IOException e)
        {
            e.printStackTrace();
            throw new WSError(R.string.ws_error_io);
        }
        // Reached only when a status below 400 came back with no entity.
        Log.d("mobile study", "Caller.doGet " + addr);
        return null;
    }
}
