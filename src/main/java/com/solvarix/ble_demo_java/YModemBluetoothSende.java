/*
 * Builds YModem-style frames for sending over a BLE characteristic: a 128-byte header holding the
 * name and size, and numbered data blocks with a CRC-16. A GATT callback signals a lock condition
 * when the device notifies an ACK byte. waitForAck blocks on that condition for up to two seconds.
 */
package com.solvarix.ble_demo_java;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class YModemBluetoothSende {
    private static final int BLOCK_SIZE = 128;

    // BLE 相关对象
    private BluetoothGattCharacteristic mWriteChar;
    private BluetoothGatt mGatt;

    // 线程同步
    private final Lock mAckLock = new ReentrantLock();
    private final Condition mAckCondition = mAckLock.newCondition();

    // BLE 回调
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {


        @Override
        public void onCharacteristicChanged(
                BluetoothGatt gatt,
                BluetoothGattCharacteristic characteristic)
        {
            // Only a notification whose first byte is 0x06 wakes the waiter; every other value is
            // ignored.
            if (characteristic.getValue()[0] == 0x06) { // ACK
                mAckLock.lock();
                try {
                    mAckCondition.signal();
                } finally {
                    mAckLock.unlock();
                }
            }
        }
    };

    private byte[] buildHeaderFrame(String filename, long size) {
        // The header is the name, a NUL separator and the size in decimal, then zero-padded or cut
        // to 128 bytes. For example, "a.bin" and 1024 give 10 bytes plus 118 zeros.
        String header = filename + "\0" + size;
        return Arrays.copyOf(header.getBytes(), BLOCK_SIZE);
    }

    private byte[] buildDataFrame(byte[] data, int seq) {
        // Data is expected to be exactly BLOCK_SIZE bytes, giving a 132-byte frame. Seq 300 writes
        // 44 and 211, then the data, then the CRC big-endian.
        ByteBuffer buffer = ByteBuffer.allocate(2 + BLOCK_SIZE + 2);

        buffer.put((byte)(seq % 256));
        buffer.put((byte)(255 - seq % 256));
        buffer.put(data);
        buffer.putShort(calculateCRC16(data));
        return buffer.array();
    }

    private short calculateCRC16(byte[] data) {
        int crc = 0x0000;
        for (byte b : data) {
            // CRC-16 with polynomial 0x1021, a zero start value and most significant bit first,
            // computed over the data bytes only, not the sequence bytes.
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc <<= 1;
                }
            }
        }
        return (short)(crc & 0xFFFF);
    }

    public void sendFileBin(byte[] fileData)
    {
    }


    public void sendFile(String filePath)
    {
    }

    private void waitForAck()  throws InterruptedException, IOException{
        mAckLock.lock();
        try {
            // await returns false on timeout, which becomes an IOException. signal wakes only a
            // thread already waiting, so an ACK that arrives before this call is not remembered.
            if (!mAckCondition.await(2, TimeUnit.SECONDS)) {
                throw new IOException("ACK timeout");
            }
        } finally {
            mAckLock.unlock();
        }
    }


}
