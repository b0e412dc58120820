/*
 * Sends requests over HTTP and delivers each parsed response to the registered listener. Every
 * write queues a task on a single-thread executor, so requests run one at a time, in submit order,
 * off the caller's thread. RequestPacket writes run LoadThread, which does a GET or a POST and
 * parses with BtsPacketParser. AbstractRequest writes run LoadThreadNew, which does a GET and
 * parses with JsonPacketParser. Both tasks set the shared isSending flag while running and call
 * the listener from a finally block, so it is invoked even when the request fails. clear() stops
 * accepting work on the current executor and replaces it.
 */
package com.jalvodex.monitor.services.socketwrapper;

import android.app.Application;
import android.content.Context;

import com.jalvodex.monitor.analytics.AnalyticsWrapper;
import com.jalvodex.monitor.logger.Logger;
import com.jalvodex.monitor.services.socketwrapper.packet.ErrorPacket;
import com.jalvodex.monitor.services.socketwrapper.packet.RenameDeviceResponsePacket;
import com.jalvodex.monitor.services.socketwrapper.packet.RequestPacket;
import com.jalvodex.monitor.services.socketwrapper.packet.ResponsePacket;
import com.jalvodex.monitor.services.socketwrapper.packet.request.AbstractRequest;
import com.jalvodex.monitor.services.socketwrapper.packet.response.AbstractResponse;
import com.jalvodex.monitor.services.socketwrapper.packet.response.LoginResponse;
import com.jalvodex.monitor.services.socketwrapper.packetparser.BtsPacketParser;
import com.jalvodex.monitor.services.socketwrapper.packetparser.JsonPacketParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpSocketWrapper extends SocketWrapper {
    protected static final String TAG = "HttpSocketWrapper";

    /**
     * Connect timeout of 3000 ms and read timeout of 15000 ms, cast to int for HttpURLConnection.
     */
    private static final long TIMEOUT = 3000;
    private static final long READ_TIMEOUT = 15000;

    private Application mApp;

    /**
     * Each RequestPacket write replaces this with the Future of the task it just queued.
     */
    private Future<ResponsePacket> futureResult;
    private ExecutorService mExecutor;

    public HttpSocketWrapper(String address, int port, Application application) {
        super(address, port);
        // One worker thread means a slow request delays every request queued behind it.
        mExecutor = Executors.newSingleThreadExecutor();
        mApp = application;
    }

    @Override
    public void write(RequestPacket packet) {
        LoadThread task = new LoadThread(packet);
        futureResult = mExecutor.submit(task);
    }

    @Override
    public void write(AbstractRequest request) {
        LoadThreadNew task = new LoadThreadNew(request);
        mExecutor.submit(task);
    }


    @Override
    public void clear() {
        // shutdown() rejects new tasks but lets queued and running ones finish, so those can still
        // call the listener after clear(). Later writes go to the new executor.
        mExecutor.shutdown();
        mExecutor = Executors.newSingleThreadExecutor();
    }

    private class LoadThreadNew implements Callable<AbstractResponse> {
        private AbstractRequest packet;

        public LoadThreadNew(AbstractRequest packet) {
            this.packet = packet;
        }

        @Override
        public AbstractResponse call() throws Exception {
            // isSending is shared with every other task, so it reflects whichever task set it
            // last.
            isSending = true;
            // Each task keeps its own connection, so a task still running after clear() is not
            // disconnected by the next one.
            HttpURLConnection urlConnection = null;
            AbstractResponse responsePacket = null;

            try {
                URL url = new URL(packet.getUrl());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout((int) TIMEOUT);
                urlConnection.setReadTimeout((int) READ_TIMEOUT);
                InputStream inputStream = urlConnection.getInputStream();
                // The parser receives the originating request along with the response stream.
                responsePacket = JsonPacketParser.parseResponse(inputStream, packet);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
                AnalyticsWrapper.getInstance().sendException(e.getClass().getName() + ":" + e.getMessage(), false);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                SocketWrapper.PacketReceiveListener listener = getPacketListener();
                if (listener != null) {
                    // responsePacket has static type AbstractResponse, so this calls
                    // receive(AbstractResponse), even when the value is null.
                    listener.receive(responsePacket);
                }
            }
            isSending = false;
            // The result is delivered through the listener; the returned value is a placeholder.
            return new LoginResponse();
        }
    }

    private class LoadThread implements Callable<ResponsePacket> {
        private RequestPacket packet;
        private boolean connectionFlag = false;

        public LoadThread(RequestPacket packet) {
            this.packet = packet;
        }

        @Override
        public ResponsePacket call() throws Exception {
            isSending = true;
            HttpURLConnection urlConnection = null;
            // Starts as an empty RenameDeviceResponsePacket, so on failure the listener gets this
            // instance instead of null, through receive(ResponsePacket).
            ResponsePacket responsePacket = new RenameDeviceResponsePacket();
            try {
                // GET uses the packet's string as the full URL. POST sends getBytes() to
                // getAddress().
                if (packet.getHttpMethod().equals(RequestPacket.Method.GET)) {
                    URL url = new URL(packet.getString());
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout((int) TIMEOUT);
                    urlConnection.setReadTimeout((int) READ_TIMEOUT);
                    InputStream inputStream = urlConnection.getInputStream();
                    Logger.i(TAG, new Date() + ":packet received");
                    // The listener is cast to Context for the parser. A listener that is not a
                    // Context throws ClassCastException, which the final catch handles, and the
                    // default packet is then delivered.
                    responsePacket = new BtsPacketParser((Context) getPacketListener()).getPacket(inputStream);
                    Logger.i(TAG, new Date() + ":packet parsed");
                } else {
                    URL url = new URL(packet.getAddress());
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout((int) TIMEOUT);
                    urlConnection.setReadTimeout((int) READ_TIMEOUT);
                    urlConnection.setRequestMethod("POST");
                    // setDoOutput(true) must come before getOutputStream(), which opens the body.
                    // getInputStream() then completes the request.
                    urlConnection.setDoOutput(true);
                    urlConnection.getOutputStream().write(packet.getBytes());
                    InputStream inputStream = urlConnection.getInputStream();
                    Logger.i(TAG, new Date() + ":route received");
                    responsePacket = new BtsPacketParser((Context) getPacketListener()).getPacket(inputStream);
                    Logger.i(TAG, new Date() + ":route parsed");
                }
            } catch (MalformedURLException e) {
                Logger.e(TAG, e.getMessage());
                // The report includes the packet string, which is the URL that failed to parse on
                // the GET path.
                AnalyticsWrapper.getInstance().sendException(e.getClass().getName() + ":" + e.getMessage() + "\n" + packet.getString(), false);
            } catch (SocketTimeoutException e) {
                // Timeouts go to analytics only; they are not logged.
                AnalyticsWrapper.getInstance().sendException(e.getClass().getName() + ":" + e.getMessage(), false);
            } catch (IOException e) {
                Logger.e(TAG, e.getMessage());
                AnalyticsWrapper.getInstance().sendException(e.getClass().getName() + ":" + e.getMessage(), false);
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
                AnalyticsWrapper.getInstance().sendException(e.getClass().getName() + ":" + e.getMessage(), false);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                SocketWrapper.PacketReceiveListener listener = getPacketListener();
                if (listener != null) {
                    listener.receive(responsePacket);
                }
            }
            isSending = false;
            // The result is delivered through the listener; the returned value is a placeholder.
            return new ErrorPacket();
        }
    }

}
