/*
 * Shows the details of one saved measurement record. The record time arrives in the "DataTime"
 * intent extra and is looked up through DatabaseHelper. The first matching row's columns are then
 * copied as text into the screen's TextViews. If no row matches, the views keep their layout
 * defaults, and the back icon just finishes the activity.
 */
package com.solvarix.ble_demo_java;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class ReviewActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_review);
        // Pads the root view by the system bar insets, because edge-to-edge drawing lets content
        // run under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // The extra is the exact record time string passed by the history list; it is null if the
        // activity was started without it.
        String DataTime = getIntent().getStringExtra("DataTime"); // 获取数据


        DatabaseHelper dbHelper = new DatabaseHelper(this);

        // DataTime acts as the record key: the same string the history list shows and deletes by
        // is used here to fetch the full row.
        Cursor cursor = dbHelper.searchUsersByFullDataTime(DataTime );//按记录时间查询，返回的类型是Cursor


        // moveToFirst is false on an empty result, so an unknown time leaves every field
        // unchanged; when several rows share the time, only the first is shown.
        if (cursor != null && cursor.moveToFirst()) {//若cursor和其数据不为null

            // One TextView variable is reused for each field, and every column is read as a String
            // whatever its stored type. getColumnIndex returns -1 for a name not in the result.
            TextView aver = findViewById(R.id.tvMeasureUnit);
            aver.setText(cursor.getString(cursor.getColumnIndex("DataUnit")));
            aver = findViewById(R.id.tv_ave_data);
            aver.setText(cursor.getString(cursor.getColumnIndex("Average")));
            aver = findViewById(R.id.tv_max_data);
            aver.setText(cursor.getString(cursor.getColumnIndex("Max")));
            aver = findViewById(R.id.tv_mindata);
            aver.setText(cursor.getString(cursor.getColumnIndex("Min")));
            aver = findViewById(R.id.tv_countdata);
            aver.setText(cursor.getString(cursor.getColumnIndex("Count")));
            aver = findViewById(R.id.tv_current);
            aver.setText(cursor.getString(cursor.getColumnIndex("Mold")));

            aver = findViewById(R.id.tc_currentdata);
            aver.setText(cursor.getString(cursor.getColumnIndex("Current")));
            aver = findViewById(R.id.tv_unit);
            // DataUnit is shown in three views (tvMeasureUnit, tv_unit and tv_unit_review), so
            // renaming that column means updating all three reads.
            aver.setText(cursor.getString(cursor.getColumnIndex("DataUnit")));
            aver = findViewById(R.id.tv_type);
            aver.setText(cursor.getString(cursor.getColumnIndex("MeaType")));
            aver = findViewById(R.id.tv_unit_review);
            aver.setText(cursor.getString(cursor.getColumnIndex("DataUnit")));
            // From here each vehicle panel's stored reading goes to its matching _data view.
            // Column names must match the table's spelling exactly, including RearRightRoor.
            aver = findViewById(R.id.tv_car_num_data);
            aver.setText(cursor.getString(cursor.getColumnIndex("Carnum")));
            aver = findViewById(R.id.tv_engine_hood_data);
            aver.setText(cursor.getString(cursor.getColumnIndex("EngineHood")));
            aver = findViewById(R.id.tv_front_bumper_data);
            aver.setText(cursor.getString(cursor.getColumnIndex("FrontBumper")));
            aver = findViewById(R.id.tv_left_front_fender_data);
            aver.setText(cursor.getString(cursor.getColumnIndex("LeftFrontFender")));
            aver = findViewById(R.id.tv_front_left_door_data);
            aver.setText(cursor.getString(cursor.getColumnIndex("FrontLeftDoor")));
            aver = findViewById(R.id.tv_rear_left_door_data);
            aver.setText(cursor.getString(cursor.getColumnIndex("RearLeftDoor")));
            aver = findViewById(R.id.tv_Left_rear_fender_data);
            aver.setText(cursor.getString(cursor.getColumnIndex("LeftRearFender")));
            aver = findViewById(R.id.tv_trunk_lid_data);
            aver.setText(cursor.getString(cursor.getColumnIndex("TrunkLid")));
            aver = findViewById(R.id.tv_rear_bumper_data);
            aver.setText(cursor.getString(cursor.getColumnIndex("RearBumper")));
            aver = findViewById(R.id.tv_right_rear_fende_data);
            aver.setText(cursor.getString(cursor.getColumnIndex("RightRearFender")));
            aver = findViewById(R.id.tv_rear_right_door_data);
            aver.setText(cursor.getString(cursor.getColumnIndex("RearRightRoor")));
            aver = findViewById(R.id.tv_front_right_door_data);
            aver.setText(cursor.getString(cursor.getColumnIndex("FrontRightDoor")));
            aver = findViewById(R.id.tv_right_front_fender_data);
            aver.setText(cursor.getString(cursor.getColumnIndex("RightFrontFender")));
            aver = findViewById(R.id.tv_car_roof_data);
            aver.setText(cursor.getString(cursor.getColumnIndex("CarRoof")));
            // The last four columns are settings saved with the record, shown exactly as stored.
            aver = findViewById(R.id.tvThnessUnits);
            aver.setText(cursor.getString(cursor.getColumnIndex("Units")));
            aver = findViewById(R.id.tvSoundData);
            aver.setText(cursor.getString(cursor.getColumnIndex("Sound")));
            aver = findViewById(R.id.tvAutoOffData);
            aver.setText(cursor.getString(cursor.getColumnIndex("AutoOff")));
            aver = findViewById(R.id.tvLanguageData);
            aver.setText(cursor.getString(cursor.getColumnIndex("Language")));
        }
        // Close only after the last column is read, and also when no row matched.
        if (cursor != null) {
            cursor.close();
        }

        // The back icon closes this screen and returns to the activity that started it.
        findViewById(R.id.iv_back_review).setOnClickListener(view -> finish());

    }

}
