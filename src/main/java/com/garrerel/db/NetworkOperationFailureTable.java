/*
 * Stores queued server calls in tblNWOperationFailure and hands them back. Each public method
 * opens the database through its own helper, runs one statement and closes the helper again, so
 * callers never open or close anything themselves. Inserting a row also starts SyncWebCallService.
 * getAllRows rebuilds rows through CursorToObject, which depends on allColumns keeping the id,
 * URL, params, state order.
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

public class NetworkOperationFailureTable extends NetworkOperationFailureTableObject{

	public static final String TABLE_NAME = "tblNWOperationFailure";
	/**
	 * Per instance, so each instance uses the handle opened by its own helper.
	 */
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	private Context mContext;
	/**
	 * This order must match the column indexes 0 to 3 read in CursorToObject.
	 */
	private String[] allColumns = { 
			 NetworkOperationFailureTable.TABLE_PRIMARY_ID,
			 NetworkOperationFailureTable.SERVER_URL,
		     NetworkOperationFailureTable.SERVER_PARAMS,
			 NetworkOperationFailureTable.CURRENT_STATE
	};

	private static final String TABLE_PRIMARY_ID = "Id";
	private static final String SERVER_URL = "ServerUrl";
	private static final String SERVER_PARAMS = "ServerParams";
	private static final String CURRENT_STATE = "CurrentState";

	public NetworkOperationFailureTable(Context pContext)
	{
		this.mContext = pContext;
		dbHelper = new MySQLiteHelper(mContext);
	}

	/**
	 * A failed open is only printed, and database keeps whatever value it had.
	 */
	public void open() {
		try{
			if(dbHelper != null)
				database = dbHelper.getWritableDatabase();
		}catch (SQLException e) {
			e.printStackTrace();
		} 
	}

	public void close() {
		try{
			dbHelper.close();
		}catch (SQLException e) {
		} 
	}

	/**
	 * Returns the new row id, or -1 when SQLite rejects the row, for example when params is null,
	 * since every non-key column is not null. The service is started after the insert whatever its
	 * result.
	 */
	public long insertIntoTable(NetworkOperationFailureTableObject lvNWOperationFailureTableObject) 
	{
		ContentValues values = new ContentValues();
		values.put(SERVER_URL,lvNWOperationFailureTableObject.getServerUrl()); 
		values.put(SERVER_PARAMS,lvNWOperationFailureTableObject.getParams());
		values.put(CURRENT_STATE,lvNWOperationFailureTableObject.getCurrentState());
		open();
		long insertId = database.insert(NetworkOperationFailureTable.TABLE_NAME, null,
				values);
		close();
		if(mContext != null)
		{
			Intent lvIntService = new Intent(mContext, SyncWebCallService.class);
			// If the service is already running, startService delivers another start request to it
			// rather than creating a second instance.
			mContext.startService(lvIntService);
		}
		return insertId;
	}

	public int deleteFromTable(
			NetworkOperationFailureTableObject lvNWOperationFailureTableObject) 
	{
		long lvId=  lvNWOperationFailureTableObject.getId();
		open();
		int deletedRows = database.delete(NetworkOperationFailureTable.TABLE_NAME, 
				NetworkOperationFailureTable.TABLE_PRIMARY_ID + " = " + lvId, null);
		close();
		return deletedRows ;
	}

	public int updateIntoTable(
			NetworkOperationFailureTableObject lvNWOperationFailureTableObject) 
	{
		long lvId=  lvNWOperationFailureTableObject.getId();

		ContentValues values = new ContentValues();
		values.put(SERVER_URL,lvNWOperationFailureTableObject.getServerUrl()); 
		values.put(SERVER_PARAMS,lvNWOperationFailureTableObject.getParams());
		values.put(CURRENT_STATE,lvNWOperationFailureTableObject.getCurrentState());

		open();
		// Rewrites all three data columns of the row whose id matches; the count is 0 when none
		// does.
		int updatedRows = database.update(NetworkOperationFailureTable.TABLE_NAME,
				values, NetworkOperationFailureTable.TABLE_PRIMARY_ID + " = " + lvId, null);
		close();
		return updatedRows ;
	}

	public List<NetworkOperationFailureTableObject> getAllRows() {

		List<NetworkOperationFailureTableObject> lvVNetworkOperationFailureTableObjects
		= new ArrayList<NetworkOperationFailureTableObject>();

		open();
		Cursor cursor;

		// No selection or order is given, so every row comes back in SQLite's own order; an empty
		// table puts the cursor after the last row at once and yields an empty list.
		cursor = database.query(NetworkOperationFailureTable.TABLE_NAME,
				allColumns, null, null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			NetworkOperationFailureTableObject lvSqlLiteOnlineData = CursorToObject(cursor) ;
			lvVNetworkOperationFailureTableObjects.add(lvSqlLiteOnlineData);
			cursor.moveToNext();
		}
		cursor.close();
		close();
		return lvVNetworkOperationFailureTableObjects;
	}

	public static String createSQLiteTable() {
		// createTable forces the Id descriptor to an autoincrement key and makes the other three
		// columns not null.
		return MySQLiteHelper.createTable(NetworkOperationFailureTable.TABLE_NAME
				, new TableCreater[]{
						new TableCreater(NetworkOperationFailureTable.TABLE_PRIMARY_ID,
								TableCreater.integerDataType)
						,new TableCreater(NetworkOperationFailureTable.SERVER_URL,
								TableCreater.textDataType)
						,new TableCreater(NetworkOperationFailureTable.SERVER_PARAMS,
								TableCreater.textDataType)
						,new TableCreater(NetworkOperationFailureTable.CURRENT_STATE,
								TableCreater.realDataType)

				})	;
	}

	private NetworkOperationFailureTableObject CursorToObject(Cursor pCursor) {
		NetworkOperationFailureTableObject lvNetworkOperationFailureTableObject
		= new NetworkOperationFailureTableObject();

		lvNetworkOperationFailureTableObject.setId(pCursor.getLong(0));
		lvNetworkOperationFailureTableObject.setServerUrl(pCursor.getString(1));
		lvNetworkOperationFailureTableObject.setParams(pCursor.getString(2));
		lvNetworkOperationFailureTableObject.setCurrentState(pCursor.getString(3));

		return lvNetworkOperationFailureTableObject;
	}

}
