package com.ralrobex.domain.planner.model.l8;

import com.ralrobex.domain.model.BaseResponse;
import com.ralrobex.domain.planner.model.l7.OptionGroups;

import java.util.List;

/**
 * The planner server's answer for a trip between two points: the status and the option groups.
 */
public class ProfilePlannerResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<OptionGroups> optionGroups;

        public List<OptionGroups> getOptionGroups() {
            return optionGroups;
        }
    }
}
