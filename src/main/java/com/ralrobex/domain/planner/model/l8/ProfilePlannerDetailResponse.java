package com.ralrobex.domain.planner.model.l8;

import com.ralrobex.domain.model.BaseResponse;
import com.ralrobex.domain.planner.model.l7.OptionDetail;

/**
 * The planner server's answer for the details of one option.
 */
public class ProfilePlannerDetailResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private OptionDetail option;

        public OptionDetail getOption() {
            return option;
        }
    }
}
