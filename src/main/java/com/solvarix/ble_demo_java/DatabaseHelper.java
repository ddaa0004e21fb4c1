/*
 * Keeps rows of readings in one SQLite table, with average, max, min and count values, a car
 * number, values for body panels such as doors, fenders and bumpers, and device settings, all
 * stored as text. SQLiteOpenHelper builds the table on first open. insertUser writes complete
 * rows, and the query methods return cursors over them. updateUser, deleteUser and
 * deletebyDataTiem change rows by id or by DataTime. Because every value is text, the numeric
 * filters cast Average to REAL before they compare.
 */
package com.solvarix.ble_demo_java;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "MyDatabase.db";
    /**
     * Raising this number makes onUpgrade drop and recreate the table, so every stored row is lost
     * on that upgrade.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_USERS = "users";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_DATATIME = "DataTime";
    public static final String COLUMN_AVE = "Average";
    public static final String COLUMN_MAX = "Max";
    public static final String COLUMN_MIN = "Min";
    public static final String COLUMN_COUNT = "Count";
    public static final String COLUMN_CURRENT = "Current";
    public static final String COLUMN_CURRENT_MOLD = "Mold";
    public static final String COLUMN_UNITS = "DataUnit";
    public static final String COLUMN_MEATPYE = "MeaType";
    public static final String COLUMN_CARNUM = "Carnum";
    public static final String COLUMN_ENGINE_HOOD = "EngineHood";
    public static final String COLUMN_FRONT_BUMPER = "FrontBumper";
    public static final String COLUMN_REARBUMPER = "RearBumper";
    public static final String COLUMN_TRUNKLID = "TrunkLid";
    public static final String COLUMN_FRONTLEFTDOOR = "FrontLeftDoor";
    public static final String COLUMN_FRONTRIGHTDOOE = "FrontRightDoor";
    public static final String COLUMN_REARLEFTDOOR = "RearLeftDoor";
    public static final String COLUMN_REARRIGHTDOOR = "RearRightRoor";
    public static final String COLUMN_LEFTFRONTFENDER = "LeftFrontFender";
    public static final String COLUMN_LEFTREARFENDER = "LeftRearFender";
    public static final String COLUMN_RIGHTFRONTFENDER = "RightFrontFender";
    public static final String COLUMN_RIGHTREARFENDER = "RightRearFender";
    public static final String COLUMN_CARROOF = "CarRoof";

    public static final String DEVICE_UNITS = "Units";
    public static final String DEVICE_SOUND = "Sound";
    public static final String DEVICE_AUTOOFF = "AutoOff";
    public static final String DEVICE_LANGUAGE = "Language";

    /**
     * The database file is not opened here. SQLiteOpenHelper opens or creates it on the first
     * getReadableDatabase or getWritableDatabase call, and that is when onCreate or onUpgrade
     * runs.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except _id is TEXT NOT NULL, so an insert must supply all 27 values.
        // AUTOINCREMENT keeps an id from being reused after its row is deleted.
        String CREATE_TABLE =
                "CREATE TABLE " + TABLE_USERS + "(" +
                        COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        COLUMN_DATATIME + " TEXT NOT NULL, " +
                        COLUMN_UNITS + " TEXT NOT NULL, " +
                        COLUMN_AVE + " TEXT NOT NULL, " +
                        COLUMN_MAX + " TEXT NOT NULL, " +
                        COLUMN_MIN + " TEXT NOT NULL, " +
                        COLUMN_COUNT + " TEXT NOT NULL, " +
                        COLUMN_CURRENT_MOLD + " TEXT NOT NULL, " +
                        COLUMN_CURRENT + " TEXT NOT NULL, " +
                        COLUMN_MEATPYE + " TEXT NOT NULL, " +

                        COLUMN_CARNUM + " TEXT NOT NULL, " +
                        COLUMN_ENGINE_HOOD + " TEXT NOT NULL, " +
                        COLUMN_FRONT_BUMPER + " TEXT NOT NULL, " +
                        COLUMN_LEFTFRONTFENDER + " TEXT NOT NULL, " +

                        COLUMN_FRONTLEFTDOOR + " TEXT NOT NULL, " +
                        COLUMN_REARLEFTDOOR + " TEXT NOT NULL, " +
                        COLUMN_LEFTREARFENDER + " TEXT NOT NULL, " +
                        COLUMN_TRUNKLID + " TEXT NOT NULL, " +

                        COLUMN_REARBUMPER + " TEXT NOT NULL, " +
                        COLUMN_RIGHTREARFENDER + " TEXT NOT NULL, " +
                        COLUMN_REARRIGHTDOOR + " TEXT NOT NULL, " +
                        COLUMN_FRONTRIGHTDOOE + " TEXT NOT NULL, " +

                        COLUMN_RIGHTFRONTFENDER + " TEXT NOT NULL, " +
                        COLUMN_CARROOF + " TEXT NOT NULL, " +
                        DEVICE_UNITS + " TEXT NOT NULL, " +
                        DEVICE_SOUND + " TEXT NOT NULL, " +
                        DEVICE_AUTOOFF + " TEXT NOT NULL, " +
                        DEVICE_LANGUAGE + " TEXT NOT NULL" +
                        ");";
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version numbers are not checked here: any version change discards the table and its
        // rows, and onCreate then rebuilds the current schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
        onCreate(db);
    }

    /**
     * The parameters follow the table's column order, not the order of the constants above, and
     * each one is put under its matching column. A null argument breaks a NOT NULL constraint, and
     * SQLiteDatabase.insert then returns -1 instead of the new row id.
     */
    public long insertUser(String DataTime, String DataUnit, String Average, String Max, String Min, String Count, String CurrentMold, String Current, String MeaType, String Carnum, String EngineHood, String FrontBumper,
                           String LeftFrontFender, String FrontLeftDoor, String RearLeftDoor, String LeftRearFender, String TrunkLid, String RearBumper, String RightRearFender, String RearRightRoor, String FrontRightDoor, String RightFrontFender,
                           String CarRoof, String Units, String Sound, String AutoOff, String Language)  {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATATIME, DataTime);
        values.put(COLUMN_UNITS, DataUnit);
        values.put(COLUMN_AVE, Average);
        values.put(COLUMN_MAX, Max);
        values.put(COLUMN_MIN, Min);
        values.put(COLUMN_COUNT, Count);
        values.put(COLUMN_CURRENT_MOLD, CurrentMold);
        values.put(COLUMN_CURRENT, Current);
        values.put(COLUMN_MEATPYE, MeaType);
        values.put(COLUMN_CARNUM, Carnum);
        values.put(COLUMN_ENGINE_HOOD, EngineHood);
        values.put(COLUMN_FRONT_BUMPER, FrontBumper);
        values.put(COLUMN_LEFTFRONTFENDER, LeftFrontFender);
        values.put(COLUMN_FRONTLEFTDOOR, FrontLeftDoor);
        values.put(COLUMN_REARLEFTDOOR, RearLeftDoor);
        values.put(COLUMN_LEFTREARFENDER, LeftRearFender);
        values.put(COLUMN_TRUNKLID, TrunkLid);
        values.put(COLUMN_REARBUMPER, RearBumper);
        values.put(COLUMN_RIGHTREARFENDER, RightRearFender);
        values.put(COLUMN_REARRIGHTDOOR, RearRightRoor);
        values.put(COLUMN_FRONTRIGHTDOOE, FrontRightDoor);
        values.put(COLUMN_RIGHTFRONTFENDER, RightFrontFender);
        values.put(COLUMN_CARROOF, CarRoof);
        values.put(DEVICE_UNITS, Units);
        values.put(DEVICE_SOUND, Sound);
        values.put(DEVICE_AUTOOFF, AutoOff);
        values.put(DEVICE_LANGUAGE, Language);
        return db.insert(TABLE_USERS, null, values);
    }

    /**
     * Selects all 28 columns in table order, with no filter and no sort, so the row order is
     * whatever SQLite returns. The caller owns the returned cursor and must close it.
     */
    public Cursor getAllUsers() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query(TABLE_USERS,
                new String[]{COLUMN_ID, COLUMN_DATATIME, COLUMN_UNITS, COLUMN_AVE,COLUMN_MAX,COLUMN_MIN,COLUMN_COUNT,COLUMN_CURRENT_MOLD,COLUMN_CURRENT,COLUMN_MEATPYE,COLUMN_CARNUM,
                        COLUMN_ENGINE_HOOD,COLUMN_FRONT_BUMPER,COLUMN_LEFTFRONTFENDER,COLUMN_FRONTLEFTDOOR,COLUMN_REARLEFTDOOR,COLUMN_LEFTREARFENDER,COLUMN_TRUNKLID,
                        COLUMN_REARBUMPER,COLUMN_RIGHTREARFENDER,COLUMN_REARRIGHTDOOR,COLUMN_FRONTRIGHTDOOE,COLUMN_RIGHTFRONTFENDER,COLUMN_CARROOF,
                        DEVICE_UNITS,DEVICE_SOUND,DEVICE_AUTOOFF,DEVICE_LANGUAGE},
                null, null, null, null, null);
    }

    // 根据平均值条件查询
    public Cursor getUsersByAverage(int minAverage) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Average is stored as text, so a plain comparison would be lexical, and "10" would sort
        // before "9". The cast makes the comparison numeric, and text with no numeric prefix casts
        // to 0. For example, minAverage 10 keeps a row holding "12.5" and drops one holding "9.8".
        String selection = "CAST(" + COLUMN_AVE + " AS REAL) >= ?";
        String[] selectionArgs = { String.valueOf(minAverage) };

        return db.query(TABLE_USERS,
                new String[]{COLUMN_ID, COLUMN_DATATIME, COLUMN_AVE},
                selection, selectionArgs, null, null, null);
    }

    // 根据记录时间模糊搜索
    public Cursor searchUsersByDataTime(String keyword) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = COLUMN_DATATIME + " LIKE ?";
        // The keyword is wrapped in % on both sides, so it matches anywhere in DataTime. An empty
        // keyword matches every row, and any % or _ inside the keyword also acts as a wildcard.
        String[] selectionArgs = { "%" + keyword + "%" }; // 使用通配符

        return db.query(TABLE_USERS,
                new String[]{COLUMN_ID, COLUMN_DATATIME, COLUMN_AVE},
                selection, selectionArgs, null, null, null);
    }

    // 根据记录时间精确搜索
    public Cursor searchUsersByFullDataTime(String DataTime) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = COLUMN_DATATIME + " = ?";
        String[] selectionArgs = { DataTime };

        // A null column list returns every column, unlike the other searches, which return only
        // _id, DataTime and Average.
        return db.query(TABLE_USERS,
                null,
                selection, selectionArgs, null, null, null);
    }

    // 组合条件查询（记录时间 + 平均值）
    public Cursor getUsersByConditions(String DataTime, int minAverage) {
        SQLiteDatabase db = this.getReadableDatabase();
        // A row matches only when both conditions hold: DataTime must be equal exactly, and
        // Average, cast as in getUsersByAverage, must be at least minAverage.
        String selection = COLUMN_DATATIME + " = ? AND CAST(" + COLUMN_AVE + " AS REAL) >= ?";
        String[] selectionArgs = { DataTime, String.valueOf(minAverage) };

        return db.query(TABLE_USERS,
                new String[]{COLUMN_ID, COLUMN_DATATIME, COLUMN_AVE},
                selection, selectionArgs, null, null, null);
    }

    /**
     * Only DataTime and Average change, and every other column keeps its value. The int average
     * goes into a TEXT column, so 42 is stored as "42" through column affinity. Returns the number
     * of rows changed, which is 0 when no row has that id.
     */
    public int updateUser(long id, String DataTime, int average) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_DATATIME, DataTime);
        values.put(COLUMN_AVE, average);

        return db.update(TABLE_USERS, values, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Returns how many rows were removed: 1 for an existing id, 0 otherwise.
     */
    public int deleteUser(long id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_USERS, COLUMN_ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes every row whose DataTime equals the argument exactly, so several rows can go at
     * once, and the return value counts them. A null argument becomes the text "null" through
     * String.valueOf.
     */
    public int deletebyDataTiem(String DataTiem){
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_USERS, COLUMN_DATATIME + "=?", new String[]{String.valueOf(DataTiem)});
    }
}
