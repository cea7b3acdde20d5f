package com.velnorex.common.model;

/**
 * This pojo represents result from HTTP call..It has message which is either
 * success or an error. The body holds the server response, and on a failure
 * without a response the reason is in status
 * 
 */
public class HttpResult {

    /**
     * Null after a failure, and also when a response had no entity.
     */
    private String body;
    /**
     * Either "Success" for status 200 or "Error".
     */
    private String message;
    private String status;
    /**
     * Character count of the body as read, 0 when unset.
     */
    private long size;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    
    public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
