/*
 * Holds an id and a name for one concession type; both stay null until set, and toString quotes
 * each value.
 */
package com.lanneno.agency.best.mticketing.models;

/**
 * One row of the concession types file: its id and name.
 */
public class ConcessionType {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null field prints as the word null inside its quotes.
     */
    @Override
    public String toString() {
        return "ConcessionType{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
