/*
 * Serves registered audio streams over HTTP on the loopback address so MediaPlayer can read them
 * by uri. addAudioText maps each segment's audio uri to its EmbeddedStream for the current book.
 * onStart runs the accept loop on its own thread, and each accepted socket goes to a
 * ResponseThread. A request's decoded path selects a stream; a clone is rewound, skipped to the
 * Range offset and sent as the body. onStop ends the loop and clears the streams.
 */
package com.syteria.reader.domain.audio;

import android.text.TextUtils;

import com.syteria.reader.domain.document.AudioText;
import com.syteria.reader.domain.document.EmbeddedStream;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

public class AudioStreamProxy implements Runnable {

    public static final String LOCAL_IP_ADDRESS = "127.0.0.1";

    public static final int LOCAL_PORT = 9090;

    private Thread mThread;

    /**
     * Book the map belongs to; a new id in addAudioText clears the map.
     */
    private long mBookId = -1;

    /**
     * Controls the accept loop; onStart sets it before starting the thread and onStop clears it.
     */
    private boolean mProxying = false;

    // key: audio uri
    private Map<String, EmbeddedStream> mAudioSourceMap = new HashMap<String, EmbeddedStream>();

    private static AudioStreamProxy mSingleton;

    /**
     * Handles one accepted socket: builds an HttpService with the standard response interceptors,
     * serves one request, then closes the connection.
     */
    private class ResponseThread extends Thread {

        Socket mSocket;

        public ResponseThread(Socket s) {
            mSocket = s;
        }

        public void run() {

            DefaultHttpServerConnection serverConnection = new DefaultHttpServerConnection();
            try {

                BasicHttpProcessor httpproc = new BasicHttpProcessor();
                BasicHttpContext httpContext = new BasicHttpContext();

                httpproc.addInterceptor(new ResponseDate());
                httpproc.addInterceptor(new ResponseServer());
                httpproc.addInterceptor(new ResponseContent());
                httpproc.addInterceptor(new ResponseConnControl());

                HttpService httpService = new HttpService(httpproc,
                        new DefaultConnectionReuseStrategy(),
                        new DefaultHttpResponseFactory());

                HttpRequestHandlerRegistry registry = new HttpRequestHandlerRegistry();
                // Every path goes to ResourcesHandler.
                registry.register("*", new ResourcesHandler());

                httpService.setHandlerResolver(registry);

                serverConnection.bind(mSocket, new BasicHttpParams());
                // One request per connection; the response also carries Connection: close.
                httpService.handleRequest(serverConnection, httpContext);
                serverConnection.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class ResourcesHandler implements HttpRequestHandler {

        public void handle(final HttpRequest request, final HttpResponse response,
                final HttpContext context) {
            sendData(request, response);
        }

        /**
         * Range parsing: "bytes=1024-" gives offset 1024, while "bytes=-500" leaves the first part
         * empty so the offset stays 0. Only the start is used, and the body runs to the end of the
         * stream.
         */
        private void sendData(HttpRequest request, HttpResponse response) {
            long offset = 0;
            Header rangeHeader = request.getFirstHeader("Range");
            if (rangeHeader != null) {
                String rangeoffset = rangeHeader.getValue().replaceAll("bytes=", "");
                String[] rangeoffsets = rangeoffset.split("-");
                if (rangeoffsets != null && !TextUtils.isEmpty(rangeoffsets[0])) {
                    offset = Long.parseLong(rangeoffsets[0]);
                }
            }

            BasicHttpEntity entity = null;
            try {
                // The registered stream is cloned so each request reads from its own position.
                EmbeddedStream stream = (EmbeddedStream) getAudioStream(
                        URLDecoder.decode(request.getRequestLine().getUri())).clone();
                stream.reset();
                stream.skip(offset);
                entity = new BasicHttpEntity();
                entity.setContent(stream);
                entity.setContentLength(stream.length());
                response.setEntity(entity);
            } catch (Exception e) {
            } finally {
                // These headers and the 206 status are applied in every case, including when
                // lookup fails and no entity was set.
                response.setHeader("Connection", "close");
                response.setHeader("Accept-Ranges", "bytes");
                response.setStatusCode(HttpStatus.SC_PARTIAL_CONTENT);
            }
        }

        /**
         * Strips the leading slash so the path matches the keys stored by addAudioText; an unknown
         * uri yields null.
         */
        private EmbeddedStream getAudioStream(String uri) {
            if (uri.startsWith("/")) {
                uri = uri.substring(1);
            }

            if (mAudioSourceMap.containsKey(uri)) {
                return mAudioSourceMap.get(uri);
            }

            return null;
        }
    }

    public static AudioStreamProxy get() {
        if (mSingleton == null) {
            mSingleton = new AudioStreamProxy();
        }
        return mSingleton;
    }

    /**
     * Calls while already running do nothing, so only one accept thread exists.
     */
    public void onStart() {
        if (mProxying) {
            return;
        }
        mProxying = true;
        mThread = new Thread(this);
        mThread.start();
    }

    /**
     * When not running it still resets the book id and clears the streams. Otherwise it ends the
     * loop, interrupts the thread, waits up to one second and clears the streams in finally; the
     * book id is kept on that path.
     */
    public void onStop() {
        if (!mProxying) {
            mBookId = -1;
            mAudioSourceMap.clear();
            return;
        }
        mProxying = false;
        mThread.interrupt();
        try {

            mThread.join(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            mAudioSourceMap.clear();
        }
    }

    /**
     * Keeps the first stream seen for each uri, so segments that share an audio file register it
     * once.
     */
    public void addAudioText(AudioText[] texts, long bookId) {
        if (mBookId != bookId) {
            mBookId = bookId;
            mAudioSourceMap.clear();
        }

        for (AudioText at : texts) {
            if (!mAudioSourceMap.containsKey(at.getAudioUri())) {
                mAudioSourceMap.put(at.getAudioUri(), at.getAudioStream());
            }
        }
    }

    @Override
    public void run() {
        try {
            ServerSocket ss = new ServerSocket(LOCAL_PORT, 0,
                    InetAddress.getByName(LOCAL_IP_ADDRESS));
            // accept waits at most 5 s; any exception from it, a timeout included, clears
            // mProxying and ends the loop.
            ss.setSoTimeout(5000);
            while (mProxying) {
                try {
                    Socket s = ss.accept();
                    new ResponseThread(s).start();
                } catch (Exception e) {
                    mProxying = false;
                }
            }
            // Closing once the loop exits frees the port for the next onStart.
            ss.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
