/*
 * Mutable journey record: id, fare, origin and destination names, and a price range. Origin and
 * destination have setters only, and nothing checks that minPrice does not exceed maxPrice.
 */
package com.ralrobex.domain.route;

public class Journey {
    private Integer id;
    private Fare fare;
    private String origin;
    private String destination;
    /**
     * Both prices are boxed and stay null until set.
     */
    private Double minPrice;
    private Double maxPrice;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setFare(Fare fare) {
        this.fare = fare;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public Integer getId() {
        return id;
    }

    public Fare getFare() {
        return fare;
    }

    public Double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Double minPrice) {
        this.minPrice = minPrice;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(Double maxPrice) {
        this.maxPrice = maxPrice;
    }
}
