package com.lanneno.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Scans for the metro gates' BLE advertisements while a QR token is shown. Each advertised name is
 * the gate's reading of a token (QR id, status, stop id, direction) and goes out as the
 * com.lanneno.ble.BLE_DATA_RECEIVED broadcast, in the BLE_DATA extra, that BleDataReceiver hands
 * to the token screen.
 */
public class BleManager {

    public static final String ACTION_BLE_DATA_RECEIVED = "com.lanneno.ble.BLE_DATA_RECEIVED";
    public static final String EXTRA_BLE_DATA = "BLE_DATA";

    private static BleManager instance;

    private ScanCallback scanCallback;

    private BleManager() {
    }

    public static synchronized BleManager getInstance(Context context) {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    /** Starts one scan; a second call while scanning does nothing. */
    public synchronized void startScanning(Context context) throws BluetoothNotSupportedException {
        BluetoothLeScanner scanner = getScanner(context);
        if (scanCallback != null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                publish(appContext, result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    publish(appContext, result);
                }
            }
        };
        scanner.startScan(scanCallback);
    }

    public synchronized void stopScanning(Context context) throws BluetoothNotSupportedException {
        ScanCallback callback = scanCallback;
        scanCallback = null;
        BluetoothLeScanner scanner = getScanner(context);
        if (callback != null) {
            scanner.stopScan(callback);
        }
    }

    private static void publish(Context appContext, ScanResult result) {
        if (result == null || result.getScanRecord() == null || result.getScanRecord().getDeviceName() == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BLE_DATA_RECEIVED);
        intent.setPackage(appContext.getPackageName());
        intent.putExtra(EXTRA_BLE_DATA, result.getScanRecord().getDeviceName());
        appContext.sendBroadcast(intent);
    }

    /** A device without Bluetooth LE, or with Bluetooth off, has no scanner. */
    private static BluetoothLeScanner getScanner(Context context) throws BluetoothNotSupportedException {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        BluetoothLeScanner scanner = adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            throw new BluetoothNotSupportedException();
        }
        return scanner;
    }
}
