/*
 * Wraps the "appInfo" SQLite table, which holds one row per package with its app name, version
 * code, API version code, schema version and vision config version. The table is created from the
 * single statement in getTables and removed with getTableDropFormat. All reads and writes go to
 * the database given to the constructor, with this table's name filled in.
 */
package com.samsung.android.bixbyvision.framework.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BVPackageInfoTable implements IBVDatabaseInterface,IBVDatabaseColumns {

    private static final String PACKAGE_INFO_TABLE_NAME = "appInfo";

     /**
      * pkgName is the primary key, so each package has at most one row; schemaVersion is REAL, so
      * it can hold fractional values.
      */
     private static final String PACKAGE_INFO_TABLE_FORMAT = "CREATE TABLE IF NOT EXISTS " +
             PACKAGE_INFO_TABLE_NAME + "(" +
             "pkgName TEXT PRIMARY KEY," +
             "pkgAppName TEXT," +
             "versionCode INTEGER," +
             "apiVersionCode INTEGER," +
             "schemaVersion REAL," +
             "visionConfigVersion INTEGER " +
             "); ";

     private static final String TABLE_DROP_FORMAT = "DROP TABLE IF EXISTS "+ PACKAGE_INFO_TABLE_NAME;

    private static final String COUNT_QUERY = "SELECT " +
            "pkgName" +
            " FROM " + PACKAGE_INFO_TABLE_NAME;
     protected SQLiteDatabase mSqliteDatabase;


    public BVPackageInfoTable(SQLiteDatabase database) {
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
        // Each row has a distinct pkgName, so the count equals the number of stored packages; the
        // cursor closes when the block ends.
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
        return PACKAGE_INFO_TABLE_NAME;
    }

    @Override
    public String[] getTables() {
        return new String[]{PACKAGE_INFO_TABLE_FORMAT};
    }

    @Override
    public long insert(ContentValues values) {
        // Inserting a pkgName that is already present fails and returns -1; an existing row has to
        // be changed through update.
        return mSqliteDatabase.insert(getTableName(), null, values);
    }

    @Override
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        return mSqliteDatabase.query(getTableName(), projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
    }

    /**
     * A null whereClause updates every row; the return value is the number of rows changed.
     */
    @Override
    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        return mSqliteDatabase.update(getTableName(), values, whereClause, whereArgs);
    }
}
