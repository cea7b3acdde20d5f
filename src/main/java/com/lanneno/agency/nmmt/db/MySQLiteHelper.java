/*
 * Opens the app's SQLite database at schema version 1 and, when the database is first created,
 * runs the ticket table's create statement. It also builds "create table" SQL from an array of
 * column descriptors. The first descriptor always becomes an autoincrement integer primary key,
 * whatever its dataType. Later columns get their name and type, are joined by commas, and are
 * marked "not null" unless allowNull is true.
 */
package com.lanneno.agency.nmmt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper 
{
	private static final String DATABASE_NAME = "nmmt.db";
	private static final int DATABASE_VERSION = 1;

	public MySQLiteHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(TicketTable.createSQLiteTable());
	}
	@Override
	public void onUpgrade(SQLiteDatabase application_db, int oldVersion, int newVersion) {
    }
	
	public void onUserLogOutClearDB()
	{
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
		super.onDowngrade(db, oldVersion, newVersion);
	}

	public static String createTable(String table_name ,TableCreater[] list)
	{
		// Passes allowNull as false, so every column after the key is declared not null.
		return createTable(table_name, list,false);
	}


	/**
	 * @param allowNull : whether the columns after the primary key may hold null values
	 */
	public static String createTable(String table_name ,TableCreater[] list, boolean allowNull)
	{
		String notNUll = " not null ";
		if(allowNull) notNUll = "";

		// With zero or one descriptor no statement is built and null is returned. Example: {Id,
		// ticket_details/text} yields "create table tblTickets(Id integer primary key
		// autoincrement, ticket_details text not null );", because the last column closes the
		// parenthesis instead of adding ", ".
		if(list.length >1)
		{
			String CreateTableElement = "create table ";
			CreateTableElement  = CreateTableElement.concat(table_name)+"("+list[0].parameterName+" integer primary key autoincrement, ";

			for(int i=1;i<list.length;i++)
			{
				if(i==list.length-1)
				{
					CreateTableElement = CreateTableElement.concat(list[i].parameterName+" "+list[i].dataType + notNUll + ");");
				}
				else
				{
					CreateTableElement = CreateTableElement.concat(list[i].parameterName+" "+list[i].dataType + notNUll) + ", ";
				}
			}
			return CreateTableElement;
		}
		else
			return null;
	}
}
