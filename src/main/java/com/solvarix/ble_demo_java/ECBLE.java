/*
 * Wraps the Android BLE stack in static methods for one link at a time. bluetoothAdapterInit must
 * run first, because the scan and connect methods use the adapter it stores. Events flow out
 * through four callback fields. A connection moves from connect to service discovery to the
 * notification descriptor write, and only that write's success reports ok. gatt and
 * writeCharacteristic are the shared link state: they are set while connecting and cleared by
 * fail, and writes are dropped while either is null.
 */
package com.solvarix.ble_demo_java;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The app's BLE client, used statically: it checks the adapter, scans for devices, connects to the
 * gauge, switches on its notifications and writes to it. Each outcome goes to the callback that
 * was registered last for it.
 */
public class ECBLE {
    /** The gauge's service, with a characteristic that notifies and one that is written. */
    static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /** Client Characteristic Configuration descriptor, written to switch notifications on. */
    static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Set by bluetoothAdapterInit and null when the device has no Bluetooth. The scan and connect
     * methods use it without a check, so they must only be called after the adapter was reported
     * available.
     */
    private static BluetoothAdapter adapter;
    /**
     * The connection made last. fail clears it only when the failing connection is this one, so a
     * late callback from an earlier connection leaves a newer link in place.
     */
    private static BluetoothGatt gatt;
    private static BluetoothGattCharacteristic writeCharacteristic;

    /**
     * Every callback starts as a no-op, so an event that arrives before a listener is registered
     * is dropped instead of throwing.
     */
    private static ECBluetoothAdapterStateChangeCallback adapterStateChangeCallback = (available, state, msg) -> {};
    private static ECBluetoothDeviceFoundCallback deviceFoundCallback = (m, name, deviceId, RSSI) -> {};
    private static ECBLEConnectionStateChangeCallback connectionStateChangeCallback = (ok, errCode, errMsg) -> {};
    private static ECBLECharacteristicValueChangeCallback characteristicValueChangeCallback = (str, strHex, bytes) -> {};

    private ECBLE() {
    }

    static void onBluetoothAdapterStateChange(ECBluetoothAdapterStateChangeCallback callback) {
        adapterStateChangeCallback = callback;
    }

    static void onBluetoothDeviceFound(ECBluetoothDeviceFoundCallback callback) {
        deviceFoundCallback = callback;
    }

    static void onBLEConnectionStateChange(ECBLEConnectionStateChangeCallback callback) {
        connectionStateChangeCallback = callback;
    }

    static void onBLECharacteristicValueChange(ECBLECharacteristicValueChangeCallback callback) {
        characteristicValueChangeCallback = callback;
    }

