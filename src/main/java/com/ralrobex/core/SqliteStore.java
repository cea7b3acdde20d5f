package com.ralrobex.core;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * SQLite implementation of {@link Store}.
 */
public class SqliteStore implements Store {
  private final Context context;
  private SQLiteDatabase database;
  SchemaListener listener;

  @Inject SqliteStore(Context context) {
    this.context = context;
  }

  @Override public void setListener(SchemaListener listener) {
    this.listener = listener;
  }

  @Override public void open(String databaseName, int version) {
    // Must run after setListener, because creating or upgrading the file calls the listener from
    // inside getWritableDatabase, before this assignment happens.
    this.database = new DatabaseOpenHelper(this.context, databaseName, version).getWritableDatabase();
  }

  @Override public void execute(String sql) {
    this.database.execSQL(sql);
  }

  @Override public void executeWithArgs(String sql, Object[] bindArgs) {
    this.database.execSQL(sql, bindArgs);
  }

  /**
   * Returns the exact number of rows in the given table.  Specifically, this method counts
   * the entire table rather than just the query result.
   *
   * @param table Name of the table to count.
   * @return The number of records in the given table.
   */
  @Override public long count(String table) {
    return DatabaseUtils.queryNumEntries(database, table);
  }

  /**
   * Returns the results of table query as a json array.  Note that because this method could
   * return gigantic results, it will trim the result to no more than <code>max</code> elements.
   * If you want more, you'll have to trim the table and call <code>count</code> until your
   * count is low enough.
   *
   * @param table Name of the table to query.
   * @param columns An array of strings that represent the column names.
   * @param max The maximum number of elements to return.
   * @return A list of json objects containing the result.  This is never null.
   */
  @Override public List<JsonObject> query(String table, String[] columns, int max) {
    // A zero or negative max is rejected; otherwise it becomes the query's LIMIT.
    if (max <= 0) {
      throw new IllegalArgumentException("max must be greater than 0");
    }

    List<JsonObject> result = new ArrayList<>();

    // Sorting by id returns the oldest rows first, assuming id is an autoincrement column.
    Cursor cursor =
        this.database.query(table, columns, null, null, null, null, "id asc", String.valueOf(max));

    try {
      while (cursor.moveToNext()) {
        // Only the first requested column is read, and it must hold JSON object text; any other
        // requested columns are ignored.
        String data = cursor.getString(cursor.getColumnIndex(columns[0]));
        JsonObject o = new GsonBuilder().create().fromJson(data, JsonObject.class);
        result.add(o);
      }
    } finally {
      cursor.close();
    }

    return result;
  }

  /**
   * Trims the supplied table, getting rid of the oldest <code>count</code> records.
   *
   * @param table Name of the table to trim
   * @param count The number of records to trim from the table.
   * @return The number of records that were removed.  Normally <code>count</code> but could be less.
   */
  @Override public long trim(String table, int count) {
    // The table name goes into the statement text, not a bound argument, so it must be a bare
    // table name. Locale.US keeps %d in ASCII digits.
    database.execSQL(String.format(Locale.US,
        "DELETE FROM %s WHERE `id` IN (SELECT `id` FROM %s ORDER BY `id` ASC limit %d);", table,
        table, count));
    // CHANGES() counts rows touched by the most recent statement on this connection, so it must
    // follow the DELETE directly. Trimming 5 from a 3-row table returns 3.
    return database.compileStatement("SELECT CHANGES()").simpleQueryForLong();
  }

  public class DatabaseOpenHelper extends SQLiteOpenHelper {
    String databaseName;

    DatabaseOpenHelper(Context context, String name, int version) {
      super(context, name, null, version);
      this.databaseName = name;
    }

    @Override public void onCreate(SQLiteDatabase db) {
      // getWritableDatabase has not returned yet, so the field is set here for listener code that
      // calls execute during creation.
      database = db;
      // Requires setListener before open; otherwise listener is null here.
      listener.onSchemaCreated();
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      database = db;
      listener.onSchemaUpgraded(oldVersion, newVersion);
    }

    @Override public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      listener.onSchemaDowngraded(oldVersion, newVersion);
    }
  }
}
