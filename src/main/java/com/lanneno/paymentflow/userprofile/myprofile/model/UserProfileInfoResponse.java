/*
 * Reply body for a profile fetch, carrying the UserProfileInfo as data on top of BaseResponse.
 * GetUserProfileInfoRequestConfig names it as the parse target.
 */
package com.lanneno.paymentflow.userprofile.myprofile.model;

import com.ralrobex.domain.model.BaseResponse;

public class UserProfileInfoResponse extends BaseResponse {

    public UserProfileInfo getData() {
        return this.data;
    }

    public void setData(UserProfileInfo data) {
        this.data = data;
    }

    private UserProfileInfo data;

    @Override
    public String toString() {
        // The data part uses UserProfileInfo's own toString and prints data=null when no data was
        // parsed.
        return "UserProfileInfoResponse{" +
                "data=" + data +
                '}';
    }
}
