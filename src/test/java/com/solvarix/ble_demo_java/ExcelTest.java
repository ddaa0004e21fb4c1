/*
 * Runs each createExcel call on one file in a temporary folder and checks the result through
 * readExcel.
 */
package com.solvarix.ble_demo_java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Arrays;
import java.util.List;

/** The spreadsheet calls in the order performExcelOperations makes them. */
public class ExcelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void createAppendUpdateDeleteAndReadBack() throws Exception {
        String file = folder.getRoot() + "/test.xls";
        createExcel.createExcelFile(file, new String[]{"ID", "Name", "Age"});
        createExcel.appendData(file, Arrays.asList(new String[]{"1", "张三", "25"}, new String[]{"2", "李四", "30"}));
        assertEquals(3, createExcel.readExcel(file).size());

        // Row 2, column 2 is the second data row's third cell, changed from 30 to 35. Row 1 is
        // then deleted, so the changed row moves up to index 1.
        createExcel.updateCell(file, 2, 2, "35");
        createExcel.deleteRow(file, 1);

        List<String[]> rows = createExcel.readExcel(file);
        // The header plus one row remain: the delete removed the first data row and shifted the
        // updated row up.
        assertEquals(2, rows.size());
        assertArrayEquals(new String[]{"ID", "Name", "Age"}, rows.get(0));
        assertArrayEquals(new String[]{"2", "李四", "35"}, rows.get(1));
    }
}
