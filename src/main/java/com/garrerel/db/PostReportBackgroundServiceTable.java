/*
 * Stores queued server requests for background posting in the SQLite table tblPostReport and reads
 * them back as PostReportBackgroundServiceTableObject rows. Each public data method builds its
 * values or query, calls open() to get a writable handle from its MySQLiteHelper, runs one insert,
 * update, delete or query, and calls close() before returning, so no handle is held between calls.
 * Rows are mapped by column position, so allColumns, CursorToObject and the index used in
 * getAllDataForReportId must stay in the same order. An insert can also start SyncWebCallService.
 */
package com.garrerel.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garrerel.manager.common.SyncWebCallService;

import java.util.ArrayList;
import java.util.List;

public class PostReportBackgroundServiceTable extends PostReportBackgroundServiceTableObject {

    /**
     * Per instance, so each instance uses the handle opened by its own helper.
     */
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper ;
    /**
     * Column order here fixes the cursor indices read in CursorToObject (0 is Id, 6 is UpdatedOn,
     * 7 is ImageBase64Text); reordering it without changing those indices mixes up fields.
     */
    private String[] allColumns = {TABLE_PRIMARY_ID, SERVER_URL, SERVER_PARAMS,IS_FOR_IMAGE ,
            SERVER_IMAGE_ID , CURRENT_STATE , UPDATED_ON , IMAGE_BASE64_TEXT };

    /**
     * Id is never put into ContentValues here; deleteFromTable and updateIntoTable match rows on
     * it.
     */
    private static final String TABLE_PRIMARY_ID = "Id" ;
    private static final String SERVER_URL = "ServerUrl" ;
    private static final String SERVER_PARAMS = "ServerParams" ;
    private static final String IS_FOR_IMAGE = "IsForImage" ;
    private static final String SERVER_IMAGE_ID = "ServerImageId" ;
    private static final String CURRENT_STATE = "CurrentState" ;
    private static final String UPDATED_ON = "UpdatedOn" ;
    private static final String IMAGE_BASE64_TEXT = "ImageBase64Text" ;

    public static final String TABLE_NAME ="tblPostReport" ;
    private Context mContext ;

    /**
     * Only creates the helper; no database is opened until a data method calls open().
     */
    public PostReportBackgroundServiceTable(Context ct) {
        this.mContext = ct ;
        dbHelper = new MySQLiteHelper(mContext);
    }

