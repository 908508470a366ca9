/*
 * Wraps the "modules" SQLite table, which holds one row per module with its vendor id, mode id,
 * package, class, name, and input and output configuration. Like the other table classes, it
 * exposes the create and drop statements. It passes insert, query, update and delete straight to
 * the database given at construction, always against this table's name. The class is
 * package-private, so only code in this storage package can use it.
 */
package com.samsung.android.bixbyvision.framework.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class BVModuleInfoTable implements IBVDatabaseInterface, IBVDatabaseColumns {

    private static final String MODULE_INFO_TABLE_NAME = "modules";

    /**
     * With AUTOINCREMENT, _id values grow and are not reused after deletes; no other column is
     * unique, so repeated vendor and mode pairs are allowed.
     */
    private static final String MODULE_INFO_TABLE_FORMAT = "CREATE TABLE IF NOT EXISTS " +
            MODULE_INFO_TABLE_NAME + " (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "vendorId INTEGER," +
            "modeID INTEGER," +
            "pkgName TEXT," +
            "className TEXT," +
            "name TEXT," +
            "inputConfig TEXT," +
            "outputConfig TEXT" +
            ");";

    private static final String TABLE_DROP_FORMAT = "DROP TABLE IF EXISTS " + MODULE_INFO_TABLE_NAME;

    private static final String COUNT_QUERY = "SELECT " +
            "_id" +
            " FROM " +
            MODULE_INFO_TABLE_NAME;

    protected SQLiteDatabase mSqliteDatabase;

    public BVModuleInfoTable(SQLiteDatabase sqliteDatabase) {
        mSqliteDatabase = sqliteDatabase;
    }

    @Override
    public void cleanupTable() {
    }

    @Override
    public int delete(String whereClause, String[] whereArgs) {
        return mSqliteDatabase.delete(getTableName(), whereClause, whereArgs);
    }

    @Override
    public int getRowCount() {
        // Counts every row by walking the cursor of the _id query; the cursor is closed
        // automatically, and an empty table gives zero.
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
        return MODULE_INFO_TABLE_NAME;
    }

    @Override
    public String[] getTables() {
        return new String[]{MODULE_INFO_TABLE_FORMAT};
    }

    @Override
    public long insert(ContentValues values) {
        // The database assigns _id; the return value is that id, or -1 on failure.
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
