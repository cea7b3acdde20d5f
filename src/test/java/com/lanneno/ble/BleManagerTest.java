/*
 * Checks that a metro gate's BLE advertisement reaches a listener. BleManager scans through the
 * shadowed adapter, and the test calls the ScanCallback that the scan registered, using a built
 * scan result whose device name is the gate's payload. After the main looper is idled, the
 * broadcast reaches BleDataReceiver, which hands the name to the listener that fills received. The
 * other tests cover startScanning with Bluetooth off and a restart after a stop made while
 * Bluetooth was off. BleManager.getInstance(app) is used in every test, and tearDown re-enables
 * Bluetooth before stopping the scan.
 */
package com.lanneno.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The metro gate's reading of a QR token reaches the token screen: BleManager scans, and the gate's
 * advertised name goes out as the broadcast BleDataReceiver hands to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {

    private Application app;
    private BluetoothAdapter adapter;
    /**
     * Each payload the listener gets is added here, in order.
     */
    private final List<String> received = new ArrayList<>();
    private BleDataReceiver receiver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        receiver = new BleDataReceiver(new BleDataListener() {
            @Override
            public void onDataReceived(String data) {
                received.add(data);
            }
        });
        // The receiver listens only for ACTION_BLE_DATA_RECEIVED, and registering it as not
        // exported keeps it from receiving other apps' broadcasts.
        app.registerReceiver(receiver, new IntentFilter(BleManager.ACTION_BLE_DATA_RECEIVED), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() throws Exception {
        // The receiver is unregistered first, so a late broadcast cannot add to the list after the
        // test.
        app.unregisterReceiver(receiver);
        // Bluetooth is enabled before stopping because, as the third test shows, stopScanning can
        // throw BluetoothNotSupportedException while Bluetooth is off.
        shadowOf(adapter).setEnabled(true);
        BleManager.getInstance(app).stopScanning(app);
    }

    @Test
    public void gateReadingReachesTheTokenScreen() throws Exception {
        shadowOf(adapter).setEnabled(true);
        BleManager.getInstance(app).startScanning(app);

        // QR id "1234567890", status 01 (valid), stop 07, direction ENTRY
        ScanCallback gate = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        gate.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, gateAdvertising("12345678900107ENTRY"));
        // Idling delivers the broadcast sent from the scan result before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        // The advertised name must reach the listener unchanged, with no splitting into its
        // fields.
        assertEquals("12345678900107ENTRY", received.get(0));
    }

    @Test
    public void bluetoothOffMeansNoScanning() {
        shadowOf(adapter).setEnabled(false);
        try {
            BleManager.getInstance(app).startScanning(app);
        } catch (BluetoothNotSupportedException expected) {
            assertTrue(received.isEmpty());
            return;
        }
        // This line runs only if startScanning returned normally with Bluetooth off.
        throw new AssertionError("scanning started with Bluetooth off");
    }

    /** Bluetooth goes off mid-scan and the screen stops scanning; once it is back on, a new scan starts. */
    @Test
    public void scanningStartsAgainAfterBluetoothWasOffWhenStopped() throws Exception {
        shadowOf(adapter).setEnabled(true);
        BleManager.getInstance(app).startScanning(app);
        // The first scan's callback is kept so that the second scan's callback can be told apart
        // from it.
        ScanCallback first = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        shadowOf(adapter).setEnabled(false);
        try {
            // With Bluetooth off the stop may throw. The exception is ignored because only the
            // later restart is under test.
            BleManager.getInstance(app).stopScanning(app);
        } catch (BluetoothNotSupportedException expected) {
        }

        shadowOf(adapter).setEnabled(true);
        BleManager.getInstance(app).startScanning(app);

        // Removing the first callback and finding exactly one left shows that the restart
        // registered a new callback. The first callback may still be registered.
        Set<ScanCallback> started = new HashSet<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
        started.remove(first);
        assertEquals(1, started.size());
    }

    /**
     * Builds one advertising data structure: a length byte counting the type byte plus the name,
     * the type byte, then the ASCII name. For the 19-character gate payload that gives a 21-byte
     * array whose first byte is 20.
     */
    private ScanResult gateAdvertising(String name) {
        byte[] text = name.getBytes(StandardCharsets.US_ASCII);
        byte[] advertisement = new byte[text.length + 2];
        advertisement[0] = (byte) (text.length + 1);
        advertisement[1] = 0x09; // complete local name
        System.arraycopy(text, 0, advertisement, 2, text.length);
        // The result carries a fixed device, an RSSI of -60 and a timestamp of 0.
        return new ScanResult(adapter.getRemoteDevice("00:11:22:33:AA:BB"),
                ScanRecord.parseFromBytes(advertisement), -60, 0L);
    }
}
