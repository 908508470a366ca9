/*
 * Keeps the "vendor" SQLite table, one row per vendor, behind the generic table operations of
 * IBVDatabaseInterface. Every read and write goes straight to the SQLiteDatabase given to the
 * constructor, aimed at the name from getTableName. The class only supplies the SQL text from
 * getTables and getTableDropFormat, and a caller runs it. Column names come from
 * IBVDatabaseColumns.
 */
package com.samsung.android.bixbyvision.framework.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.android.bixbyvision.framework.utils.BVDataUtils;

/**
 * Responsible to store vendor details like Vendor pkgName, nameKey,
 * logoPath, etc.
 */

class BVVendorInfoTable implements IBVDatabaseInterface, IBVDatabaseColumns {

    private static final String VENDOR_INFO_TABLE_NAME = "vendor";

    /**
     * IF NOT EXISTS lets this run again without error, but it never changes an existing table. A
     * column added here therefore does not reach databases that already have the table. Defaults
     * apply to columns left out of an insert: targetModeType 0, bindingType 1, and isDefault the
     * integer form of false.
     */
    private static final String VENDOR_INFO_TABLE_FORMAT = "CREATE TABLE IF NOT EXISTS "
            + VENDOR_INFO_TABLE_NAME + "("
            + VENDOR_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + VENDOR_TARGET_MODE_TYPE + " INTEGER DEFAULT 0,"
            + VENDOR_TARGET_CLIENT + " TEXT,"
            + VENDOR_NAME_KEY + " TEXT,"
            + VENDOR_PKG_NAME + " TEXT,"
            + VENDOR_LOGO_PATH_KEY + " STRING,"
            + VENDOR_IS_DEFAULT + " INTEGER DEFAULT " + BVDataUtils.toInteger(false) + ","

            // UI template id
            + VENDOR_UI_TEMPLATE_ID + " INTEGER,"

            // UI input type
            + VENDOR_UI_INPUT_TYPE + " INTEGER,"

            + VENDOR_BINDING_TYPE + " INTEGER DEFAULT 1,"

            // Vendor activities
            + VENDOR_REMOTE_ACTIVITY + " TEXT,"
            + VENDOR_LINK_ACTIVITY + " TEXT,"
            + VENDOR_SETTINGS_ACTIVITY + " TEXT,"

            + VENDOR_COUNTRY_CODE + " TEXT,"

            + VENDOR_TARGET_APP + " INTEGER,"

            + VENDOR_TNC_URL + " STRING "
            + "); ";

    private static final String TABLE_DROP_FORMAT = "DROP TABLE IF EXISTS "
            + VENDOR_INFO_TABLE_NAME;

    /**
     * Selects only the id column, so getRowCount gets its number from the cursor size rather than
     * from COUNT(*).
     */
    private static final String COUNT_QUERY = "SELECT " + VENDOR_ID + " FROM "
            + VENDOR_INFO_TABLE_NAME;

    /**
     * Set once in the constructor; every method below uses this handle.
     */
    protected SQLiteDatabase mSqliteDatabase;

    /**
     * Creating the instance of the database
     *
     * @param sqLiteDatabase
     */
    public BVVendorInfoTable(SQLiteDatabase sqLiteDatabase) {
        mSqliteDatabase = sqLiteDatabase;
    }

    @Override
    public int delete(String whereClause, String[] whereArgs) {
        // Returns the number of rows removed; whereArgs fill the ? placeholders in whereClause in
        // order.
        return mSqliteDatabase.delete(getTableName(), whereClause, whereArgs);
    }

    @Override
    public int getRowCount() {
        // Try-with-resources closes the cursor once getCount returns, or if it throws.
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
        return VENDOR_INFO_TABLE_NAME;
    }

    @Override
    public String[] getTables() {
        return new String[]{VENDOR_INFO_TABLE_FORMAT};
    }

    @Override
    public long insert(ContentValues contentValues) {
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return mSqliteDatabase.insert(getTableName(), null, contentValues);
    }

    @Override
    public Cursor query(final String[] projection, final String selection, final String[] selectionArgs,
                        final String groupBy, final String having, final String sortOrder, final String limit) {
        return mSqliteDatabase.query(getTableName(), projection, selection,
                selectionArgs, groupBy, having, sortOrder, limit);
    }

    /**
     * A no-op: this table has no entries to prune, so calling it is harmless.
     */
    @Override
    public void cleanupTable() {
        // Nothing to clean up as of now
    }

    @Override
    public int update(ContentValues contentValues, String whereColumn, String[] whereValues) {
        // whereColumn is used as the SQL WHERE clause, with its ? placeholders filled from
        // whereValues. The return is the count of rows changed.
        return mSqliteDatabase.update(getTableName(), contentValues,
                whereColumn, whereValues);
    }
}
