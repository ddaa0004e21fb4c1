/*
 * Single-method callback receiving a boolean, an int code and a message string.
 */
package com.solvarix.ble_demo_java;

interface ECBLEConnectionStateChangeCallback {
    public void callback(boolean ok, int errCode, String errMsg);
}
