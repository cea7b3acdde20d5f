/*
 * ORMLite entity for the event table. Each row is one analytics event stored as Gson JSON, with a
 * generated integer id used to delete it and the store time in the timestamp column.
 * CleverTapEventManager writes the rows; EventSyncService reads them through it and deletes them.
 */
package com.lanneno.event.clevertap;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "event")
public class EventDao {

  @DatabaseField(generatedId = true)
  private int id_d;

  @DatabaseField
  private String jsonData;

  @DatabaseField(columnName = "timestamp")
  private long timeStamp;

  public int getId_d() {
    return id_d;
  }

  public void setId_d(int id_d) {
    this.id_d = id_d;
  }

  public String getJsonData() {
    return jsonData;
  }

  public void setJsonData(String jsonData) {
    this.jsonData = jsonData;
  }

  public long getTimeStamp() {
    return timeStamp;
  }

  public void setTimeStamp(long timeStamp) {
    this.timeStamp = timeStamp;
  }

  @Override public String toString() {
    return "EventDao{"
        + "id_d="
        + id_d
        + ", jsonData='"
        + jsonData
        + '\''
        + ", timeStamp="
        + timeStamp
        + '}';
  }
}
