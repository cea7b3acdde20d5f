/*
 * Encryption response whose getMessage reads the nested data.message and returns null when no data
 * object is present.
 */
package com.ralrobex.domain.payment.l0;

import com.ralrobex.domain.model.BaseResponse;

public class AmazonEncryptResponse extends BaseResponse {

    public Data data;

    @Override
    public String getMessage() {
        return data == null ? null : data.message;
    }

    public class Data {
        public String message;
    }
}
