/*
 * Reads and edits .xls workbooks through Apache POI's HSSF, one call per change. Every method
 * opens the whole file, changes the first sheet in memory and writes the whole workbook back to
 * the same path. Nothing is kept between calls, and each edit costs a full read and write.
 * createExcelFile must run first, since the other calls open an existing file and throw an
 * IOException when it is missing.
 */
package com.solvarix.ble_demo_java;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Spreadsheet calls on .xls files, on the first sheet. Rows and columns are zero-based, row 0
 * holding the header.
 */
public class createExcel {

    /**
     * Creates the file, replacing any file there, with the headers as row 0.
     */
    public static void createExcelFile(String filePath, String[] headers) throws IOException {
        try (Workbook workbook = new HSSFWorkbook()) {
            // The sheet is named Sheet1, but every other call finds it by index 0, not by name.
            writeRow(workbook.createSheet("Sheet1").createRow(0), headers);
            save(workbook, filePath);
        }
    }

    /**
     * Adds each array as a row after the last row.
     */
    public static void appendData(String filePath, List<String[]> data) throws IOException {
        try (Workbook workbook = open(filePath)) {
            Sheet sheet = workbook.getSheetAt(0);
            for (String[] values : data) {
                // getLastRowNum is read again for each row, so every new row goes below the one
                // just written. With only the header present it is 0, so the first data row is 1.
                // An empty list still rewrites the file.
                writeRow(sheet.createRow(sheet.getLastRowNum() + 1), values);
            }
            save(workbook, filePath);
        }
    }

    /**
     * Every row, header included, as the text each cell shows; an empty cell reads as "".
     */
    public static List<String[]> readExcel(String filePath) throws IOException {
        List<String[]> rows = new ArrayList<>();
        DataFormatter formatter = new DataFormatter();
        try (Workbook workbook = open(filePath)) {
            Sheet sheet = workbook.getSheetAt(0);
            for (int r = 0; r <= sheet.getLastRowNum(); r++) {
                Row row = sheet.getRow(r);
                // getLastCellNum is one past the last cell, or -1 for a row without cells, so max
                // with 0 gives an empty array. A missing row also gives an empty array, which
                // keeps the list index equal to the row number.
                String[] values = new String[row == null ? 0 : Math.max(row.getLastCellNum(), 0)];
                for (int c = 0; c < values.length; c++) {
                    // formatCellValue gives "" for a missing cell, so gaps inside a row read as
                    // empty strings.
                    values[c] = formatter.formatCellValue(row.getCell(c));
                }
                rows.add(values);
            }
        }
        return rows;
    }

    /**
     * Sets the text of one cell, creating its row or cell where there is none.
     */
    public static void updateCell(String filePath, int rowIndex, int columnIndex, String value) throws IOException {
        try (Workbook workbook = open(filePath)) {
            Sheet sheet = workbook.getSheetAt(0);
            Row row = sheet.getRow(rowIndex);
            if (row == null) {
                row = sheet.createRow(rowIndex);
            }
            // CREATE_NULL_AS_BLANK creates a missing cell, so a column past the row's end can be
            // set. The value is always stored as text.
            Cell cell = row.getCell(columnIndex, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
            cell.setCellValue(value);
            save(workbook, filePath);
        }
    }

    /**
     * Removes the row, and the rows below move up by one.
     */
    public static void deleteRow(String filePath, int rowIndex) throws IOException {
        try (Workbook workbook = open(filePath)) {
            Sheet sheet = workbook.getSheetAt(0);
            int lastRow = sheet.getLastRowNum();
            // The rows below need shifting only when rowIndex is above the last row. For example,
            // with the last row at 2 and rowIndex 1, row 2 moves up to 1.
            if (rowIndex < lastRow) {
                sheet.shiftRows(rowIndex + 1, lastRow, -1);
            }
            // The last row is now the empty one the shift left, or else the row to delete.
            Row last = sheet.getRow(lastRow);
            // An index past the last row changes nothing, but the file is still rewritten.
            if (rowIndex <= lastRow && last != null) {
                sheet.removeRow(last);
            }
            save(workbook, filePath);
        }
    }

    private static void writeRow(Row row, String[] values) {
        for (int i = 0; i < values.length; i++) {
            row.createCell(i).setCellValue(values[i]);
        }
    }

    private static Workbook open(String filePath) throws IOException {
        // The stream only has to live while HSSFWorkbook reads it in. The workbook then holds
        // everything in memory.
        try (FileInputStream in = new FileInputStream(filePath)) {
            return new HSSFWorkbook(in);
        }
    }

    private static void save(Workbook workbook, String filePath) throws IOException {
        // Opening the stream truncates the path, so the workbook replaces the old file whole.
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            workbook.write(out);
        }
    }
}
