/*
 * Shows the records stored in one import file, named by the devDataTime extra and looked up under
 * getFilesDir(), with one list row per record. The file is read line by line. A record begins at
 * the first line containing '-', which is the date-time line written by
 * DeviceStoreActivity.decodeHistoryData. The nine lines after it fill the remaining fields in that
 * writer's order, so any change to the writer's line layout must be matched here.
 */
package com.solvarix.ble_demo_java;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DeviceStoreReviewActivity extends AppCompatActivity {

    ListView listView;
    /**
     * File name including ".txt", relative to getFilesDir().
     */
    String DataTime;
    List<devStoreDataInfo> carDataShow = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_device_store_review);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is missing, and new File(dir, null) then throws
        // a NullPointerException.
        DataTime = intent.getStringExtra("devDataTime");

        findViewById(R.id.iv_back_dev_value).setOnClickListener(view -> {
            finish();
        });
        listView = findViewById(R.id.lv_dev_history_review);
        listRefreshHistoryVale();
    }

    /**
     * Rebuilds carDataShow from the file. If the file does not exist, the list is left unchanged
     * and the adapter is still set.
     */
    void listRefreshHistoryVale() {
        File file  = new File(this.getFilesDir(), DataTime);
        String datatime = "";
        String number = "";
        String count = "";
        String mold = "";
        String metal = "";
        String unit = "";
        String latest = "";
        String average = "";
        String min = "";
        String max = "";
        if (file.exists()) {
            carDataShow.clear();
            int linecount=0;
            try {
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(fis);
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    // 处理读取到的每一行数据
                    if(linecount==0)
                        datatime = line;
                    else if(linecount==1)
                        number = line;
                    else if(linecount==2)
                        count = line;
                    else if(linecount==3)
                        mold = line;
                    else if(linecount==4)
                        metal = line;
                    else if(linecount==5)
                        unit = line;
                    else if(linecount==6)
                        latest = line;
                    else if(linecount==7)
                        average = line;
                    else if(linecount==8)
                        max = line;
                    else if(linecount==9)
                        min = line;
                    // The line counter leaves 0 only on a line containing '-'. Empty separator
                    // lines and anything before a date line are skipped. datatime may briefly hold
                    // a skipped line, but it is overwritten when the date line arrives.
                    if(linecount==0)
                    {
                        if(line.indexOf('-')!=-1)
                        {
                            linecount++;
                        }
                    }
                    else
                        linecount++;

                    // After the tenth line the record is added and the counter returns to 0. A
                    // record cut short at end of file is never added.
                    if(linecount>=10)
                    {
                        linecount = 0;
                        carDataShow.add(new devStoreDataInfo(datatime,number,count,mold,metal,unit,latest,average,min,max));
                    }
                    System.out.println(line);
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // A new adapter is installed on each call, even when the list is empty.
        Adapter adapter = new Adapter(this, R.layout.list_item_device_history_review, carDataShow);
        listView.setAdapter(adapter);
    }
    /**
     * Lines are rejoined with "\n". On an IOException it returns what was read up to that point.
     */
    public String readFromFile(File file) {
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
     * One record's ten text lines, stored as read with no number parsing.
     */
    static class devStoreDataInfo {
        String datatime;
        String number;
        String count;
        String mold;
        String metal;
        String unit;
        String latest;
        String average;
        String min;
        String max;

        devStoreDataInfo(String datatime, String number, String count, String mold, String metal, String unit, String latest, String average, String min, String max) {
            this.datatime = datatime;
            this.number = number;
            this.count = count;
            this.mold = mold;
            this.metal = metal;
            this.unit = unit;
            this.latest = latest;
            this.average = average;
            this.min = min;
            this.max = max;
        }
    }
    /**
     * Inflates a new view for each row and ignores convertView. A null item shows empty fields.
     */
    class Adapter extends ArrayAdapter<devStoreDataInfo> {

        private final int myResource;

        public Adapter(Context context, int resource, List<devStoreDataInfo> deviceListData) {
            super(context, resource, deviceListData);
            myResource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String  datatime = "";
            String  number = "";
            String  count = "";
            String  mold = "";
            String  metal = "";
            String  unit = "";
            String  latest = "";
            String  average = "";
            String  min = "";
            String  max = "";

            devStoreDataInfo deviceInfo = getItem(position);
            if (deviceInfo != null) {
                datatime = deviceInfo.datatime;
                number = deviceInfo.number;
                count = deviceInfo.count;
                mold = deviceInfo.mold;
                metal = deviceInfo.metal;
                unit = deviceInfo.unit;
                latest = deviceInfo.latest;
                average = deviceInfo.average;
                min = deviceInfo.min;
                max = deviceInfo.max;
            }
            View view = LayoutInflater.from(getContext()).inflate(myResource,parent,false);

            TextView tv_measuring_time_dev_value = view.findViewById(R.id.tv_measuring_time_dev_value);
            tv_measuring_time_dev_value.setText(datatime);
            TextView tv_measuring_dev_number_value = view.findViewById(R.id.tv_measuring_dev_number_value);
            tv_measuring_dev_number_value.setText(number);

            TextView tv_count_dev_value = view.findViewById(R.id.tv_count_dev_value);
            tv_count_dev_value.setText(count);
            TextView tv_measuring_mold_dev_value = view.findViewById(R.id.tv_measuring_mold_dev_value);
            tv_measuring_mold_dev_value.setText(mold);
            TextView tv_measuring_metal_dev_value = view.findViewById(R.id.tv_measuring_metal_dev_value);
            tv_measuring_metal_dev_value.setText(metal);
            TextView measuring_unit_dev_value = view.findViewById(R.id.measuring_unit_dev_value);
            measuring_unit_dev_value.setText(unit);
            TextView tv_measuring_current_dev_value = view.findViewById(R.id.tv_measuring_current_dev_value);
            tv_measuring_current_dev_value.setText(latest);
            TextView tv_average_dev_value = view.findViewById(R.id.tv_average_dev_value);
            tv_average_dev_value.setText(average);
            TextView tv_min_dev_value = view.findViewById(R.id.tv_min_dev_value);
            tv_min_dev_value.setText(min);
            TextView tv_max_dev_value = view.findViewById(R.id.tv_max_dev_value);
            tv_max_dev_value.setText(max);

            return view;
        }
    }
}
