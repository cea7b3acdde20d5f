/*
 * Keeps a short, database-backed list of recently chosen tickets, using an ORMLite Dao for
 * RecentTicketDataModel rows. addRecentTicket either refreshes the timestamp of an existing row
 * with the same route and stops or inserts a new one. It then trims the rows for that ticket's
 * city and agency when there are more than five. getRecentTickets reads those rows newest first.
 * Every query goes through getDao(), which gets the DatabaseHelper lazily and caches the Dao on
 * first use.
 */
package com.ralrobex.data.core.datasource;

import com.ralrobex.data.core.database.DatabaseHelper;
import com.ralrobex.data.core.model.RecentTicketDataModel;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.route.RecentTicket;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class RecentTicketStore {
    /**
     * Lazy, so the DatabaseHelper is first obtained when getDao() needs it, not when the store is
     * built.
     */
    private dagger.Lazy<DatabaseHelper> databaseHelperProvider;
    /**
     * Null until the first getDao() call, then reused for every later query.
     */
    private Dao<RecentTicketDataModel, Integer> recentTicketDao;

    @Inject
    public RecentTicketStore(dagger.Lazy<DatabaseHelper> databaseHelperProvider) {
        this.databaseHelperProvider=databaseHelperProvider;
    }

    public RecentTicket addRecentTicket(RecentTicket ticket) throws SQLException {
        List<RecentTicketDataModel> result;
        RecentTicketDataModel matchFound;
        try {
            // Matches on route id and both stop ids only; city and agency play no part in finding
            // an existing row.
            matchFound = findRecentTicket(ticket.getRouteId(), ticket.getFromStopId(), ticket.getToStopId());
        } catch (SQLException e) {
            // A failed lookup is treated like no match, so a new row is created instead.
            matchFound = null;
        }

        if (matchFound == null) {
            matchFound = new RecentTicketDataModel(ticket);
            // Sets the stamp before create so that the newest-first ordering puts this row first.
            matchFound.setLastSelectedTime(new Date());
            getDao().create(matchFound);
        } else {
            // Only the timestamp changes on a repeat selection; the other stored fields keep their
            // earlier values.
            matchFound.setLastSelectedTime(new Date());
            getDao().update(matchFound);
        }

        try {
            // Uses the stored row's city and agency, sorted by lastSelectedTime descending, so the
            // last element is the oldest.
            result = queryByCityAgency(matchFound.getCity(), matchFound.getAgency());
        } catch (SQLException exception) {
            throw exception;
        }
        // Only the single oldest row is removed per call; for example, with six rows for a city
        // and agency, index 5 is deleted and five remain.
        if (result.size() > 5) {
            try {
                result.get(result.size() - 1).delete(getDao());
            } catch (SQLException e) {
                // A failed delete is printed and ignored; the saved ticket is still returned.
                e.printStackTrace();
            }
        }

        return matchFound.asRecentTicket();
    }

    /**
     * Converts every row for this city and agency, newest first, into a RecentTicket; an empty
     * query gives an empty list.
     */
    public List<RecentTicket> getRecentTickets(String city, Agency2 agency) throws SQLException {
        List<RecentTicket> tickets = new ArrayList<>();
        for (RecentTicketDataModel model : queryByCityAgency(city, agency)) {
            tickets.add(model.asRecentTicket());
        }

        return tickets;
    }

    /**
     * Caches the Dao from the helper on first use, so later calls skip the helper.
     */
    public Dao<RecentTicketDataModel, Integer> getDao() throws SQLException {
        if (this.recentTicketDao == null) {
            this.recentTicketDao = databaseHelperProvider.get().getDao(RecentTicketDataModel.class);
        }
        return this.recentTicketDao;
    }

    /**
     * Builds route = ? AND fromStopId = ? AND toStopId = ?, newest first; queryForFirst gives the
     * first row or null when none match.
     */
    private RecentTicketDataModel findRecentTicket(String routeId, String fromStopId, String toStopId) throws SQLException {
        QueryBuilder<RecentTicketDataModel, Integer> queryBuilder = getDao().queryBuilder();
        Where<RecentTicketDataModel, Integer> where = queryBuilder.where();
        where.eq("routeId", routeId);
        where.and();
        where.eq("fromStopId", fromStopId);
        where.and();
        where.eq("toStopId", toStopId);
        queryBuilder.orderBy("lastSelectedTime", false);
        PreparedQuery<RecentTicketDataModel> query = queryBuilder.prepare();
        return getDao().queryForFirst(query);
    }

    /**
     * Returns raw rows, not RecentTicket objects, so addRecentTicket can delete the oldest one
     * directly.
     */
    public List<RecentTicketDataModel> queryByCityAgency(String city, Agency2 agency) throws SQLException {
        QueryBuilder<RecentTicketDataModel, Integer> queryBuilder = getDao().queryBuilder();
        Where<RecentTicketDataModel, Integer> where = queryBuilder.where();
        where.eq("city", city);
        where.and();
        where.eq("agency", agency);
        queryBuilder.orderBy("lastSelectedTime", false);
        PreparedQuery<RecentTicketDataModel> query = queryBuilder.prepare();
        return getDao().query(query);
    }
}
