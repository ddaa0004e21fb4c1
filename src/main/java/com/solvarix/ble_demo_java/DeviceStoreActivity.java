/*
 * Downloads history records from a BLE instrument into a new time-named .txt file in app-private
 * storage, lists those files, and opens one in DeviceStoreReviewActivity when it is tapped. The
 * import button works only when the BLE_LINK extra is non-zero. It requests record 1 through
 * getHistoreNum. The characteristic callback rebuilds each reply from one or two notifications. A
 * complete 39-byte reply with byte 3 equal to 0x05 and a non-zero byte 13 is decoded by
 * decodeHistoryData, appended to the file, and followed by a request for the next record. A zero
 * byte 13 ends the chain and relists the files. receive_count both numbers the records and blocks
 * a second import while one is running.
 */
package com.solvarix.ble_demo_java;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeviceStoreActivity extends AppCompatActivity {

    ListView  listView;
    /**
     * One row per .txt file in getFilesDir(). listRefreshHistoryData rebuilds it, and the Adapter
     * reads it.
     */
    List<devdataInfo> carDataShow = new ArrayList<>();
    /**
     * Copied from the BLE_LINK extra. A value of 0 hides the import button.
     */
    byte    ble_link_state = 0;
    /**
     * 0 means no import is running. During an import it holds the number of the record whose reply
     * is expected, starting at 1 and growing by one per stored record.
     */
    private int receive_count = 0;

    /**
     * Assembled reply packet: either the first notification alone, or the first and second
     * notifications merged.
     */
    byte[]  thicknessdata;
    byte[]  thicknessdata_1;
    byte[]  thicknessdata_2;

    /**
     * Reassembly state: 0 waits for a notification starting with 0xAA, 1 has the first part, and 2
     * means the packet is complete and ready to check.
     */
    int   thickness_data_count=0;
    /**
     * Total packet length, taken from byte 1 of the first notification.
     */
    int   thickness_data_length=0;

    /**
     * File the running import appends to. It is set when record 1's reply arrives and reused for
     * the rest of the chain.
     */
    File  file;

    String read;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_device_store);
        // Edge-to-edge drawing puts content under the system bars, so the root view is padded by
        // their insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        Intent intent = getIntent();
        // A missing extra gives 0, which leaves the import button hidden.
        ble_link_state = intent.getByteExtra("BLE_LINK",(byte)0);

        findViewById(R.id.iv_back_dev_date).setOnClickListener(view -> {
            finish();
        });
        if(ble_link_state !=0)
        {
            findViewById(R.id.bt_import_data).setOnClickListener(view -> {
                // Starts only when idle. receive_count becomes 1 and record 1 is requested, and
                // later taps do nothing until the chain resets it to 0.
                if(receive_count==0)
                {
                    receive_count++;
                    getHistoreNum(receive_count);
                }
            });
        }else
        {
            findViewById(R.id.bt_import_data).setVisibility(View.INVISIBLE);
        }

        listView = findViewById(R.id.lv_dev_history);
        listRefreshHistoryData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // datatime holds the full file name including ".txt". The review screen opens that
                // name under getFilesDir().
                devdataInfo deviceInfo = (devdataInfo) listView.getItemAtPosition(position);
                Intent intent = new Intent(DeviceStoreActivity.this,DeviceStoreReviewActivity.class);
                intent.putExtra("devDataTime", deviceInfo.datatime);
                startActivity(intent);
            }

        });

        // The body runs on the UI thread, so the reassembly fields, receive_count and the list are
        // only changed on the main thread.
        ECBLE.onBLECharacteristicValueChange((str, strHex, bytes) -> runOnUiThread(() -> {
            // 接收数据

            try
            {
                if(thickness_data_count==0)
                {
                    // In state 0, a notification not starting with 0xAA is ignored and the state
                    // stays 0.
                    thicknessdata_1 = bytes;
                    if (thicknessdata_1[0] == (byte)0xaa)
                    {
                        thickness_data_length = thicknessdata_1[1];
                        thicknessdata = thicknessdata_1;
                        thickness_data_count++;
                        System.out.println(""+strHex);
                    }
                }else if(thickness_data_count==1)
                {
                    thicknessdata_2 = bytes;
                    // In state 1, the next notification is combined with the first whatever its
                    // content, and the result is judged by length below.
                    thicknessdata = DeviceActivity.mergeByteArrays(thicknessdata_1,thicknessdata_2);
                    thickness_data_count++;
                }
                if(thickness_data_count>0)
                {
                    // If the first notification already holds the declared length, no second part
                    // is awaited. For example, a 39-byte packet arriving in one 39-byte
                    // notification goes straight to state 2.
                    if((thickness_data_count==1)&&(thickness_data_length<=thicknessdata_1.length))
                        thickness_data_count=2;
                    if(thickness_data_count==2)
                    {
                        // A merged packet still shorter than its declared length is dropped,
                        // because the state is reset to 0 below.
                        if(thickness_data_length<=thicknessdata.length)
                        {
                            // Only 39-byte packets are decoded. decodeHistoryData reads indices up
                            // to 35.
                            if(thickness_data_length==39)
                            {
                                if(thicknessdata[3]==(byte)0x05)
                                {
                                    System.out.println(""+strHex);
                                    System.out.println("thicknessdata[13]="+thicknessdata[13]);
                                    System.out.println("receive_count="+receive_count);
                                    // Byte 13 is at least 1 while records remain, and 0 ends the
                                    // import. It is read unsigned, so 1 to 255 continue.
                                    if((thicknessdata[13]&0xff)>=1)
                                    {
                                        // Record 1 opens a new file named "yyyy-MM-dd
                                        // HH:mm:ss.txt" from the current time. Two imports started
                                        // in the same second append to the same file, because an
                                        // existing file is kept.
                                        if(receive_count==1)
                                        {
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            String settimeStr = sdf.format(new Date(System.currentTimeMillis()));
                                            file = new File(this.getFilesDir(), settimeStr+".txt");
                                            if (!file.exists()) {
                                                try {
                                                    if (file.createNewFile()) {
                                                        System.out.println("文件创建成功");
                                                    } else {
                                                        System.out.println("文件已存在");
                                                    }
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    System.out.println("文件创建不成功");
                                                    // With receive_count at 0, the write block below is
                                                    // skipped and no further record is requested, so the
                                                    // import stops and the button can start a new one.
                                                    receive_count=0;
                                                }
                                            }
                                        }
                                        if(receive_count>=1)
                                        {
                                            // The record is appended, and then the next number is
                                            // requested. Its reply re-enters this callback, so the
                                            // chain runs one record per reply until byte 13 is 0.
                                            read = decodeHistoryData(thicknessdata);
                                            addWriteToFile(read,file);
                                            receive_count++;
                                            getHistoreNum(receive_count);
                                        }
                                    }else
                                    {
                                        // End of the chain: the button is allowed again, and the
                                        // list is rebuilt so the new file appears.
                                        receive_count=0;
                                        listRefreshHistoryData();
                                    }
                                }
                            }
                        }
                        // Reset after every complete packet, whether it was used or not, so the
                        // next notification must again start with 0xAA.
                        thickness_data_count = 0;
                    }
                }
            }
            catch(Exception e)
            {
                // An exception here, for example from an empty notification at the 0xAA check, is
                // printed and dropped. This handler does not reset the reassembly state.
                e.printStackTrace();
            }
        }));

    }
    // 执行Excel操作
    private void performExcelOperations() {
        // Runs a fixed sequence on FILE_PATH through createExcel: create it with headers, append
        // two rows, read it, update one cell, then delete one row. The toast shows only if no step
        // throws.
        try {
            // 创建新文件并添加标题
            String[] headers = {"ID", "Name", "Age"};
            createExcel.createExcelFile(FILE_PATH, headers);

            // 添加数据
            List<String[]> data = Arrays.asList(
                    new String[]{"1", "张三", "25"},
                    new String[]{"2", "李四", "30"}
            );
            createExcel.appendData(FILE_PATH, data);

            // 读取数据
            createExcel.readExcel(FILE_PATH);
            // 修改数据
            createExcel.updateCell(FILE_PATH, 2, 2, "35");
            // 删除第二行数据
            createExcel.deleteRow(FILE_PATH, 1);
            Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static final String FILE_PATH = "test.xls";

    /**
     * The positive button opens this app's system details page so the user can grant the
     * permission there. Cancel only closes the dialog.
     */
    private void showSettingsDialog() {
        // 创建一个AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("需要一些权限");
        builder.setMessage("这个应用需要访问摄像头，请去设置中手动开启");

        // 添加“去设置”按钮
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 打开应用设置页面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI with this app's package name makes the settings screen show this
                // app.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        // 添加“取消”按钮
        builder.setNegativeButton("取消", null);

        // 显示对话框
        builder.show();
    }

    //获取权限
    public void setting(Activity activity){
        // On API 30 and above, this opens the all-files-access settings page for the given
        // activity's package unless access is already granted. Below API 30 it does nothing.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.R){
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R){
                return;
            }
            if(!Environment.isExternalStorageManager()){
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:"+activity.getPackageName()));
                activity.startActivity(intent);
            }

        }

    }

    //动态获取权限
    private static final int REQUEST_MANAGE_FILES_ACCESS = 120;

    /**
     * Same request as setting(), but started for a result, so the answer comes back under
     * REQUEST_MANAGE_FILES_ACCESS. Below API 30 it only logs.
     */
    public void requestPermission(){
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.R){
            if (!Environment.isExternalStorageManager()){
                Log.i("MyTag","权限申请，执行操作");
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:"+getPackageName()));
                startActivityForResult(intent,REQUEST_MANAGE_FILES_ACCESS);
            }else {
                Log.i("MyTag","权限已有，执行操作");
            }
        }else {
            Log.i("MyTag","走正常申请权限流程");
        }
    }
    private static final int PICK_XLSX_FILE = 2;

    /**
     * Opens the system document picker limited to .xlsx spreadsheets. The chosen document comes
     * back under request code PICK_XLSX_FILE.
     */
    private void openFile(Uri pickerInitialUri) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        // Optionally, specify a URI for the file that should be the initial
        // state when it's opened.
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, pickerInitialUri);

        // Start the file picker
        startActivityForResult(intent, PICK_XLSX_FILE);
    }
    //覆盖写文件
    public void writeToFile(String data, File file) {
        // Replaces the whole file with data encoded in the platform default charset. Errors are
        // printed, not thrown.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //追加写文件
    public void addWriteToFile(String data, File file) {
        try {
            // Append mode keeps earlier records, so each call adds one decoded record at the end
            // of the import file.
            FileOutputStream fos = new FileOutputStream(file,true);

            fos.write(data.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //读取文件
    public String readFromFile(File file) {
        // Lines are rejoined with "\n", so a "\r\n" ending becomes "\n". On an IOException it
        // returns whatever was read before the failure.
        StringBuilder stringBuilder = new StringBuilder();

        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fis);
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Turns one 39-byte history reply into exactly eleven text lines. These are a date-time line,
     * byte 13, byte 12, mode, metal, unit, the current, average, max and min values, and an empty
     * line. DeviceStoreReviewActivity relies on this order and count.
     */
    public String decodeHistoryData(byte[] bydata) {
        int  curdata;
        int  avedata;
        int  maxdata;
        int  mindata;

        // Each four-byte value is stored least significant byte first. For example, bytes 7..10 =
        // 39 30 00 00 give 0x3039 = 12345.
        curdata = fourbyteTounint_my(bydata[10],bydata[9],bydata[8],bydata[7]);
        avedata = fourbyteTounint_my(bydata[18],bydata[17],bydata[16],bydata[15]);
        maxdata = fourbyteTounint_my(bydata[26],bydata[25],bydata[24],bydata[23]);
        mindata = fourbyteTounint_my(bydata[34],bydata[33],bydata[32],bydata[31]);

        // Numbers are printed without zero padding, so a byte value of 5 gives "5", not "05".
        String sdata = twobyteTounint_my(bydata[28],bydata[27])+"-"+onebyteTounint_my(bydata[29])+"-"+onebyteTounint_my(bydata[35])+" "
                + onebyteTounint_my(bydata[19])+":"+onebyteTounint_my(bydata[20])+":"+onebyteTounint_my(bydata[21])+"\n"
                + onebyteTounint_my(bydata[13])+"\n"
                + onebyteTounint_my(bydata[12])+"\n";
        // An unknown byte 4 or byte 11 still writes a line holding one space, so every record
        // keeps the same line count.
        if(bydata[4] == 0x13)
            sdata += "Single\n";
        else if(bydata[4] == 0x14)
            sdata += "Continuous\n";
        else
            sdata += " \n";

        if(bydata[11] == 0x01)
            sdata += "Fe\n";
        else if(bydata[11] == 0x02)
            sdata += "nFe\n";
        else
            sdata += " \n";

        String curst;
        String avest;
        String maxst;
        String minst;
        if(bydata[5]==0x0b)//0x0b: mm,0x0c: um,0x0d: mil
        {
            sdata += "mm\n";
            // mm: the raw value is rounded to a tenth, then printed with the last three digits
            // after the point, e.g. 12345 -> (12345+5)/10 = 1235 -> "1.235", 500 -> 50 -> "0.050".
            curdata = (curdata+5)/10;
            avedata = (avedata+5)/10;
            maxdata = (maxdata+5)/10;
            mindata = (mindata+5)/10;
            curst =  String.format(Locale.ROOT, "%d.%03d", curdata/1000, curdata%1000);
            avest =  String.format(Locale.ROOT, "%d.%03d", avedata/1000, avedata%1000);
            maxst =  String.format(Locale.ROOT, "%d.%03d", maxdata/1000, maxdata%1000);
            minst =  String.format(Locale.ROOT, "%d.%03d", mindata/1000, mindata%1000);
        }else if(bydata[5]==0x0c)
        {
            sdata += "μm\n";
            // μm values below 1000 keep one decimal, so 987 becomes "98.7". From 1000 up they are
            // rounded to a whole number, so 12345 becomes (12345+5)/10 = "1235".
            if(curdata>=1000)
            {
                curdata = (curdata+5)/10;
                curst =  curdata+"";
            }else
                curst =  (curdata/10)+"."+(curdata%10);

            if(avedata>=1000)
            {
                avedata = (avedata+5)/10;
                avest =  avedata+"";
            }else
                avest =  (avedata/10)+"."+(avedata%10);

            if(maxdata>=1000)
            {
                maxdata = (maxdata+5)/10;
                maxst =  maxdata+"";
            }else
                maxst =  (maxdata/10)+"."+(maxdata%10);

            if(mindata>=1000)
            {
                mindata = (mindata+5)/10;
                minst =  mindata+"";
            }else
                minst =  (mindata/10)+"."+(mindata%10);
        }else if(bydata[5]==0x0d){
            sdata += "mil\n";
            // mil: scaled by 100/254 with truncation, then printed with two decimals, e.g. 2540 ->
            // 1000 -> "10.00".
            curdata = curdata*100/254;
            avedata = avedata*100/254;
            maxdata = maxdata*100/254;
            mindata = mindata*100/254;
            curst =  String.format(Locale.ROOT, "%d.%02d", curdata/100, curdata%100);
            avest =  String.format(Locale.ROOT, "%d.%02d", avedata/100, avedata%100);
            maxst =  String.format(Locale.ROOT, "%d.%02d", maxdata/100, maxdata%100);
            minst =  String.format(Locale.ROOT, "%d.%02d", mindata/100, mindata%100);
        }
        else
        {
            // An unknown unit code prints the raw integers unscaled.
            sdata += " \n";
            curst =  curdata+"";
            avest =  avedata+"";
            maxst =  maxdata+"";
            minst =  mindata+"";
        }

        // The trailing "\n\r\n" leaves an empty line after each record. BufferedReader reads
        // "\r\n" as one line end, so the reader sees "" there.
        sdata += curst+"\n"+avest+"\n"+maxst+"\n"+minst+"\n\r\n";

        return sdata;
    }
    /**
     * Maps a signed byte to 0..255. For example, (byte)0xF0, which is -16, becomes 240.
     */
    private static int onebyteTounint_my(byte num){
        int data;
        if(num<0)
            data = num+256;
        else
            data = num;
        return data;
    }
    /**
     * The first argument is most significant: a·2^24 + b·2^16 + c·2^8 + d. A first byte of 0x80 or
     * more wraps to a negative int.
     */
    private static int fourbyteTounint_my(byte numxh,byte numh,byte numl,byte numm){
        int data = onebyteTounint_my(numxh)*256+onebyteTounint_my(numh);
        data = data*256+onebyteTounint_my(numl);
        data = data*256+onebyteTounint_my(numm);
        return data;
    }
    /**
     * The first argument is the high byte: a·256 + b. For example, 0x07 and 0xE8 give 2024.
     */
    private static int twobyteTounint_my(byte numxh,byte numh){
        int data = onebyteTounint_my(numxh)*256+onebyteTounint_my(numh);
        return data;
    }

    /**
     * Two uppercase hex digits for 0..255; for example, 20 gives "14". A value of 256 or more, or
     * a negative value, indexes outside cudata and throws.
     */
    private static String intToTwobyte(int num){
        String data;
        String[] cudata = {"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F"};
        data = cudata[num/16]+cudata[num%16];
        return data;
    }
    /**
     * Requests record number num. The command is 12 bytes, matching its second byte 0x0C; for num
     * 1 it is AA0C020500000100000014F0, where the byte before F0 is num+0x13 kept to one byte.
     */
    private void getHistoreNum(int num){
        // num must stay within 0..255, because intToTwobyte throws otherwise.
        String st = "AA0C02050000"+intToTwobyte(num)+"000000"+intToTwobyte((num+0x13)&0xff)+"F0";
        ECBLE.writeBLECharacteristicValue(st,true);
    }

    /**
     * Every regular file ending in ".txt" in getFilesDir() becomes one row, holding the file name
     * and a localized label. Rows follow listFiles order.
     */
    void listRefreshHistoryData() {
        File internalStorageDir = this.getFilesDir();
        File[] files = internalStorageDir.listFiles(); // 列出应用专属存储目录下的所有文件
        carDataShow.clear();
        // listFiles returns null when the directory cannot be listed. The list is then left empty.
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    if (file.getName().endsWith(".txt")) {
                        String   name = file.getName();
                        String carname = getResources().getString(R.string.instrument_measurement_data);
                        carDataShow.add(new devdataInfo(name, carname));
                    }
                }
            }
        }
        // A new adapter is built on each refresh, so the view always reflects the current
        // carDataShow.
        Adapter adapter = new Adapter(this, R.layout.list_item_history, carDataShow);
        listView.setAdapter(adapter);
    }

    public static void deleteFile(Context context, String fileName) {
        // fileName is resolved under getFilesDir(). The result is only logged.
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) {
            boolean deleted = file.delete();
            if (deleted) {
                Log.d("FileDeleter", "File deleted successfully");
            } else {
                Log.d("FileDeleter", "Failed to delete the file");
            }
        } else {
            Log.d("FileDeleter", "File does not exist");
        }
    }
    static class devdataInfo {
        /**
         * File name including ".txt". It serves as both the key for deletion and the review
         * screen's extra.
         */
        String datatime;
        String name;

        devdataInfo(String datatime, String name) {
            this.datatime = datatime;
            this.name = name;
        }
    }

    /**
     * Inflates a new view for every row and ignores convertView.
     */
    class Adapter extends ArrayAdapter<devdataInfo> {

        private final int myResource;

        public Adapter(Context context, int resource, List<devdataInfo> deviceListData) {
            super(context, resource, deviceListData);
            myResource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String  datatime = "";
            String  name = "";
            devdataInfo deviceInfo = getItem(position);
            if (deviceInfo != null) {
                datatime = deviceInfo.datatime;
                name = deviceInfo.name;
            }
            View view = LayoutInflater.from(getContext()).inflate(myResource,parent,false);

            TextView tv_carName = view.findViewById(R.id.tv_carName);
            tv_carName.setText(name);
            TextView tv_carDataTime = view.findViewById(R.id.tv_carDataTime);
            // Drops the last four characters, the ".txt" suffix. Only names ending in ".txt" are
            // listed, so the length is at least 4.
            tv_carDataTime.setText(datatime.substring(0,datatime.length()-4));
            ImageView iv_car = view.findViewById(R.id.iv_car);
            iv_car.setImageResource(R.drawable.ecble);

            // Deletes this row's file and rebuilds the list, which installs a new adapter.
            view.findViewById(R.id.bt_Delete).setOnClickListener(v->{
                // 调用删除函数
                deleteFile(DeviceStoreActivity.this, deviceInfo.datatime);
                listRefreshHistoryData();
            });

            return view;
        }
    }
}
