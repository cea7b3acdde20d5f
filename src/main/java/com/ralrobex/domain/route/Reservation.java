/*
 * Mutable booking result: reference, fare, operator and amounts for total, discount, tax and
 * surcharge. The amounts are stored independently, so total is whatever the caller sets and is not
 * derived from the others. Fare, operator and discount can be set but not read back.
 */
package com.ralrobex.domain.route;

public class Reservation {
    private String reference;
    private Fare fare;
    private Operator operator;
    private Double total;
    private Double discount;
    private Double tax;
    private Double surcharge;

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setFare(Fare fare) {
        this.fare = fare;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }
    public void setSurcharge(Double surcharge) {
        this.surcharge = surcharge;
    }

    public Double getTotal() {
        return total;
    }

    public Double getSurcharge() {
        return surcharge;
    }
    public String getReference() { return reference; }

    public Double getTax() {
        return tax;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }
}
