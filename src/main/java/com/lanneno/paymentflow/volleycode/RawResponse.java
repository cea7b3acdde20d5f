/*
 * Mutable holder for a raw HTTP response's content type, body bytes and charset, all null until
 * set.
 */
package com.lanneno.paymentflow.volleycode;

import javax.inject.Inject;

public class RawResponse {
    private String contentType;
    private byte[] body;
    private String charset;

    @Inject
    public RawResponse() {
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        // The array is stored as passed, not copied, so later changes by the caller show through
        // getBody.
        this.body = body;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
