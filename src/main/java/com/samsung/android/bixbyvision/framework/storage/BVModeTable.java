/*
 * Wraps the "mode" SQLite table for one open database: it supplies the create and drop statements,
 * and forwards insert, query, update and delete calls to that database with the table name filled
 * in. The database handle comes from the constructor and is used as given, so it must be open
 * before any call. Rows are keyed by the pair of mode id and app, so the same mode id can appear
 * once for each app.
 */
package com.samsung.android.bixbyvision.framework.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BVModeTable implements IBVDatabaseInterface, IBVDatabaseColumns {

    private static final String MODE_TABLE_NAME = "mode";

    /**
     * The key is the pair (id, app), so inserting a second row with the same id and app fails in
     * SQLite instead of replacing the first row.
     */
    private static final String MODE_TABLE_FORMAT = "CREATE TABLE IF NOT EXISTS " +
            MODE_TABLE_NAME + "(" +
            "id INTEGER ," +
            "name TEXT," +
            "app INTEGER," +
            "templateIds TEXT," +
            "pkgName TEXT," +
            "hasDefaultVendorSupport INTEGER," +
            "PRIMARY KEY (id,app) " +
            "); ";

    private static final String TABLE_DROP_FORMAT = "DROP TABLE IF EXISTS " + MODE_TABLE_NAME;

    /**
     * Only the app column is selected; getRowCount counts the cursor's rows, so the choice of
     * column does not change the result.
     */
    private static final String COUNT_QUERY = "SELECT " +
            "app" +
            " FROM " +
            MODE_TABLE_NAME;

    protected SQLiteDatabase mSqliteDatabase;

    public BVModeTable(SQLiteDatabase database) {
        mSqliteDatabase = database;
    }

    @Override
    public void cleanupTable() {
        // no implementation
    }

    @Override
    public int delete(String whereClause, String[] whereArgs) {
        return mSqliteDatabase.delete(getTableName(), whereClause, whereArgs);
    }

    @Override
    public int getRowCount() {
        // Try-with-resources closes the cursor; the count covers every row in the table and is
        // zero when the table is empty.
        try (Cursor cursor = mSqliteDatabase.rawQuery(COUNT_QUERY, null)) {
           return cursor.getCount();
        }
    }

    @Override
    public String getTableDropFormat() {
        return TABLE_DROP_FORMAT;
    }

    @Override
    public String getTableName() {
        return MODE_TABLE_NAME;
    }

    @Override
    public String[] getTables() {
        // The table is built from this one statement.
        return new String[]{MODE_TABLE_FORMAT};
    }

    @Override
    public long insert(ContentValues values) {
        // Returns the new row id, or -1 if SQLite rejects the insert, for example on a duplicate
        // (id, app) key.
        return mSqliteDatabase.insert(getTableName(), null, values);
    }

    @Override
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        return mSqliteDatabase.query(getTableName(), projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
    }

    @Override
    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        return mSqliteDatabase.update(getTableName(), values, whereClause, whereArgs);
    }
}