    /**
     * Reports through the adapter state callback whether Bluetooth is there and switched on.
     */
    static void bluetoothAdapterInit(Context context) {
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        // A missing manager and a missing adapter both leave adapter null and take the
        // not-supported branch.
        adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) {
            // 10000 and 10001 are this class's own codes, passed as the state argument.
            // DeviceActivity only looks at available.
            adapterStateChangeCallback.callback(false, 10000, "Bluetooth is not supported");
        } else if (!adapter.isEnabled()) {
            adapterStateChangeCallback.callback(false, 10001, "Bluetooth is off");
        } else {
            adapterStateChangeCallback.callback(true, 0, "");
        }
    }

    /**
     * Each scan result goes to the device found callback with the advertisement in hex, the
     * advertised name, the device's address and the RSSI.
     */
    private static final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            // The record and its name may each be missing. Each becomes an empty string, so
            // listeners never receive null.
            String name = record == null ? null : record.getDeviceName();
            deviceFoundCallback.callback(record == null ? "" : bytesToHex(record.getBytes()),
                    name == null ? "" : name, result.getDevice().getAddress(), result.getRssi());
        }
    };

    static void startBluetoothDevicesDiscovery() {
        // stop must be given the same ScanCallback instance that started the scan, which is why it
        // is a single static field.
        adapter.getBluetoothLeScanner().startScan(scanCallback);
    }

    static void stopBluetoothDevicesDiscovery() {
        adapter.getBluetoothLeScanner().stopScan(scanCallback);
    }

    /**
     * Connects to the device with this address. The link counts as up once the gauge's
     * notifications are switched on; any failure or a later disconnection is reported as not ok.
     */
    static void createBLEConnection(Context context, String deviceId) {
        BluetoothDevice device = adapter.getRemoteDevice(deviceId);
        // autoConnect false asks for a direct connection, and TRANSPORT_LE keeps a dual-mode
        // device on LE. Results come back through gattCallback.
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    private static final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Any status other than success, or any state other than connected, goes to fail. A
            // later clean disconnect is therefore also reported as not ok.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else {
                fail(g, status, "Disconnected");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE_UUID);
            // A failed discovery and a gauge without the service both end as "Service not found".
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                fail(g, status, "Service not found");
                return;
            }
            BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
            writeCharacteristic = service.getCharacteristic(WRITE_UUID);
            BluetoothGattDescriptor cccd = notify == null ? null : notify.getDescriptor(CCCD_UUID);
            // setCharacteristicNotification only turns on local delivery. The CCCD write below is
            // still needed before the gauge sends anything.
            if (writeCharacteristic == null || cccd == null || !g.setCharacteristicNotification(notify, true)) {
                fail(g, status, "Characteristic not found");
                return;
            }
            // This is the setValue-then-write form from before API 33. Its outcome arrives in
            // onDescriptorWrite.
            cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            g.writeDescriptor(cccd);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // Any successful descriptor write reports the link as ok. This is the only place ok is
            // ever reported.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                connectionStateChangeCallback.callback(true, 0, "");
            } else {
                fail(g, status, "Notifications not enabled");
            }
        }

        // From API 33 the value comes as an argument; before, only in the characteristic.
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Each notification is passed three ways: as UTF-8 text, as upper-case hex and as the
            // raw bytes. For example, bytes 6F 6B give "ok" and "6F6B".
            characteristicValueChangeCallback.callback(new String(value, StandardCharsets.UTF_8), bytesToHex(value), value);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Forwards to the three-argument form, so both API levels share one path.
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }
    };

    private static void fail(BluetoothGatt g, int errCode, String errMsg) {
        // The GATT is closed on every failure, including one from an earlier connection, and the
        // listener is told in every case.
        g.close();
        if (g == gatt) {
            gatt = null;
            writeCharacteristic = null;
        }
        connectionStateChangeCallback.callback(false, errCode, errMsg);
    }

    /**
     * Writes text to the gauge: with isHex, data is hex digits, two for each byte ("" writes no
     * bytes); else its UTF-8 bytes.
     */
    static void writeBLECharacteristicValue(String data, boolean isHex) {
        if (!isHex) {
            writeBLECharacteristic(data.getBytes(StandardCharsets.UTF_8));
            return;
        }
        // An odd length drops the last digit: "ABC" writes the single byte 0xAB. A pair that is
        // not hex throws NumberFormatException before anything is written.
        byte[] bytes = new byte[data.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt accepts either case and gives 0 to 255. The cast keeps the low eight bits,
            // so "F0" becomes 240, stored as -16.
            bytes[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
        }
        writeBLECharacteristic(bytes);
    }

    /**
     * Writes the bytes to the gauge's write characteristic. Without a link there is nothing to
     * write to, and the bytes are dropped.
     */
    static void writeBLECharacteristic(byte[] data) {
        if (gatt == null || writeCharacteristic == null) {
            return;
        }
        writeCharacteristic.setValue(data);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    /** Upper-case hex, two digits a byte: {0x0A, (byte) 0xF0} gives "0AF0". */
    static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // The byte is boxed to Byte, and %X prints a negative Byte as its unsigned value: -16
            // gives "F0", not "FFFFFFF0". An empty array gives "".
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
