/*
 * Holds a message and a success string, both read back empty until set.
 */
package com.talvovan.http;

public class MessageInfo {
	
	private String message="";
	private String success="";
	
	public void setsuccess(String success){
		this.success=success;
	}
	public String getsuccess(){
		return success;
	}
	public void setmessage(String message){
		this.message=message;
	}
	public String getmessage(){
		return message;
	}

}
