/*
 * Maps one row of the recent_search table through ORMLite: a saved search for a city holding a
 * from/to stop pair or a favourite stop, plus a type flag, a use count and the date it was added
 * as text. On save, each of the three stop references is created in its own table if it has no id
 * yet, and each is loaded in full when a row is read. The city is kept by its id only. The
 * column-name constants let query code refer to these columns without retyping the strings.
 */
package com.ralrobex.lanneno.planner.model.l4;

import com.ralrobex.lanneno.planner.model.l2.City;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "recent_search")
public class RecentSearch {

    /**
     * Assigned by the database on insert, so a new object keeps 0 here until it is saved.
     */
    @DatabaseField(generatedId = true)
    private int id_d;

    /**
     * Without foreignAutoRefresh, the City on a queried row has only its id set until it is
     * refreshed separately.
     */
    @DatabaseField(foreign = true)
    private City city;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    private Stop fromStop;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    private Stop toStop;

    /**
     * Holds TYPE_NON_FAVORITE_RECENTS (1) or TYPE_FAVORITE_RECENTS (2). The column is a plain int
     * and stores whatever value it is given.
     */
    @DatabaseField
    private int type;
    @DatabaseField
    private int useCount;
    @DatabaseField
    private String addedAtDate;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    private Stop favStop;

    public static final int TYPE_NON_FAVORITE_RECENTS = 1;
    public static final int TYPE_FAVORITE_RECENTS = 2;

    public static final String CITY_COLUMN_NAME = "city";
    public static final String FROMSTOP_COLUMN_NAME = "fromStop";
    public static final String TOSTOP_COLUMN_NAME = "toStop";
    public static final String TYPE_COLUMN_NAME = "type";

    /**
     * ORMLite stores a foreign field under the field name plus _id, which is what these constants
     * spell out for use in where clauses.
     */
    public static final String CITY_COLUMN_NAME_ID = "city_id";
    public static final String FROMSTOP_COLUMN_NAME_ID = "fromStop_id";
    public static final String TOSTOP_COLUMN_NAME_ID = "toStop_id";
    public static final String QUERY_COLUMN_NAME_ID_D = "id_d";

    /**
     * ORMLite builds row objects through this no-argument constructor.
     */
    public RecentSearch() {
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public int getId_d() {
        return id_d;
    }

    public void setId_d(int id_d) {
        this.id_d = id_d;
    }

    public Stop getFromStop() {
        return fromStop;
    }

    public void setFromStop(Stop fromStop) {
        this.fromStop = fromStop;
    }

    public Stop getToStop() {
        return toStop;
    }

    public void setToStop(Stop toStop) {
        this.toStop = toStop;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    public String getAddedAtDate() {
        return addedAtDate;
    }

    public void setAddedAtDate(String addedAtDate) {
        this.addedAtDate = addedAtDate;
    }

    public Stop getFavStop() {
        return favStop;
    }

    public void setFavStop(Stop favStop) {
        this.favStop = favStop;
    }
}
