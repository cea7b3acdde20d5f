/*
 * Opens the app's SQLite database and builds its schema. createTable turns column descriptors into
 * a create statement, and onCreate and onUpgrade run the two table classes' statements to build
 * the tables.
 */
package com.garrerel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper
{
	public static String createTable(String tableName, TableCreater... creater)
	{
		return createTable(tableName, creater, false);
	}
	/**
	 * The first descriptor always becomes an autoincrement integer key, whatever its type; the
	 * rest get their own type plus not null unless isNullable is set. Fewer than two descriptors
	 * returns null. Example: table T with Id and Url of type X gives "create table T(Id integer
	 * primary key autoincrement, Url X not null );".
	 */
	public static String createTable(String tableName, TableCreater[] creater, boolean isNullable)
	{
		String null_val = " not null ";
		if(isNullable) null_val = "";
		String sql = null;
		if(creater.length > 1)
		{
			sql = "create table ".concat(tableName+ "("+ creater[0].parameterName +" integer primary key autoincrement, ");
			for(int i=1;i<creater.length;i++)
			{
				if(i!=creater.length-1)
					sql = sql.concat(creater[i].parameterName+" " + creater[i].dataType + null_val +", ");
				else
					sql = sql.concat(creater[i].parameterName+" " + creater[i].dataType + null_val + ");");
			}
		}
		return sql;
	}
	
	private static final String DATABASE_NAME = "ridlrsarathi.db";
	/**
	 * Raising this number makes the next open of an existing database call onUpgrade.
	 */
	private static final int DATABASE_VERSION = 5;

	/**
	 * Instantiates a new my sqlite helper.
	 *
	 * @param context the context
	 */
	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}
	public void onUserLogOutClearDB()
	{
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The base class throws on a downgrade, so opening a database stored with a higher version
		// fails.
		super.onDowngrade(db, oldVersion, newVersion);

	}

	/**
	 * Database on upgrade.
	 *
	 * @param db The database.
	 * @param oldVersion The old database version.
	 * @param newVersion The new database version.
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		try
		{
			// Every upgrade drops both tables whatever the versions, so queued rows are lost; the
			// finally block recreates the tables even if a drop fails.
			db.execSQL("DROP TABLE IF EXISTS " + NetworkOperationFailureTable.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS tblPostReport");
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try
			{
				db.execSQL(NetworkOperationFailureTable.createSQLiteTable());
				db.execSQL(PostReportBackgroundServiceTable.createSQLiteTable());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Database on create.
	 *
	 * @param db The database.
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		try {
			db.execSQL(NetworkOperationFailureTable.createSQLiteTable());
			db.execSQL(PostReportBackgroundServiceTable.createSQLiteTable());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
