/*
 * Holds a message and a version, both strings and empty until set, so the version is text and not
 * a number.
 */
package com.talvovan.http;

public class VersionInfo {
	
	private String message="";
	private String version="";
	
	public void setmessage(String message){
		this.message=message;
	}
	public String getmessage(){
		return message;
	}
	public void setversion(String version){
		this.version=version;
	}
	public String getversion(){
		return version;
	}

}
