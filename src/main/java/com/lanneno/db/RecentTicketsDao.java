/*
 * Holds one process-wide instance, built from the application context, that deletes stored recent
 * tickets by id through DatabaseManager2's helper.
 */
package com.lanneno.db;

import android.content.Context;

import java.sql.SQLException;

/**
 * The stored recent tickets of the bus ticket screens, by their row id.
 */
public class RecentTicketsDao {

    private static RecentTicketsDao instance;

    private final Context context;

    private RecentTicketsDao(Context context) {
        this.context = context;
    }

    public static synchronized RecentTicketsDao getInstance(Context context) {
        if (instance == null) {
            instance = new RecentTicketsDao(context.getApplicationContext());
        }
        return instance;
    }

    public void delete(int id) {
        try {
            DatabaseManager2.getInstance(context).getHelper().getRecentTicketDao().deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteRecentTicket(int id) {
        // Behaves exactly like delete.
        delete(id);
    }
}
