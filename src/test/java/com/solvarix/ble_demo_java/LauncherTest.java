/*
 * Tests the launcher and ECBLE under Robolectric's Bluetooth shadows. The cases cover linking with
 * Bluetooth on, the toast with it off, and a dropped link and its effect on the device records
 * screen. They also cover ECBLE's write and notify paths. Toasts are read through ShadowToast,
 * which holds the latest one.
 */
package com.solvarix.ble_demo_java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import host.GaugeStandIn;

/** The start, and the BLE link it sets going. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void linkComesUpAndEachButtonOpensItsScreen() {
        AppRun run = new AppRun();
        DeviceActivity launcher = run.start(true);

        assertTrue(run.gauge.linked());
        AppRun.open(launcher, R.id.bt_app_data, activity_history.class);
        DeviceStoreActivity store = AppRun.open(launcher, R.id.bt_dev_data, DeviceStoreActivity.class);
        // The default here is 0, so reading 1 proves the connection callback had set
        // ble_link_state before the click.
        assertEquals(1, store.getIntent().getByteExtra("BLE_LINK", (byte) 0));
        // With the link up, the import button is visible.
        assertEquals(View.VISIBLE, store.findViewById(R.id.bt_import_data).getVisibility());
        AppRun.open(launcher, R.id.bt_updata, updataActivity.class);
    }

    @Test
    public void bluetoothOffIsToldInAToast() {
        AppRun run = new AppRun();
        run.start(false);

        assertFalse(run.gauge.linked());
        assertEquals(launcherString(R.string.open_ble), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostLinkIsToldInAToastAndDeviceRecordsOpenWithoutImport() {
        AppRun run = new AppRun();
        DeviceActivity launcher = run.start(true);

        // The disconnect is simulated on the address the gauge advertised. It reaches ECBLE's
        // onConnectionStateChange, then fail, then the launcher's callback.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(GaugeStandIn.ADDRESS))
                .simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        // Idle runs the posted runOnUiThread task that sets the state to 0 and shows the toast.
        AppRun.idle();

        assertEquals(launcherString(R.string.ble_connection_failed), ShadowToast.getTextOfLatestToast());
        DeviceStoreActivity store = AppRun.open(launcher, R.id.bt_dev_data, DeviceStoreActivity.class);
        // The default here is 1, so reading 0 proves the extra was sent as 0.
        assertEquals(0, store.getIntent().getByteExtra("BLE_LINK", (byte) 1));
        assertEquals(View.INVISIBLE, store.findViewById(R.id.bt_import_data).getVisibility());
    }

    @Test
    public void writesGoOutAsHexTextOrBytesAndNotificationsReachTheCallback() {
        AppRun run = new AppRun();
        run.start(true);
        List<Object[]> received = new ArrayList<>();
        // Registered after start, so it replaces any listener set before.
        ECBLE.onBLECharacteristicValueChange((str, strHex, bytes) -> received.add(new Object[]{str, strHex, bytes}));

        // Mixed-case hex is accepted: "aa", "0C" and "F0" become three bytes.
        ECBLE.writeBLECharacteristicValue("aa0CF0", true);
        ECBLE.writeBLECharacteristicValue("Hi", false);
        ECBLE.writeBLECharacteristic(new byte[]{7});
        run.gauge.send("ok\r\n".getBytes(StandardCharsets.US_ASCII));
        AppRun.idle();

        // writes keeps the order of the three calls.
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x0C, (byte) 0xF0}, run.gauge.writes.get(0));
        assertArrayEquals("Hi".getBytes(StandardCharsets.US_ASCII), run.gauge.writes.get(1));
        assertArrayEquals(new byte[]{7}, run.gauge.writes.get(2));
        // Only the one notification arrives, so the three writes are not echoed back to the
        // listener.
        assertEquals(1, received.size());
        assertEquals("ok\r\n", received.get(0)[0]);
        // "6F6B0D0A" is "ok\r\n" as upper-case hex, two digits per byte.
        assertEquals("6F6B0D0A", received.get(0)[1]);
    }

    private static String launcherString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
