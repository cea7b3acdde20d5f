/*
 * Operator with an id and a name; the name has a setter only.
 */
package com.ralrobex.domain.route;

public class Operator {
    private Integer id;
    private String name;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }
}
