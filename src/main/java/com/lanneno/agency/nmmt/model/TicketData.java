package com.lanneno.agency.nmmt.model;

/**
 * One row of the ticket history table: its row id and the ticket's details as JSON.
 */
public class TicketData {

    private long id;
    private String data;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
