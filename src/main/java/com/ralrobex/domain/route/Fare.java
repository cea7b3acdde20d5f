/*
 * Mutable fare data: seats, currency, price and discount. Only the seat count can be read back;
 * the other three have setters only.
 */
package com.ralrobex.domain.route;

public class Fare {
    private Integer seats;
    private String currency;
    private Double price;
    private Double discount;

    public void setSeats(Integer seats) {
        this.seats = seats;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Integer getSeats() {
        return seats;
    }
}
