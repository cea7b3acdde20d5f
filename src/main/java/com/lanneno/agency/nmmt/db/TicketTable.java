/*
 * Stores ticket detail strings in the tblTickets table and keeps at most MAX_RECORD (50) rows. A
 * caller constructs an instance and calls open() before any insert, delete or read, then close()
 * when done. The database handle is a static field, so every instance uses whichever handle was
 * opened last. An insert first reads all rows newest first and, when 50 or more exist, deletes the
 * row with the lowest Id before adding the new one. createSQLiteTable supplies the schema that the
 * helper runs on first creation.
 */
package com.lanneno.agency.nmmt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lanneno.agency.nmmt.model.TicketData;

import java.util.ArrayList;
import java.util.List;

public class TicketTable
{

	static final int MAX_RECORD = 50;
	
	public static final String TABLE_NAME = "tblTickets";
	private static SQLiteDatabase database;
	private MySQLiteHelper dbHelper;

	// Database fields
	private String[] allColumns = {TABLE_PRIMARY_ID, TICKET_DETAILS};
	
	private static final String TABLE_PRIMARY_ID = "Id";
	private static final String TICKET_DETAILS = "ticket_details";	

	public TicketTable(Context context) 
	{
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException 
	{
		database = dbHelper.getWritableDatabase();
	}

	public void close()
	{
		dbHelper.close();
	}

	public long insertIntoTable(String ticketdetail)
	{
		// Stays 0 if any step throws. Otherwise it holds the value from SQLiteDatabase.insert,
		// which is the new row id, or -1 when the insert fails.
		long returnValue = 0; 
		// delete old information first.
		try {
			List<TicketData> ticketDatas = getAllRows();
			// Rows come back ordered by Id descending, so the last entry has the lowest Id, which
			// is the oldest under autoincrement. With 50 rows, deleting it and then inserting
			// keeps the count at 50. Only one row is removed per insert, so a table that already
			// holds more stays above the limit.
			if(ticketDatas.size() >= MAX_RECORD)
			{
				TicketData lastTicketData = ticketDatas.get(ticketDatas.size() - 1);
				deleteFromTable(lastTicketData.getId());
			}
			
			ContentValues contentValues = new ContentValues();
			contentValues.put(TICKET_DETAILS, ticketdetail);
			returnValue= database.insert(TABLE_NAME, null, contentValues);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return returnValue;
	}

	public int deleteFromTable(long id)
	{
		// The where clause is built by concatenating the numeric id, for example "Id = 42".
		// Returns the number of rows removed, which is 0 when no row has that id.
		return database.delete(TABLE_NAME, TABLE_PRIMARY_ID + 
								" = " + id, null);
	}

	public ArrayList<TicketData> getAllRows() 
	{
		ArrayList<TicketData> ticketDatas = new ArrayList<TicketData>();

		// Columns come back in allColumns order (Id, ticket_details), and CursorToObject relies on
		// that by reading index 0 and index 1. "Id desc" puts the newest row first.
		Cursor cursor = database.query(TABLE_NAME, allColumns, null, null, null, null, TABLE_PRIMARY_ID + " desc");

		// On an empty result the cursor is already after the last row, so the loop is skipped and
		// an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			TicketData ticketdata = CursorToObject(cursor);
			ticketDatas.add(ticketdata);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return ticketDatas;
	}

	public static String createSQLiteTable()
	{
		TableCreater[] list = new TableCreater[]{
			        new TableCreater(TABLE_PRIMARY_ID,TableCreater.integerDataType),
			        new TableCreater(TICKET_DETAILS.toString(),TableCreater.textDataType),			        
			    };
		// Uses the two-argument builder, so ticket_details is created as "text not null".
		return MySQLiteHelper.createTable(TABLE_NAME,list);
	}

	private TicketData CursorToObject(Cursor cursor) 
	{
		TicketData ticketDetails = new TicketData();
		ticketDetails.setId(cursor.getLong(0));
		ticketDetails.setData(cursor.getString(1));
		
		return ticketDetails;
	}

}
