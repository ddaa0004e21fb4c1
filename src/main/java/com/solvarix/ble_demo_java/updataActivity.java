/*
 * Runs a firmware update over BLE by sending the bundled firmware.bin asset in YMODEM-style
 * 133-byte frames. A button press sends an opening command. Device notifications are handled on
 * the UI thread and move updataPress through its states. The device's "updata" reply triggers the
 * next command, and the following reply loads and splits the file and sends the block-0 header.
 * After that, single-byte ACK, 'C', NAK, EOT or CAN replies decide whether to send the next block,
 * resend one, or finish. The fields chunks, binlengthcur and binlength carry the transfer position
 * between notifications.
 */
package com.solvarix.ble_demo_java;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class updataActivity extends AppCompatActivity {
    private static final int BLOCK_SIZE = 128;
    private ProgressBar horizontalProgressBar;
    private YModemBluetoothSende mSender;

    /**
     * Read from the BATVALUE intent extra in onCreate; it stays 0 when the extra is absent.
     */
    byte battervalue=0;//电池值
    //发送的数据
    private String SendData;
    // 发送的字节数据
    private byte[] SendDatabyte;

    int updataPress = 1;//升级按键状态 0：升级结束  1：初始状态  2：升级命令已发送  3：在升级

    /**
     * Each entry is exactly BLOCK_SIZE bytes, and entry n-1 goes out as block number n.
     */
    List<byte[]> chunks = new ArrayList<>();//bin文件分布的数据包
    int binlength=0;   //文件大小
    /**
     * Holds the last block number sent, with 0 meaning only the header is out; after the last data
     * block the code sets it to binlength, so it then counts against the byte length instead.
     */
    int binlengthcur=0;//当前数据包
    Button btDowm = null;
    int send = 0;//0：不发送数据    1：发送给下一包数据   2：重新发送当前包的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_updata);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        Intent intent = getIntent();
        //设置电池电量
        battervalue = intent.getByteExtra("BATVALUE", battervalue);

        findViewById(R.id.iv_back_updata).setOnClickListener(view -> finish());


        horizontalProgressBar = findViewById(R.id.pb_dowm_load);
        horizontalProgressBar.setMax(100);//设置进度条最大值


        btDowm=findViewById(R.id.bt_dowm_updat);//单装工装

        // Presses are ignored while updataPress is 2 or 3, so a running transfer cannot be
        // restarted; state 0 only resets the button and bar to state 1.
        btDowm.setOnClickListener(view -> {
            if (updataPress==1) //如果当前是不升级状态才能开启通信
            {
                SendData = "";
                ECBLE.writeBLECharacteristicValue(SendData, true);//发送指令
                updataPress = 1;

                horizontalProgressBar.setProgress(0);//设置进度条
                btDowm.setText(R.string.dowm_updata);//设置按钮名字
            }else if (updataPress==0)
            {
                horizontalProgressBar.setProgress(0);//设置进度条
                btDowm.setText(R.string.dowm_updata);//设置按钮名字
                updataPress = 1;
            }
        });

        //单片机返回的数据
        ECBLE.onBLECharacteristicValueChange((text, hex, bytes) -> runOnUiThread(() -> {

            // Cleared on every notification so that only a reply matched below can trigger a
            // frame.
            send = 0;

            // This check runs before the state test, so the device's "updata" line restarts the
            // handshake from any state.
            if(text.equals("updata\r\n"))  //如果是发送updata\r\n则发送正式升级
            {
                SendData = "31";
                ECBLE.writeBLECharacteristicValue(SendData, true);//发送指令
                updataPress = 2;
                //水平进度条变化
                horizontalProgressBar.setProgress(0);//设置进度条
                btDowm.setText(R.string.updating_firmware);
            }else if(updataPress<=2)
            {
                // On the expected reply, the firmware is loaded and split once, and the header
                // frame carries the unpadded byte length.
                if (text.equals("")) {
                    //读取bin文件并分包

                    byte[] binFileData = readBinFile(this,"firmware.bin");

                    binlength = binFileData.length;
                    binlengthcur = 0;
                    // 每128字节分割一次
                    for (int i = 0; i < binFileData.length; i += BLOCK_SIZE) {
                        // 计算本次分割的字节数，如果剩余的字节不足128，则取剩余的字节数
                        int length = Math.min(BLOCK_SIZE, binFileData.length - i);

                        // 从原始数据中提取本次需要分割的字节
                        byte[] chunk = Arrays.copyOfRange(binFileData, i, i + length);

                        // For a 300-byte file the chunks hold 128, 128 and 44 bytes, and the last
                        // one is widened to 128 with bytes 44 to 127 set to 26.
                        if(chunk.length < BLOCK_SIZE)//如果字节不足128则用26补齐
                        {
                            chunk =Arrays.copyOf(chunk,BLOCK_SIZE);
                            Arrays.fill(chunk,binFileData.length % BLOCK_SIZE, BLOCK_SIZE,(byte)26);
                        }
                        // 将本次分割完成的字节添加到列表中
                        chunks.add(chunk);
                    }

                    SendDatabyte = buildHeaderFrame("firmware.bin",binFileData.length);
                    ECBLE.writeBLECharacteristic(SendDatabyte);//发送指令
                    updataPress = 3;
                }
            }else{

                //数据分析
                if(bytes.length > 1 && bytes.length <= 6)
                {
                    //第一位是06（ACK），第二位是67也就是C
                    if(bytes[0]== (byte)0x06 && bytes[1]== (byte)0x43)
                    {
                        // A 'C' is taken as permission for block 1 only while binlengthcur is 0,
                        // so a repeated 'C' mid-transfer does not rewind.
                        if(binlengthcur == 0){
                            send = 1;
                            binlengthcur++;
                        }
                    }
                }else if(bytes.length == 1)
                {
                    if(bytes[0]== (byte)0x43)
                    {
                        if(binlengthcur == 0){
                            send = 1;
                            binlengthcur++;
                        }
                    }else if(bytes[0]== (byte)0x06)
                    {
                        // A plain ACK advances only after block 1 is out; an ACK to the header
                        // alone does nothing until the 'C' arrives.
                        if(binlengthcur > 0){
                            send = 1;
                            binlengthcur++;
                        }
                    }else if(bytes[0]== (byte)0x15)//如果是nak则重传当前包
                    {
                        send = 2;
                    }else if(bytes[0]== (byte)0x04 || bytes[0]== (byte)0x18)
                    {
                        // EOT or CAN from the device ends the session; the result text depends on
                        // whether binlengthcur reached binlength.
                        SendData = "06";
                        ECBLE.writeBLECharacteristicValue(SendData, true);
                        updataPress = 0;
                        //水平进度条变化
                        if(binlengthcur < binlength) {
                            btDowm.setText(R.string.update_fail);
                        }
                        else{
                            btDowm.setText(R.string.update_completed);
                            horizontalProgressBar.setProgress(100);//设置进度条
                        }
                        binlengthcur = 0;
                    }
                }else if(bytes.length > 6){
                    // Longer replies are matched as text, so a success or error line from the
                    // device ends the transfer at any point.
                    if( text.contains("success\r\n"))
                    {
                        binlengthcur = 0;//升级成功初始化
                        updataPress = 0;
                        //水平进度条变化
                        btDowm.setText(R.string.update_completed);
                        horizontalProgressBar.setProgress(100);//设置进度条
                    }else if(text.contains("error\r\n"))
                    {
                        binlengthcur = 0;//升级失败初始化
                        updataPress = 0;
                        //水平进度条变化
                        btDowm.setText(R.string.update_fail);
                    }
                }

                // For 300 bytes, ACKs give binlengthcur 2 and 3, which send chunks 1 and 2 at 42%
                // and 85% progress. binlengthcur 4 fails both tests, so "04" is sent and it jumps
                // to 300. The next ACK makes 301, which is at least 300, so the end frame goes
                // out.
                if(send == 1){
                    //我们需要把数据发过去
                    if(((binlengthcur -1)*BLOCK_SIZE) < binlength)
                    {
                        SendDatabyte = buildDataFrame(chunks.get(binlengthcur -1),binlengthcur);
                        ECBLE.writeBLECharacteristic(SendDatabyte);
                        //水平进度条变化
                        horizontalProgressBar.setProgress((binlengthcur-1)*BLOCK_SIZE * 100 / binlength);
                    }else if(binlengthcur >= binlength) {
                        SendDatabyte = buildendFrame();
                        ECBLE.writeBLECharacteristic(SendDatabyte);
                        binlengthcur = 0;
                        updataPress = 0;
                        //水平进度条变化
                        btDowm.setText(R.string.update_completed);
                        horizontalProgressBar.setProgress(100);//设置进度条
                    }
                    else{
                        SendData = "04";
                        ECBLE.writeBLECharacteristicValue(SendData, true);

                        binlengthcur = binlength;
                    }
                }else if(send == 2){
                    // A NAK resends whatever the current position points to: the header before
                    // block 1, a data block during the file, or "04" after it.
                    if(binlengthcur==0){
                        //我们需要把数据发过去
                        SendDatabyte = buildHeaderFrame("firmware.bin",binlength);
                        ECBLE.writeBLECharacteristic(SendDatabyte);
                    }else if(((binlengthcur -1)*BLOCK_SIZE) < binlength)
                    {
                        SendDatabyte = buildDataFrame(chunks.get(binlengthcur -1),binlengthcur);
                        ECBLE.writeBLECharacteristic(SendDatabyte);
                    }else{
                        SendData = "04";
                        ECBLE.writeBLECharacteristicValue(SendData, true);
                    }
                }
            }
        }));
    }

    /**
     * The buffer is sized from available() and filled by a single read call; on IOException the
     * trace is printed and null is returned.
     */
    public byte[] readBinFile(Context context,String binfilepath) {
        try {
            AssetManager assetManager = context.getAssets();
            InputStream is = assetManager.open(binfilepath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private byte[] buildHeaderFrame(String filename,long length) {
        // SOH, block number 0 and its complement, followed by a 128-byte payload and a 2-byte CRC,
        // give a 133-byte frame.
        byte[] alldata = new byte[]{0x01, 0x00, (byte) 0xFF};//SOH、块号0及其反码
        // The payload is the name, a NUL, and the length in decimal digits, zero-filled to
        // BLOCK_SIZE; a longer header would be cut to 128 bytes.
        String header = filename + "\0" + length;

        byte[] bytedata = Arrays.copyOf(header.getBytes(), BLOCK_SIZE);

        final byte[] crc16 = crc16CCITT(bytedata);

        alldata = DeviceActivity.mergeByteArrays(alldata,bytedata);
        alldata = DeviceActivity.mergeByteArrays(alldata,crc16);

        return alldata;
    }

    // YMODEM帧使用的CRC计算函数
    private byte[] crc16CCITT(byte[] data) {
        // The unsigned right shift takes the high byte before the low one, matching the big-endian
        // order that buildDataFrame gets from ByteBuffer.
        short crc = crc16CCITT_ymodem(data);
        // 注意：YMODEM传输时CRC是大端字节序（先高字节后低字节）
        return new byte[]{
                (byte) (crc >>> 8), // 高字节
                (byte) (crc)         // 低字节
        };
    }

    /**
     * This is CRC-16 with polynomial 0x1021, initial value 0 and no final XOR, the variant that
     * YMODEM's CRC mode uses; for the ASCII bytes "123456789" it yields 0x31C3. Using an int and
     * casting at the end discards bits above 16 that build up from the shifts.
     */
    private short crc16CCITT_ymodem(byte[] data) {
        int crc = 0x0000;          // 初始值0
        final int poly = 0x1021;   // 多项式

        for (byte b : data) {
            // 与数据的每个字节进行异或运算
            int temp = (b & 0xFF) << 8; // 确保无符号扩展
            crc ^= temp;

            for (int i = 0; i < 8; i++) {
                if ((crc & 0x8000) != 0) {
                    // 最高位为1，执行左移并异或多项式
                    crc = (crc << 1) ^ poly;
                } else {
                    // 最高位为0，直接左移
                    crc <<= 1;
                }
            }
        }
        // 结果不取反，只取低16位
        return (short) crc;
    }

    /**
     * This is a reflected CRC-16 with an initial value of 0xFFFF and polynomial 0xA001; unlike
     * crc16CCITT, it returns the low byte first.
     */
    private byte[] crc16Modbus(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x0001) == 0x0001) {
                    crc = (crc >>> 1) ^ 0xA001;
                } else {
                    crc = crc >>> 1;
                }
            }
        }
        return new byte[]{(byte) (crc & 0xFF), (byte) ((crc >>> 8) & 0xFF)};
    }

    private byte[] buildDataFrame(byte[] data,int seq) {
        // The capacity is 133 bytes, and putShort writes the CRC high byte first because a new
        // ByteBuffer is big-endian. The data must be exactly BLOCK_SIZE bytes, which the padding
        // in the chunk split guarantees.
        ByteBuffer buffer = ByteBuffer.allocate(1 + 1 + 1 + BLOCK_SIZE + 2);

        buffer.put((byte) 0x01); // SOH
        buffer.put((byte) (seq % 256));
        // The block number wraps modulo 256, so block 256 is sent as 0 with complement 0xFF, and
        // block 257 as 1 with complement 0xFE.
        buffer.put((byte) (0xFF - (seq % 256)));
        buffer.put(data);

        // 计算CRC
        // 按大端字节序存储CRC
        buffer.putShort(crc16CCITT_ymodem(data));
        return buffer.array();
    }

    /**
     * This is a block-0 frame with a 128-byte payload and its CRC, sent after the final data block
     * to close the batch.
     */
    private byte[] buildendFrame() {
        byte[] alldata = new byte[]{0x01, 0x00, (byte) 0xFF};//SOH、块号0及其反码
        String header = "";

        byte[] bytedata = Arrays.copyOf(header.getBytes(), BLOCK_SIZE);

        alldata = DeviceActivity.mergeByteArrays(alldata,bytedata);
        alldata = DeviceActivity.mergeByteArrays(alldata,crc16CCITT(bytedata));

        return alldata;
    }
}
