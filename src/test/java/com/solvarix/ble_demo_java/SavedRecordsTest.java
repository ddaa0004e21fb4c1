/*
 * Tests DatabaseHelper directly and through the saved records screens. insert writes every text
 * field with its own column name, so a value showing in the wrong view names the column it came
 * from. The list and the review are reached from the launcher through AppRun, so they read the
 * same database the test wrote.
 */
package com.solvarix.ble_demo_java;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved records list, the record review and the record store. */
@RunWith(RobolectricTestRunner.class)
public class SavedRecordsTest {
    /**
     * Built on the Robolectric application, the same context the activities use.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /** Stores a record whose every other field holds its column's name. */
    private long insert(String dataTime, String carnum) {
        // The time comes first and carnum is the tenth argument. The returned id is -1 when the
        // insert fails, as the null case below checks.
        return db.insertUser(dataTime, "DataUnit", "Average", "Max", "Min", "Count", "Mold", "Current", "MeaType", carnum,
                "EngineHood", "FrontBumper", "LeftFrontFender", "FrontLeftDoor", "RearLeftDoor", "LeftRearFender", "TrunkLid",
                "RearBumper", "RightRearFender", "RearRightRoor", "FrontRightDoor", "RightFrontFender", "CarRoof",
                "Units", "Sound", "AutoOff", "Language");
    }

    @Test
    public void listShowsNewestFirstAndATapReviewsEveryField() {
        insert("2026-01-01 08:00:00", "A-100");
        insert("2026-01-02 09:30:00", "B-200");
        activity_history list = AppRun.open(new AppRun().start(true), R.id.bt_app_data, activity_history.class);
        ListView rows = list.findViewById(R.id.list_view_history);

        // Newest first: the record inserted second is at position 0.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("B-200", AppRun.rowText(rows, 0, R.id.tv_carName));
        assertEquals("2026-01-02 09:30:00", AppRun.rowText(rows, 0, R.id.tv_carDataTime));
        // Position 1 is the older record, so the review must show the A-100 fields.
        ReviewActivity review = AppRun.tap(list, rows, 1, ReviewActivity.class);

        int[] ids = {R.id.tvMeasureUnit, R.id.tv_ave_data, R.id.tv_max_data, R.id.tv_mindata, R.id.tv_countdata,
                R.id.tv_current, R.id.tc_currentdata, R.id.tv_unit, R.id.tv_type, R.id.tv_unit_review, R.id.tv_car_num_data,
                R.id.tv_engine_hood_data, R.id.tv_front_bumper_data, R.id.tv_left_front_fender_data,
                R.id.tv_front_left_door_data, R.id.tv_rear_left_door_data, R.id.tv_Left_rear_fender_data,
                R.id.tv_trunk_lid_data, R.id.tv_rear_bumper_data, R.id.tv_right_rear_fende_data,
                R.id.tv_rear_right_door_data, R.id.tv_front_right_door_data, R.id.tv_right_front_fender_data,
                R.id.tv_car_roof_data, R.id.tvThnessUnits, R.id.tvSoundData, R.id.tvAutoOffData, R.id.tvLanguageData};
        // Matches ids one for one. DataUnit appears three times because three views show the data
        // unit, and tv_current shows Mold.
        String[] shown = {"DataUnit", "Average", "Max", "Min", "Count", "Mold", "Current", "DataUnit", "MeaType",
                "DataUnit", "A-100", "EngineHood", "FrontBumper", "LeftFrontFender", "FrontLeftDoor", "RearLeftDoor",
                "LeftRearFender", "TrunkLid", "RearBumper", "RightRearFender", "RearRightRoor", "FrontRightDoor",
                "RightFrontFender", "CarRoof", "Units", "Sound", "AutoOff", "Language"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) review.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void deleteRemovesEveryRowWithThatTime() {
        insert("2026-01-01 08:00:00", "A-100");
        insert("2026-01-01 08:00:00", "A-101");
        insert("2026-01-02 09:30:00", "B-200");
        activity_history list = AppRun.open(new AppRun().start(true), R.id.bt_app_data, activity_history.class);
        ListView rows = list.findViewById(R.id.list_view_history);

        // Position 1 is one of the two records sharing a time, and deleting it removes both, since
        // delete goes by time.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.bt_Delete).performClick();

        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("B-200", AppRun.rowText(rows, 0, R.id.tv_carName));
        // deletebyDataTiem returning 0 shows that no row with that time is left in the database,
        // not just in the list.
        assertEquals(0, db.deletebyDataTiem("2026-01-01 08:00:00"));
    }

    @Test
    public void storeRejectsNullsSearchesByPartOfTheTimeUpdatesAndDeletes() {
        // One null field makes the whole insert fail with -1.
        assertEquals(-1, db.insertUser("2026-01-01 08:00:00", null, "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", ""));
        long id = insert("2026-03-04 10:11:12", "C-300");
        insert("2025-12-31 23:59:59", "D-400");

        // The search string occurs only in the first record's time, so the match is on part of the
        // time. Column 1 holds the full time.
        try (Cursor found = db.searchUsersByDataTime("03-04")) {
            assertEquals(1, found.getCount());
            found.moveToFirst();
            assertEquals("2026-03-04 10:11:12", found.getString(1));
        }
        // updateUser sets the new time and 42 as the Average and returns the number of rows
        // changed.
        assertEquals(1, db.updateUser(id, "2026-03-05 00:00:00", 42));
        try (Cursor updated = db.searchUsersByFullDataTime("2026-03-05 00:00:00")) {
            updated.moveToFirst();
            // The average reads back as the text "42", and Carnum is left unchanged.
            assertEquals("42", updated.getString(updated.getColumnIndex("Average")));
            assertEquals("C-300", updated.getString(updated.getColumnIndex("Carnum")));
        }
        assertEquals(1, db.deleteUser(id));
        // A second delete of the same id finds nothing and returns 0.
        assertEquals(0, db.deleteUser(id));
        try (Cursor all = db.getAllUsers()) {
            // One record is left: D-400, since the failed insert added nothing.
            assertEquals(1, all.getCount());
        }
    }

    @Test
    public void minimumComparesAveragesAsNumbers() {
        // Compared as text, "9" would count as at least "10" and both records would match. Finding
        // only the 100 record shows the comparison is numeric.
        db.updateUser(insert("2026-01-01 08:00:00", "A-100"), "2026-01-01 08:00:00", 100);
        db.updateUser(insert("2026-01-02 09:30:00", "B-200"), "2026-01-02 09:30:00", 9);

        try (Cursor atLeast10 = db.getUsersByAverage(10);
             Cursor named = db.getUsersByConditions("2026-01-02 09:30:00", 10)) {
            assertEquals(1, atLeast10.getCount());
            atLeast10.moveToFirst();
            // Column 2 holds the average.
            assertEquals("100", atLeast10.getString(2));
            // The later record's average is 9, below 10, so the time and the minimum together
            // match nothing.
            assertEquals(0, named.getCount());
        }
    }
}
