package com.samsung.android.bixbyvision.framework.storage;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Defines the different operations performed on the database related to the helper class
 */

interface IBVDatabaseInterface {

    /**
     * Responsible for deleting the rows of the database
     *
     * @param whereColumn columns where delete has to be performed
     * @param whereValues values to match for deletion
     * @return number of rows deleted
     */
    int delete(String whereColumn, String[] whereValues);

    /**
     * @return the count of the database entry
     */
    int getRowCount();

    /**
     * @return the table drop format
     */
    String getTableDropFormat();

    /**
     * @return the name of the table
     */
    String getTableName();

    /**
     * @return the statements creating the table
     */
    String[] getTables();

    /**
     * inserts the row into db
     *
     * @param contentValues row contents to be inserted
     * @return id of the inserted row
     */
    long insert(ContentValues contentValues);

    /**
     * @param projection columns
     * @param selection  where clause
     * @param groupBy    group by clause
     * @param having     having clause
     * @return The resulted cursor
     */
    Cursor query(final String[] projection, final String selection,
                 final String[] selectionArgs, final String groupBy,
                 final String having, final String sortOrder, final String limit);

    /**
     * Clears the unused entries of the table
     */
    void cleanupTable();

    /**
     * update the row into db
     *
     * @param contentValues row contents to be updated
     * @param whereColumn   columns where update has to be performed
     * @param whereValues   values to match for update
     * @return number of rows updated
     */
    int update(ContentValues contentValues, String whereColumn, String[] whereValues);
}
