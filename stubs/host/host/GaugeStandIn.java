package host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the paint-thickness gauge, a BLE device, under Robolectric. It is not the gauge's
 * firmware: it plays the device's side of the dialogues that the app codes, through Robolectric's
 * Bluetooth shadows. It switches the phone's adapter on, answers the app's scan under the name it
 * is given, serves a service with a notify and a write characteristic, accepts the connection,
 * keeps every write, answers record requests from the readings it is given, and receives a
 * firmware image. Like a device over the air it answers later: each answer is posted to the main
 * looper, which a run idles to deliver them.
 */
public class GaugeStandIn {
    public static final String ADDRESS = "C0:FF:EE:00:00:01";
    static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Every value the app wrote, in order. */
    public final List<byte[]> writes = new ArrayList<>();
    /** The 128 data bytes of each acknowledged firmware data frame, in order. */
    public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    /** Name and size from the firmware header frame: the name, a NUL, then the size in decimal. */
    public String firmwareName;
    public String firmwareSize;
    /** True once the empty header frame that ends the YMODEM session has come. */
    public boolean sessionEnded;

    private final String name;
    private final Handler air = new Handler(Looper.getMainLooper());
    private final BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private final BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(CCCD_UUID,
            BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
    private final List<byte[]> readings = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private byte[] nextDataFrameAnswer;
    private byte[] eotAnswer = {0x06};
    private boolean receiving;
    private int badFrames;

    public GaugeStandIn(String name) {
        this.name = name;
        notify.addDescriptor(cccd);
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        ShadowBluetoothDevice device = shadowOf(adapter().getRemoteDevice(ADDRESS));
        device.setName(name);
        device.setGattConnectionInterceptor(this::accept);
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** Switches the phone's Bluetooth on; it starts off. */
    public void powerOn() {
        shadowOf(adapter()).setEnabled(true);
    }

    /** Answers every scan the app has running with an advertisement that carries the name. */
    public void advertise() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] advertisement = new byte[nameBytes.length + 2];
        advertisement[0] = (byte) (nameBytes.length + 1);
        advertisement[1] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, advertisement, 2, nameBytes.length);
        // Signal strength -50 and timestamp 0 are fixed here, and the advertisement carries only
        // the name, where a real scan reports measured values.
        ScanResult result = new ScanResult(adapter().getRemoteDevice(ADDRESS),
                ScanRecord.parseFromBytes(advertisement), -50, 0);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter().getBluetoothLeScanner());
        // Only scans already registered get the result, each once; a scan started afterwards hears
        // nothing until advertise runs again, where a real device keeps advertising.
        for (ScanCallback callback : new ArrayList<>(scanner.getScanCallbacks())) {
            air.post(() -> callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result));
        }
    }

    /** True while the app is connected and has switched the notifications on. */
    public boolean linked() {
        return gatt != null && shadowOf(gatt).isConnected()
                && Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    /**
     * Stores a reading. Values are in tenths of a micrometre; mode 0x13 single or 0x14 continuous;
     * unit 0x0B mm, 0x0C um or 0x0D mil; metal 0x01 Fe or 0x02 nFe.
     */
    public void addReading(int mode, int unit, int metal, int count, int current, int average, int max, int min,
                           LocalDateTime time) {
        byte[] frame = new byte[39];
        frame[4] = (byte) mode;
        frame[5] = (byte) unit;
        putLowFirst(frame, 7, current);
        frame[11] = (byte) metal;
        frame[12] = (byte) count;
        putLowFirst(frame, 15, average);
        frame[19] = (byte) time.getHour();
        frame[20] = (byte) time.getMinute();
        frame[21] = (byte) time.getSecond();
        putLowFirst(frame, 23, max);
        frame[27] = (byte) time.getYear();
        frame[28] = (byte) (time.getYear() >> 8);
        frame[29] = (byte) time.getMonthValue();
        putLowFirst(frame, 31, min);
        frame[35] = (byte) time.getDayOfMonth();
        readings.add(frame);
    }

    private static void putLowFirst(byte[] frame, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            frame[offset + i] = (byte) (value >> (8 * i));
        }
    }

    /** The next firmware data frame is answered with this instead of ACK, and is not kept. */
    public void answerNextDataFrame(byte[] answer) {
        nextDataFrameAnswer = answer;
    }

    /** The app's EOT after the last data frame is answered with this instead of ACK. */
    public void answerEot(byte[] answer) {
        eotAnswer = answer;
    }

    /** Sends a notification, when the app has switched notifications on. */
    public void send(byte[] value) {
        air.post(() -> {
            if (linked()) {
                notify.setValue(value);
                app.onCharacteristicChanged(gatt, notify, value);
            }
        });
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        // Passes on what the link does to the app's own callback, and takes each write.
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicWrite(g, characteristic, status);
                received(characteristic.getValue().clone());
            }
        });
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        // The connection is always accepted, and it reaches the app at the next idle of the main
        // looper.
        air.post(() -> shadow.notifyConnection(ADDRESS));
    }

    private void received(byte[] value) {
        writes.add(value);
        // A write that matches none of these forms is kept in writes but gets no answer.
        if (value.length == 12 && (value[0] & 0xFF) == 0xAA && value[1] == 0x0C && value[3] == 0x05) {
            sendRecord(value[6] & 0xFF);
        } else if (value.length == 0) {
            send("updata\r\n".getBytes(StandardCharsets.US_ASCII));
        } else if (value.length == 1 && value[0] == 0x31) {
            send(new byte[0]);
        } else if (value.length == 133 && value[0] == 0x01) {
            frame(value);
        } else if (value.length == 1 && value[0] == 0x04) {
            receiving = false;
            send(eotAnswer);
        }
    }

    /**
     * Takes a YMODEM frame: SOH, block number, its complement, 128 bytes and their CRC-16 (XMODEM:
     * polynomial 0x1021, starting at 0), high byte first. A bad frame is answered NAK, and the
     * tenth bad one in a row CAN. Block 0 outside a transfer is the header, or the end when empty.
     */
    private void frame(byte[] value) {
        byte[] data = Arrays.copyOfRange(value, 3, 131);
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        if ((value[1] ^ value[2]) != (byte) 0xFF || (crc & 0xFFFF) != ((value[131] & 0xFF) << 8 | (value[132] & 0xFF))) {
            // The tenth bad frame in a row, counted across the whole run, gets CAN, and so does
            // every bad one after it; only a good frame resets the count, and CAN does not end the
            // transfer here.
            send(new byte[]{++badFrames < 10 ? (byte) 0x15 : (byte) 0x18});
            return;
        }
        badFrames = 0;
        if (!receiving && value[1] == 0) {
            headerOrEnd(data);
        } else if (nextDataFrameAnswer != null) {
            send(nextDataFrameAnswer);
            nextDataFrameAnswer = null;
        } else {
            firmware.write(data, 0, 128);
            send(new byte[]{0x06});
        }
    }

    /** A header of zeros ends the session; any other starts a transfer. */
    private void headerOrEnd(byte[] data) {
        String text = new String(data, StandardCharsets.US_ASCII);
        if (text.replace("\0", "").isEmpty()) {
            sessionEnded = true;
            send("success\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        receiving = true;
        String[] parts = text.split("\0", -1);
        firmwareName = parts[0];
        firmwareSize = parts.length > 1 ? parts[1] : "";
        send(new byte[]{0x06, 0x43});
    }

    /**
     * Answers the request for reading number n (from 1) with a 39-byte frame in two notifications
     * of 20 and 19 bytes; past the last reading, byte 13 is 0.
     */
    private void sendRecord(int n) {
        byte[] frame = n >= 1 && n <= readings.size() ? readings.get(n - 1).clone() : new byte[39];
        frame[0] = (byte) 0xAA;
        frame[1] = 39;
        frame[2] = 0x02;
        frame[3] = 0x05;
        frame[13] = (byte) (n <= readings.size() ? n : 0);
        int sum = 0;
        for (int i = 1; i < 37; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[37] = (byte) sum;
        frame[38] = (byte) 0xF0;
        send(Arrays.copyOfRange(frame, 0, 20));
        send(Arrays.copyOfRange(frame, 20, 39));
    }
}
