package com.ralrobex.domain.payment.l0;

/**
 * A penalty charged on a booking item: amount, penalty type and excess time.
 */
public class Penalty {

    private double amount;
    private String type;
    private long excessTime;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getExcessTime() {
        return excessTime;
    }

    public void setExcessTime(long excessTime) {
        this.excessTime = excessTime;
    }
}
