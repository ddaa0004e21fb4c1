/*
 * Callback for each device found, giving its name, device id and RSSI signal strength.
 */
package com.solvarix.ble_demo_java;

interface ECBluetoothDeviceFoundCallback {

    void callback(String m, String name, String deviceId, int RSSI);
}
