/*
 * Runs the start screen. Its three buttons open the saved records, the device records and the
 * firmware update. ECBLE callbacks chain startup from the adapter check to the scan to the
 * connection. The callbacks are registered before bluetoothAdapterInit because it reports the
 * adapter state at once, to whichever callback is registered at that moment. ble_link_state is the
 * only state kept: the connection callback writes it, and the device records button reads it.
 */
package com.solvarix.ble_demo_java;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Arrays;

/**
 * The launcher. It checks Bluetooth, connects to the gauge that advertises the name
 * thickness_ble_name, and opens the saved records, the device records and the firmware update.
 */
public class DeviceActivity extends AppCompatActivity {

    /**
     * 1 while the link to the gauge is up, else 0. DeviceStoreActivity gets it as BLE_LINK.
     */
    byte ble_link_state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_device);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        findViewById(R.id.bt_app_data).setOnClickListener(view ->
                startActivity(new Intent(this, activity_history.class)));
        findViewById(R.id.bt_dev_data).setOnClickListener(view -> {
            Intent intent = new Intent(this, DeviceStoreActivity.class);
            // The field is read inside the click, not at setup, so a link that dropped before the
            // click reaches the next screen as 0.
            intent.putExtra("BLE_LINK", ble_link_state);
            startActivity(intent);
        });
        findViewById(R.id.bt_updata).setOnClickListener(view ->
                startActivity(new Intent(this, updataActivity.class)));

        // When the adapter is present and on, the scan starts. Any other state ends startup with a
        // toast, and nothing here retries.
        ECBLE.onBluetoothAdapterStateChange((available, state, msg) -> {
            if (available) {
                ECBLE.startBluetoothDevicesDiscovery();
            } else {
                Toast.makeText(this, R.string.open_ble, Toast.LENGTH_SHORT).show();
            }
        });
        ECBLE.onBluetoothDeviceFound((m, name, deviceId, RSSI) -> {
            // name is never null here, since ECBLE passes "" when the advertisement carries no
            // name. Scanning stops at the first match, before the connect call, so the scan is not
            // left running while the link is set up.
            if (name.equals(getString(R.string.thickness_ble_name))) {
                ECBLE.stopBluetoothDevicesDiscovery();
                ECBLE.createBLEConnection(this, deviceId);
            }
        });
        // GATT callbacks come in off the main thread, so the field and the toast are handled on
        // the UI thread.
        ECBLE.onBLEConnectionStateChange((ok, errCode, errMsg) -> runOnUiThread(() -> {
            ble_link_state = (byte) (ok ? 1 : 0);
            if (!ok) {
                Toast.makeText(this, R.string.ble_connection_failed, Toast.LENGTH_SHORT).show();
            }
        }));
        ECBLE.bluetoothAdapterInit(this);
    }

    /**
     * Returns a new array holding a followed by b.
     */
    public static byte[] mergeByteArrays(byte[] a, byte[] b) {
        // Arrays.copyOf widens a to the total length, then b fills the tail: {1, 2} and {3} give
        // {1, 2, 3}. Neither array may be null.
        byte[] merged = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, merged, a.length, b.length);
        return merged;
    }
}
