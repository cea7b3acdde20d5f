/*
 * Holds a concession type's id and name, as FareDataLoader reads them from the first two columns
 * of the concession types CSV.
 */
package com.ralrobex.data.lanneno;

public class ConcessionType2 {
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    @Override
    public String toString() {
        return "ConcessionType{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