    /**
     * Fills database from the helper's writable handle; an SQLException is printed, not thrown,
     * and database keeps whatever it held before.
     */
    public void open() {
        try {
            if (dbHelper != null) {
                database = dbHelper.getWritableDatabase();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes through the helper, not the database field; any SQLException is ignored.
     */
    public void close() {
        try {
            dbHelper.close();
        } catch (SQLException e) {
        }
    }


    /**
     * Copies every field except Id into ContentValues, inserts one row and returns the row id from
     * SQLiteDatabase.insert, which is -1 if the insert fails. SyncWebCallService is started only
     * when checkService is true and a context exists, and only after close().
     */
    public long insertIntoTable(PostReportBackgroundServiceTableObject newObject , boolean checkService) {
        ContentValues values = new ContentValues() ;
        values.put(SERVER_URL , newObject.getUrl()); //These Fields should be your String values of actual column names
        values.put(SERVER_PARAMS , newObject.getParams());
        values.put(IS_FOR_IMAGE , newObject.getIsForImage());
        values.put(SERVER_IMAGE_ID , newObject.getServerImageId());
        values.put(CURRENT_STATE , newObject.getCurrentState());
        values.put(UPDATED_ON , newObject.getUpdatedOn());
        values.put(IMAGE_BASE64_TEXT , newObject.getImageBase64Text());
        open(); //database variable must get initialized with a getWritableDatabase() from dbHelper
        long insertId = database.insert(TABLE_NAME , null, values);
        close();
        if(mContext != null && checkService) {
            mContext.startService(new Intent(mContext, SyncWebCallService.class));
        }
        return insertId ;
    }


    /**
     * Deletes by Id, concatenated into the where clause; for id 5 the clause is "Id = 5". Returns
     * the number of rows removed, 0 if none matched.
     */
    public int deleteFromTable(PostReportBackgroundServiceTableObject objectToDelete) {
        long id = objectToDelete.getId();
        open();
        int deleteId = database.delete(TABLE_NAME, TABLE_PRIMARY_ID + " = " + id, null);
        close();
        return deleteId ;
    }

    /**
     * Matches reportId against the UpdatedOn column, bound as a ? argument; a null reportId
     * deletes nothing and returns 0, but the database is still opened and closed.
     */
    public int deleteAllUniqueReportIdDataFromTable(String reportId) {
        open();
        int deleteId = reportId == null ? 0
                : database.delete(TABLE_NAME, UPDATED_ON + " = ?", new String[]{reportId});
        close();
        return deleteId ;
    }


    /**
     * Overwrites all stored fields of the row whose Id equals newObject.getId(), null fields
     * included, and returns the number of rows changed; an Id that matches no row gives 0.
     */
    public int updateIntoTable(PostReportBackgroundServiceTableObject newObject) {
        long id = newObject.getId();
        ContentValues values = new ContentValues() ;
        values.put(SERVER_URL , newObject.getUrl()); //These Fields should be your String values of actual column names
        values.put(SERVER_PARAMS , newObject.getParams());
        values.put(IS_FOR_IMAGE , newObject.getIsForImage());
        values.put(SERVER_IMAGE_ID , newObject.getServerImageId());
        values.put(CURRENT_STATE , newObject.getCurrentState());
        values.put(UPDATED_ON , newObject.getUpdatedOn());
        values.put(IMAGE_BASE64_TEXT , newObject.getImageBase64Text());
        open();
        int updateId = database.update(TABLE_NAME, values, TABLE_PRIMARY_ID + " = " + id, null) ;
        close();
        return updateId ;
    }


    /**
     * For an empty table moveToFirst finds nothing and isAfterLast is already true, so the loop is
     * skipped and an empty list is returned.
     */
    public List<PostReportBackgroundServiceTableObject> getAllRows() {
        List<PostReportBackgroundServiceTableObject> rowObjects = new ArrayList<PostReportBackgroundServiceTableObject>() ;
        open();
        Cursor cursor = database.query(TABLE_NAME , allColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            PostReportBackgroundServiceTableObject row = CursorToObject(cursor);
            rowObjects.add(row);
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return rowObjects;
    }

    /**
     * Nothing is deleted here: all rows are read and only those whose UpdatedOn (index 6) equals
     * objectToDelete.getUpdatedOn() are kept. With stored values "A", null and "A" and an argument
     * of "A", two rows are returned; null rows are always skipped.
     */
    public List<PostReportBackgroundServiceTableObject> getAllDataForReportId(PostReportBackgroundServiceTableObject  objectToDelete) {
        List<PostReportBackgroundServiceTableObject> rowObjects = new ArrayList<PostReportBackgroundServiceTableObject>() ;
        open();
        Cursor cursor = database.query(TABLE_NAME , allColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            if(cursor.getString(6) != null && cursor.getString(6).equals(objectToDelete.getUpdatedOn())) {
                PostReportBackgroundServiceTableObject row = CursorToObject(cursor);
                rowObjects.add(row);
            }
            cursor.moveToNext();
        }
        cursor.close();
        close();
        return rowObjects;
    }

    /**
     * Static, needing no instance; passes each column name with its TableCreater type to
     * MySQLiteHelper.createTable and returns the string it produces.
     */
    public static String createSQLiteTable() {
        String param = MySQLiteHelper.createTable(TABLE_NAME,
                new TableCreater(TABLE_PRIMARY_ID, TableCreater.integerDataType),
                new TableCreater(SERVER_URL, TableCreater.blobDataType),
                new TableCreater(SERVER_PARAMS, TableCreater.textDataType),
                new TableCreater(IS_FOR_IMAGE, TableCreater.textDataType),
                new TableCreater(SERVER_IMAGE_ID, TableCreater.textDataType),
                new TableCreater(CURRENT_STATE, TableCreater.textDataType),
                new TableCreater(UPDATED_ON, TableCreater.textDataType),
                new TableCreater(IMAGE_BASE64_TEXT,TableCreater.blobDataType));
        return param;
    }

    /**
     * Builds a fresh row object from the cursor's current position; the numeric indices follow
     * allColumns, so it only fits cursors queried with that array.
     */
    private PostReportBackgroundServiceTableObject CursorToObject(Cursor cursor){
        PostReportBackgroundServiceTableObject newObject = new PostReportBackgroundServiceTableObject();
        newObject.setId(cursor.getLong(0));
        newObject.setUrl(cursor.getString(1));  //These numeric values passed to these methods, refer to the column index on the table
        newObject.setParams(cursor.getString(2));
        newObject.setIsForImage(cursor.getString(3));
        newObject.setServerImageId(cursor.getString(4));
        newObject.setCurrentState(cursor.getString(5));
        newObject.setUpdatedOn(cursor.getString(6));
        newObject.setImageBase64Text(cursor.getString(7));
        return newObject ;
    }
}
