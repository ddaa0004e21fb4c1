/*
 * Drives the device records end to end. Readings are loaded into the gauge, the launcher links,
 * import is pressed, and the resulting file and its rows are checked through the list adapters.
 * Each row's fields are compared with what the screen shows, in ROW_IDS order. A separate case
 * seeds files straight into the app's files directory to check the list's filter and delete
 * without any link.
 */
package com.solvarix.ble_demo_java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.LocalDateTime;

/** Importing the gauge's readings, the record files and a file's review. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRecordsTest {
    /**
     * One fixed time for every reading, so each row's time field has one expected text.
     */
    private static final LocalDateTime TIME = LocalDateTime.of(2026, 12, 16, 10, 20, 30);
    /**
     * The order assertRow follows. A shorter field list checks only the first fields, and more
     * than ten fields would run past this array.
     */
    private static final int[] ROW_IDS = {R.id.tv_measuring_time_dev_value, R.id.tv_measuring_dev_number_value,
            R.id.tv_count_dev_value, R.id.tv_measuring_mold_dev_value, R.id.tv_measuring_metal_dev_value,
            R.id.measuring_unit_dev_value, R.id.tv_measuring_current_dev_value, R.id.tv_average_dev_value,
            R.id.tv_max_dev_value, R.id.tv_min_dev_value};

    /** Opens device records from the launcher, imports, and returns the file list. */
    private static DeviceStoreActivity importFrom(AppRun run) {
        DeviceStoreActivity store = AppRun.open(run.start(true), R.id.bt_dev_data, DeviceStoreActivity.class);
        // The import requests go over the link and the replies come back through the looper, so
        // idle must run before the file list is read.
        store.findViewById(R.id.bt_import_data).performClick();
        AppRun.idle();
        return store;
    }

    private static ListView reviewFirstFile(DeviceStoreActivity store) {
        ListView files = store.findViewById(R.id.lv_dev_history);
        // Always opens position 0; every caller leaves exactly one file in the list.
        DeviceStoreReviewActivity review = AppRun.tap(store, files, 0, DeviceStoreReviewActivity.class);
        return review.findViewById(R.id.lv_dev_history_review);
    }

    private static void assertRow(ListView rows, int position, String... fields) {
        for (int i = 0; i < fields.length; i++) {
            assertEquals(fields[i], AppRun.rowText(rows, position, ROW_IDS[i]));
        }
    }

    @Test
    public void importThroughTheLauncherLinkShowsEachReadingInItsUnit() {
        AppRun run = new AppRun();
        run.gauge.addReading(0x13, 0x0B, 0x01, 3, 500, 12345, 20000, 450, TIME);
        run.gauge.addReading(0x14, 0x0C, 0x02, 5, 987, 12345, 1500, 800, TIME);
        run.gauge.addReading(0x13, 0x0D, 0x01, 1, 2553, 2540, 3000, 2000, TIME);
        DeviceStoreActivity store = importFrom(run);

        ListView files = store.findViewById(R.id.lv_dev_history);
        assertEquals(1, files.getAdapter().getCount());
        assertEquals(store.getString(R.string.instrument_measurement_data), AppRun.rowText(files, 0, R.id.tv_carName));
        // The file is named by the import time, which varies between runs, so only its shape is
        // checked.
        assertTrue(AppRun.rowText(files, 0, R.id.tv_carDataTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        ListView rows = reviewFirstFile(store);
        assertEquals(3, rows.getAdapter().getCount());
        // Rows keep the order in which the readings were added, and numbers 1 to 3 are given in
        // that order.
        assertRow(rows, 0, "2026-12-16 10:20:30", "1", "3", "Single", "Fe", "mm", "0.050", "1.235", "2.000", "0.045");
        assertRow(rows, 1, "2026-12-16 10:20:30", "2", "5", "Continuous", "nFe", "μm", "98.7", "1235", "150", "80.0");
        assertRow(rows, 2, "2026-12-16 10:20:30", "3", "1", "Single", "Fe", "mil", "10.05", "10.00", "11.81", "7.87");
    }

    @Test
    public void importOf240ReadingsReachesTheEnd() {
        AppRun run = new AppRun();
        for (int i = 1; i <= 240; i++) {
            // Each reading's values equal its index, so the last row shows number 240.
            run.gauge.addReading(0x13, 0x0C, 0x01, 1, i, i, i, i, TIME);
        }
        ListView rows = reviewFirstFile(importFrom(run));

        // All 240 rows show that import keeps asking until the gauge has none left.
        assertEquals(240, rows.getAdapter().getCount());
        // writes.get(240) is the request after the last answered one. Adding 241 and 0x13 gives
        // 260, and 260 kept to one byte is 4, the 0x04 before the last byte.
        assertEquals("240", AppRun.rowText(rows, 239, R.id.tv_measuring_dev_number_value));
        // The last request asks for number 241, its checksum 241 + 0x13 kept to one byte.
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x0C, 0x02, 0x05, 0, 0, (byte) 241, 0, 0, 0, 0x04, (byte) 0xF0},
                run.gauge.writes.get(240));
    }

    @Test
    public void aFirstPacketNotStartingWithAAIsDropped() {
        AppRun run = new AppRun();
        run.gauge.addReading(0x13, 0x0C, 0x01, 1, 987, 987, 987, 987, TIME);
        DeviceStoreActivity store = AppRun.open(run.start(true), R.id.bt_dev_data, DeviceStoreActivity.class);
        // A packet starting with 0x55 arrives before import is pressed.
        run.gauge.send(new byte[]{0x55, 39, 0x02, 0x05});
        AppRun.idle();
        store.findViewById(R.id.bt_import_data).performClick();
        AppRun.idle();

        ListView rows = reviewFirstFile(store);
        // One row with the reading's own value shows that the stray packet added no row and
        // shifted no field.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("98.7", AppRun.rowText(rows, 0, R.id.tv_measuring_current_dev_value));
    }

    @Test
    public void fileListShowsTxtFilesAndDeleteRemovesTheFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File record = new File(dir, "2026-01-01 08:00:00.txt");
        // Asserting createNewFile makes the test fail early if a file was already there.
        assertTrue(record.createNewFile());
        assertTrue(new File(dir, "notes.log").createNewFile());
        // With Bluetooth off there is no link, so the list comes from the seeded files alone.
        DeviceStoreActivity store = AppRun.open(new AppRun().start(false), R.id.bt_dev_data, DeviceStoreActivity.class);
        ListView files = store.findViewById(R.id.lv_dev_history);

        assertEquals(1, files.getAdapter().getCount());
        // The row shows the file name without .txt, and notes.log is left out.
        assertEquals("2026-01-01 08:00:00", AppRun.rowText(files, 0, R.id.tv_carDataTime));
        // The count below is checked without idling, so the delete takes effect during the click
        // itself.
        files.getAdapter().getView(0, null, files).findViewById(R.id.bt_Delete).performClick();

        assertEquals(0, files.getAdapter().getCount());
        assertFalse(record.exists());
    }
}
