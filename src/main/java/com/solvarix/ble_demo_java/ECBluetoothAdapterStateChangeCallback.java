/*
 * Callback that reports whether the Bluetooth adapter is available, with a state code and a
 * message.
 */
package com.solvarix.ble_demo_java;

interface ECBluetoothAdapterStateChangeCallback {

    void callback(boolean available, int state, String msg);
}
