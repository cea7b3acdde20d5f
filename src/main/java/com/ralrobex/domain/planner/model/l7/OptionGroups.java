package com.ralrobex.domain.planner.model.l7;

import com.ralrobex.domain.planner.model.l6.Option;

import java.util.List;

/**
 * A group of trip options shown together.
 */
public class OptionGroups {
    private Boolean visible;
    private List<Option> options;

    /* an unset value counts as visible */
    public Boolean getVisible() {
        return visible != null ? visible : true;
    }

    public List<Option> getOptions() {
        return options;
    }
}
