/*
 * Abstract base for download jobs: a subclass does its work in execute and records the outcome in
 * status as a ResultCode, and label is left free for callers. The static formatVersion is shared
 * across the process and picks the route file extension.
 */
package com.ralrobex.lanneno.planner.model.request;

public abstract class DownloadTask {
	/**
	 * Selects the route file format, see {@link RoutePaths#getFileExtension()}.
	 */
	public static int formatVersion=2;
	
	public enum ResultCode{
		FILE_NOT_FOUND, IOEXCEPTION, SUCCESS, ERROR, DIFFERENT_CITY, INVALID_KEY_EXCEPTION, NO_SUCH_ALGORITHM, NO_SUCH_PADDING, PARSE_EXCEPTION
	}
	protected ResultCode status;
	public ResultCode getStatus() {
		return status;
	}
	public void setStatus(ResultCode status) {
		this.status = status;
	}
	 
	public abstract void execute();
	
	public String label;
	

}
