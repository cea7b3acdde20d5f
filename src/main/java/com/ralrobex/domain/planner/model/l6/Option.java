package com.ralrobex.domain.planner.model.l6;

import com.ralrobex.domain.planner.model.l3.Transit;
import com.ralrobex.domain.planner.model.l5.Access;
import com.ralrobex.domain.planner.model.l5.Egress;

import java.util.List;

/**
 * One way to make the trip: first-mile choices, the transit legs, last-mile choices, and the text
 * the details screen shows for it.
 */
public class Option {
    private Boolean visible;
    private List<Access> access;
    private List<Transit> transit;
    private List<Egress> egress;
    private String detailsScreenData;

    /* an unset value counts as visible */
    public Boolean getVisible() {
        return visible != null ? visible : true;
    }

    public List<Access> getAccess() {
        return access;
    }

    public List<Transit> getTransit() {
        return transit;
    }

    public List<Egress> getEgress() {
        return egress;
    }

    public String getDetailsScreenData() {
        return detailsScreenData;
    }
}
