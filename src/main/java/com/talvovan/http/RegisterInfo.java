/*
 * Holds a registration reply: message, success and msg strings, each empty until set. message and
 * msg are separate fields with separate accessors.
 */
package com.talvovan.http;

public class RegisterInfo {
	
	private String message="";
	private String success="";
	private String msg="";
	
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
	public void setmsg(String msg){
		this.msg=msg;
	}
	public String getmsg(){
		return msg;
	}
}
