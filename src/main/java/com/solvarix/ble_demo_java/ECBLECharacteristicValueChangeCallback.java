/*
 * Callback for ECBLE.onBLECharacteristicValueChange; DeviceStoreActivity reads its raw bytes.
 */
package com.solvarix.ble_demo_java;

interface ECBLECharacteristicValueChangeCallback {
    public void callback(String str, String strHex, byte[] bytes);
}
