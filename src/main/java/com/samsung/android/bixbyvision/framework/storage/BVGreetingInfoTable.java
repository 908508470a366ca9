/*
 * Wraps one SQLite table of per-vendor greeting data (a category id plus three text keys) behind
 * the shared database interface. The constructor takes an open database, and every operation
 * forwards to it with the table name filled in. The creation SQL comes from getTables and the drop
 * SQL from getTableDropFormat, so the caller is expected to run them before the other operations.
 */
package com.samsung.android.bixbyvision.framework.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class BVGreetingInfoTable implements IBVDatabaseInterface, IBVDatabaseColumns {

    private static final String GREETING_INFO_TABLE_NAME = "greetingInfo";

    /**
     * vendorId is the primary key, so the table holds at most one row per vendor, and IF NOT
     * EXISTS makes running this statement again harmless.
     */
    private static final String GREETING_INFO_TABLE_FORMAT =
            "CREATE TABLE IF NOT EXISTS " + GREETING_INFO_TABLE_NAME + "("
                    + "vendorId" + " INTEGER PRIMARY KEY,"
                    + "categoryId" + " TEXT,"
                    + "descriptionHeaderKey" + " TEXT,"
                    + "descriptionContentKey" + " TEXT,"
                    + "greetingImageKey" + " TEXT ); ";

    /**
     * Reads every vendorId so that getRowCount can count rows on the client side instead of using
     * COUNT(*).
     */
    private static final String COUNT_QUERY = "SELECT " + "vendorId" + " FROM " + GREETING_INFO_TABLE_NAME;
    private static final String TABLE_DROP_FORMAT = "DROP TABLE IF EXISTS " + GREETING_INFO_TABLE_NAME;

    protected SQLiteDatabase mSqliteDatabase;

    public BVGreetingInfoTable(SQLiteDatabase mSqliteDatabase) {
        this.mSqliteDatabase = mSqliteDatabase;
    }

    @Override
    public void cleanupTable() {

    }

    @Override
    public int delete(String where, String[] whereArgs) {
        return mSqliteDatabase.delete(GREETING_INFO_TABLE_NAME, where, whereArgs);
    }

    @Override
    public int getRowCount() {
        int rowCount = -1;
        // Try-with-resources closes the cursor even if getCount throws.
        try (Cursor cursor = mSqliteDatabase.rawQuery(COUNT_QUERY, null)) {
            rowCount = cursor.getCount();
        }
        return rowCount;
    }

    @Override
    public String getTableDropFormat() {
        return TABLE_DROP_FORMAT;
    }

    @Override
    public String getTableName() {
        return GREETING_INFO_TABLE_NAME;
    }

    @Override
    public String[] getTables() {
        return new String[]{GREETING_INFO_TABLE_FORMAT};
    }

    @Override
    public long insert(ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, for example when a row
        // with the same vendorId already exists.
        return mSqliteDatabase.insert(GREETING_INFO_TABLE_NAME, null, values);
    }

    @Override
    public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return mSqliteDatabase.query(GREETING_INFO_TABLE_NAME, columns, selection,
                selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        return mSqliteDatabase.update(GREETING_INFO_TABLE_NAME, values, whereClause, whereArgs);
    }
}
