/*
 * Runs continuous Wi-Fi scanning as an RxJava Observable that emits the top-ranked ApEntry after
 * each scan. Subscribing creates a fresh ApRegistry and starts a looper thread. That thread
 * registers the injected SmartScanBR for scan broadcasts on a separate HandlerThread and starts a
 * poller that requests a scan every two seconds. onScanComplete feeds each batch into the
 * registry. Disposing quits the looper, after which the teardown releases the lock, unregisters
 * the receiver and completes the stream.
 */
package com.ralrobex.wifi.interactor;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.scan.ApSource;
import com.ralrobex.wifi.scan.ApStats;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class SmartScanUseCase extends UseCase<ApEntry, Void> implements ApSource {

    /**
     * Gates both scan requests and result handling; set by start and cleared when polling is
     * interrupted.
     */
    private boolean scanActive;
    /**
     * Set by onScanComplete and cleared at the top of each polling pass.
     */
    private boolean scanRequested;
    private ApRegistry registry;
    private WifiManager wifiManager;
    private Context context;
    private WifiManager.WifiLock wifiLock;
    private Handler handler;
    private Thread scanThread;
    @Inject SmartScanBR scanReceiver;
    private ObservableEmitter<ApEntry> emitter;

    @Inject
    public SmartScanUseCase(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider, Context context) {
        super(threadExecutor, schedulerProvider);
        this.context = context;
        DebugLogger.getInstance().logDebug("in GetSmartScanResultUseCase constructor");
    }

    @Override
    public Observable<ApEntry> buildUseCaseObservable(Void unused) {
        return Observable.create(ScanSubscriber.create(this));

    }


    /**
     * start runs before the threads start, so the registry exists and scanActive is true before
     * any broadcast arrives. Failures go to the emitter instead of being thrown.
     */
    void startScanning(ObservableEmitter emitter) throws Exception {
        try {
            start();
            this.emitter = emitter;
            // The thread then blocks in Looper.loop, so subscribe returns at once.
            scanThread = new Thread(ScanThreadRunnable.create(this, emitter));
            scanThread.start();
        } catch (Exception e)    {
                emitter.onError(e);
        }
    }

    final void runLooper(ObservableEmitter emitter)    {

        Looper.prepare();
        // Disposing the subscription quits this looper, so the teardown below runs.
        emitter.setCancellable(Looper.myLooper()::quit);
        handler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                Log.d("BSCD_HANDLER_SS", "MESSAGE" + msg);
            }
        };
        handler.sendMessage(new Message());
        // Must be set before the polling thread starts, since pollScans calls startScan on it.
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        HandlerThread ssHandlerThread = new HandlerThread("SmartScanBRThread");
        ssHandlerThread.start();
        Looper smartScanLooper = ssHandlerThread.getLooper();
        Handler smartScanHandler = new Handler(smartScanLooper);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // The receiver gets this looper's handler and a back-reference before registration, so the
        // first broadcast finds both.
        scanReceiver.setHandler(handler);
        scanReceiver.setUseCase(this);
        // A scan-only lock held until the teardown after the loop ends.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_SCAN_ONLY, "WIFI_HELPER_WIFI_SCAN_LOCK");
        wifiLock.acquire();
        Log.e("SMART_SCAN" , scanReceiver.toString()+" "+smartScanHandler.toString());
        boolean isRegistered = false;
        try    {
            // Receiver callbacks run on the SmartScanBRThread looper, not on this thread.
            context.registerReceiver(scanReceiver, intentFilter, null, smartScanHandler);
        }catch (IllegalStateException e)    {
            // An IllegalStateException is treated as "already registered": the receiver is
            // unregistered and registered again.
            isRegistered = true;
        }
        if(isRegistered){
            context.unregisterReceiver(scanReceiver);
            context.registerReceiver(scanReceiver, intentFilter, null, smartScanHandler);
        }
        new Thread(ScanPollRunnable.create(this, emitter)).start();
        // Blocks until dispose quits the looper; the teardown below then runs on this thread.
        Looper.loop();
        DebugLogger.getInstance().logDebug("quit ssAlgoThreadLooper");
        wifiLock.release();
        context.unregisterReceiver(scanReceiver);
        ssHandlerThread.quit();
        DebugLogger.getInstance().logDebug("unregistered smartScanBR!");
        emitter.onComplete();
    }

    // Requests a new scan every two seconds while scanning is active
    final void pollScans(ObservableEmitter emitter)    {
        // Exits once the emitter is disposed. An interrupt clears scanActive, reports the error
        // and ends the loop.
        while (!emitter.isDisposed()) {
            scanRequested = false;
            if (scanActive)
                wifiManager.startScan();
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                scanActive = false;
                emitter.onError(e);
                return;
            }
            if (!scanRequested) {
            }
        }
    }

    private void deliverResults(){
        try {
            List<ScanResult> results = this.wifiManager.getScanResults();
            // An empty scan counts as a miss for every entry, through expire instead of update.
            if (results.size() > 0) {
                registry.update(results);
            } else {
                DebugLogger.getInstance().logError("Zero scan results");
                registry.expire();
            }
            // getResults sorts and logs the whole registry; only the first, best-ranked entry is
            // emitted, and nothing is emitted when the registry is empty.
            List<ApEntry> resultCopy = getResults();
            if (resultCopy != null && resultCopy.size() > 0) {
                emitter.onNext(resultCopy.get(0));
            }
            // Advanced after each handled scan, full or empty, moving every entry's baseline slot.
            // A SecurityException skips the increment.
            ApRegistry.scanCounter++;
        } catch (SecurityException e) {
            e.printStackTrace();
            DebugLogger.getInstance().logError("Security Exception occurred");
        }
    }

    public void onScanComplete() {
        // Results are ignored before start or after polling was interrupted.
        if (this.scanActive) {
            scanRequested = true;
            deliverResults();
        }
    }

    public List<ApEntry> getResults()    {
        return registry.getSortedEntries();
    }

    public void start() {
        // Each call replaces the registry and drops all earlier history.
        this.registry = new ApRegistry();
        this.scanActive = true;
        DebugLogger.getInstance().logDebug("starting Smart Scan");
    }


    @Override
    public List<ApStats> getStats() {
        // Copies the sorted list into an ApStats list; this also logs every entry.
        return new ArrayList<>(getResults());
    }
}
