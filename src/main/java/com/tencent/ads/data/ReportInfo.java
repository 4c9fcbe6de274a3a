/*
 * Serializable report record with a code, an error code, a message and extra text; the strings
 * start empty and errorCode starts at -1.
 */
package com.tencent.ads.data;

import java.io.Serializable;

public class ReportInfo implements Serializable {
	private String code;
	private int errorCode;
	private String message;
	private String extra;

	public ReportInfo(){
		code = "";
		errorCode = -1;
		message = "";
		extra = "";
	}
	

	public void setCode(String code) {
		this.code = code;
	}


	public void setExtra(String extra) {
		this.extra = extra;
	}
}
