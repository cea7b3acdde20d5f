/*
 * Sends an HTTP GET to a fixed URL over and over on a background thread, until stop() is called or
 * a six-minute lifetime runs out. start records the start time and spawns the thread.
 * startOnNetwork first sets a Network, so on API 21 and later the requests go through that
 * network. The thread and stop() share the volatile running flag and startTime. Each loop pass
 * sleeps two seconds and then sends one request.
 */
package com.ralrobex.wifi;

import android.net.Network;
import android.os.Build;
import android.util.Log;

import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.analytics.EventLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;

/**
 * Asynchronous keep alive connection which keeps on sending requests to Google while it is running.
 */

public class KeepAliveConnection {
    /**
     * Optional. When it is null, or the device is below API 21, requests take the default route.
     */
    private Network network;
    /**
     * Volatile because stop() writes it from a different thread than the loop that reads it. Only
     * the constructor sets it to true, so after a stop or an expiry a later start() gives a thread
     * that exits at once.
     */
    private volatile boolean running;
    private long startTime;
    /**
     * 6 × 60000 = 360000 ms, measured from startTime.
     */
    private final long lifetime = 6 * 60000; // 6 mins
    private final String userAgent = "Mozilla/5.0";

    @Inject
    KeepAliveConnection(){
        running = true;
    }

    /**
     * Each call starts another thread. All threads share running and startTime, so a later call
     * restarts the lifetime for every thread and one stop() ends them all.
     */
    public void start(){
        startTime = System.currentTimeMillis();
        DebugLogger.getInstance().logDebug("-----Keep alive connection thread startTime : " + startTime);
        EventLogger.getInstance().logExtras("-----Keep alive connection thread startTime : " + startTime,null,null);
        startKeepAliveThread();
    }

    /**
     * The network must be set before start(), since the thread reads it on every request.
     */
    public void startOnNetwork(Network n){
        this.network = n;
        DebugLogger.getInstance().logDebug("-----Keep alive connection Network : " + this.network);
        EventLogger.getInstance().logExtras("-----Keep alive connection Network : " + this.network,null,null);
        start();
    }

    /**
     * Takes effect at the loop's next check, so a sleep already under way still ends in one more
     * request.
     */
    public void stop() {
        this.running = false;
        DebugLogger.getInstance().logDebug("-----Keep alive connection thread stop call , isRunning value : " + this.running);
        EventLogger.getInstance().logExtras("-----Keep alive connection thread stop call , isRunning value : " + this.running,null,null);
    }

    private void startKeepAliveThread() {
        new Thread(new Runnable() {
            public void run() {
                while(running) {
                    // Expiry also clears running, which ends the loop without any stop() call.
                    if(System.currentTimeMillis() - startTime  >= lifetime) {
                        running = false;
                        DebugLogger.getInstance().logDebug("Keep alive connection thread lifetime expired :" + lifetime);
                        EventLogger.getInstance().logExtras("Keep alive connection thread lifetime expired :" + lifetime,null,null);
                    } else {
                        try {
                            // The sleep comes first, so the first request goes out about two
                            // seconds after start. The gap between requests is two seconds plus
                            // the time the request itself takes.
                            Thread.sleep(2000);
                            sendKeepAliveRequest();
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                            Log.i("KeepAliveConnection", "Keep alive thread interrupted");
                        } catch (Exception ex) {
                            Log.i("KeepAliveConnection", "Exception caught in Keep alive thread");
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Opens one connection per call, and the finally block disconnects it on every path.
     */
    private void sendKeepAliveRequest() throws Exception {
        String url = "http://www.google.com/search?q=zorbelo";
        URL obj = new URL(url);
        HttpURLConnection con;

        // From API level 21 the request is sent over the given network when one is set.
        if (Build.VERSION.SDK_INT >= 21 && this.network != null) {
            con = (HttpURLConnection) this.network.openConnection(obj);
        } else {
            con = (HttpURLConnection) obj.openConnection();
        }

        // optional default is GET
        con.setRequestMethod("GET");

        //add request header
        con.setRequestProperty("User-Agent", userAgent);

        try {
        // getResponseCode sends the request. For an error status, getInputStream below throws an
        // IOException, which reaches the loop's catch.
        int responseCode = con.getResponseCode();

        Log.i("KeepAliveConnection", "\nSending 'GET' request to URL : " + url);
        Log.i("KeepAliveConnection", "Response Code : " + responseCode);

        BufferedReader in = new BufferedReader(
                new InputStreamReader(con.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();

        // Lines are joined without separators, only to be logged.
        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        }
        in.close();

        //print result
        Log.i("KeepAliveConnection", response.toString());
        } finally {
            con.disconnect();
        }

    }
}
