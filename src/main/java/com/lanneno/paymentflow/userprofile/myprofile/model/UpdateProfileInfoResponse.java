/*
 * Reply body for a profile update: the updated UserProfileInfo as data, on top of BaseResponse.
 * UpdateUserInfoRequestConfig names it as the class to parse into.
 */
package com.lanneno.paymentflow.userprofile.myprofile.model;

import com.ralrobex.domain.model.BaseResponse;

public class UpdateProfileInfoResponse extends BaseResponse {

    public UserProfileInfo getData() {
        return this.data;
    }

    public void setData(UserProfileInfo data) {
        this.data = data;
    }

    private UserProfileInfo data;
}
