/*
 * Lists saved measurement records from DatabaseHelper, one row each with car number and record
 * time, walking the cursor from last row to first. Tapping a row opens ReviewActivity with that
 * row's DataTime. The row's delete button removes records by that same time and reloads.
 * listRefreshHistoryData is where the list is rebuilt: it clears carDataShow, refills it from the
 * cursor and attaches a new Adapter.
 */
package com.solvarix.ble_demo_java;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.List;

public class activity_history extends AppCompatActivity {

    ListView listView;
    /**
     * Backing list for the adapter; it is cleared and refilled in place on every refresh.
     */
    List<dataInfo> carDataShow = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_history);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        findViewById(R.id.iv_back_store).setOnClickListener(view -> finish());
        listView = findViewById(R.id.list_view_history);

        // Must run after listView is found, since the refresh sets its adapter.
        listRefreshHistoryData(); // 刷新

        //子项监听 ：点击查看子项数据详情
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick( AdapterView<?> adapterView,  View view,  int position, long id) {
                // The item is the dataInfo at that position, and its datatime is the key
                // ReviewActivity uses to find the full record.
                dataInfo deviceInfo = (dataInfo) listView.getItemAtPosition(position);//当前数据行
                Intent intent = new Intent(activity_history.this, ReviewActivity.class);
                intent.putExtra("DataTime", deviceInfo.datatime); // 传递时间
                startActivity(intent);
            }
        });

    }
    /**
     * Rebuilds the displayed list from scratch. The initial load and each successful delete both
     * call it, so the screen always reflects the table after a change.
     */
    void listRefreshHistoryData() {
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        // 查询所有数据
        Cursor cursor = dbHelper.getAllUsers();
        carDataShow.clear();
        if (cursor != null) {
            // Starts at the last row and steps backwards, so the list shows the cursor's rows in
            // reverse order. An empty result skips the loop and leaves an empty list.
            if (cursor.moveToLast()) {
                do {
                    // 获取每一行的数据
                    String datatime = cursor.getString(cursor.getColumnIndex("DataTime"));
                    String carname = cursor.getString(cursor.getColumnIndex("Carnum"));
                    // 添加到列表
                    carDataShow.add(new dataInfo(datatime, carname));
                } while
                (cursor.moveToPrevious()); // 移动到前一条记录
            }

            cursor.close();

        }
        // 将数据绑定到ListView
        Adapter adapter = new Adapter(this, R.layout.list_item_history, carDataShow);
        // A new adapter replaces the old one each time instead of notifying the existing one.
        listView.setAdapter(adapter);
    }


    /**
     * Adapter for the history list: each row shows a car number and record time, with a delete
     * button bound to that record's time.
     */
    class Adapter extends ArrayAdapter<dataInfo> {

        /**
         * Layout id used to inflate every row.
         */
        private final int myResource;

        public Adapter(Context context, int resource, List<dataInfo> deviceListData) {
            super(context, resource, deviceListData);
            myResource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 获取当前项的数据实例
            dataInfo deviceInfo = getItem(position);

            // Empty strings are shown if the item is null. Each call inflates a fresh row rather
            // than reusing convertView.
            String name = "";
            String datatime = "";
            if (deviceInfo != null) {
                name = deviceInfo.name;
                datatime = deviceInfo.datatime;
            }

            // 加载布局
            View view= LayoutInflater.from(getContext()).inflate(myResource, parent, false);

            // 设置TextView显示车辆名称
            TextView tv_carName = view.findViewById(R.id.tv_carName);
            tv_carName.setText(name);

            // 设置TextView显示记录时间
            TextView tv_carDataTime = view.findViewById(R.id.tv_carDataTime);
            tv_carDataTime.setText(datatime);

            // 设置删除按钮点击事件
            view.findViewById(R.id.bt_Delete).setOnClickListener(v ->
            {

                    DatabaseHelper dbHelper = new DatabaseHelper(activity_history.this);
                    // A count above zero triggers a full reload; if nothing was deleted, the list
                    // stays as it is.
                    if (dbHelper.deletebyDataTiem(deviceInfo.datatime) > 0) {
                        listRefreshHistoryData(); // 刷新
                    }

            });
            return view;
        }

    }

    /**
     * One list entry pairs the record time, used as the lookup and delete key, with the car number
     * shown as its name.
     */
    static class dataInfo {
        String datatime;
        String name;
        dataInfo(String datatime, String name) {
            this.datatime=datatime;
            this.name = name;
        }

    }
}
