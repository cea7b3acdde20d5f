/*
 * Holds the reply to a profile authentication call: the base response plus a data block carrying a
 * token string and a numeric customer id, which are exposed only through getters and have no
 * setters.
 */
package com.lanneno.paymentflow.userprofile.createprofile.model;

import com.ralrobex.domain.model.BaseResponse;

public class CreateProfileResponse extends BaseResponse{

    private CreateProfileResponseData data;

    public CreateProfileResponseData getData() {
        return data;
    }

    public class CreateProfileResponseData{
        private String lannenoToken;
        private long customerId;

        public String getLannenoToken() {
            return lannenoToken;
        }

        public long getCustomerId() {
            return customerId;
        }
    }

}
