package com.ralrobex.core;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Abstracts a table based store whose rows hold json records.
 */
public interface Store {

  /**
   * Callbacks fire from inside open(), before it returns. The listener must therefore be set
   * before open(). onSchemaCreated fires only when the database file does not exist yet, and
   * onSchemaUpgraded fires when the stored version is lower than the requested one, for example 1
   * to 2.
   */
  interface SchemaListener {
    /**
     * Called when the database is created.
     */
    void onSchemaCreated();

    /**
     * Implement to upgrade this database.
     *
     * @param oldVersion The current version of the database.  Use to handle schema changes.
     * @param newVersion The version the database is being upgraded to.
     */
    void onSchemaUpgraded(int oldVersion, int newVersion);

    /**
     * Fires when the stored version is higher than the one passed to open(), for example
     * oldVersion 3 and newVersion 2. SqliteStore forwards it here, so the listener alone decides
     * how a downgrade is handled.
     */
    void onSchemaDowngraded(int oldVersion, int newVersion);
  }

  /**
   * Sets the listener for database life cycle listeners.  Note that this must be set at the correct
   * time, which is before <code>open()</code> is called.  You likely set your listener and then call
   * open.
   *
   * @param dbstore The object to inform when database should be upgraded, etc.
   */
  void setListener(SchemaListener dbstore);

  /**
   * Opens (and potentially creates) underlying database.
   *
   * @param name The friendly name of the database.  This name will be the file name.
   * @param version The version of the database as an integer starting at 1.  Future versions append
   * to this version in increasing order.
   */
  void open(String name, int version);

  /**
   * Executes the supplied sql statement.
   *
   * @param sql The sql statement to supply.
   */
  void execute(String sql);

  /**
   * Executes an sql statement with the supplied bind arguments.
   *
   * @param sql The statement to execute.
   * @param bindArgs The array of bind arguments corresponding to the supplied sql statement.
   */
  void executeWithArgs(String sql, Object[] bindArgs);

  /**
   * Gets the number of records in the database for a supplied table.
   *
   * @param table Name of the table to count
   * @return The total count of records in the table.
   */
  long count(String table);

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
  List<JsonObject> query(String table, String[] columns, int max);

  /**
   * Trims the supplied table, getting rid of the oldest <code>count</code> records.
   *
   * @param table Name of the table to trim
   * @param count The number of records to trim from the table.
   * @return The number of records that were removed.  Normally <code>count</code> but could be less.
   */
  long trim(String table, int count);
}
