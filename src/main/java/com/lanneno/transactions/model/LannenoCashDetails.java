/*
 * Plain data holder for one cash history entry, exposed through getters and setters that keep the
 * snake_case field names. It has no behaviour and no checks, so any string field can be null when
 * its key is absent.
 */
package com.lanneno.transactions.model;

/**
 * One LANNENO_CASH history entry. Gson matches the JSON keys to these field names, since no
 * annotation renames them.
 */
public class LannenoCashDetails {

    String type;
    String credit_type;
    String debit_type;
    String transaction_datetime;
    String extra_info;
    /**
     * points is a primitive double, so an entry whose JSON lacks this key reads as 0 rather than
     * null, and callers cannot tell the two apart.
     */
    double points;

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCredit_type() {
        return credit_type;
    }

    public void setCredit_type(String credit_type) {
        this.credit_type = credit_type;
    }

    public String getDebit_type() {
        return debit_type;
    }

    public void setDebit_type(String debit_type) {
        this.debit_type = debit_type;
    }

    public String getTransaction_datetime() {
        return transaction_datetime;
    }

    public void setTransaction_datetime(String transaction_datetime) {
        this.transaction_datetime = transaction_datetime;
    }

    public String getExtra_info() {
        return extra_info;
    }

    public void setExtra_info(String extra_info) {
        this.extra_info = extra_info;
    }
}
